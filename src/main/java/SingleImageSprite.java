/*
 * Sprite that always returns the single image given at construction; it passes 8 and its
 * coordinates to Sprite.
 */
import java.awt.Image;

public final class SingleImageSprite extends Sprite {

    private Image image;

    public SingleImageSprite(int ix, int iy, Image im) {
        super(8, ix, iy);
        this.image = im;
    }

    public final Image getImage() {
        return this.image;
    }
}
