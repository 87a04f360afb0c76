/*
 * Button handler for a message dialog. Any action clears the paused flag of the game, reached
 * through MessageDialog.getOwner, then closes the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener {

    private final MessageDialog owner;

    DismissListener(MessageDialog owner, ClockApp clock) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        // The pause is cleared before the dialog is disposed.
        ClockApp.resetPausedFlag(MessageDialog.getOwner(this.owner), false);
        this.owner.dispose();
    }
}
