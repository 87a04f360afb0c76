import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRestoreListener implements ActionListener
{
  private final ClockApp mainFrame;
  
  ToggleRestoreListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    // The pause state is read once, so play is paused and resumed only if it was running before the
    // dialog.
    final boolean PauseFlag = ClockApp.isPaused(this.mainFrame);
    if (!PauseFlag) {
      ClockApp.setPausedState(this.mainFrame, true);
    }
    ClockApp.showSaveDialog(this.mainFrame);
    if (!PauseFlag) {
      ClockApp.setPausedState(this.mainFrame, false);
    }
  }
}
