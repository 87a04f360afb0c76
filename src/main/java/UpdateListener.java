/*
 * Handles each action by calling ClockApp.showBoardSizeDialog with the ClockApp given at
 * construction, ignoring the event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener implements ActionListener {
	private final ClockApp parent;

	UpdateListener(ClockApp parent) {
		this.parent = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		ClockApp.showBoardSizeDialog(this.parent);
	}
}
