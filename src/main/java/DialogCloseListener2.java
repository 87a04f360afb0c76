/*
 * Window adapter whose constructor ignores both arguments; it overrides no handlers.
 */
import java.awt.event.WindowAdapter;

import javax.swing.JDialog;

final class DialogCloseListener2 extends WindowAdapter {

	DialogCloseListener2(ClockApp clock, JDialog comp) {
    }
}
