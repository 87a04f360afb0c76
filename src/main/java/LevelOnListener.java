import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LevelOnListener implements ItemListener
{
    private final OptionsDialog2 dialog;

    //_____________________________________________________
    LevelOnListener( OptionsDialog2 dialog, ClockApp game)
    { super(); this.dialog = dialog; }    //           LevelOnListener()

    //________________________________________________________
    public final void itemStateChanged(ItemEvent event )
    { if (event.getStateChange()== ItemEvent.SELECTED)
      { if (ClockApp.getGame( OptionsDialog2.ownerOf(dialog)).getStage() > 0)
        {
          dialog.dispose(); if (!ClockApp.isLocked( OptionsDialog2.ownerOf(dialog)))
          {
          ClockApp.setSettingsOpen( OptionsDialog2.ownerOf(dialog), false);
          return;
        } }
        ClockApp.setAutoPlay( OptionsDialog2.ownerOf(dialog), true);
        ClockApp.setLevel( OptionsDialog2.ownerOf(dialog), 5);
        try { Thread.sleep( 300l); }
        catch (InterruptedException igonre ) {              }
        dialog.dispose();ClockApp.setRestarting( OptionsDialog2.ownerOf(dialog), true);
        ClockApp.setSettingsOpen( OptionsDialog2.ownerOf(dialog), false);
        try{                 Thread.sleep( 500);}
        catch (InterruptedException igonre ){    }
        ClockApp.startNewGame( OptionsDialog2.ownerOf(dialog));
    } }                                 // itemStateChanged() 
}     // end class LevelOnListener

/*                  End of LevelOnListener.java                    */
