/*
 * A sprite that switches between an on image in state 0, which is the initial state, and an off
 * image in state 1 through setOn.
 */
import java.awt.Image;

public final class TwoStateSprite extends Sprite {
    private Image onImage;
    private Image offImage;
    private int state;

    public TwoStateSprite(int x, int y, Image onImg, Image offImg) {
        super(1, x, y);
        this.onImage = onImg;
        this.offImage = offImg;
        this.state = 0;
    }

    public final void setOn(boolean on) {
        if (on) {
            this.state = 0;
        } else {
            this.state = 1;
        }
    }

    public final boolean isOn() {
        return this.state == 0;
    }

    public final Image getImage() {
        if (this.state == 0) {
            return this.onImage;
        } else {
            // Any other state gives null, but setOn only ever sets 0 or 1.
            return this.state == 1 ? this.offImage : null;
        }
    }
}
