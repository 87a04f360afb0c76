/*
 * Sets the owner's difficulty to 2 on every item event, whether selection or deselection.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SetMode2ItemListener implements ItemListener {
	
	final private ClockApp owner;
	
	SetMode2ItemListener(ClockApp owner) {
			this.owner = owner;
	}
	

	public final void itemStateChanged(ItemEvent e) {

		ClockApp.setDifficultyOf(owner, 2);
	}
}
