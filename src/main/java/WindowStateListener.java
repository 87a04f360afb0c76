import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowStateListener extends WindowAdapter
{
  private final ClockApp mainFrame;
  
  WindowStateListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  /**
   * Minimizing marks the frame busy before refreshing keys.
   */
  public final void windowIconified(final WindowEvent e) {
    ClockApp.setPausedState(this.mainFrame, true);
    ClockApp.keyHandlerOf(this.mainFrame).clear();
  }
  
  public final void windowDeiconified(final WindowEvent e) {
    // Restoring clears busy, then reapplies the stored pause state, so a paused game stays paused.
    ClockApp.setPausedState(this.mainFrame, false);
    ClockApp.setPausedOf(this.mainFrame, ClockApp.isPaused(this.mainFrame));
    ClockApp.keyHandlerOf(this.mainFrame).clear();
  }
  
  public final void windowClosing(final WindowEvent e) {
      // Scores are saved on close only when the dirty flag is set.
      if (ClockApp.isDirty(this.mainFrame)) {
        ClockApp.saveScoresOf(this.mainFrame);
      }
  }
}
