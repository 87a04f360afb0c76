/*
 * Represents a grid position used as a search node over a shared 2D array of nodes. distanceTo
 * gives the step cost as the larger of the row and column differences, so diagonal steps cost the
 * same as straight ones. heuristicTo gives the straight-line distance instead. neighbors returns
 * up to eight adjacent non-null cells from the shared array, and returns none once the node's
 * inherited cost reaches range.
 */
import java.util.ArrayList;
import java.util.List;

public final class GridCell extends SearchNode {

    private SearchNode tiles[][];
    private int columns;
    private int rows;
    private int row;
    private int column;
    private double range;

    // Constructor
    public GridCell(int row, int column, int columns, int rows, double range, SearchNode tiles[][]) {
        this.row = row;
        this.column = column;
        this.columns = columns;
        this.rows = rows;
        this.range = range;
        this.tiles = tiles;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final double distanceTo(SearchNode other) {
        GridCell loc = (GridCell)other;
        int difference1 = loc.row - this.row;
        int difference2 = loc.column - this.column;
        if (difference1 < 0) difference1 = -difference1;
        if (difference2 < 0) difference2 = -difference2;
        // From (2,3) to (5,4) the differences are 3 and 1, so the cost is 3.
        return (difference1 > difference2) ? difference1 : difference2;
    }

    public final double heuristicTo(SearchNode other) {
        GridCell loc = (GridCell)other;
        double difference1 = loc.row - this.row;
        double difference2 = loc.column - this.column;
        // For the same pair this gives sqrt(9 + 1), about 3.16.
        return Math.sqrt((difference1 * difference1) + (difference2 * difference2));
    }

    private boolean hasTileAt(int rowNum, int colNum) {
        // A neighbour counts only when both indices lie inside the bounds given at construction
        // and the slot holds a node. Out-of-range indices return false before the array is read,
        // so edge cells get fewer neighbours.
        if ((rowNum >= 0) && (rowNum < this.columns) &&
                (colNum >= 0) && (colNum < this.rows)) {
            if (this.tiles[rowNum][colNum] != null)
                return true;
        }
        return false;
    }

    public final List neighbors() {

        List lNeighbors = new ArrayList();

        // This limits search depth. Once the cost recorded for reaching this node is at or above
        // range, the node expands no further; with range 3, cells reached at cost 3 are leaves.
        if (this.cost >= this.range)
            return lNeighbors; // empty

        // The eight surrounding cells are checked in a fixed order: column c-1 first, then the
        // cells directly above and below, then column c+1.
        if (hasTileAt(this.row, this.column - 1))
            lNeighbors.add(this.tiles[this.row][this.column - 1]);
        if (hasTileAt(this.row - 1, this.column - 1))
            lNeighbors.add(this.tiles[this.row - 1][this.column - 1]);
        if (hasTileAt(this.row + 1, this.column - 1))
            lNeighbors.add(this.tiles[this.row + 1][this.column - 1]);

        if (hasTileAt(this.row - 1, this.column))
            lNeighbors.add(this.tiles[this.row - 1][this.column]);
        if (hasTileAt(this.row + 1, this.column))
            lNeighbors.add(this.tiles[this.row + 1][this.column]);

        if (hasTileAt(this.row - 1, this.column + 1))
            lNeighbors.add(this.tiles[this.row - 1][this.column + 1]);
        if (hasTileAt(this.row + 1, this.column + 1))
            lNeighbors.add(this.tiles[this.row + 1][this.column + 1]);

        if (hasTileAt(this.row, this.column + 1))
            lNeighbors.add(this.tiles[this.row][this.column + 1]);

        return lNeighbors;
    }
}
