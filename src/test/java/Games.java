import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Starts the game as main does and answers its dialogs. */
final class Games {
    private static ImageLoader loader;

    /** Starts ClockApp through main and waits until the start-up level has been shown. */
    static ClockApp start() throws Exception {
        ClockApp.main(new String[0]);
        ClockApp app = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof ClockApp && f.isVisible()) app = (ClockApp) f;
        Thread.sleep(1600);
        return app;
    }

    /** Loads the sprite sheet into the image slots, as the game does at start, for boards a test builds. */
    static GameBoard board(int width, int height) {
        if (loader == null) loader = new ImageLoader(new java.awt.Canvas(), null, 2);
        GameBoard board = new GameBoard(width, height, null);
        new CreatureSimulator(null, board);
        new Simulation(null, board, 8);
        loader.renderPieceImage();
        board.fillBorders(width - 1, height - 1);
        return board;
    }

    /** Puts the rodent on a test board, with three lives, as ClockApp.addPiece does. */
    static AnimatedSprite rodent(GameBoard board, FrameSource source, int x, int y) {
        AnimatedSprite piece = new AnimatedSprite(x, y, null, null, null, null, null, null, null, null, null, null, source);
        board.placeObject(piece, x, y);
        source.setPiece(piece);
        source.setPendingMoves(3);
        return piece;
    }

    /** Starts the given level afresh, as Quick Start does, and ends its opening pause. */
    static void play(ClockApp app, int level) throws Exception {
        ClockApp.setBusyFlag(app, true);
        Thread.sleep(100);
        ClockApp.setSavedScore(app, level);
        ClockApp.restartOf(app);
        waitFor(() -> ClockApp.boardOf(app).getPlayer() != null);
        Thread.sleep(200);
        ClockApp.resetPausedFlag(app, false);
    }

    /** Polls until the condition holds, for up to ten seconds. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        return condition.getAsBoolean();
    }

    static int typeAt(GameBoard board, int x, int y) {
        ImageNode cell = board.getCell(x, y);
        return cell.hasNoOverlay() ? -1 : cell.getOverlay().getType();
    }

    /** Stops the app's game thread and closes its window. */
    static void stop(ClockApp app) throws Exception {
        ClockApp.setBusyFlag(app, true);
        Thread.sleep(100);
        for (Window w : Window.getWindows()) if (w.getOwner() == app) w.dispose();
        app.dispose();
    }

    /** Picks a menu item on the event thread, as a user does. */
    static void choose(java.awt.MenuItem item) {
        java.awt.EventQueue.invokeLater(() -> item.dispatchEvent(
                new java.awt.event.ActionEvent(item, java.awt.event.ActionEvent.ACTION_PERFORMED, item.getLabel())));
    }

    /** Ticks the box with the given label in a dialog on the event thread, as a user does. */
    static void tick(Container dialog, String label) {
        java.awt.Checkbox box = checkbox(dialog, label);
        java.awt.EventQueue.invokeLater(() -> {
            box.setState(true);
            box.dispatchEvent(new java.awt.event.ItemEvent(box, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, box,
                    java.awt.event.ItemEvent.SELECTED));
        });
    }

    static java.awt.Checkbox checkbox(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof java.awt.Checkbox && label.equals(((java.awt.Checkbox) k).getLabel())) return (java.awt.Checkbox) k;
            if (k instanceof Container && checkbox((Container) k, label) != null) return checkbox((Container) k, label);
        }
        return null;
    }

    /** Waits for a showing window of the given class. */
    static <T extends Window> T dialog(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            Thread.sleep(50);
        }
        return null;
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

    /** Waits for a file chooser dialog and approves the given file in it. */
    static void chooseFile(final java.io.File file) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        javax.swing.JFileChooser chooser = w.isShowing() ? chooser((Container) w) : null;
                        if (chooser != null) {
                            SwingUtilities.invokeLater(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
                            return;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static javax.swing.JFileChooser chooser(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JFileChooser) return (javax.swing.JFileChooser) k;
            if (k instanceof Container && chooser((Container) k) != null) return chooser((Container) k);
        }
        return null;
    }

    /** Waits for a visible dialog with a text field, types the text into it and presses OK. */
    static void type(final String text) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        javax.swing.JTextField field = w.isShowing() ? field((Container) w) : null;
                        if (field != null) {
                            AbstractButton ok = find((Container) w, "OK");
                            SwingUtilities.invokeLater(() -> { field.setText(text); ok.doClick(); });
                            return;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static javax.swing.JTextField field(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTextField) return (javax.swing.JTextField) k;
            if (k instanceof Container && field((Container) k) != null) return field((Container) k);
        }
        return null;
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
