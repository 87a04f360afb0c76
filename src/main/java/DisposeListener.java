/*
 * Disposes the about dialog it was built with whenever an action event reaches it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener
{
	private final AboutDialog dialog;

    DisposeListener(AboutDialog instance, ClockApp app)
	{
		dialog = instance;
	}

	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}

}
