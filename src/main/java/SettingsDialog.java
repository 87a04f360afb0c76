/*
 * Builds a non-modal dialog whose texts come from the app's messages, pauses the app, and offers
 * two grouped checkboxes, each with its own listener, plus a close button. A static accessor
 * returns the app the dialog was built with.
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
import javax.swing.SwingConstants;

/**
 * Non-modal dialog for keeping or scaling piece counts, with two mutually exclusive checkboxes.
 */
final class SettingsDialog
extends JDialog
{

  private static final long serialVersionUID = 114L;
  private final ClockApp controller;

  SettingsDialog(ClockApp cb, JFrame parent)
  {
    super(parent, cb.messages.getString(143), false);
    this.controller = cb;

    // The app is paused as soon as the dialog is built, even before the dialog is shown.
    ClockApp.setPausedState(cb, true);
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel sidePanel = new JPanel();
    // Three rows and one column, so the label and the two checkboxes stack vertically in the
    // centre.
    sidePanel.setLayout(new GridLayout((int) 3, (int) 1));
    JLabel dialogLabel = new JLabel(cb.messages.getString(144),
                                         (int) SwingConstants.CENTER);
    // The group keeps exactly one box selected. The initial choice mirrors the current piece
    // count setting.
    CheckboxGroup setting = new CheckboxGroup();
    Checkbox openToggle = new Checkbox(cb.messages.getString(145),
                                            ClockApp.isKeepPieceCounts(cb), setting);
    openToggle.addItemListener(new SwitchOnListener(this, cb));
    Checkbox closedToggle = new Checkbox(cb.messages.getString(146),
                                            !ClockApp.isKeepPieceCounts(cb), setting);
    closedToggle.addItemListener(new SwitchOffListener(this, cb));
    sidePanel.add(dialogLabel);
    sidePanel.add(openToggle);
    sidePanel.add(closedToggle);

    mainPanel.add(sidePanel, BorderLayout.CENTER); 
    
    JButton dialogButton = new JButton(cb.messages.getString(147));
    dialogButton.addActionListener(new CloseListener(this, cb));
    // The close button sits above the choices, in the north region.
    mainPanel.add(dialogButton, BorderLayout.NORTH); 

    (this.getContentPane()).add(mainPanel);
    // The title-bar close does nothing, so the dialog has to be closed by code.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // Sizes the window to fit its content; the dialog is not made visible here.
    this.pack();
  }

  static ClockApp getController(SettingsDialog dialog)
  {
    return dialog.controller;
  }

}
