/*
 * Modal level picker with a button on top and a 10-by-5 grid of grouped checkboxes for levels 1 to
 * 50. The game's current level starts selected. Each box gets its own listener carrying its level
 * number, and getGame lets those listeners reach the game object.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class LevelSelectDialog extends JDialog {
	private static final long serialVersionUID = 109L;

	private final ClockApp game;

	LevelSelectDialog(ClockApp clock, JFrame parent) {

		super(parent, clock.messages.getString(104), true);

		this.game = clock;

		JPanel outerPanel = new JPanel();

		outerPanel = new JPanel(new BorderLayout());

		JButton cancelButton = new JButton(clock.messages.getString(105));
		cancelButton.addActionListener(new CancelListener(this, clock));

		outerPanel.add(cancelButton, BorderLayout.NORTH);

		JPanel levelsPanel = new JPanel();

		levelsPanel.setLayout(new GridLayout(10, 5));

		CheckboxGroup cbg = new CheckboxGroup();

		for (int row = 1; row <= 10; ++row) {
			for (int column = 0; column <= 4; ++column) {
				// Numbers run down columns. Because GridLayout fills row by row, the top row reads
				// 1, 11, 21, 31, 41, and row 10, column 4 is level 50.
				int level = (column * 10) + row;
				String levelstring = clock.messages.getString(106) + (new Integer(level)).toString();
				Checkbox checkbox;

				checkbox = new Checkbox(levelstring, (ClockApp.levelOf(clock) == level),
						cbg);
				checkbox.addItemListener(new LevelItemListener(this, clock, level));
				levelsPanel.add(checkbox);
			}
		}

		outerPanel.add(levelsPanel, BorderLayout.CENTER);

		getContentPane().add(outerPanel);

		// Closing from the window frame is ignored, so the dialog has to be dismissed through its
		// controls.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	static ClockApp getGame(LevelSelectDialog dialog) {
		return dialog.game;
	}
}
