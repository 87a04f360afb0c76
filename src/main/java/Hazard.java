import java.awt.Image;

/**
 * Type 6 sprite that holds one image at a row and column: a trap that ends the rodent's life.
 */
public final class Hazard extends Sprite {

	private Image img;

	public Hazard(int row, int col, Image image) {
		super(6, row, col);
		img = image;
	}

	public final Image getImage() {
		return img;
	}
}
