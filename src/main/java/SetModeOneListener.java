import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Closes the settings dialog after storing mode 1; it keeps only the dialog and reaches the app
 * through SettingsDialog2.getGame.
 */
final class SetModeOneListener implements ItemListener {
    private final SettingsDialog2 frame;

    SetModeOneListener(SettingsDialog2 som, ClockApp cb) {
        this.frame = som;
    }

    public final void itemStateChanged(ItemEvent event) {
        int stateChange = event.getStateChange();
        // The DESELECTED event from the box that loses the choice is ignored.
        if (stateChange == ItemEvent.SELECTED) {
            ClockApp.setCreatureModeOf(SettingsDialog2.getGame(this.frame), 1);
            // Unless creatures are allowed, they are allowed and made active before closing; otherwise
            // only the mode is stored and the dialog closes after a 300 ms pause.
            if (!ClockApp.isCreaturesAllowed(SettingsDialog2.getGame(this.frame))) {
                ClockApp.setCreaturesAllowed(SettingsDialog2.getGame(this.frame), true);
                ClockApp.setCreaturesActive(SettingsDialog2.getGame(this.frame), true);
                ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.frame), false);
                this.frame.dispose();
            } else {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                }

                ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.frame), false);
                this.frame.dispose();
            }

        }
    }
}
