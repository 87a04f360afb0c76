/*
 * Builds a modal dialog that shows a fixed block of HTML credits in a read-only scrolling pane,
 * with a single button above it. The constructor assembles the markup piece by piece in a buffer,
 * inserts two values read from the ClockApp instance, and then installs the text in the pane. It
 * lays out the panels last and packs the dialog. The button's listener receives both this dialog
 * and the game object, so a close through the button runs that listener's handling as well as the
 * dialog's own.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

final class AboutDialog extends JDialog {
	private static final long serialVersionUID = 105L;

	AboutDialog(ClockApp clock, JFrame parent) {

		// The dialog is modal, so the owner frame stays blocked until the dialog is disposed. The
		// title is looked up in the game's message table.
		super(parent, clock.messages.getString(89), true);

		JTextPane infoPane = new JTextPane();
		JScrollPane scrollPane = new JScrollPane(infoPane);

		// The preferred size goes on the scroll pane, not the text pane, so pack() sizes the
		// dialog to 350 by 350 whatever the text length. Text longer than that scrolls.
		scrollPane.setPreferredSize(new Dimension(350, 350));

		// The content type has to be set before setText further down, because the text is parsed
		// by the current editor kit; in plain mode the tags would show as literal text.
		infoPane.setContentType("text/html");
		infoPane.setEditable(false);

		StringBuffer infoBuffer = new StringBuffer();

		// Fragments are appended in display order. Line breaks are explicit BR tags because HTML
		// rendering collapses spaces and newlines in the source strings.
		infoBuffer.append("<HTML>");
		infoBuffer.append("<H3>");
		infoBuffer.append("<FONT color='0000FF'>");
		infoBuffer.append("<I>");
		infoBuffer.append("The Java Rodent's Vengeance Game");
		infoBuffer.append("</I>");
		infoBuffer.append("</FONT>");
		infoBuffer.append("<BR>");
		infoBuffer.append("Copyright (c) 2020-2030 by Alex Porter");
		infoBuffer.append("<BR>");
		infoBuffer.append("  Beta Release ");
		// clock.playerName is read once, here. The pane text is never rebuilt, so a later change
		// to that field does not show in an open dialog.
		infoBuffer.append(clock.playerName);
		infoBuffer.append("<BR><BR>");
		infoBuffer.append("  Email:  alex@porterworks.example");
		infoBuffer.append("<BR>");
		infoBuffer.append("  Twitter:  @AlexPorterGames");
		infoBuffer.append("<BR><BR>");
		infoBuffer.append("The Rodent's Vengeance program is a Java based clone of the ");
		infoBuffer.append("game Rodent's Revenge, Copyright (c) 1991 by Microsoft ");
		infoBuffer.append("Corporation, which was developed by Jordan Ellis. ");
		infoBuffer.append("Rodent's Revenge was a Visual Basic program that was ");
		infoBuffer.append("included in the 1993 Microsoft Game Pack for Windows.  ");
		infoBuffer.append("Kudos to Mr. Ellis for his interesting concept and pioneering");
		infoBuffer.append(" work!");
		infoBuffer.append("<BR><BR>");
		infoBuffer.append("I have enjoyed playing this game since the mid nineties.  ");
		infoBuffer.append("After completing my computer science degree I took on the task");
		infoBuffer.append(" of creating my own version in Java.  It was certainly a ");
		infoBuffer.append("worthy academic challenge.  Over the years I have continued to maintain the");
		infoBuffer.append(" game and add add new features, as well as porting the game");
		infoBuffer.append(" to the Android platform.");
		infoBuffer.append("  Please let me know if you find any problems with ");
		infoBuffer.append("the game.  Your feedback will help me to continue improving the game.");
		infoBuffer.append("  Thanks!");
		infoBuffer.append("<BR><BR>");
		infoBuffer.append("This is an updated version of the game, which now includes mouse control");
		infoBuffer.append(" of the game rodent, as well as the long awaited diagonal moves that were");
		infoBuffer.append(" an important part of the original Rodents Revenge game.  It is intended");
		infoBuffer.append(" to be free, and can be freely downloaded from the Rodents Vengeance website.");
		infoBuffer.append("<BR><BR>");
		infoBuffer.append("The Rodent's Vengeance Website:");
		infoBuffer.append("<BR>");
		infoBuffer.append("<FONT color='0000FF'>");
		infoBuffer.append("  ");
		// The site text comes from ClockApp.getWebsite at construction time and is inserted as-is
		// inside the coloured font span.
		infoBuffer.append(ClockApp.getWebsite(clock));
		infoBuffer.append("<BR>");
		infoBuffer.append("</FONT>");

		JPanel aboutPanel = new JPanel();
		aboutPanel.setLayout(new BorderLayout());

		// The buffer is converted and set only after every fragment has been appended, so the pane
		// parses the markup once.
		infoPane.setText(infoBuffer.toString());

		aboutPanel.add(scrollPane, BorderLayout.CENTER);

		JButton doneButton;
		doneButton = new JButton("Done");
		// The listener gets the game as well as the dialog, so pressing the button can do more
		// than dispose the window.
		doneButton.addActionListener(new DisposeListener(this, clock));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		buttonPanel.add(doneButton);
		// Placing the button panel in NORTH puts the button above the text, while CENTER gives the
		// scroll pane all the remaining space.
		aboutPanel.add(buttonPanel, BorderLayout.NORTH);

		getContentPane().add(aboutPanel);

		// Closing from the window frame disposes the dialog instead of only hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack() comes after every component is added, so the preferred sizes it lays out from are
		// final.
		pack();

	}

}
