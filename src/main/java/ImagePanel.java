/*
 * Paints a white canvas with three copies of one image, composed in an off-screen ARGB buffer
 * sized to the canvas and then drawn to the screen at once.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

final class ImagePanel extends Canvas {
	
	private static final long serialVersionUID = 103L;
	private Image img = null;
	public ImagePanel(ClockApp owner) {
		img = ImageLoader.getSpecialImage(29);
	}
	
	public final void paint(Graphics g) {
		Dimension size = getSize();
		int imw = img.getWidth(this);
		int imh = img.getHeight(this);

		BufferedImage bufferedImage = new BufferedImage((int) size.getWidth(),
	            (int) size.getHeight(), BufferedImage.TYPE_INT_ARGB);
		
	    Graphics2D gc = bufferedImage.createGraphics();
	    gc.setColor(Color.white);
	    gc.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
	    // Copies start at one third, four thirds and seven thirds of the image width, e.g. x 10,
	    // 40 and 70 for a 30-pixel image, each one eighth of the canvas height down.
	    int x1 = imw / 3;
	    int y1 = (int) size.getHeight() / 8;
	    int x2 = (4 * imw) / 3;
	    int y2 = (int) size.getHeight() / 8;
	    int x3 =(7 * imw) / 3;
	    int y3 = (int) size.getHeight() / 8;
	    gc.drawImage(img, x1, y1, this);
	    gc.drawImage(img, x2, y2, this);
	    gc.drawImage(img, x3, y3, this);
	    
		Graphics2D graphics2D = (Graphics2D) g;
	    graphics2D.drawImage(bufferedImage, 0, 0, null);
	    gc.dispose();
	}
}
