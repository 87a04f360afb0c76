import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAfterPauseListener implements ActionListener
{
  private final ClockApp mainFrame;
  
  ResetAfterPauseListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void actionPerformed(final ActionEvent event) {
    // Requests a stop, waits half a second, then clears the lives before showing the title alone.
    ClockApp.setStopRequested(this.mainFrame, true);
    try {
      Thread.sleep(500L);
    }
    catch (InterruptedException ex) {}
    ClockApp.rodentOf(this.mainFrame).setLives(0);
    ClockApp.setTitleOnlyOf(this.mainFrame, true);
  }
}
