/*
 * A sprite whose getImage returns the image given at construction.
 */
import java.awt.Image;

public final class SingleImageSprite2 extends Sprite {
    private Image image;

    public SingleImageSprite2(int x, int y, Image image) {
        super(7, x, y);
        this.image = image;
    }

    public final Image getImage() {
        return this.image;
    }
}
