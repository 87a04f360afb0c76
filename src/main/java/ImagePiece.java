import java.awt.Image;

/**The class <code>ImagePiece</code> extends the <code>Sprite</code> class in order to
 * create a piece.*/
public final class ImagePiece extends Sprite
{
    /**Constructor with coordinates and image. */
    public ImagePiece(final int x,final int y,final Image image)
    {
	// Passes 3 as the first Sprite constructor argument, together with the given coordinates.
	super(3,x,y);
	this.image=image;
    }
    /**
     * Returns null when the piece was built with a null image.
     */
    public final Image getImage() {if(image!=null) return image; return null;}
    private Image image;
}
