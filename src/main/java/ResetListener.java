/*
 * Action handler that opens ClockApp's level-5 layout dialog for the ClockApp given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
	private final ClockApp parent;

	ResetListener(ClockApp parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		ClockApp.showLevel5LayoutDialog(this.parent);
	}
}
