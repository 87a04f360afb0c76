/*
 * Tests drive a CreatureSimulator, the board's clear-line search and a cell's child list on 12x12
 * boards, plus a started ClockApp for the level rule. Creatures are held as children of cells, so
 * the tests find them through hasNoChildren and getChildren rather than typeAt.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Creatures come in from the border from level 4 on and end a life on contact. */
public class CreatureTest {

    @Test
    public void creaturesEnterFromTheBorderAndEndALifeOnContact() {
        GameBoard board = Games.board(12, 12);
        FrameSource source = new FrameSource(null, board);
        AnimatedSprite rodent = Games.rodent(board, source, 6, 6);
        CreatureSimulator creatures = new CreatureSimulator(null, board);
        creatures.setDifficulty(3);
        AnimatedRodentSprite creature = null;
        // Ticks go 101 ms apart until a creature appears, giving up at 10000 ms; each occupied
        // cell found must lie on one of the four edges.
        for (long t = 101; creature == null && t < 10000; t += 101) {
            creatures.tick(t);
            for (int x = 0; x < 12; x++)
                for (int y = 0; y < 12; y++)
                    if (!board.getCell(x, y).hasNoChildren()) {
                        assertTrue(x == 0 || y == 0 || x == 11 || y == 11);
                        creature = (AnimatedRodentSprite) board.getCell(x, y).getChildren().get(0);
                    }
        }
        assertNotNull(creature);
        // The creature is moved by hand to 5,6 beside the rodent and set walking with step 1,0;
        // one tick then ends the life, removes it from 5,6 and reports a change.
        board.getCell(creature.getX(), creature.getY()).removeChild(creature);
        creature.setPosition(5, 6);
        board.getCell(5, 6).addChild(creature);
        creature.startWalking();
        creature.setPos(1, 0);
        creatures.tick(20000);
        assertEquals(2, rodent.getState());
        assertTrue(board.getCell(5, 6).hasNoChildren());
        assertTrue(creatures.consumeChanged());
    }

    @Test
    public void creaturesHeadForTheRodentOnlyAlongAClearLine() {
        GameBoard board = Games.board(12, 12);
        Games.rodent(board, new FrameSource(null, board), 6, 6);
        board.placeObject(new ImagePiece(6, 4, null), 6, 4);
        // From 6,2 the column toward the rodent is cut by the wall at 6,4, so the origin comes
        // back; once cleared, the step's y is 1, toward 6,6.
        assertTrue(board.findClearLine(6, 2).isOrigin());
        board.getCell(6, 4).clearOverlay();
        assertEquals(1, board.findClearLine(6, 2).getY());
        board.placeObject(new ImagePiece(5, 7, null), 5, 7);
        // The diagonal from 3,9 to 6,6 passes 5,7; once that is clear the step is 1,-1, one cell
        // toward the rodent.
        assertTrue(board.findClearLine(3, 9).isOrigin());
        board.getCell(5, 7).clearOverlay();
        GridPoint step = board.findClearLine(3, 9);
        assertEquals(1, step.getX());
        assertEquals(-1, step.getY());
    }

    @Test
    public void aCellShowsTheCreatureThatStaysWhenAnotherLeaves() {
        GameBoard board = Games.board(12, 12);
        ImageNode cell = board.getCell(4, 4);
        Sprite first = new ImageTile(4, 4, ImageLoader.getImage2(14));
        Sprite second = new ImageTile(4, 4, ImageLoader.getImage2(1));
        cell.addChild(first);
        cell.addChild(second);
        // Removing the later child must bring the cell's image back to the remaining child's
        // image.
        cell.removeChild(second);
        assertSame(first.getImage(), cell.getImage());
    }

    @Test
    public void creaturesAreOnFromLevelFourWhenAllowed() throws Exception {
        ClockApp app = Games.start();
        try {
            ClockApp.setStopRequested(app, true);
            // Creatures stay off at level 3, come on at level 4, and stay off at level 4 once they
            // are disallowed.
            ClockApp.setUpLevelOf(app, 3);
            assertFalse(ClockApp.isCreaturesActive(app));
            ClockApp.setUpLevelOf(app, 4);
            assertTrue(ClockApp.isCreaturesActive(app));
            ClockApp.setCreaturesAllowed(app, false);
            ClockApp.setUpLevelOf(app, 4);
            assertFalse(ClockApp.isCreaturesActive(app));
        } finally {
            // Runs in finally so the app is stopped even when an assertion fails.
            Games.stop(app);
        }
    }
}
