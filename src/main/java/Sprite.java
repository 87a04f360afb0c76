/*
 * Abstract base for board sprites: a type code fixed at construction plus a mutable grid position,
 * with each subclass supplying its image.
 */
import java.awt.Image;

public abstract class Sprite
{
    private int type;
    private int x;
    private int y;
    
    /**
     * col is stored as x and row as y, so getX returns the column.
     */
    public Sprite(final int type, final int col, final int row) {
        this.type = type;
        this.x = col;
        this.y = row;
    }
    
    public abstract Image getImage();
    
    public final int getType() {
        return this.type;
    }
    
    public final int getX() {
        return this.x;
    }
    
    public final int getY() {
        return this.y;
    }
    
    public final void setPosition(final int col, final int row) {
        this.x = col;
        this.y = row;
    }
}
