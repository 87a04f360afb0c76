/*
 * Item listener for one choice in a message dialog. When its box is selected, it sets the game's
 * chase range to the index it was built with, waits 300 ms, clears the pause flag and disposes the
 * dialog.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectLevelListener implements ItemListener {

    private final MessageDialog owner;
    private final int levelIndex;

    SelectLevelListener(MessageDialog owner, ClockApp clock, int levelIndex) {
        this.owner = owner;
        this.levelIndex = levelIndex;
    }

    public final void itemStateChanged(ItemEvent event) {
        // Only a selection acts; events reporting deselection return immediately.
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;
        ClockApp.setChaseRangeOf(MessageDialog.getOwner(this.owner), this.levelIndex);
        try {
            // A 300 ms pause before play resumes and the dialog closes. An interrupt only
            // shortens it.
            Thread.sleep(300);
        } catch (InterruptedException ie) {
        }
        ClockApp.resetPausedFlag(MessageDialog.getOwner(this.owner), false);
        this.owner.dispose();
    }
}
