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
import javax.swing.WindowConstants;

final class SettingsDialog3 extends JDialog
{   private static final long serialVersionUID = 113l;
    private final ClockApp game;

    //___________________________________________________
    SettingsDialog3(ClockApp game, JFrame frame)
    { // construct a non-modal dialog
        super(frame, game.messages.getString( 136), false);
        this.game = game; ClockApp.setPausedState( game, true);
        // create main panel
        JPanel page = new JPanel(new BorderLayout());
        // create input view
        JPanel view = new JPanel(); view.setLayout(new GridLayout(5 , 1));
        // set label
        JLabel indicator= new JLabel(game.messages.getString(137), SwingConstants.CENTER);
        // add mode checkboxes
        CheckboxGroup group = new CheckboxGroup();
                               //   enabled by game mode
        Checkbox b1 =
        new Checkbox(game.messages.getString( 138), (ClockApp.getBoardWidth(game) == ClockApp.defaultWidthOf()), group);
        b1.addItemListener( new EasyItemListener( this, game));
        //   add a listener
        Checkbox b2 =
        new Checkbox(game.messages.getString( 139), (ClockApp.getBoardWidth(game) == ClockApp.smallWidthOf()), group);
        b2.addItemListener( new MediumItemListener( this, game));
        Checkbox b3 =
        new Checkbox(game.messages.getString( 140), (ClockApp.getBoardWidth(game) == ClockApp.mediumWidthOf()), group);
        b3.addItemListener( new StartGameListener( this, game));
        Checkbox b4 =
        new Checkbox(game.messages.getString( 141), (ClockApp.getBoardWidth(game) == ClockApp.expertWidthOf()), group);
        b4.addItemListener( new ExpertItemListener( this, game));
        // add label and checkboxes to view
        view.add(indicator); view.add(b1); view.add(b2); view.add(b3); view.add(b4);
        // add view to main panel
        page.add( view, BorderLayout.SOUTH);
        // create button
        JButton b5 = new JButton(game.messages.getString( 142));
        // add a listener
        b5.addActionListener( new SizeCloseListener( this, game));
        //     add button to main panel
        page.add( b5, BorderLayout.NORTH);
        // add main panel to dialog
        getContentPane().add( page);

        // ensure that dialog traffic is controlled
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        // lay out components
        pack();
    }         //                                  SettingsDialog3()

    static ClockApp getGame(final SettingsDialog3 dialog)
    { return dialog.game; }
}             // end class

/*                  End of SettingsDialog3.java                       */
