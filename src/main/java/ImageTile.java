/*
 * Sprite at a given row and column that carries one image.
 */
import java.awt.Image;

public final class ImageTile extends Sprite {

	private Image img;
	
	public ImageTile(int row, int col, Image image) {
		super(4, row, col);
		img = image;
	}

	public final Image getImage() {
		return img;
	}
}
