import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowStateListener extends WindowAdapter
{
  private final ClockApp mainFrame;
  
  WindowStateListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  /**
   * Minimizing pauses the game and drops the queued keys.
   */
  public final void windowIconified(final WindowEvent e) {
    ClockApp.setPausedState(this.mainFrame, true);
    ClockApp.keyHandlerOf(this.mainFrame).clear();
  }
  
  public final void windowDeiconified(final WindowEvent e) {
    // Restoring resumes the game and hides the pause message.
    ClockApp.setPausedState(this.mainFrame, false);
    ClockApp.showPauseMessageOf(this.mainFrame, ClockApp.isPaused(this.mainFrame));
    ClockApp.keyHandlerOf(this.mainFrame).clear();
  }
  
  public final void windowClosing(final WindowEvent e) {
      // Scores are saved on close only when the dirty flag is set.
      if (ClockApp.isDirty(this.mainFrame)) {
        ClockApp.saveScoresOf(this.mainFrame);
      }
  }
}
