/*
 * Disposes the TextDialog passed at construction whenever its action fires, which closes that
 * dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener2 implements ActionListener {
	private final TextDialog frame;

	DisposeListener2(TextDialog frame, ClockApp parent) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent e) {
		this.frame.dispose();
	}
}
