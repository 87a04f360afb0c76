/*
 * Handles the confirm button of the results dialog by calling clearScoresOf and markDirty on the
 * owning ClockApp, then closing the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmActionListener implements ActionListener {
	
	final private ResultsDialog dialog;
	
	ConfirmActionListener(ResultsDialog dialog, ClockApp owner) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent e) {
		
		ClockApp.clearScoresOf(ResultsDialog.getOwner(dialog));
		ClockApp.markDirty(ResultsDialog.getOwner(dialog), true);
		dialog.dispose();
	}
}
