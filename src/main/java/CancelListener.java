import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the level dialog and keeps the current level.
 */
final class CancelListener implements ActionListener {

	private final LevelSelectDialog dialog;

	CancelListener(LevelSelectDialog dialog, ClockApp clock) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
