import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LevelCloseListener implements ActionListener
{
    private final OptionsDialog2 dialog;

    //____________________________________________________
    LevelCloseListener( OptionsDialog2 dialog, ClockApp game)
    { super(); this.dialog = dialog; }    //         LevelCloseListener()

    //___________________________________________________________
    public final void actionPerformed( ActionEvent event)
    {    ClockApp.resetPausedFlag( OptionsDialog2.ownerOf(dialog), false);
         dialog.dispose();
    }                                   // actionPerformed() 
}     // end class LevelCloseListener

/*                 End of LevelCloseListener.java                 */
