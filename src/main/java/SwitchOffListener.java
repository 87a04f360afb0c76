import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SwitchOffListener implements ItemListener
{
    private final SettingsDialog dialog;

    //___________________________________________________________
    SwitchOffListener( SettingsDialog dialog, ClockApp game)
    {
       super(); this.dialog = dialog;
    }                                   //             SwitchOffListener()

    //________________________________________________________
    public final void itemStateChanged(ItemEvent event )
    {
      if (event.getStateChange()== ItemEvent.SELECTED)
      {
        ClockApp.setKeepPieceCounts( SettingsDialog.getController(dialog), false);
        try { Thread.sleep( 300l); }
        catch (InterruptedException igonre ) {              }
        if (ClockApp.getBoardWidth( SettingsDialog.getController(dialog)) != ClockApp.defaultWidthOf())
        {
        dialog.dispose();ClockApp.setStopRequested( SettingsDialog.getController(dialog), true);
        ClockApp.resetPausedFlag( SettingsDialog.getController(dialog), false);
        try{                 Thread.sleep( 500);}
        catch (InterruptedException igonre ){    }
        ClockApp.restartOf( SettingsDialog.getController(dialog));
      }
    }  
   }                                   // itemStateChanged() 
}     // end class SwitchOffListener

/*                   End of SwitchOffListener.java                    */
