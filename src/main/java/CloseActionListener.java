/*
 * Closes the settings dialog after clearing the game's paused flag through ClockApp.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
    private final SettingsDialog2 frame;

    CloseActionListener(SettingsDialog2 sd, ClockApp cb) {
        this.frame = sd;
    }

    public final void actionPerformed(ActionEvent event) {
        ClockApp.resetPausedFlag(SettingsDialog2.getGame(this.frame), false);
        this.frame.dispose();
    }
}
