import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

final class OptionsDialog3 extends JDialog
{
    private static final long serialVersionUID = 112L;
    private final ClockApp game;

    // *****************************************************
    OptionsDialog3( ClockApp game, JFrame frame)
    { // construct a non-modal dialog
        super(frame, game.messages.getString( 122), false);
        this.game = game; ClockApp.setPausedState( game, true);
        // create view
        JPanel view = new JPanel(); view.setLayout(new GridLayout(3 , 1));
        // create cancel button
        JButton b1 = new JButton(game.messages.getString( 123));
        b1.addActionListener( new CancelActionListener( this, game));
        CheckboxGroup group = new CheckboxGroup();
        Checkbox b2 =
        new Checkbox(game.messages.getString( 124), ClockApp.isStayOnLevel( game), group);
        b2.addItemListener( new SetDisposeListener( this, game));
        Checkbox b3 =
        new Checkbox(game.messages.getString( 125), !ClockApp.isStayOnLevel( game), group);
        b3.addItemListener( new DisposeOnSelectListener( this, game));
        view.add( b1); view.add( b2); view.add( b3);
        // add view to dialog
        getContentPane().add( view);

        // ensure that dialog traffic is controlled
        setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        // lay out components
        pack();
    }                                             //      OptionsDialog3()

    static ClockApp getGame(final OptionsDialog3 dialog)
    { return dialog.game; }
}

/*                   End of OptionsDialog3.java                      */
