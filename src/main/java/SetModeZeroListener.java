import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SetModeZeroListener implements ItemListener {
    private final SettingsDialog2 frame;

    SetModeZeroListener(SettingsDialog2 som, ClockApp cb) {
        this.frame = som;
    }

    public final void itemStateChanged(ItemEvent event) {
        int stateChange = event.getStateChange();
        // The DESELECTED event from the box that loses the choice is ignored.
        if (stateChange == ItemEvent.SELECTED) {
            ClockApp.setCreatureModeOf(SettingsDialog2.getGame(this.frame), 0);
            // Unless creatures are allowed, they are allowed and made active before closing; otherwise
            // only mode 0 is stored and the dialog closes after a 300 ms pause, unlike the other
            // branch.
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
