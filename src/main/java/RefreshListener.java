/*
 * Action handler that opens ClockApp's stay-on-level dialog for the ClockApp given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	private final ClockApp parent;

	RefreshListener(ClockApp parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		ClockApp.showStayOnLevelDialog(this.parent);
	}
}
