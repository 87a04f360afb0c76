/*
 * Closes the options dialog when its button fires, first clearing the owning app's paused flag so
 * that play resumes; the second constructor argument is not stored.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener 
implements ActionListener
{
  private final OptionsDialog window;

  CloseDialogListener(OptionsDialog dialog, ClockApp constructor)
  {
    this.window = dialog;
  }

  /**
   * Clears the app's pause before the dialog goes away.
   */
  public final void actionPerformed(ActionEvent ae)
  {
    ClockApp.resetPausedFlag(OptionsDialog.getApp(this.window), false);
    this.window.dispose();
  }

}
