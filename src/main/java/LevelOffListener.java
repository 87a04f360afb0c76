import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LevelOffListener implements ItemListener
{
    private final OptionsDialog2 dialog;

    //_____________________________________________________
    LevelOffListener( OptionsDialog2 dialog, ClockApp game)
    { super(); this.dialog = dialog; }    //           LevelOffListener()

    //________________________________________________________
    public final void itemStateChanged(ItemEvent event )
    { if (event.getStateChange()== ItemEvent.SELECTED)
      { 
        if (ClockApp.rodentOf( OptionsDialog2.ownerOf(dialog)).getLives() > 0)
        {
          dialog.dispose(); if (!ClockApp.confirmAbortOf( OptionsDialog2.ownerOf(dialog)))
          {
          ClockApp.resetPausedFlag( OptionsDialog2.ownerOf(dialog), false);
          return;
        } }
        ClockApp.setLevel5Anywhere( OptionsDialog2.ownerOf(dialog), false);
        ClockApp.setStartingLevelOf( OptionsDialog2.ownerOf(dialog), 5);
        try { Thread.sleep( 300l); }
        catch (InterruptedException igonre ) {              }
        dialog.dispose();ClockApp.setStopRequested( OptionsDialog2.ownerOf(dialog), true);
        ClockApp.resetPausedFlag( OptionsDialog2.ownerOf(dialog), false);
        try{                 Thread.sleep( 500);}
        catch (InterruptedException igonre ){    }
        ClockApp.restartOf( OptionsDialog2.ownerOf(dialog));
      }
    }                                   // itemStateChanged() 
}     // end class LevelOffListener

/*                  End of LevelOffListener.java                    */
