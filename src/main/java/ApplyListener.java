/*
 * Action handler that opens ClockApp's piece-counts dialog for the ClockApp given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
	private final ClockApp parent;

	ApplyListener(ClockApp parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		ClockApp.showPieceCountsDialog(this.parent);
	}
}
