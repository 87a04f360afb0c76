/*
 * Flips the frame's pause state when its action fires, shows or hides the pause message to match,
 * and clears queued keys on pausing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PauseToggleListener implements ActionListener
{
  private final ClockApp mainFrame;
  
  PauseToggleListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    // The pause state flips, and the board message follows it.
    ClockApp.setPausedState(this.mainFrame, !ClockApp.isPaused(this.mainFrame));
    ClockApp.showPauseMessageOf(this.mainFrame, ClockApp.isPaused(this.mainFrame));
    // Keys are cleared only when pausing, which drops any queued before the pause.
    if (ClockApp.isPaused(this.mainFrame)) {
      ClockApp.keyHandlerOf(this.mainFrame).clear();
    }
  }
}
