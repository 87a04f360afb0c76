/*
 * Forwards each action event to the app it was built with, which then shows its help page.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListener
implements ActionListener
{
  private final ClockApp controller;

  SecondaryActionListener(ClockApp cb)
  {
    this.controller = cb;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    ClockApp.showHelpPage(this.controller);
  }

}
