/*
 * Picks every menu item as a user would and checks the dialog it opens and its effect on the
 * running game. Level 1 is started before each test and the app is stopped after. Items are
 * reached by index through menu(n), dialogs are found with Games.dialog and answered with press or
 * tick, and newBoardAtLevel waits until a rebuilt level is in place.
 */
import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Every menu item and the dialog it opens, picked as a user picks it. */
public class MenuTest {
    private ClockApp app;

    @Before
    public void startLevelOne() throws Exception {
        app = Games.start();
        Games.play(app, 1);
    }

    @After
    public void close() throws Exception {
        Games.stop(app);
    }

    /**
     * Indexes as used here: 0 is File, 1 holds start and speed, 2 holds options, 3 is Help.
     */
    private Menu menu(int n) {
        return app.getMenuBar().getMenu(n);
    }

    /** Whether the board draws a text over its cells (the level number), read off its drawing. */
    private boolean boardShowsText() {
        BoardCanvas canvas = ClockApp.boardViewOf(app);
        GameBoard board = ClockApp.boardOf(app);
        // The image covers the whole board at the current tile size.
        BufferedImage drawn = new BufferedImage(board.getWidth() * canvas.getTileSize(),
                board.getHeight() * canvas.getTileSize(), BufferedImage.TYPE_INT_RGB);
        canvas.paint(drawn.getGraphics());
        for (int x = 0; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                if ((drawn.getRGB(x, y) & 0xffffff) != 0xffffff) return true;
        return false;
    }

    private static long gameThreads() {
        // Counts live threads of class RodentGameThread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof RodentGameThread).count();
    }

    private void newBoardAtLevel(GameBoard old, int level) throws Exception {
        // Waits for a different board that already has a player, then checks the level and that
        // the title has caught up.
        assertTrue(Games.waitFor(() -> ClockApp.boardOf(app) != old && ClockApp.boardOf(app).getPlayer() != null));
        assertEquals(level, ClockApp.levelOf(app));
        assertTrue(Games.waitFor(() -> app.getTitle().endsWith("Level " + level)));
    }

    @Test
    public void quickStartAsksWhileLivesRemainAndADeclineChangesNothing() throws Exception {
        GameBoard board = ClockApp.boardOf(app);
        // Armed first because the question opens only once the item is picked; "No" must leave the
        // same board, unpaused and running.
        Games.press("No");
        Games.choose(menu(0).getItem(0));
        Thread.sleep(1500);
        assertSame(board, ClockApp.boardOf(app));
        assertFalse(ClockApp.isPaused(app));
        assertFalse(ClockApp.isStopRequested(app));
        Games.press("Yes");
        Games.choose(menu(0).getItem(0));
        newBoardAtLevel(board, 1);
    }

    @Test
    public void pauseItemPausesAndResumes() throws Exception {
        Games.choose(menu(0).getItem(1));
        assertTrue(Games.waitFor(() -> ClockApp.isPaused(app)));
        Games.choose(menu(0).getItem(1));
        assertTrue(Games.waitFor(() -> !ClockApp.isPaused(app)));
    }

    @Test
    public void highScoresShowTheListsAndClearEmptiesThem() throws Exception {
        Games.type("Best");
        // Stores a score of 700 under the name typed in the prompt.
        assertTrue(ClockApp.promptScore(app, 700));
        Games.choose(menu(0).getItem(2));
        ResultsDialog dialog = Games.dialog(ResultsDialog.class);
        JTextPane best = Games.find(dialog, JTextPane.class, p -> p.getText().contains("Best"));
        assertTrue(best.getText().contains("700"));
        Games.press("Clear");
        assertTrue(Games.waitFor(() -> !dialog.isShowing()));
        assertEquals(0, ClockApp.getBestCount(app));
        // Clearing empties the list and zeroes the first time.
        assertEquals(0, ClockApp.getBestTimes(app)[0]);
        assertTrue(ClockApp.isDirty(app));
        Games.choose(menu(0).getItem(2));
        ResultsDialog again = Games.dialog(ResultsDialog.class);
        Games.press("Close");
        assertTrue(Games.waitFor(() -> !again.isShowing()));
    }

    @Test
    public void endGameStopsPlay() throws Exception {
        Games.choose(menu(0).getItem(5));
        // End Game takes every life and requests a stop.
        assertTrue(Games.waitFor(() -> ClockApp.rodentOf(app).getLives() == 0));
        assertTrue(ClockApp.isStopRequested(app));
    }

    @Test
    public void startGameChoosesTheLevelAndCancelKeepsTheCurrentOne() throws Exception {
        GameBoard board = ClockApp.boardOf(app);
        Games.press("Yes");
        Games.choose(menu(1).getItem(0));
        LevelSelectDialog levels = Games.dialog(LevelSelectDialog.class);
        // The level box matching the current level starts ticked.
        assertTrue(Games.checkbox(levels, "Level 1").getState());
        // Ticking "Level 7" after "Yes" starts level 7 on a new board and marks the scores dirty.
        Games.tick(levels, "Level 7");
        newBoardAtLevel(board, 7);
        assertTrue(ClockApp.isDirty(app));
        GameBoard seventh = ClockApp.boardOf(app);
        Games.press("Yes");
        Games.choose(menu(1).getItem(0));
        Games.dialog(LevelSelectDialog.class);
        // Cancel still rebuilds the board, but keeps level 7.
        Games.press("Cancel");
        newBoardAtLevel(seventh, 7);
    }

    @Test
    public void speedBoxesSetTheGameSpeedAndOnlyOneStaysChecked() throws Exception {
        // Item 7 is the fastest speed; items 2 to 6 are the other speed boxes, and selecting one
        // must untick the rest.
        CheckboxMenuItem fastest = (CheckboxMenuItem) menu(1).getItem(7);
        java.awt.EventQueue.invokeLater(() -> fastest.dispatchEvent(
                new ItemEvent(fastest, ItemEvent.ITEM_STATE_CHANGED, fastest, ItemEvent.SELECTED)));
        assertTrue(Games.waitFor(() -> fastest.getState()));
        for (int i = 2; i < 7; i++) assertFalse(((CheckboxMenuItem) menu(1).getItem(i)).getState());
        int stage = ClockApp.catsOf(app).getStage();
        Thread.sleep(1000);
        // At the fastest speed the stage counter must advance more than 5 in one second.
        assertTrue(ClockApp.catsOf(app).getStage() - stage > 5);
    }

    @Test
    public void catChaseRangeDialogPausesAndSetsTheRangeAndClosingHidesTheLevelNumber() throws Exception {
        // the level waits, paused, with its number on the board, as a level starts
        ClockApp.showLevelNumberOf(app, 1);
        // the canvas's own repaint draws into the same image, so read until one drawing is whole
        assertTrue(Games.waitFor(this::boardShowsText));
        // Item 0 of the options menu opens the chase-range dialog, which pauses play while it is
        // open.
        Games.choose(menu(2).getItem(0));
        MessageDialog dialog = Games.dialog(MessageDialog.class);
        assertTrue(ClockApp.isPaused(app));
        Games.tick(dialog, "Range 7");
        assertTrue(Games.waitFor(() -> !dialog.isShowing()));
        assertEquals(7, ClockApp.getChaseRange(app));
        assertFalse(ClockApp.isPaused(app));
        // Closing the dialog with a choice resumes play and removes the level number from the
        // board.
        assertFalse(boardShowsText());
    }

    @Test
    public void creaturesDialogSetsTheModeAndItsResetTurnsCreaturesOff() throws Exception {
        Games.choose(menu(2).getItem(1));
        SettingsDialog2 dialog = Games.dialog(SettingsDialog2.class);
        assertTrue(ClockApp.isPaused(app));
        Games.tick(dialog, "Creatures: many");
        assertTrue(Games.waitFor(() -> !dialog.isShowing()));
        // "Creatures: many" sets mode 2 and allows creatures.
        assertEquals(2, ClockApp.getCreatureMode(app));
        assertTrue(ClockApp.isCreaturesAllowed(app));
        assertFalse(ClockApp.isPaused(app));
        Games.choose(menu(2).getItem(1));
        SettingsDialog2 again = Games.dialog(SettingsDialog2.class);
        // "No creatures" turns creatures off and stops any that are active.
        Games.tick(again, "No creatures");
        assertTrue(Games.waitFor(() -> !again.isShowing()));
        assertFalse(ClockApp.isCreaturesAllowed(app));
        assertFalse(ClockApp.isCreaturesActive(app));
        assertFalse(ClockApp.isPaused(app));
    }

    @Test
    public void tileSizeChangesTheImagesAndTheWindowAndLeavesOneGameThread() throws Exception {
        int width = app.getWidth();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // Collects exceptions thrown on any thread while the tiles are resized back and forth.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            for (String size : new String[] {"Large tiles", "Small tiles", "Large tiles", "Small tiles"}) {
                Games.choose(menu(2).getItem(3));
                OptionsDialog dialog = Games.dialog(OptionsDialog.class);
                Games.press("Yes");
                Games.tick(dialog, size);
                // Large tiles are 32 pixels and small ones 16; image 16 and the window width must
                // follow, the window being more than 300 pixels wider only with large tiles.
                int tile = size.startsWith("Large") ? 32 : 16;
                assertTrue(Games.waitFor(() -> ClockApp.boardViewOf(app).getTileSize() == tile));
                assertEquals(tile == 32, ClockApp.isLargeTiles(app));
                assertEquals(tile, ImageLoader.getImage2(16).getWidth(null));
                assertTrue(Games.waitFor(() -> (app.getWidth() > width + 300) == (tile == 32)));
                Thread.sleep(1000);
                // After the rebuild exactly one game thread must remain, and play stays paused.
                assertEquals(1, gameThreads());
                assertTrue(ClockApp.isPaused(app));
                assertEquals(List.of(), thrown);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void loadGamePausesWhileTheChooserIsOpenAndResumesOnlyRunningPlay() throws Exception {
        for (boolean running : new boolean[] {true, false}) {
            // The second round pauses with F3 first, so closing the chooser must leave the game
            // paused.
            if (!running) ClockApp.handleKey(app, KeyEvent.VK_F3);
            Games.choose(menu(0).getItem(4));
            JDialog chooser = Games.dialog(JDialog.class);
            assertTrue(ClockApp.isPaused(app));
            // Cancels on the event thread, as a click on Cancel would.
            SwingUtilities.invokeLater(Games.find(chooser, JFileChooser.class, c -> true)::cancelSelection);
            assertTrue(Games.waitFor(() -> !chooser.isShowing()));
            // Gives any resume time to take effect before the pause flag is read.
            Thread.sleep(200);
            assertEquals(running, !ClockApp.isPaused(app));
        }
    }

    @Test
    public void boardSizeRebuildsTheBoardAndADeclineKeepsIt() throws Exception {
        GameBoard board = ClockApp.boardOf(app);
        Games.choose(menu(2).getItem(5));
        SettingsDialog3 dialog = Games.dialog(SettingsDialog3.class);
        assertTrue(ClockApp.isPaused(app));
        // Declining keeps the board, its width of 23, and resumes play.
        Games.press("No");
        Games.tick(dialog, "Large");
        assertTrue(Games.waitFor(() -> !ClockApp.isPaused(app)));
        assertSame(board, ClockApp.boardOf(app));
        assertEquals(23, ClockApp.getBoardWidth(app));
        Games.choose(menu(2).getItem(5));
        SettingsDialog3 again = Games.dialog(SettingsDialog3.class);
        // Accepting rebuilds level 1 at width 33, widens the window to at least 33 cells of 16
        // pixels, and enables the piece-counts item.
        Games.press("Yes");
        Games.tick(again, "Large");
        newBoardAtLevel(board, 1);
        assertEquals(33, ClockApp.boardOf(app).getWidth());
        assertTrue(app.getWidth() >= 33 * 16);
        assertTrue(menu(2).getItem(6).isEnabled());
    }

    @Test
    public void pieceCountsItemOffTheNormalSizeKeepsTheCounts() throws Exception {
        // The piece-counts item is disabled at the normal board size.
        assertFalse(menu(2).getItem(6).isEnabled());
        // With no lives left, the size change is armed with no "Yes", as no question is expected.
        ClockApp.rodentOf(app).setLives(0);
        Games.choose(menu(2).getItem(5));
        Games.tick(Games.dialog(SettingsDialog3.class), "Wide");
        assertTrue(Games.waitFor(() -> ClockApp.boardOf(app).getWidth() == 43));
        assertTrue(menu(2).getItem(6).isEnabled());
        GameBoard wide = ClockApp.boardOf(app);
        Games.choose(menu(2).getItem(6));
        SettingsDialog dialog = Games.dialog(SettingsDialog.class);
        Games.press("Yes");
        // Keeping normal counts rebuilds the board and keeps its width of 43.
        Games.tick(dialog, "Keep the normal piece counts");
        newBoardAtLevel(wide, 1);
        assertTrue(ClockApp.isKeepPieceCounts(app));
        assertEquals(43, ClockApp.boardOf(app).getWidth());
    }

    @Test
    public void levelFiveLayoutIsSetAndLevelFiveStarts() throws Exception {
        GameBoard board = ClockApp.boardOf(app);
        Games.choose(menu(2).getItem(8));
        OptionsDialog2 dialog = Games.dialog(OptionsDialog2.class);
        assertTrue(ClockApp.isPaused(app));
        Games.press("Yes");
        Games.tick(dialog, "Spread over the board");
        newBoardAtLevel(board, 5);
        // After "Spread over the board" the level-5 anywhere flag reads false and level 5 starts.
        assertFalse(ClockApp.isLevel5Anywhere(app));
    }

    @Test
    public void stayOnLevelIsSetAndCloseResumes() throws Exception {
        Games.choose(menu(2).getItem(4));
        OptionsDialog3 dialog = Games.dialog(OptionsDialog3.class);
        assertTrue(ClockApp.isPaused(app));
        // The choice sets stay-on-level, and closing the dialog resumes play.
        Games.tick(dialog, "Stay on the same level");
        assertTrue(Games.waitFor(() -> !dialog.isShowing()));
        assertTrue(ClockApp.isStayOnLevel(app));
        assertTrue(Games.waitFor(() -> !ClockApp.isPaused(app)));
    }

    @Test
    public void helpMenuShowsTheHelpPageAndTheAboutBox() throws Exception {
        Games.choose(menu(3).getItem(0));
        TextDialog help = Games.dialog(TextDialog.class);
        // The help page must mention the F3 key.
        assertNotNull(Games.find(help, JTextPane.class, p -> p.getText().contains("F3")));
        Games.press("Done");
        assertTrue(Games.waitFor(() -> !help.isShowing()));
        Games.choose(menu(3).getItem(2));
        AboutDialog about = Games.dialog(AboutDialog.class);
        assertNotNull(about);
        Games.press("Done");
        assertTrue(Games.waitFor(() -> !about.isShowing()));
    }
}
