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
      { ClockApp.setBusy(SettingsDialog.getController(dialog), true);
        try { Thread.sleep( 300l); }
        catch (InterruptedException igonre ) {              }
        if (ClockApp.getMode( SettingsDialog.getController(dialog)) == ClockApp.modeEasy()) return;
        if (ClockApp.getGame( SettingsDialog.getController(dialog)).getStage() > 0 && !ClockApp.isLocked( SettingsDialog.getController(dialog)))
        {
           ClockApp.setSettingsOpen( SettingsDialog.getController(dialog), false);
           dialog.dispose();return; 
        }
        dialog.dispose();ClockApp.setRestarting( SettingsDialog.getController(dialog), true);
        ClockApp.setSettingsOpen( SettingsDialog.getController(dialog), false);
        try{                 Thread.sleep( 500);}
        catch (InterruptedException igonre ){    }
        ClockApp.startNewGame( SettingsDialog.getController(dialog));
      }
    }                                   // itemStateChanged() 
}     // end class SwitchOnListener

/*                  End of SwitchOnListener.java                      */
