import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
	
	final private OptionsDialog3 dialog;
	
	CancelActionListener(OptionsDialog3 dialog, ClockApp owner) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		// Resumes play before disposing, which is the reverse of the item listeners.
		ClockApp.resetPausedFlag(OptionsDialog3.getGame(dialog), false);
		dialog.dispose();
	}
}
