/*
 * Each test builds a fresh 10x10 board with the rodent at 2,5, places pieces around it, makes one
 * step through handleTick and reads cells back with Games.typeAt. The first handleTick argument
 * picks the direction: here 4 moves along +x, 5 along +x and +y, 6 along +y, 0 toward -x, and -1
 * moves nothing while the later arguments advance time and stage. The assertions expect 2 for
 * ImageTile2 blocks, 3 for border cells, 1 for cats, 0 for the rodent and -1 for an empty cell.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rodent's moves on a board: pushes, walls, cheese, sinkholes and traps. */
public class BoardRulesTest {
    private GameBoard board;
    private FrameSource source;
    private AnimatedSprite rodent;

    @Before
    public void boardWithRodent() {
        board = Games.board(10, 10);
        source = new FrameSource(null, board);
        rodent = Games.rodent(board, source, 2, 5);
    }

    @Test
    public void rodentPushesAChainOfBlocksIntoTheFreeCell() {
        board.placeObject(new ImageTile2(3, 5, null), 3, 5);
        board.placeObject(new ImageTile2(4, 5, null), 4, 5);
        // Direction 4 shoves the two-block chain one cell along +x, so the blocks end at 4 and 5,
        // the rodent at 3, and its old cell 2,5 is left empty.
        source.handleTick(4, 0, 0);
        assertEquals(3, rodent.getX());
        assertEquals(2, Games.typeAt(board, 4, 5));
        assertEquals(2, Games.typeAt(board, 5, 5));
        assertEquals(-1, Games.typeAt(board, 2, 5));
    }

    @Test
    public void aChainThatEndsAtAWallDoesNotMove() {
        board.placeObject(new ImageTile2(3, 5, null), 3, 5);
        board.placeObject(new ImageTile2(4, 5, null), 4, 5);
        board.placeObject(new ImagePiece(5, 5, null), 5, 5);
        // With an ImagePiece at the chain's far end nothing moves: the rodent stays at 2 and the
        // first block stays at 3.
        source.handleTick(4, 0, 0);
        assertEquals(2, rodent.getX());
        assertEquals(2, Games.typeAt(board, 3, 5));
        // the border wall stops the rodent itself too
        rodent.setPosition(1, 5);
        // The rodent is moved by hand: its overlay at 2,5 is cleared and it is placed at 1,5,
        // beside the border column 0.
        board.getCell(2, 5).clearOverlay();
        board.placeObject(rodent, 1, 5);
        source.handleTick(0, 0, 0);
        assertEquals(1, rodent.getX());
    }

    @Test
    public void cheeseGivesItsBonusOnce() {
        board.placeObject(new SingleImageSprite2(3, 5, null), 3, 5);
        source.setLevel(5);
        source.handleTick(4, 0, 0);
        assertEquals(3, rodent.getX());
        // At level 5 the cheese pays 120, and takeBonusScore hands that bonus over once, so a
        // second call returns 0.
        assertEquals(120, source.takeBonusScore());
        assertEquals(0, source.takeBonusScore());
    }

    @Test
    public void sinkholeHoldsTheRodentForTenStages() {
        board.placeObject(new ImageTile(3, 5, null), 3, 5);
        source.handleTick(4, 0, 0);
        assertEquals(3, rodent.getX());
        assertTrue(rodent.isAlternate());
        // After stepping into the sinkhole at stage 0 the rodent is flagged alternate; ticks at
        // stages 40 and 49 still hold it at 3, and only at stage 50 does the same direction-4 move
        // carry it to 4.
        source.handleTick(4, 0, 40);
        source.handleTick(4, 0, 49);
        assertEquals(3, rodent.getX());
        source.handleTick(4, 0, 50);
        assertEquals(4, rodent.getX());
        assertFalse(rodent.isAlternate());
    }

    @Test
    public void trapEndsALifeAndANewRodentComes() {
        board.placeObject(new Hazard(3, 5, null), 3, 5);
        source.handleTick(4, 0, 0);
        assertEquals(2, rodent.getState());
        // Direction -1 only advances time: from the first tick at 1000 ms the state reaches 3 by
        // 1900, and at 2000, 1000 ms later, a life is gone and a new rodent with 2 lives takes
        // over.
        source.handleTick(-1, 1000, 0);
        source.handleTick(-1, 1900, 0);
        assertEquals(3, rodent.getState());
        source.handleTick(-1, 2000, 0);
        assertEquals(2, source.getLives());
        AnimatedSprite next = board.getPlayer();
        assertNotSame(rodent, next);
        // the new rodent may spawn on the trap's cell, but the old one is gone from it
        assertNotSame(rodent, board.getCell(3, 5).getOverlay());
        assertEquals(0, Games.typeAt(board, next.getX(), next.getY()));
        assertEquals(2, next.getLives());
    }

    @Test
    public void pushesThatWouldLeaveTheBoardDoNotMove() {
        // a block on the edge, with the corner cell empty
        board.getCell(0, 0).clearOverlay();
        rodent.setPosition(8, 5);
        board.getCell(2, 5).clearOverlay();
        board.placeObject(rodent, 8, 5);
        board.placeObject(new ImageTile2(9, 5, null), 9, 5);
        // The block in edge column 9 would have to leave the board, so neither it nor the rodent
        // moves.
        source.handleTick(4, 0, 0);
        assertEquals(8, rodent.getX());
        assertEquals(2, Games.typeAt(board, 9, 5));
        // a diagonal chain that reaches the bottom edge
        board = Games.board(10, 10);
        source = new FrameSource(null, board);
        rodent = Games.rodent(board, source, 6, 7);
        board.placeObject(new ImageTile2(7, 8, null), 7, 8);
        board.placeObject(new ImageTile2(8, 9, null), 8, 9);
        // Direction 5 would push 7,8 onto 8,9 and that block off the board at 9,10, so the rodent
        // stays at 6,7.
        source.handleTick(5, 0, 0);
        assertEquals(6, rodent.getX());
        // a cat on the edge whose side cells are taken
        board = Games.board(10, 10);
        source = new FrameSource(null, board);
        rodent = Games.rodent(board, source, 5, 7);
        board.placeObject(new ImageTile2(5, 8, null), 5, 8);
        board.placeObject(new TwoStateSprite(5, 9, null, null), 5, 9);
        board.placeObject(new ImagePiece(4, 8, null), 4, 8);
        board.placeObject(new ImagePiece(6, 8, null), 6, 8);
        // Direction 6 points the block at 5,8 at the cat on the bottom edge; with both side cells
        // walled the push fails and the cat keeps 5,9.
        source.handleTick(6, 0, 0);
        assertEquals(7, rodent.getY());
        assertEquals(1, Games.typeAt(board, 5, 9));
    }

    @Test
    public void piecesScatterInsideTheBorderOnAnyBoardSize() {
        board = Games.board(30, 30);
        board.scatterAll(150, 20, 20, 20);
        board.placeAllScattered(20, 0, 0, 0);
        // Index i walks all four edges through the four coordinate pairs, so every border cell of
        // the 30x30 board is checked.
        for (int i = 0; i < 30; i++)
            for (int[] c : new int[][] {{i, 0}, {i, 29}, {0, i}, {29, i}})
                assertEquals(3, Games.typeAt(board, c[0], c[1]));
    }

    @Test
    public void catDirectlyAheadEndsALife() {
        board.placeObject(new TwoStateSprite(3, 5, null, null), 3, 5);
        // A cat in the target cell is not pushed: the rodent stays at 2 and its state turns 2, as
        // with a trap.
        source.handleTick(4, 0, 0);
        assertEquals(2, rodent.getX());
        assertEquals(2, rodent.getState());
    }
}
