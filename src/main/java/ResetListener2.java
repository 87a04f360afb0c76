/*
 * Calls ClockApp.quitOf on its frame whenever its action fires, with no confirmation step of its
 * own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener2 implements ActionListener
{
  private final ClockApp mainFrame;
  
  ResetListener2(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    ClockApp.quitOf(this.mainFrame);
  }
}
