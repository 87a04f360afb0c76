/*
 * A modal dialog that pauses the app when it is built. It offers two mutually exclusive AWT
 * checkboxes for small and large tiles, preselected from ClockApp.isLargeTiles and each wired to
 * its own toggle listener, plus a close button at the top. The window's close control does
 * nothing, so the dialog closes only through these listeners.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class OptionsDialog extends JDialog {
    private static final long serialVersionUID = 140L;
    private final ClockApp app;

    OptionsDialog(ClockApp cb, JFrame frame) {
        // The title comes from message key 126, and true makes the dialog modal.
        super(frame, cb.messages.getString(126), true);
        this.app = cb;
        ClockApp.setPausedState(cb, true);
        JPanel panel = new JPanel(new BorderLayout());
        JPanel bottom = new JPanel();
        bottom.setLayout(new GridLayout(3, 1));
        JLabel label = new JLabel(cb.messages.getString(127), JLabel.CENTER);
        // The shared CheckboxGroup makes the two checkboxes act as radio buttons.
        CheckboxGroup group = new CheckboxGroup();
        Checkbox small = new Checkbox(cb.messages.getString(128), !ClockApp.isLargeTiles(cb), group);
        small.addItemListener(new ToggleOffListener(this, cb));
        Checkbox large = new Checkbox(cb.messages.getString(129), ClockApp.isLargeTiles(cb), group);
        large.addItemListener(new ToggleOnListener(this, cb));
        bottom.add(label);
        bottom.add(small);
        bottom.add(large);
        panel.add(bottom, BorderLayout.SOUTH);
        JButton close = new JButton(cb.messages.getString(130));
        close.addActionListener(new CloseDialogListener(this, cb));
        panel.add(close, BorderLayout.NORTH);
        this.getContentPane().add(panel);
        // Closing the window is ignored, so the listeners must handle unpausing and disposing.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.pack();
    }

    /**
     * A static accessor that lets the listeners reach the app.
     */
    static ClockApp getApp(OptionsDialog od) {
        return od.app;
    }
}
