import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Non-modal dialog with a dismiss button and one checkbox per chase range from 2 up to
 * maxChaseRangeOf(), checked for the current chase range.
 */
final class MessageDialog extends JDialog
{
    private static final long serialVersionUID = 109L;
    private final ClockApp owner;
    
    MessageDialog(final ClockApp owner, final JFrame parent) {
        super(parent, owner.messages.getString(100), false);
        this.owner = owner;
        final JPanel C = new JPanel();
        // Row count equals maxChaseRangeOf(): one row for the button plus one per value from 2 up.
        // A height of 5 gives the button and 4 boxes.
        C.setLayout(new GridLayout(ClockApp.maxChaseRangeOf(), 1));
        final JButton DismissButton = new JButton(owner.messages.getString(101));
        DismissButton.addActionListener(new DismissListener(this, owner));
        C.add(DismissButton);
        final CheckboxGroup speeds = new CheckboxGroup();
        for (int i = 2; i <= ClockApp.maxChaseRangeOf(); ++i) {
            final String text = String.valueOf(owner.messages.getString(102)) + new Integer(i).toString();
            final Checkbox OneOption = new Checkbox(text, ClockApp.getChaseRange(owner) == i, speeds);
            OneOption.addItemListener(new SelectLevelListener(this, owner, i));
            C.add(OneOption);
        }
        this.getContentPane().add(C);
        // The title-bar close button does nothing, so the dismiss button must be used.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.pack();
    }
    
    static ClockApp getOwner(final MessageDialog dialog) {
        return dialog.owner;
    }
}
