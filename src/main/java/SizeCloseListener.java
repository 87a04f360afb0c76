import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the board size dialog without a change and lets play go on.
 */
final class SizeCloseListener implements ActionListener
{
    private final SettingsDialog3 dialog;

    SizeCloseListener( SettingsDialog3 dialog, ClockApp game)
    { this.dialog = dialog; }

    public final void actionPerformed( ActionEvent event)
    {    ClockApp.resetPausedFlag( SettingsDialog3.getGame(dialog), false);
         dialog.dispose();
    }
}
