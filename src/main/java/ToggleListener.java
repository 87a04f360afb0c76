/*
 * Shows the tile-size dialog. Only if the large-tiles flag changed does it apply the large or the
 * default size to match the new flag.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleListener implements ActionListener {
	private final ClockApp parent;

	ToggleListener(ClockApp clockApp) {
		this.parent = clockApp;
	}

	public final void actionPerformed(ActionEvent e) {
		final boolean was = ClockApp.isLargeTiles(this.parent);
		ClockApp.showTileSizeDialog(this.parent);
		final boolean is = ClockApp.isLargeTiles(this.parent);

		// When the flag is unchanged, neither size method is called.
		if (was != is) {
			if (ClockApp.isLargeTiles(this.parent)) {
				ClockApp.applyLargeSize(this.parent);
			}
			else {
				ClockApp.applyDefaultSize(this.parent);
			}
		}
	}
}
