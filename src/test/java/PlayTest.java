/*
 * Plays a running game through key presses and mouse clicks. Before each test level 1 is started
 * and five cells to the right of the rodent are cleared. Each test then sends keys through
 * ClockApp.handleKey or mouse events to the board canvas, and waits on the player's position and
 * the piece types read with Games.typeAt.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Play through the keys and the mouse on a running game. */
public class PlayTest {
    private ClockApp app;
    private GameBoard board;

    @Before
    public void startLevelOne() throws Exception {
        app = Games.start();
        Games.play(app, 1);
        board = ClockApp.boardOf(app);
        // level 1: the rodent stands in the middle of a square of blocks from 4 to 18; free cells
        // inside the square keep each push away from the cats outside it
        for (int x = 14; x <= 18; x++) board.getCell(x, 11).clearOverlay();
    }

    @After
    public void close() throws Exception {
        Games.stop(app);
    }

    @Test
    public void arrowKeyMovesTheRodentAndPushesTheBlockChain() throws Exception {
        // The rodent starts at (11, 11); moving right pushes the type-2 blocks at 12 and 13 one
        // cell, onto 13 and 14, and 15 stays free.
        ClockApp.handleKey(app, KeyEvent.VK_RIGHT);
        assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 12));
        assertEquals(11, board.getPlayer().getY());
        assertEquals(2, Games.typeAt(board, 13, 11));
        assertEquals(2, Games.typeAt(board, 14, 11));
        assertEquals(-1, Games.typeAt(board, 15, 11));
    }

    @Test
    public void letterAndKeypadKeysMoveInTheirDirections() throws Exception {
        // Clears the diagonal and (12, 11) so that C steps one cell right and down to (12, 12),
        // and keypad 8 steps one cell up.
        for (int i = 14; i <= 18; i++) board.getCell(i, i).clearOverlay();
        board.getCell(12, 11).clearOverlay();
        ClockApp.handleKey(app, KeyEvent.VK_C);
        assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 12 && board.getPlayer().getY() == 12));
        ClockApp.handleKey(app, KeyEvent.VK_NUMPAD8);
        assertTrue(Games.waitFor(() -> board.getPlayer().getY() == 11));
        assertEquals(12, board.getPlayer().getX());
    }

    @Test
    public void f3PausesAndResumes() throws Exception {
        ClockApp.handleKey(app, KeyEvent.VK_F3);
        assertTrue(ClockApp.isPaused(app));
        ClockApp.handleKey(app, KeyEvent.VK_F3);
        assertFalse(ClockApp.isPaused(app));
    }

    @Test
    public void f2AsksWhileLivesRemainAndThenStartsTheLevelAgain() throws Exception {
        ClockApp.handleKey(app, KeyEvent.VK_RIGHT);
        assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 12));
        // The checks right after handleKey rely on it returning only once the question is
        // answered; "No" keeps the board and play running.
        Games.press("No");
        ClockApp.handleKey(app, KeyEvent.VK_F2);
        assertSame(board, ClockApp.boardOf(app));
        assertFalse(ClockApp.isPaused(app));
        Games.press("Yes");
        ClockApp.handleKey(app, KeyEvent.VK_F2);
        assertNotSame(board, ClockApp.boardOf(app));
        assertTrue(Games.waitFor(() -> ClockApp.boardOf(app).getPlayer() != null));
        // Accepting rebuilds the level with the rodent back at x 11 and lives at 3.
        assertEquals(11, ClockApp.boardOf(app).getPlayer().getX());
        assertEquals(3, ClockApp.rodentOf(app).getLives());
    }

    @Test
    public void escAsksBeforeQuitting() throws Exception {
        Games.press("No");
        ClockApp.handleKey(app, KeyEvent.VK_ESCAPE);
        // Declining the quit question keeps the window open and play unpaused.
        assertTrue(app.isShowing());
        assertFalse(ClockApp.isPaused(app));
    }

    @Test
    public void clickOnAFreeCellWalksThereAlongAPathWithAMarker() throws Exception {
        // Clearing 12 and 13 leaves the row free up to the target at 17.
        board.getCell(12, 11).clearOverlay();
        board.getCell(13, 11).clearOverlay();
        // a creature standing on a free cell does not stop the path search
        board.getCell(5, 2).addChild(new AnimatedRodentSprite(5, 2, null, null, null, null, null, null, null, null, null));
        click(17, 11);
        // A type-8 marker appears on the target first; once the rodent arrives, the cell shows
        // type 0.
        assertTrue(Games.waitFor(() -> Games.typeAt(board, 17, 11) == 8));
        assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 17));
        assertEquals(11, board.getPlayer().getY());
        assertEquals(0, Games.typeAt(board, 17, 11));
    }

    @Test
    public void clickOnAnOccupiedCellStepsTowardIt() throws Exception {
        // A click on the occupied (13, 11) takes one step right and pushes the block from 13 onto
        // 14.
        click(13, 11);
        assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 12));
        assertEquals(2, Games.typeAt(board, 14, 11));
    }

    private void click(int x, int y) {
        BoardCanvas canvas = ClockApp.boardViewOf(app);
        // Adds 8 to the cell's corner, which lands inside the cell at tile sizes 16 and 32.
        int px = x * canvas.getTileSize() + 8, py = y * canvas.getTileSize() + 8;
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false));
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, px, py, 1, false));
    }
}
