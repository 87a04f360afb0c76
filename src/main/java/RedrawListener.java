import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawListener implements ActionListener
{
  private final ClockApp mainFrame;
  
  RedrawListener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  /**
   * Opens the high-score dialog; nothing is redrawn here.
   */
  public final void actionPerformed(final ActionEvent event) {
    ClockApp.showHighScoresDialog(this.mainFrame);
  }
}
