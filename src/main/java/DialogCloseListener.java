/*
 * Window adapter whose constructor ignores both arguments; it overrides no handlers.
 */
import java.awt.event.WindowAdapter;

import javax.swing.JDialog;

final class DialogCloseListener extends WindowAdapter {

	DialogCloseListener(ClockApp clock, JDialog comp) {
    }
}
