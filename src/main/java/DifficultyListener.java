import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DifficultyListener implements ItemListener {

    private final SettingsDialog2 dialog;

    DifficultyListener(SettingsDialog2 dialog, ClockApp clock) {
        this.dialog = dialog;
    }

    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;

        // Mode 3 is set first, on both paths below.
        ClockApp.setCreatureModeOf(SettingsDialog2.getGame(this.dialog), 3);

        // Unless creatures are allowed, they are allowed and made active and the dialog closes with
        // no pause. Otherwise there is only a 300 ms pause before play resumes.
        if (!ClockApp.isCreaturesAllowed(SettingsDialog2.getGame(this.dialog))) {

            ClockApp.setCreaturesAllowed(SettingsDialog2.getGame(this.dialog), true);
            ClockApp.setCreaturesActive(SettingsDialog2.getGame(this.dialog), true);
            ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.dialog), false);

            this.dialog.dispose();
            return;
        }

        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
        }

        ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.dialog), false);

        this.dialog.dispose();
    }
}
