import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Acts only when the item becomes selected, and switches large tiles off before restarting the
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
      // While lives are left the dialog closes first. If the abandon is declined, play resumes
      // and the tile size stays as it was.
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
