import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ClockApp.showChaseRangeDialog with the stored instance.
 */
final class ClockAppNotifyListener implements ActionListener
{
    ClockAppNotifyListener( ClockApp c)
    {
	clockApp=c;
    }
    public final void actionPerformed( ActionEvent ae)
    {
        ClockApp.showChaseRangeDialog( clockApp);
    }
    private final ClockApp clockApp;
}
