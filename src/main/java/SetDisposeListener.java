import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SetDisposeListener implements ItemListener {
	
	final private OptionsDialog3 dialog;
	
	SetDisposeListener(OptionsDialog3 dialog, ClockApp owner) {
		this.dialog = dialog;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		// Same as the other selection listener, except that it passes true to setStayOnLevel.
		if(e.getStateChange() == ItemEvent.SELECTED) {
			ClockApp.setStayOnLevel(OptionsDialog3.getGame(dialog), true);
			
			// short delay before the dialog is disposed
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException ex) {
			}
		
			dialog.dispose();
			ClockApp.resetPausedFlag(OptionsDialog3.getGame(dialog), false);
		}		
	}
}
