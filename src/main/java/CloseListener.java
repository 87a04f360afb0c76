import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener
{
    private final SettingsDialog dialog;

    //________________________________________________
    CloseListener( SettingsDialog dialog, ClockApp controller)
    { super(); this.dialog = dialog; }    //              CloseListener()

    //_________________________________________________________
    public final void actionPerformed( ActionEvent event)
    {    ClockApp.resetPausedFlag( SettingsDialog.getController(dialog), false);
         dialog.dispose();
    }                                   // actionPerformed() 
}                                       // end CloseListener class

/*                 End of CloseListener.java                    */
