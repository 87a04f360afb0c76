import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ResetItemListener implements ItemListener {
    private final SettingsDialog2 frame;

    ResetItemListener(SettingsDialog2 rim, ClockApp cb) {
        this.frame = rim;
    }

    public final void itemStateChanged(ItemEvent event) {
        int stateChange = event.getStateChange();
        // On selection, creatures are disallowed and made inactive, and the dialog closes after a
        // 300 ms pause. No mode is stored.
        if (stateChange == ItemEvent.SELECTED) {
            ClockApp.infoPanelOf(SettingsDialog2.getGame(this.frame)).getCount();
            ClockApp.setCreaturesAllowed(SettingsDialog2.getGame(this.frame), false);
            ClockApp.setCreaturesActive(SettingsDialog2.getGame(this.frame), false);

            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
            }

            ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.frame), false);
            this.frame.dispose();
        }
    }
}
