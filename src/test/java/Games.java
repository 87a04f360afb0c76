import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the game as main does and answers its dialogs. */
final class Games {

    /** Starts ClockApp through main and waits until the start-up level has been shown. */
    static ClockApp start() throws Exception {
        ClockApp.main(new String[0]);
        ClockApp app = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ClockApp && f.isVisible()) app = (ClockApp) f;
        Thread.sleep(1600);
        return app;
    }

    /** Stops the app's game thread and closes its window. */
    static void stop(ClockApp app) throws Exception {
        ClockApp.setBusyFlag(app, true);
        Thread.sleep(100);
        for (Window w : Window.getWindows()) if (w.getOwner() == app) w.dispose();
        app.dispose();
    }

    /** Waits for a visible dialog and presses its button with the given text; returns its title. */
    static Thread press(final String button) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            AbstractButton b = find((Container) w, button);
                            if (b != null) {
                                SwingUtilities.invokeLater(b::doClick);
                                return;
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
                return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
