/*
 * Starts the whole application with Games.start and checks it from outside: the window shows four
 * menus, the board, its view and the info panel, and the board has a player; the title names a
 * level while the game waits stopped at level 1; and minimising pauses play until the window is
 * restored. Each test ends in a finally block calling Games.stop, so it runs even when an
 * assertion fails.
 */
import static org.junit.Assert.*;

import java.awt.MenuBar;
import java.awt.event.WindowEvent;
import org.junit.Test;

public class StartupTest {

    @Test
    public void mainOpensTheWindowWithMenusBoardAndClock() throws Exception {
        ClockApp app = Games.start();
        try {
            assertTrue(app.isShowing());
            MenuBar bar = app.getMenuBar();
            assertEquals(4, bar.getMenuCount());
            assertEquals("Game", bar.getMenu(0).getLabel());
            assertEquals("Quick Start", bar.getMenu(0).getItem(0).getLabel());
            assertEquals(8, bar.getMenu(1).getItemCount());
            assertEquals(23, ClockApp.boardOf(app).getWidth());
            assertTrue(ClockApp.boardViewOf(app).isShowing());
            assertTrue(ClockApp.infoPanelOf(app).isShowing());
            assertNotNull(ClockApp.boardOf(app).getPlayer());
        } finally {
            Games.stop(app);
        }
    }

    @Test
    public void startShowsARandomLevelThenKeepsTheStartingLevel() throws Exception {
        ClockApp app = Games.start();
        try {
            assertTrue(app.getTitle().contains("Level"));
            assertTrue(ClockApp.isStopRequested(app));
            assertEquals(1, ClockApp.levelOf(app));
        } finally {
            Games.stop(app);
        }
    }

    @Test
    public void minimisingPausesAndRestoringResumes() throws Exception {
        ClockApp app = Games.start();
        try {
            Games.play(app, 1);
            app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_ICONIFIED));
            assertTrue(ClockApp.isPaused(app));
            app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_DEICONIFIED));
            assertFalse(ClockApp.isPaused(app));
            // Restoring must not fall back to the stopped state seen right after start.
            assertFalse(ClockApp.isStopRequested(app));
        } finally {
            Games.stop(app);
        }
    }
}
