/*
 * Sprite with four display states: 0 shows a normal image, 1 an alternate image, 2 plays an
 * eight-frame animation, and 3, set by update once the animation's 800 ms have run out, keeps
 * showing the animation's current frame. startAnimation only raises a flag, so the next update
 * call stamps the animation's start time and later calls advance the frame index. The sprite also
 * stores a column and row pair, where -1 means none, and passes lives queries and piece release
 * through to its frame source.
 */
import java.awt.Image;

public final class AnimatedSprite extends Sprite {
    private Image normalImage;
    private Image alternateImage;
    private AnimationFrames animation;
    private FrameSource frameSource;
    private int state;
    private boolean pendingStart;
    private int column;
    private int row;

    public AnimatedSprite(int x, int y, Image img1,
                          Image img2, Image f0, Image f1, Image f2,
                          Image f3, Image f4, Image f5, Image f6, Image f7,
                          FrameSource source) {
        super(0, x, y);
        this.normalImage = img1;
        this.alternateImage = img2;
        this.frameSource = source;
        this.state = 0;
        this.pendingStart = false;
        this.animation = new AnimationFrames();

        // Each frame lasts 100 ms. addFrame accumulates end times of 100, 200, up to 800, so one
        // full run takes 800 ms.
        this.animation.addFrame(f0, 100L);
        this.animation.addFrame(f1, 100L);
        this.animation.addFrame(f2, 100L);
        this.animation.addFrame(f3, 100L);
        this.animation.addFrame(f4, 100L);
        this.animation.addFrame(f5, 100L);
        this.animation.addFrame(f6, 100L);
        this.animation.addFrame(f7, 100L);

        // A column of -1 marks no stored position. hasPosition checks only the column.
        this.column = -1;
        this.row = -1;
    }

    public final Image getImage() {
        if (this.state == 0) {
            return this.normalImage;
        } else if (this.state == 1) {
            return this.alternateImage;
        } else if (this.state == 2) {
            return this.animation.getCurrentImage();
        } else {
            // In state 3 this returns whichever frame index the last updateIndex call left in
            // place.
            return this.animation.getCurrentImage();
        }
    }

    public final void showAlternate() {
        this.state = 1;
    }

    public final void showNormal() {
        this.state = 0;
    }

    public final boolean isAlternate() {
        return this.state == 1;
    }

    /**
     * The start time is left to the next update call, which uses that call's timestamp.
     */
    public final void startAnimation() {
        this.state = 2;
        this.pendingStart = true;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * The frame index is advanced in update. This method only asks the frame source to release its
     * piece.
     */
    public final void updateFrame() {
    	frameSource.releasePiece();
    }

    /**
     * Storing a catcher's position also releases the piece on the frame source.
     */
    public final void setStoredPosition(int col, int row) {
        this.column = col;
        this.row = row;
        frameSource.releasePiece();
    }

    /**
     * A pending start is handled first, then the finished check, then the index advance. Example:
     * start at 1000, update at 1350 gives frame 3, whose end time is 400; at 1800 the elapsed time
     * is 800 or more, so state becomes 3.
     */
    public final void update(long currentTime) {
        if (this.pendingStart) {
            this.pendingStart = false;
            this.animation.start(currentTime);
        } else if (this.animation.isFinished(currentTime)) {
            this.state = 3;
        } else {
            this.animation.updateIndex(currentTime);
        }
    }

    public final int getLives() {
        return frameSource.getLives();
    }

    public final void clearPosition() {
        this.column = -1;
        this.row = -1;
    }

    public final boolean hasPosition() {
        return this.column != -1;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getRow() {
        return this.row;
    }
}
