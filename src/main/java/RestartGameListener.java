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
    // Play is paused while the file chooser is open and resumed only if it was running before; a
    // loaded game comes on a board of its own and its thread starts it paused.
    final boolean PauseFlag = ClockApp.isPaused(this.mainFrame);
    final GameBoard board = ClockApp.boardOf(this.mainFrame);
    if (!PauseFlag) {
      ClockApp.setPausedState(this.mainFrame, true);
    }
    ClockApp.showLoadDialog(this.mainFrame);
    if (!PauseFlag && ClockApp.boardOf(this.mainFrame) == board) {
      ClockApp.setPausedState(this.mainFrame, false);
    }
  }
}
