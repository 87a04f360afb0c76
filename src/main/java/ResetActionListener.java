/*
 * Disposes of the ResultsDialog it was built for whenever its action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener
{
    private final ResultsDialog owner;
    
    ResetActionListener(final ResultsDialog dialog, final ClockApp game) {
      this.owner = dialog;
    }
    
    public final void actionPerformed(final ActionEvent event) {
      this.owner.dispose();
    }
}
