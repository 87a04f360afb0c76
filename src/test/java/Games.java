import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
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
        source.setLives(3);
        return piece;
    }

    /** Starts the given level afresh, as Quick Start does, and ends its opening pause. */
    static void play(ClockApp app, int level) throws Exception {
        ClockApp.setStopRequested(app, true);
        Thread.sleep(100);
        ClockApp.setLevelOf(app, level);
        ClockApp.restartOf(app);
        waitFor(() -> ClockApp.boardOf(app).getPlayer() != null);
        // the game thread clears the key queue as it starts the level
        Thread.sleep(500);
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
        ClockApp.setStopRequested(app, true);
        Thread.sleep(100);
        for (Window w : Window.getWindows()) if (w.getOwner() == app) w.dispose();
        app.dispose();
    }

    /** Picks a menu item on the event thread, as a user does. */
    static void choose(java.awt.MenuItem item) {
        EventQueue.invokeLater(() -> item.dispatchEvent(
                new java.awt.event.ActionEvent(item, java.awt.event.ActionEvent.ACTION_PERFORMED, item.getLabel())));
    }

    /** Ticks the box with the given label in a dialog on the event thread, as a user does. */
    static void tick(Container dialog, String label) {
        Checkbox box = checkbox(dialog, label);
        EventQueue.invokeLater(() -> {
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        });
    }

    static Checkbox checkbox(Container dialog, String label) {
        return find(dialog, Checkbox.class, b -> label.equals(b.getLabel()));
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

    /** Waits for a showing dialog with a button of the given text and presses it. */
    static void press(String text) {
        whenShown(AbstractButton.class, b -> text.equals(b.getText()), AbstractButton::doClick);
    }

    /** Waits for a showing dialog with a text field, types the text into it and presses OK. */
    static void type(String text) {
        whenShown(JTextField.class, f -> true, f -> {
            f.setText(text);
            find(SwingUtilities.getWindowAncestor(f), AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
        });
    }

    /** Waits for a file chooser dialog and approves the given file in it. */
    static void chooseFile(File file) {
        whenShown(JFileChooser.class, c -> true, c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
    }

    /**
     * Waits, on a thread of its own, for a showing dialog that holds a component of the given type
     * passing the test, then acts on that component on the event thread.
     */
    private static <T> void whenShown(Class<T> type, Predicate<T> test, Consumer<T> action) {
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 100; i++) {
                    Thread.sleep(100);
                    for (Window w : Window.getWindows()) {
                        T found = w instanceof JDialog && w.isShowing() ? find(w, type, test) : null;
                        if (found != null) {
                            SwingUtilities.invokeLater(() -> action.accept(found));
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

    /** The first component below the container that has the given type and passes the test. */
    static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && test.test(type.cast(k))) return type.cast(k);
            T below = k instanceof Container ? find((Container) k, type, test) : null;
            if (below != null) return below;
        }
        return null;
    }
}
