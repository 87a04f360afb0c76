/*
 * Builds a non-modal options dialog over the given frame, with a button at the top and, below it,
 * a label and two grouped checkboxes. Each control gets its own listener, which is given this
 * dialog and the app. All texts come from the app's message table by number. Building the dialog
 * already puts the app into its paused state.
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

final class OptionsDialog2 extends JDialog
{
        private final ClockApp owner;

	private static final long serialVersionUID = 116L;

        /**
         * Lets code outside the class reach the app that a dialog was built for.
         */
        static ClockApp ownerOf(OptionsDialog2 s) {
            return s.owner;
        }

	OptionsDialog2(ClockApp instance, JFrame parent)
	{

		super(parent, instance.messages.getString(131), false);

		owner = instance;

		ClockApp.setPausedState(instance, true);

		JPanel panel = new JPanel(new BorderLayout());

		JPanel levelPanel = new JPanel();
		levelPanel.setLayout(new GridLayout(3, 1));
				
		JLabel label = new JLabel(instance.messages.getString(132), JLabel.CENTER);

		CheckboxGroup group = new CheckboxGroup();
		// Both boxes share one CheckboxGroup, so they act as radio buttons, and isLevel5Anywhere decides
		// which one starts selected.
		Checkbox offButton = new Checkbox(instance.messages.getString(133), !ClockApp.isLevel5Anywhere(instance), group);
		offButton.addItemListener(new LevelOffListener(this, instance));

		Checkbox onButton = new Checkbox(instance.messages.getString(134), ClockApp.isLevel5Anywhere(instance), group);
		onButton.addItemListener(new LevelOnListener(this, instance));

		levelPanel.add(label);
		levelPanel.add(offButton);
		levelPanel.add(onButton);

		panel.add(levelPanel, BorderLayout.SOUTH);
		
		JButton button = new JButton(instance.messages.getString(135));
		button.addActionListener(new LevelCloseListener(this, instance));
		panel.add(button, BorderLayout.NORTH);

		getContentPane().add(panel);

		// The title-bar close is ignored, so the dialog stays up until code hides or disposes it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	
	
}
