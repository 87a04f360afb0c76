/*
 * Builds a non-modal dialog with two score tables from the owning ClockApp above a banner canvas
 * and two buttons. Each table is text assembled from message strings around every non-zero time
 * and its name. A table whose count is zero stays empty. One button gets a ResetActionListener and
 * the other a ConfirmActionListener.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;

final class ResultsDialog extends JDialog {
	
	private static final long serialVersionUID = 104L;
	
	final private ClockApp owner;
	
	ResultsDialog(ClockApp owner, JFrame main) {
		// Passing false makes the dialog non-modal, so the main frame stays usable while it is
		// open.
		super(main, owner.messages.getString(62), false);
	 	this.owner = owner;			
		JTextPane tp = new JTextPane();
		// The pane's content type is read from the message table, like all its text.
		tp.setContentType(owner.messages.getString(63));
		tp.setEditable(false);
		tp.setPreferredSize(new Dimension(350, 150));
		tp.setBorder(BorderFactory.createTitledBorder(owner.messages.getString(64)));
	
		if( ClockApp.getScoreCount(owner) > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(owner.messages.getString(65));
			sb.append(owner.messages.getString(66));
			// The count bounds the loop, so the times and names arrays must each hold at least
			// that many entries. A zero time skips its row, e.g. times {12, 0, 7} give two rows.
			for(int i = 0; i < ClockApp.getScoreCount(owner); i++) {
			
				if (ClockApp.getScoreTimes(owner)[i] != 0) {
					sb.append(owner.messages.getString(67));
					sb.append(owner.messages.getString(68));
					sb.append(ClockApp.getScoreTimes(owner)[i]);
					sb.append("    ");
					sb.append(ClockApp.getScoreNames(owner)[i]);
					sb.append(owner.messages.getString(69));
					sb.append(owner.messages.getString(70));
					sb.append(owner.messages.getString(71));
				}
			}
			sb.append(owner.messages.getString(72));
		
			tp.setText(sb.toString());
		}
		
		JTextPane tp2 = new JTextPane();
		tp2.setEditable(false);
		tp2.setContentType(owner.messages.getString(73));
		tp2.setPreferredSize(new Dimension(350, 150));
		tp2.setBorder(BorderFactory.createTitledBorder(owner.messages.getString(74)));
	
		// Same layout as the first table, built from the best count, times and names with its own
		// message strings.
		if( ClockApp.getBestCount(owner) > 0) {
			StringBuffer sb2 = new StringBuffer();
			sb2.append(owner.messages.getString(75));
			sb2.append(owner.messages.getString(76));
			for(int i = 0; i < ClockApp.getBestCount(owner); i++) {
			
				if (ClockApp.getBestTimes(owner)[i] != 0) {
					sb2.append(owner.messages.getString(77));
					sb2.append(owner.messages.getString(78));
					sb2.append(ClockApp.getBestTimes(owner)[i]);
					sb2.append("    ");
					sb2.append(ClockApp.getBestNames(owner)[i]);
					sb2.append(owner.messages.getString(79));
					sb2.append(owner.messages.getString(80));
					sb2.append(owner.messages.getString(81));
				}
			}
			sb2.append(owner.messages.getString(82));
		
			tp2.setText(sb2.toString());
		}
		
		JPanel controlPanel = new JPanel();
		controlPanel.setBackground(Color.white);
		ImagePanel banner = new ImagePanel(owner);
		banner.setSize(150, 60);
		controlPanel.add(banner);
		
		JButton b1 = new JButton(owner.messages.getString(83));
		b1.addActionListener(new ResetActionListener(this, owner));

		JButton b2 = new JButton(owner.messages.getString(84));
		b2.addActionListener(new ConfirmActionListener(this, owner));
		

		JPanel p2 = new JPanel();
		p2.setBackground(Color.white);
		p2.setLayout(new FlowLayout());
		p2.add(b1);		
		p2.add(b2);
		
		JPanel p3 = new JPanel();
		p3.setForeground(Color.white);
		p3.setLayout(new BorderLayout());
		p3.add(controlPanel, BorderLayout.CENTER);
		p3.add(p2, BorderLayout.EAST);
		p3.setPreferredSize(new Dimension(350, 100));
				
		// The first table sits at the top, the second fills the centre, and the row with the
		// banner and buttons sits at the bottom.
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(tp, BorderLayout.NORTH);
		p.add(tp2, BorderLayout.CENTER);
		p.add(p3, BorderLayout.SOUTH);
		getContentPane().add(p);
				
		// Closing the window disposes the dialog without clearing scores.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();	
	}

	/**
	 * Static accessor ConfirmActionListener uses to reach the owning ClockApp.
	 */
	static ClockApp getOwner(ResultsDialog dialog) {
		return dialog.owner;
	}
}
