/*
 * On selection only, calls setStayOnLevel with false, pauses 300 ms, closes the options dialog,
 * then calls resetPausedFlag with false; deselection events are ignored.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DisposeOnSelectListener implements ItemListener {
	
	final private OptionsDialog3 dialog;
	
	DisposeOnSelectListener(OptionsDialog3 dialog, ClockApp owner) {
		this.dialog = dialog;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED) {
			ClockApp.setStayOnLevel(OptionsDialog3.getGame(dialog), false);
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
