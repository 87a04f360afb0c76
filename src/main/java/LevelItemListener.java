import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Makes the chosen level the current and starting level, then closes the level dialog.
 */
final class LevelItemListener implements ItemListener {

	private final LevelSelectDialog dialog;
	private final int level;

	LevelItemListener(LevelSelectDialog dialog, ClockApp clock, int level) {
		this.dialog = dialog;
		this.level = level;
	}

	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;
		ClockApp.setStartingLevelOf(LevelSelectDialog.getGame(this.dialog), this.level);
		this.dialog.dispose();
	}
}
