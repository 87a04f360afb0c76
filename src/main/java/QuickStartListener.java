/*
 * Restarts the game at once. It pauses and asks for confirmation only while lives remain, resuming
 * play if the answer is no. Otherwise it requests a stop, unpauses, waits half a second and
 * restarts.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickStartListener implements ActionListener
{
  private final ClockApp mainFrame;
  
  QuickStartListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    ClockApp.setPausedState(this.mainFrame, true);
    if (ClockApp.rodentOf(this.mainFrame).getLives() > 0 && !ClockApp.confirmAbortOf(this.mainFrame)) {
      ClockApp.resetPausedFlag(this.mainFrame, false);
      return;
    }
    ClockApp.setStopRequested(this.mainFrame, true);
    ClockApp.resetPausedFlag(this.mainFrame, false);
    try {
      Thread.sleep(500L);
    }
    catch (InterruptedException ex) {}
    ClockApp.restartOf(this.mainFrame);
  }
}
