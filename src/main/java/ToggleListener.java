import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleListener implements ActionListener {
	private final ClockApp parent;

	ToggleListener(ClockApp clockApp) {
		this.parent = clockApp;
	}

	public final void actionPerformed(ActionEvent e) {
		final boolean was = ClockApp.isToggled(this.parent);
		ClockApp.toggle(this.parent);
		final boolean is = ClockApp.isToggled(this.parent);

		if (was != is) {
			if (ClockApp.isToggled(this.parent)) {
				ClockApp.onToggledOn(this.parent);
			}
			else {
				ClockApp.onToggledOff(this.parent);
			}
		}
	}
}
