/*
 * A non-modal dialog that loads a help resource named by ClockApp.getHelpFile through the class
 * loader. It joins the resource's lines and shows them read-only in a scrollable text pane, using
 * the content type from message key 91. A done button sits at the top, and closing the window
 * disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

final class TextDialog extends JDialog {
    private static final long serialVersionUID = 106L;

    TextDialog(ClockApp cb, JFrame frame) throws IOException {
        super(frame, cb.messages.getString(90), false);

        JTextPane editor = new JTextPane();
        JScrollPane scroll = new JScrollPane(editor);
        scroll.setPreferredSize(new Dimension(550, 510));
        JScrollBar vBar = scroll.getVerticalScrollBar();
        // The scroll position is saved here and restored after setText.
        int scrollPos = vBar.getValue();
        editor.setContentType(cb.messages.getString(91));
        editor.setEditable(false);

        StringBuffer content = new StringBuffer();

        ClassLoader cl = this.getClass().getClassLoader();
        // The resource must be on the class path, because getResource returns null when it is not
        // found.
        URL url = cl.getResource(ClockApp.getHelpFile(cb));
        InputStream stream = url.openStream();
        LineNumberReader reader =
                new LineNumberReader(new InputStreamReader(stream));

        String s = null;
        // readLine strips line terminators, so lines are concatenated with no separator between
        // them.
        while (reader.ready() && (s = reader.readLine()) != null) {
            content.append(s);
        }
        reader.close();

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        editor.setText(content.toString());
        vBar.setValue(scrollPos);
        contentPane.add(scroll, BorderLayout.CENTER);

        JButton doneBtn = new JButton(cb.messages.getString(92));
        doneBtn.addActionListener(new DisposeListener2(this, cb));
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout());
        btnPanel.add(doneBtn);
        contentPane.add(btnPanel, BorderLayout.NORTH);

        this.getContentPane().add(contentPane);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.pack();
    }
}
