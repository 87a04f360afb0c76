/*
 * Holds a set of images and returns one of them per getImage call, chosen from the current state
 * and frame counter. Callers switch state with the start methods and step the one-shot sequences
 * with advanceFrame. State 0 runs frames 0 to 3 and then settles into state 1; state 3 runs frames
 * 0 to 2 and then moves to state 4. In state 0, the values stored by setPos also decide which
 * image set is shown. A separate tick counter is kept only for callers to read and increment.
 */
import java.awt.Image;

/**
 * Creature sprite with five states. States 0 and 3 step through frames, 1 shows idle, 2 walks and
 * 4 is the state after a fall.
 */
public final class AnimatedRodentSprite extends Sprite {

    private Image idleImage;

    private Image leftImageA;

    private Image leftImageB;

    private Image leftImageC;

    private Image rightImageA;

    private Image rightImageB;

    private Image rightImageC;

    private Image deathImage;

    private Image fallImage;

    /**
     * Starts at 0. After construction it changes only through advanceFrame and the three start
     * methods.
     */
    private int state;

    /**
     * Frame within the current state. Every state change resets it to 0.
     */
    private int frame;

    /**
     * Set only by setPos. getImage reads posX as "remaining" and posY as "total" to choose the
     * image set.
     */
    private int posX;

    private int posY;

    /**
     * Only ever incremented, by incrementTicks; nothing in this class reads it apart from
     * getTicks.
     */
    private int ticks;

    private Sprite parent;

    public AnimatedRodentSprite(
            int ix, int iy,
            Image idle,
            Image leftA, Image leftB, Image leftC,
            Image rightA, Image rightB, Image rightC,
            Image deathIm, Image fallIm) {

        super(5, ix, iy);

        this.idleImage = idle;

        this.leftImageA = leftA;
        this.leftImageB = leftB;
        this.leftImageC = leftC;

        this.rightImageA = rightA;
        this.rightImageB = rightB;
        this.rightImageC = rightC;

        this.deathImage = deathIm;
        this.fallImage = fallIm;

        this.state = 0;
        this.frame = 0;

        this.ticks = 0;

        this.posX = 0;
        this.posY = 0;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * In state 0 the frame goes 0, 1, 2, 3, and the call made at frame 3 switches to state 1. In
     * state 3, the call made at frame 2 switches to state 4. In any other state the call only
     * resets the frame to 0.
     */
    public final void advanceFrame() {
        if (this.state == 0) {
            if (this.frame < 3) {
                this.frame++;
                return;
            }
            this.state = 1;
        } else if (this.state == 3) {
            if (this.frame < 2) {
                this.frame++;
                return;
            }
            this.state = 4;
        }
        frame = 0;
    }

    public final void startWalking() {
        this.state = 2;
        this.frame = 0;
    }

    public final void startIdle() {
        this.state = 1;
        this.frame = 0;
    }

    public final void startFalling() {
        this.state = 3;
        this.frame = 0;
    }

    public final void setPos(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    /**
     * Clears the parent reference and always returns null, whatever the field held.
     */
    public final Sprite detachParent() {
        this.parent = null;
        return null;
    }

    public final int getTicks() {
        return this.ticks;
    }

    public final void incrementTicks() {
        this.ticks++;
    }

    public final Image getImage() {

        int remaining = getPosX();
        int total = getPosY();

        switch (this.state) {

            // The walking state shows the idle image.
            case 2:   // WALKING
            case 1:   // IDLE:
                return this.idleImage;

            case 0:
                // && binds tighter than ||, so the left images are used when posX is 0, or when
                // posY is nonzero and posX >= posY. For example, (5,5) gives left, (3,5) gives
                // right, and (3,0) gives right.
                boolean useLeftImages = (remaining == 0) || (total != 0) && (remaining >= total);
                if (useLeftImages) {
                    switch (this.frame) {
                        // default falls through to case 2, so frame 3, the last frame of state 0,
                        // shows the third image of the set.
                        default:
                        case 2:
                            return this.leftImageC;
                        case 1:
                            return this.leftImageB;
                        case 0:
                            return this.leftImageA;
                    }
                }
                switch (this.frame) {
                    default:
                    case 2:
                        return this.rightImageC;
                    case 1:
                        return this.rightImageB;
                    case 0:
                        return this.rightImageA;
                }

            case 3:   // FALLING:
                switch (this.frame) {
                    // Frame 0 of the falling state shows deathImage. Frame 2 hits default and,
                    // like frame 1, shows fallImage.
                    default:
                    case 1:
                        return this.fallImage;
                    case 0:
                        return this.deathImage;
                }

            // The state reached after falling reuses leftImageB rather than an image of its own.
            case 4:
                return this.leftImageB;
        }

        // Reached only for a state outside 0 to 4, which none of the shown methods sets.
        return this.idleImage;
    }
}
