/*
 * Non-modal dialog that pauses the game as soon as it is built. It offers a button plus five
 * grouped choices: one checked when creatures are not allowed, and four for creature modes 0 to 3
 * with creatures allowed. Each box has its own listener that reaches the game through getGame. The
 * mode-3 listener sets that mode, enables creatures if they are off, clears the pause and disposes
 * the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

final class SettingsDialog2 extends JDialog {
	private static final long serialVersionUID = 111L;

	private final ClockApp game;

	SettingsDialog2(ClockApp clock, JFrame parent) {

		// Being non-modal, setVisible returns at once. The pause is set at construction rather
		// than on show, so building the dialog pauses play even before it appears.
		super(parent, clock.messages.getString(115), false);

		this.game = clock;

		// mode dialog is open
		ClockApp.setPausedState(clock, true);

		JPanel outerPanel = new JPanel(new BorderLayout());

		JPanel choicesPanel = new JPanel();
		// Six rows, one per component: the button, then the five boxes in the order they are
		// added.
		choicesPanel.setLayout(new GridLayout(6, 1));

		CheckboxGroup cbg = new CheckboxGroup();
		Checkbox reset;
		Checkbox A;
		Checkbox B;
		Checkbox C;
		Checkbox D;
		JButton closeButton = new JButton(clock.messages.getString(116));

		closeButton.addActionListener(new CloseActionListener(this, clock));

		// The conditions are mutually exclusive, so at most one box starts checked. If creatures
		// are allowed and the mode is outside 0 to 3, no box starts checked.
		reset = new Checkbox(clock.messages.getString(117), !ClockApp.isCreaturesAllowed(clock), cbg);
		reset.addItemListener(new ResetItemListener(this, clock));
		A = new Checkbox(clock.messages.getString(118), ClockApp.isCreaturesAllowed(clock) && (ClockApp.getCreatureMode(clock) == 0), cbg);
		A.addItemListener(new SetModeZeroListener(this, clock));
		B = new Checkbox(clock.messages.getString(119), ClockApp.isCreaturesAllowed(clock) && (ClockApp.getCreatureMode(clock) == 1), cbg);
		B.addItemListener(new SetModeOneListener(this, clock));
		C = new Checkbox(clock.messages.getString(120), ClockApp.isCreaturesAllowed(clock) && (ClockApp.getCreatureMode(clock) == 2), cbg);
		C.addItemListener(new SetModeTwoListener(this, clock));
		D = new Checkbox(clock.messages.getString(121), ClockApp.isCreaturesAllowed(clock) && (ClockApp.getCreatureMode(clock) == 3), cbg);
		D.addItemListener(new DifficultyListener(this, clock));

		choicesPanel.add(closeButton);
		choicesPanel.add(reset);
		choicesPanel.add(A);
		choicesPanel.add(B);
		choicesPanel.add(C);
		choicesPanel.add(D);

		outerPanel.add(choicesPanel, BorderLayout.CENTER);

		getContentPane().add(outerPanel);

		// Closing from the window frame is ignored, so the pause set above is not cleared that
		// way.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	static ClockApp getGame(SettingsDialog2 dialog) {
		return dialog.game;
	}

}
