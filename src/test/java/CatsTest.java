/*
 * Each test drives a Simulation of cats on a 12x12 board with the rodent at 6,6, ticking with
 * times 1001 ms apart. The count helper scans all 144 cells for one type code, 1 for cats and 7
 * for cheese.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Cats come in waves, chase the rodent, catch it, and turn to cheese when none can move. */
public class CatsTest {
    private GameBoard board;
    private FrameSource source;
    private AnimatedSprite rodent;
    private Simulation cats;

    @Before
    public void boardWithRodent() {
        board = Games.board(12, 12);
        source = new FrameSource(null, board);
        rodent = Games.rodent(board, source, 6, 6);
        cats = new Simulation(null, board, 8);
    }

    private int count(int type) {
        int n = 0;
        for (int x = 0; x < 12; x++)
            for (int y = 0; y < 12; y++)
                if (Games.typeAt(board, x, y) == type) n++;
        return n;
    }

    @Test
    public void catsComeInWavesAndChaseTheRodent() {
        cats.addWave(2);
        cats.addWave(1);
        cats.startLevel(board, 0);
        // startLevel places only the first wave's 2 cats; with the stage set to 160, the next tick
        // adds the second wave's cat, making 3.
        assertEquals(2, count(1));
        cats.setStage(160);
        cats.tick(1001);
        assertEquals(3, count(1));
        long now = 1001;
        // Up to 30 more ticks are given for the cats to reach the rodent; the loop stops as soon
        // as its state leaves 0.
        for (int i = 0; i < 30 && rodent.getState() == 0; i++)
            cats.tick(now += 1001);
        assertEquals(2, rodent.getState());
    }

    @Test
    public void catsThatCannotMoveTurnToCheeseAndTheLevelEnds() {
        cats.addWave(1);
        cats.startLevel(board, 0);
        // Every empty inner cell, columns and rows 1 to 10, gets a block so the one cat is boxed
        // in.
        for (int x = 1; x < 11; x++)
            for (int y = 1; y < 11; y++)
                if (board.getCell(x, y).isEmpty())
                    board.placeObject(new ImageTile2(x, y, null), x, y);
        assertTrue(cats.isRunning());
        cats.tick(1001);
        cats.tick(2002);
        assertEquals(0, count(1));
        assertEquals(1, count(7));
        assertFalse(cats.isRunning());
    }

    @Test
    public void aCatBesideTheRodentCatchesItAndTakesItsCell() {
        cats.spawnUnit(7, 6);
        cats.tick(1001);
        assertEquals(2, rodent.getState());
        // The caught rodent's life ends 1000 ms after the first handleTick, at 0 here; the cat
        // then stands on 6,6 and 7,6 is empty.
        source.handleTick(-1, 0, 0);
        source.handleTick(-1, 900, 0);
        source.handleTick(-1, 1000, 0);
        assertEquals(2, source.getLives());
        assertEquals(1, Games.typeAt(board, 6, 6));
        assertEquals(-1, Games.typeAt(board, 7, 6));
    }

    @Test
    public void stagesScoreAndMoveTheClockHands() {
        cats.addWave(1);
        cats.startLevel(board, 0);
        cats.setStage(15);
        cats.tick(1001);
        assertEquals(1, cats.takeScore());
        assertEquals(0, cats.takeScore());
        FrameCursor hands = new FrameCursor(null, 0);
        // Worked numbers: the stage after the tick is 16, so setFrame gets 76 steps, giving 76 %
        // 60 = 16 seconds and 76 / 60 = 1 minute.
        hands.setFrame(cats.getStage() + 60);
        assertEquals(16, hands.second);
        assertEquals(1, hands.minute);
    }
}
