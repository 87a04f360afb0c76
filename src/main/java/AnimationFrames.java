/*
 * Keeps an ordered list of frames, each tagged with its cumulative end time. start records a base
 * time, updateIndex picks the first frame whose end time lies after the elapsed time, and
 * getCurrentImage returns that frame.
 */
import java.awt.Image;
import java.util.ArrayList;

public final class AnimationFrames {
    private ArrayList frames;
    private int index;
    private long startTime;
    private long totalDuration;

    public AnimationFrames() {
        this.frames = new ArrayList();
        this.totalDuration = 0L;
        this.index = 0;
        this.startTime = 0L;
    }

    public final synchronized void addFrame(Image image, long duration) {
        this.totalDuration += duration;
        // Each frame stores the running total as its end time. Durations of 100 and 100 give
        // stamps of 100 and 200.
        this.frames.add(new TimedImage(this, image, this.totalDuration));
    }

    public final synchronized void start(long startTime) {
        this.startTime = startTime;
        this.index = 0;
    }

    public final synchronized void updateIndex(long currentTime) {
        // With zero or one frame the index is left unchanged.
        if (this.frames.size() > 1) {
            long frameTime = currentTime - this.startTime;

            // Index 7 is used when the elapsed time is past every end time. It is the last frame
            // when eight frames are added, as AnimatedSprite does.
            this.index = 7;

            for(int i = 0; i < this.frames.size(); ++i) {
                if (frameTime < this.getFrame(i).timestamp) {
                    this.index = i;
                    break;
                }
            }
        }
    }

    public final synchronized Image getCurrentImage() {
        // Returns null when no frame was added.
        if (this.frames.size() == 0) {
            return null;
        } else {
            return this.getFrame(this.index).image;
        }
    }

    public final boolean isFinished(long currentTime) {
        return currentTime - this.startTime >= this.totalDuration;
    }

    private TimedImage getFrame(int index) {
        return (TimedImage)this.frames.get(index);
    }
}
