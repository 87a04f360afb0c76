import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Acts only when the item becomes selected, and switches expert mode off before restarting the
 * game through the app.
 */
final class ToggleOffListener
implements ItemListener
{
  private final OptionsDialog window;

  ToggleOffListener(OptionsDialog dialog, ClockApp constructor)
  {
    this.window = dialog;
  }

  public final void itemStateChanged(ItemEvent ie)
  {
    int state;
    if ((state = ie.getStateChange()) == ItemEvent.SELECTED)
    {
      // When the stage is above zero the dialog closes first. If the game is not ready, only the
      // busy flag is cleared and the mode stays as it was.
      if (ClockApp.rodentOf(OptionsDialog.getApp(this.window)).getLives() > 0)
      {
        this.window.dispose();
        if (!ClockApp.confirmAbortOf(OptionsDialog.getApp(this.window)))
        {
          ClockApp.resetPausedFlag(OptionsDialog.getApp(this.window), false);
          return;
        }
      }
      ClockApp.setLargeTiles(OptionsDialog.getApp(this.window), false);
      try
      {
        // An interrupt during either pause is ignored, and the restart sequence goes on.
        Thread.sleep((long) 300);
      }
      catch (InterruptedException ex) {}
      this.window.dispose();
      ClockApp.setStopRequested(OptionsDialog.getApp(this.window), true);
      ClockApp.resetPausedFlag(OptionsDialog.getApp(this.window), false);
      try
      {
        Thread.sleep((long) 500);
      }
      catch (InterruptedException ex) {}
      ClockApp.restartOf(OptionsDialog.getApp(this.window));
    }
  }

}
