import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads a saved game through the app's open-file dialog.
 */
final class RestartGameListener implements ActionListener
{
  private final ClockApp mainFrame;

  RestartGameListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }

  public final void actionPerformed(final ActionEvent event) {
    ClockApp.openFileDialog(this.mainFrame);
  }
}
