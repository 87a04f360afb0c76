import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SwitchOnListener implements ItemListener
{
    private final SettingsDialog dialog;

    //___________________________________________________________
    SwitchOnListener( SettingsDialog dialog, ClockApp controller)
    {
        super(); this.dialog = dialog;
    }             //                    SwitchOnListener()

    //________________________________________________________
    public final void itemStateChanged(ItemEvent event)
    { if (event.getStateChange() == ItemEvent.SELECTED)
      { ClockApp.setKeepPieceCounts(SettingsDialog.getController(dialog), true);
        try { Thread.sleep( 300l); }
        catch (InterruptedException igonre ) {              }
        if (ClockApp.getBoardWidth( SettingsDialog.getController(dialog)) == ClockApp.defaultWidthOf()) return;
        if (ClockApp.rodentOf( SettingsDialog.getController(dialog)).getLives() > 0 && !ClockApp.confirmAbortOf( SettingsDialog.getController(dialog)))
        {
           ClockApp.resetPausedFlag( SettingsDialog.getController(dialog), false);
           dialog.dispose();return; 
        }
        dialog.dispose();ClockApp.setStopRequested( SettingsDialog.getController(dialog), true);
        ClockApp.resetPausedFlag( SettingsDialog.getController(dialog), false);
        try{                 Thread.sleep( 500);}
        catch (InterruptedException igonre ){    }
        ClockApp.restartOf( SettingsDialog.getController(dialog));
      }
    }                                   // itemStateChanged() 
}     // end class SwitchOnListener

/*                  End of SwitchOnListener.java                      */
