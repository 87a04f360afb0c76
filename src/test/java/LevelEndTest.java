/*
 * Checks how a level ends in a running game. Before each test the game starts, level 1 is played
 * and difficulty is set to 5; the app is stopped after. shutInTheCats leaves no waves and walls in
 * every type-1 piece. The tests then wait for the level, score count, lives and dialogs to change.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** How a level ends in the running game: the next level with its bonus, or the high scores. */
public class LevelEndTest {
    private ClockApp app;

    @Before
    public void startLevelOne() throws Exception {
        app = Games.start();
        Games.play(app, 1);
        ClockApp.setDifficultyOf(app, 5);
    }

    @After
    public void close() throws Exception {
        Games.stop(app);
    }

    /** Leaves no wave to come and walls every cat in, so the cats turn to cheese. */
    private void shutInTheCats() {
        Simulation cats = ClockApp.catsOf(app);
        // Setting the index to the list size puts it past the last wave, so no more arrive.
        cats.setWaveIndex(cats.getWaves().size());
        GameBoard board = ClockApp.boardOf(app);
        // Scans x and y from 1 to 21; every empty cell among the eight around each type-1 piece
        // gets a tile.
        for (int x = 1; x < 22; x++)
            for (int y = 1; y < 22; y++)
                if (Games.typeAt(board, x, y) == 1)
                    for (int dx = -1; dx <= 1; dx++)
                        for (int dy = -1; dy <= 1; dy++)
                            if (board.getCell(x + dx, y + dy).isEmpty())
                                board.placeObject(new ImageTile2(x + dx, y + dy, null), x + dx, y + dy);
    }

    @Test
    public void lastCatTurnedToCheeseStartsTheNextLevelWithTheBonus() throws Exception {
        AnimatedSprite first = ClockApp.boardOf(app).getPlayer();
        shutInTheCats();
        assertTrue(Games.waitFor(() -> ClockApp.levelOf(app) == 2));
        // The count must land between 320 and 330, while staying on the level gives 200 to 210, so
        // moving on adds about 120 more.
        assertTrue(Games.waitFor(() -> ClockApp.infoPanelOf(app).getCount() >= 320));
        assertTrue(ClockApp.infoPanelOf(app).getCount() < 330);
        assertTrue(Games.waitFor(() -> ClockApp.boardOf(app).getPlayer() != first));
        assertTrue(app.getTitle().endsWith("Level 2"));
        assertTrue(ClockApp.isPaused(app));
        // The new level starts with lives back at 3.
        assertEquals(3, ClockApp.rodentOf(app).getLives());
    }

    @Test
    public void stayOnLevelStartsTheSameLevelAgain() throws Exception {
        ClockApp.setStayOnLevel(app, true);
        shutInTheCats();
        assertTrue(Games.waitFor(() -> ClockApp.infoPanelOf(app).getCount() >= 200));
        assertTrue(ClockApp.infoPanelOf(app).getCount() < 210);
        assertEquals(1, ClockApp.levelOf(app));
    }

    @Test
    public void lastLifeLostAsksForANameAndShowsTheHighScores() throws Exception {
        // With one life left, a single catch ends the game with a score of 500.
        ClockApp.rodentOf(app).setLives(1);
        ClockApp.infoPanelOf(app).setCount(500);
        AnimatedSprite rodent = ClockApp.boardOf(app).getPlayer();
        // Clears the cell to the rodent's right so the unit spawned there sits next to it.
        ClockApp.boardOf(app).getCell(rodent.getX() + 1, rodent.getY()).clearOverlay();
        // Armed before the spawn so that the name prompt gets answered as soon as it shows.
        Games.type("Tester");
        ClockApp.catsOf(app).spawnUnit(rodent.getX() + 1, rodent.getY());
        assertTrue(Games.waitFor(() -> ClockApp.getBestCount(app) == 1));
        assertEquals("Tester", ClockApp.getBestNames(app)[0]);
        // The stored time is at least the 500 count set above.
        assertTrue(ClockApp.getBestTimes(app)[0] >= 500);
        assertTrue(Games.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof ResultsDialog && w.isShowing()) return true;
            return false;
        }));
        assertTrue(Games.waitFor(() -> ClockApp.isStopRequested(app)));
        assertTrue(ClockApp.isDirty(app));
    }
}
