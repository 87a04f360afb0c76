/*
 * Pairs an image with a timestamp. The AnimationFrames argument is accepted but not stored.
 */
import java.awt.Image;

final class TimedImage {
    
	Image image;
	long timestamp;
        
	public TimedImage(
            AnimationFrames anim, Image anImage,
            long timer) {
		this.image = anImage;
		this.timestamp = timer;
	}
}
