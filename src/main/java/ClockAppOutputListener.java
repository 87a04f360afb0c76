import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ClockApp.showCreaturesDialog with the stored instance.
 */
final class ClockAppOutputListener implements ActionListener
{
    ClockAppOutputListener( ClockApp c)
    {
	clockApp=c;
    }
    public final void actionPerformed( ActionEvent ae)
    {
        ClockApp.showCreaturesDialog( clockApp);
    }
    private final ClockApp clockApp;
}
