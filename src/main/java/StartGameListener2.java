/*
 * Starts a new game through the level dialog. It pauses and asks for confirmation while lives
 * remain. Then it shows the level dialog, requests a stop, unpauses and marks the frame dirty.
 * After half a second it restarts.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartGameListener2 implements ActionListener
{
  private final ClockApp mainFrame;
  
  StartGameListener2(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    ClockApp.setPausedState(this.mainFrame, true);
    // With lives left, a declined confirmation resumes play and the level dialog is never
    // shown.
    if (ClockApp.rodentOf(this.mainFrame).getLives() > 0 && !ClockApp.confirmAbortOf(this.mainFrame)) {
      ClockApp.resetPausedFlag(this.mainFrame, false);
      return;
    }
    ClockApp.showLevelDialog(this.mainFrame);
    ClockApp.setStopRequested(this.mainFrame, true);
    ClockApp.resetPausedFlag(this.mainFrame, false);
    ClockApp.markDirty(this.mainFrame, true);
    try {
      Thread.sleep(500L);
    }
    catch (InterruptedException ex) {}
    ClockApp.restartOf(this.mainFrame);
  }
}
