import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StartGameListener implements ItemListener {

    private final SettingsDialog3 owner;

    StartGameListener(SettingsDialog3 missile, ClockApp clock) {
        this.owner = missile;
    }

    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() != ItemEvent.SELECTED)
            return;

        // While lives are left, the dialog closes first. If the abandon is declined, play resumes
        // and nothing starts.
        if (ClockApp.rodentOf(SettingsDialog3.getGame(this.owner)).getLives() > 0) {
            this.owner.dispose();
            if (!ClockApp.confirmAbortOf(SettingsDialog3.getGame(this.owner))) {
                ClockApp.resetPausedFlag(SettingsDialog3.getGame(this.owner), false);
                return;
            }
        }

        ClockApp.setBoardSize(SettingsDialog3.getGame(this.owner),
                ClockApp.mediumWidthOf());

        ClockApp.getPieceCountsItem(SettingsDialog3.getGame(this.owner)).setEnabled(true);

        // A short pause, then a stop is requested before play resumes. A further 500 ms
        // pause comes before the game starts.
        try {
            Thread.sleep(300);
        } catch (InterruptedException ie) {
        }

        this.owner.dispose();

        ClockApp.setStopRequested(SettingsDialog3.getGame(this.owner), true);

        ClockApp.resetPausedFlag(SettingsDialog3.getGame(this.owner), false);

        try {
            Thread.sleep(500);
        } catch (InterruptedException ie) {
        }

        ClockApp.restartOf(SettingsDialog3.getGame(this.owner));
    }
}
