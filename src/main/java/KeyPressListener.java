/*
 * Passes the code of each pressed key to ClockApp.handleKey for its frame; key releases and typed
 * keys do nothing here.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressListener extends KeyAdapter
{
  private final ClockApp mainFrame;
  
  KeyPressListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void keyPressed(final KeyEvent event) {
    ClockApp.handleKey(this.mainFrame, event.getKeyCode());
  }
}
