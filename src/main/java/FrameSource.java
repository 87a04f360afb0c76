/*
 * Drives one player piece on a GameBoard. Each tick, handleTick acts on the piece's state: it
 * steps the piece in one of eight directions, times a hold, runs its animation, or retires it and
 * spawns a replacement while lives remain. A step reacts to the overlay sprite in the target cell
 * by type: the piece may move, earn a bonus, enter its alternate state, be released, or push a
 * line of type-2 sprites one cell along. Bonus points build up until takeBonusScore drains them.
 * The constructor also draws a start screen once through a Renderer.
 */
import java.util.ArrayList;
import java.util.Stack;

public final class FrameSource {
    private GameBoard board;
    private ImageLoader imageLoader;
    private Renderer screen;
    private AnimatedSprite piece;
    private int boardWidth;
    private int boardHeight;
    /**
     * Counts down in handleTick state 3; a replacement piece spawns only while it stays above
     * zero.
     */
    private int lives;
    /**
     * Set to 6 in the static block and passed only to the Renderer built in the constructor.
     */
    private static int START_SCREEN;
    /**
     * Points earned by steps onto type-7 cells since the last takeBonusScore call.
     */
    private int bonusScore;
    /**
     * Tick number at which the resting state 1 began, or 0 when no hold is being timed;
     * releasePiece and the end of a hold reset it.
     */
    private int holdTicks;
    /**
     * Eight unit offsets indexed 0 to 7, starting at (-1, 0) and going round, so index d holds the
     * same dx, dy as case d of moveInDirection.
     */
    private ArrayList directions;
    /**
     * Starts at 1 and is read only by the bonus formula in moveInDirection.
     */
    private int level;
    
    static {
        START_SCREEN = 6;
    }
    
    public FrameSource(final ImageLoader res, final GameBoard board) {
        this.screen = null;
        this.level = 1;
        this.imageLoader = res;
        this.board = board;
        this.bonusScore = 0;
        this.holdTicks = 0;
        this.boardWidth = board.getWidth();
        this.boardHeight = board.getHeight();
        (this.directions = new ArrayList()).add(new GridPoint(-1, 0));
        this.directions.add(new GridPoint(-1, -1));
        this.directions.add(new GridPoint(0, -1));
        this.directions.add(new GridPoint(1, -1));
        this.directions.add(new GridPoint(1, 0));
        this.directions.add(new GridPoint(1, 1));
        this.directions.add(new GridPoint(0, 1));
        this.directions.add(new GridPoint(-1, 1));
        (this.screen = new Renderer(FrameSource.START_SCREEN, this.imageLoader)).begin();
        this.screen.selectLayer(9);
        this.screen.selectLayer(0);
        this.screen.setClip(0, 0, 32, 32);
        this.screen.addTile(1, 0, 0);
        this.screen.addTile(2, 16, 0);
        this.screen.addTile(7, 0, 16);
        this.screen.addTile(8, 16, 16);
        this.screen.selectLayer(8);
        this.screen.setClip(64, 64, 32, 32);
        this.screen.addRegion(21, 0, 0, 32, 32);
        this.screen.end();
    }
    
    /**
     * Tries one step of the piece in direction dir, 0 to 7. Nothing happens while the piece is in
     * its alternate state, for dir outside 0 to 7, or when the first cell is off the board or has
     * children.
     */
    private void moveInDirection(final int dir) {
        if (this.piece.isAlternate()) {
            return;
        }
        final int row = this.piece.getX();
        final int col = this.piece.getY();
        int nextRow = 0;
        int nextCol = 0;
        // The scan reads only the limit of an axis that moves, so a value set for a still axis,
        // such as case 0's max_col, has no effect.
        int max_row = 0;
        int max_col = 0;
        int dx = 0;
        int dy = 0;
        switch (dir) {
            case 0: {
                nextRow = row - 1;
                nextCol = col;
                max_row = 0;
                max_col = this.boardHeight - 1;
                dx = -1;
                dy = 0;
                break;
            }
            case 1: {
                nextRow = row - 1;
                nextCol = col - 1;
                max_row = 0;
                max_col = 0;
                dx = -1;
                dy = -1;
                break;
            }
            case 2: {
                nextRow = row;
                nextCol = col - 1;
                max_row = this.boardWidth - 1;
                max_col = 0;
                dx = 0;
                dy = -1;
                break;
            }
            case 3: {
                nextRow = row + 1;
                nextCol = col - 1;
                max_row = this.boardWidth - 1;
                max_col = 0;
                dx = 1;
                dy = -1;
                break;
            }
            case 4: {
                nextRow = row + 1;
                nextCol = col;
                max_row = this.boardWidth - 1;
                max_col = this.boardHeight - 1;
                dx = 1;
                dy = 0;
                break;
            }
            case 5: {
                nextRow = row + 1;
                nextCol = col + 1;
                max_row = this.boardWidth - 1;
                max_col = this.boardHeight - 1;
                dx = 1;
                dy = 1;
                break;
            }
            case 6: {
                nextRow = row;
                nextCol = col + 1;
                max_row = this.boardWidth - 1;
                max_col = this.boardHeight - 1;
                dx = 0;
                dy = 1;
                break;
            }
            case 7: {
                nextRow = row - 1;
                nextCol = col + 1;
                max_row = 0;
                max_col = this.boardHeight - 1;
                dx = -1;
                dy = 1;
                break;
            }
            default: {
                return;
            }
        }
        if (nextRow < 0) {
            return;
        }
        if (nextRow <= this.boardWidth - 1) {
            if (nextCol < 0) {
                return;
            }
            if (nextCol <= this.boardHeight - 1) {
                // A cell with children stops the piece whatever its overlay.
                if (!this.board.getCell(nextRow, nextCol).hasNoChildren()) {
                    return;
                }
                if (this.board.getCell(nextRow, nextCol).isEmpty()) {
                    this.board.getCell(row, col).clearOverlay();
                    this.board.getCell(nextRow, nextCol).setOverlay(this.piece);
                    this.piece.setPosition(nextRow, nextCol);
                    return;
                }
                // A type-7 cell is entered and earns 100 + 5 × (level − 1) points: 100 at level 1,
                // 145 at level 10.
                if (this.board.getCell(nextRow, nextCol).getOverlay().getType() == 7) {
                    this.board.getCell(row, col).clearOverlay();
                    this.board.getCell(nextRow, nextCol).setOverlay(this.piece);
                    this.piece.setPosition(nextRow, nextCol);
                    final int bonus = 100 + 5 * (this.level - 1);
                    this.bonusScore += bonus;
                    return;
                }
                // A type-4 cell is entered and the piece switches to its alternate state, so later
                // calls here return at once while isAlternate holds.
                if (this.board.getCell(nextRow, nextCol).getOverlay().getType() == 4) {
                    this.board.getCell(row, col).clearOverlay();
                    this.board.getCell(nextRow, nextCol).setOverlay(this.piece);
                    this.piece.setPosition(nextRow, nextCol);
                    this.piece.showAlternate();
                    return;
                }
                // A type-1 cell releases the piece where it stands, without moving it.
                if (this.board.getCell(nextRow, nextCol).getOverlay().getType() == 1) {
                    this.releasePiece();
                    return;
                }
                // A type-6 cell is entered first, and the piece is then released there.
                if (this.board.getCell(nextRow, nextCol).getOverlay().getType() == 6) {
                    this.board.getCell(row, col).clearOverlay();
                    this.board.getCell(nextRow, nextCol).setOverlay(this.piece);
                    this.piece.setPosition(nextRow, nextCol);
                    this.releasePiece();
                    return;
                }
                // Only type 2 can be pushed; any other overlay stops the step.
                if (this.board.getCell(nextRow, nextCol).getOverlay().getType() != 2) {
                    return;
                }
                // Pairs go on the stack as destination first, then source, so each pair of pops
                // yields a sprite's cell followed by the cell one step further along.
                final int startRow = nextRow;
                final int startCol = nextCol;
                final Stack moves = new Stack();
                int lastRow = startRow;
                int lastCol = startCol;
                moves.push(new GridPoint(startRow + dx, startCol + dy));
                moves.push(new GridPoint(startRow, startCol));
                while (true) {
                    nextRow += dx;
                    nextCol += dy;
                    // keeps going while every moving axis is still within its limit
                    if (!((dx != -1 || nextRow >= 0) && (dx != 1 || nextRow <= max_row) && (dy != -1 || nextCol >= 0) && (dy != 1 || nextCol <= max_col))) {
                        break;
                    }
                    // Last in-range cell visited (the first chained sprite's cell before any); if
                    // the scan reaches the edge, this is the cell checked below.
                    lastRow = nextRow;
                    lastCol = nextCol;
                    // A landing cell, per isBlocked, ends the scan; the chain may move into it.
                    if (this.isBlocked(nextRow, nextCol)) {
                        break;
                    }
                    // A cell with children anywhere along the line cancels the whole push.
                    if (!this.board.getCell(nextRow, nextCol).hasNoChildren()) {
                        return;
                    }
                    if (this.board.getCell(nextRow, nextCol).getOverlay().getType() == 2) {
                        moves.push(new GridPoint(nextRow + dx, nextCol + dy));
                        moves.push(new GridPoint(nextRow, nextCol));
                    }
                    else {
                        // A type-1 sprite that is off, or an overlay of any other type, cancels
                        // the push.
                        if (this.board.getCell(nextRow, nextCol).getOverlay().getType() != 1) {
                            return;
                        }
                        final TwoStateSprite ImmitateSprite = (TwoStateSprite)this.board.getCell(nextRow, nextCol).getOverlay();
                        if (!ImmitateSprite.isOn()) {
                            return;
                        }
                        // An on type-1 sprite first looks for a side cell. If one is found, the
                        // sprite moves there at once and the scan stops with its old cell as the
                        // last one visited; otherwise it joins the chain like a type-2 sprite.
                        final GridPoint S = this.findNextStep(nextRow, nextCol, dir);
                        if (S.getX() != 0 || S.getY() != 0) {
                            this.pushPiece(ImmitateSprite, S.getX(), S.getY());
                            break;
                        }
                        moves.push(new GridPoint(nextRow + dx, nextCol + dy));
                        moves.push(new GridPoint(nextRow, nextCol));
                    }
                }
                // The last visited cell must pass isBlocked, otherwise nothing in the chain moves.
                int i = lastRow;
                int j = lastCol;
                if (!this.isBlocked(i, j)) {
                    return;
                }
                boolean slot_found = false;
                if (this.board.getCell(i, j).isEmpty()) {
                    slot_found = true;
                }
                else if (this.board.getCell(((GridPoint)moves.peek()).getX(), ((GridPoint)moves.peek()).getY()).getOverlay().getType() == 2 && this.board.getCell(i, j).getOverlay().getType() == 7) {
                    slot_found = true;
                }
                else if (this.board.getCell(((GridPoint)moves.peek()).getX(), ((GridPoint)moves.peek()).getY()).getOverlay().getType() == 2 && this.board.getCell(i, j).getOverlay().getType() == 4) {
                    final GridPoint clear = (GridPoint)moves.pop();
                    ImageNode slot3 = null;
                    moves.pop();
                    slot3 = this.board.getCell(clear.getX(), clear.getY());
                    slot3.clearOverlay();
                    slot_found = true;
                }
                if (slot_found) {
                    // Pairs pop farthest sprite first, so each destination is already vacated
                    // before the next sprite moves into it, and the piece takes the first cell
                    // last. Example: piece at (2,5), dir 4, type-2 sprites at (3,5) and (4,5),
                    // (5,5) empty. The sprite at (4,5) goes to (5,5), the one at (3,5) goes to
                    // (4,5), then the piece moves to (3,5).
                    while (!moves.empty()) {
                        final GridPoint source = (GridPoint)moves.pop();
                        final GridPoint dest = (GridPoint)moves.pop();
                        Sprite tempSprite = this.board.getCell(source.getX(), source.getY()).getOverlay();
                        // Type-1 sprites move through pushPiece and type-2 sprites through
                        // movePiece.
                        if (tempSprite.getType() == 1) {
                            this.pushPiece((TwoStateSprite)tempSprite, dest.getX(), dest.getY());
                        }
                        else if (tempSprite.getType() == 2) {
                            this.movePiece(tempSprite, dest.getX(), dest.getY());
                        }
                    }
                    this.movePiece(this.piece, row + dx, col + dy);
                }
                return;
            }
        }
    }
    
    /**
     * Returns the points gathered since the last call and zeroes them, so each bonus is reported
     * once; two type-7 steps at level 1 return 200 here.
     */
    public final int takeBonusScore() {
        final int result = this.bonusScore;
        this.bonusScore = 0;
        return result;
    }
    
    /**
     * Places GS on the destination cell and updates its position, then clears its old cell. The
     * old position is read first because setPosition overwrites it.
     */
    private void movePiece(final Sprite GS, final int col, final int row) {
        final int oldx = GS.getX();
        final int oldy = GS.getY();
        this.board.getCell(col, row).setOverlay(GS);
        GS.setPosition(col, row);
        this.board.getCell(oldx, oldy).clearOverlay();
    }
    
    /**
     * Works like movePiece for a TwoStateSprite, but the position is set before the overlay.
     */
    private void pushPiece(final TwoStateSprite GS, final int col, final int row) {
        final int oldx = GS.getX();
        final int oldy = GS.getY();
        GS.setPosition(col, row);
        this.board.getCell(col, row).setOverlay(GS);
        this.board.getCell(oldx, oldy).clearOverlay();
    }
    
    // Picks the direction offset for the given trial; any other trial yields (0, 0).
    private GridPoint pickStep(final int dir, final int s1, final int s2, final int s3, final int s4, final int s5, final int s6, final int s7) {
        // s1 to s7 are indexes into directions, chosen for trials 1 to 7.
        switch (dir) {
            case 1: {
                return (GridPoint)this.directions.get(s1);
            }
            case 2: {
                return (GridPoint)this.directions.get(s2);
            }
            case 3: {
                return (GridPoint)this.directions.get(s3);
            }
            case 4: {
                return (GridPoint)this.directions.get(s4);
            }
            case 5: {
                return (GridPoint)this.directions.get(s5);
            }
            case 6: {
                return (GridPoint)this.directions.get(s6);
            }
            case 7: {
                return (GridPoint)this.directions.get(s7);
            }
            default: {
                return new GridPoint(0, 0);
            }
        }
    }
    
    /**
     * Looks for a cell next to (col, row) that is on the board and either empty or holding a
     * type-0 overlay. It tries seven of the eight directions and skips dir + 4, which points back
     * along the push. Returns that cell's absolute coordinates, or (0, 0) when none qualifies.
     */
    private GridPoint findNextStep(final int col, final int row, final int dir) {
        int nextRow = 0;
        int nextCol = 0;
        // For direction d the order is d+3, d+5, d+2, d+6, d+1, d+7, then d, all mod 8: back
        // diagonals, sideways, forward diagonals, straight on. For dir 4 that tries (-1,1),
        // (-1,-1), (0,1), (0,-1), (1,1), (1,-1), then (1,0).
        for (int trial = 1; trial <= 7; ++trial) {
            GridPoint S;
            switch (dir) {
                case 0: {
                    S = this.pickStep(trial, 3, 5, 2, 6, 1, 7, 0);
                    break;
                }
                case 1: {
                    S = this.pickStep(trial, 4, 6, 3, 7, 2, 0, 1);
                    break;
                }
                case 2: {
                    S = this.pickStep(trial, 5, 7, 4, 0, 3, 1, 2);
                    break;
                }
                case 3: {
                    S = this.pickStep(trial, 6, 0, 5, 1, 4, 2, 3);
                    break;
                }
                case 4: {
                    S = this.pickStep(trial, 7, 1, 6, 2, 5, 3, 4);
                    break;
                }
                case 5: {
                    S = this.pickStep(trial, 0, 2, 7, 3, 6, 4, 5);
                    break;
                }
                case 6: {
                    S = this.pickStep(trial, 1, 3, 0, 4, 7, 5, 6);
                    break;
                }
                case 7: {
                    S = this.pickStep(trial, 2, 4, 1, 5, 0, 6, 7);
                    break;
                }
                default: {
                    S = new GridPoint(0, 0);
                    break;
                }
            }
            if (S.getX() != 0 || S.getY() != 0) {
                final int newx = col + S.getX();
                final int newy = row + S.getY();
                if (newx >= 0 && newx < this.boardWidth && newy >= 0 && newy < this.boardHeight && (this.board.getCell(newx, newy).isEmpty() || (!this.board.getCell(newx, newy).hasNoOverlay() && this.board.getCell(newx, newy).getOverlay().getType() == 0))) {
                    nextRow = newx;
                    nextCol = newy;
                    return new GridPoint(nextRow, nextCol);
                }
            }
        }
        return new GridPoint(0, 0);
    }
    
    /**
     * True for cells a pushed chain may end on: empty cells and cells whose overlay is type 7 or
     * type 4.
     */
    private boolean isBlocked(final int row, final int col) {
        final ImageNode G = this.board.getCell(row, col);
        if (G.isEmpty()) {
            return true;
        }
        if (!G.hasNoOverlay() && this.board.getCell(row, col).getOverlay().getType() == 7) {
            return true;
        }
        if (!G.hasNoOverlay() && this.board.getCell(row, col).getOverlay().getType() == 4) {
            return true;
        }
        return false;
    }
    
    /**
     * The sprite must be an AnimatedSprite, or the cast throws ClassCastException.
     */
    public final void setPiece(final Sprite p) {
        this.piece = (AnimatedSprite)p;
    }
    
    public final Sprite getPiece() {
        return this.piece;
    }
    
    public final void setLives(final int d) {
        this.lives = d;
    }
    
    public final int getLives() {
        return this.lives;
    }
    
    /**
     * Zero or a negative count means no lives are left.
     */
    public final boolean hasLives() {
        return this.lives > 0;
    }
    
    /**
     * True in states 0 and 1, the states in which handleTick calls moveInDirection; false when no
     * piece is set.
     */
    public final boolean canPieceMove() {
        if (this.piece == null) {
            return false;
        }
        final int s = this.piece.getState();
        return s == 0 || s == 1;
    }
    
    public final boolean isPieceResting() {
        if (this.piece == null) {
            return false;
        }
        final int s = this.piece.getState();
        return s == 1;
    }
    
    /**
     * Acts on the piece's state: state 0 steps in direction ch on every tick, 1 waits out a hold,
     * 2 runs the animation with tc, and 3 retires the piece; any other state does nothing.
     */
    public final void handleTick(final int ch, final long tc, final int tick) {
        if (this.piece.getState() == 0) {
            this.moveInDirection(ch);
            return;
        }
        if (this.piece.getState() == 1) {
            // A hold lasts at least 10 ticks. If it starts at tick 40, the call at tick 50 returns
            // the piece to normal and steps it.
            if (this.holdTicks == 0) {
                this.holdTicks = tick;
            }
            else if (tick - this.holdTicks >= 10) {
                this.holdTicks = 0;
                this.piece.showNormal();
                this.moveInDirection(ch);
            }
            return;
        }
        if (this.piece.getState() == 2) {
            this.piece.update(tc);
            return;
        }
        // State 3 ends this piece: one life is used and the piece leaves the board.
        if (this.piece.getState() == 3) {

            --this.lives;
            final int i = this.piece.getX();
            final int j = this.piece.getY();
            this.board.getCell(i, j).clearOverlay();
            // If the piece recorded another cell, a type-1 sprite found there is pushed into the
            // cell the piece just left, and the record is cleared.
            if (this.piece.hasPosition()) {
                final int pushx = this.piece.getColumn();
                final int pushy = this.piece.getRow();
                final Sprite tempSprite = this.board.getCell(pushx, pushy).getOverlay();
                if (tempSprite.getType() == 1) {
                    this.pushPiece((TwoStateSprite)tempSprite, i, j);
                }
                this.piece.clearPosition();
            }
            // While lives remain, a fresh piece spawns and becomes both the board player and
            // this.piece.
            if (this.lives > 0) {
                // The spawn cell comes from the board's findSpawnAvoidingOne; the new sprite gets
                // ten images and this FrameSource.
                final GridPoint empty = this.board.findSpawnAvoidingOne();
                final int n = empty.getX();
                final int m = empty.getY();
                final AnimatedSprite GF = new AnimatedSprite(n, m, ImageLoader.getImage2(16), ImageLoader.getImage2(31), ImageLoader.getImage2(5), ImageLoader.getImage2(6), ImageLoader.getImage2(7), ImageLoader.getImage2(8), ImageLoader.getImage2(9), ImageLoader.getImage2(10), ImageLoader.getImage2(11), ImageLoader.getImage2(12), this);
                this.board.getCell(n, m).setOverlay(GF);
                this.board.setPlayer(GF);
                this.piece = GF;
            }
        }
    }
    
    /**
     * Starts the piece's animation and resets the hold timer, so the next resting state is timed
     * from scratch.
     */
    public final void releasePiece() {
        this.piece.startAnimation();
        this.holdTicks = 0;
    }
    
    /**
     * Refreshes the cached width and height that every bounds check here uses.
     */
    public final void setBoard(final GameBoard g) {
        this.board = g;
        this.boardWidth = this.board.getWidth();
        this.boardHeight = this.board.getHeight();
    }
    
    public final void setLevel(final int level) {
        this.level = level;
    }
}
