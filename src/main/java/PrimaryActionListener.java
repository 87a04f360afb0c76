/*
 * Forwards each action event to the app it was built with, which then shows its about dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrimaryActionListener
implements ActionListener
{
  private final ClockApp controller;

  PrimaryActionListener(ClockApp cb)
  {
    this.controller = cb;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    ClockApp.showAboutDialog(this.controller);
  }

}
