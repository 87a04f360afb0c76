/*
 * A Sprite built with 2 as its first constructor argument that also holds the given Image.
 */
import java.awt.Image;

public final class ImageTile2 extends Sprite {
	private Image image;

	public ImageTile2(int layer, int sideLength, Image image) {
		super(2, layer, sideLength);
		this.image = image;
	}

	public final Image getImage() {
		return this.image;
	}
}
