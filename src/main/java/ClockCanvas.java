/*
 * Draws a status strip with life icons on the left, a clock face with three hands in the middle,
 * and a title followed by a count on the right. The static largeMode flag doubles spacing and face
 * offsets, raises the font size, and lengthens the hands on every canvas. update double-buffers
 * through an image sized to the current canvas before calling paint. paint itself draws into a
 * fixed-size ARGB buffer and then copies that buffer onto the target graphics. adjustCount clamps
 * the count at zero, and a rodent sprite, when one is set, supplies the lives.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class ClockCanvas extends Canvas {
    private static final long serialVersionUID = 117L;
    private long count = 0L;
    private AnimatedSprite rodent = null;
    private Image lifeImage;
    private Image clockFace;
    private int width;
    private int height;
    /**
     * Static, so the flag is shared by all canvases. Each constructor call resets it to small
     * mode.
     */
    private static boolean largeMode = false;
    private BufferedImage buffer;
    private Image offscreen;
    private final String title = Renderer.decode("KVyGBKy2310=");
    private Color secondColor;
    private Color minuteColor;
    private Color hourColor;
    private int hour;
    private int minute;
    private int second;
    private float largeFontSize;
    private float smallFontSize;
    private float currentFontSize;

    public ClockCanvas(long count, Image lifeImage, Image clockFace, int width, int height) {
        this.secondColor = Color.red;
        this.minuteColor = Color.blue;
        this.hourColor = Color.black;
        this.hour = 5;
        this.minute = 0;
        this.second = 0;
        this.largeFontSize = 20.0F;
        this.smallFontSize = 12.0F;
        this.count = count;
        this.lifeImage = lifeImage;
        this.clockFace = clockFace;
        this.width = width;
        this.height = height;
        this.setSize(width, height);
        largeMode = false;
        this.currentFontSize = 0.0F;
        // The buffer keeps the constructor's size even if the canvas is later resized.
        this.buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.setFocusable(false);
        this.setVisible(true);
    }

    public final void setCount(long count) {
        this.count = count;
    }

    public final long getCount() {
        return this.count;
    }

    /**
     * The count is clamped at zero. Example: a count of 3 with a delta of -5 gives 0.
     */
    public final void adjustCount(int delta) {
        this.count += (long)delta;
        if (this.count < 0L) {
            this.count = 0L;
        }

    }

    public final void update(Graphics graphics) {
        Dimension size = this.getSize();
        // The off-screen image is rebuilt when it is missing or the canvas size has changed.
        if (this.offscreen == null
                || this.offscreen.getWidth(this) != size.width
                || this.offscreen.getHeight(this) != size.height) {
            this.offscreen = this.createImage(size.width, size.height);
        }

        // createImage gives null while the component is not displayable, so painting then goes
        // straight to the given graphics.
        if (this.offscreen != null) {
            Graphics graphics2 = this.offscreen.getGraphics();
            this.paint(graphics2);
            graphics2.dispose();
            graphics.drawImage(this.offscreen, 0, 0, null);
        } else {
            this.paint(graphics);
        }

    }

    public final void paint(Graphics graphics) {
        Dimension size = this.getSize();
        int centerY = (int)(size.getHeight() / 2.0);
        int spacing = 16;
        if (largeMode) {
            spacing = 32;
        }

        int firstLifeX = spacing;
        int secondLifeX = spacing * 2;
        // The clock face's left edge is 20 pixels left of the horizontal centre.
        int faceX = (int)(size.getWidth() / 2.0) - 20;
        Graphics2D g2 = this.buffer.createGraphics();
        FontMetrics metrics = g2.getFontMetrics();
        if (largeMode) {
            this.currentFontSize = this.largeFontSize;
        } else {
            this.currentFontSize = this.smallFontSize;
        }

        g2.setFont(metrics.getFont().deriveFont(this.currentFontSize));
        int charWidth = metrics.charWidth('0');
        // The estimated text width is the digit count times the width of '0'. Example: a count of
        // 1234 with a width of 7 gives 28, and in small mode the text starts 76 pixels from the
        // right edge.
        int textWidth = Long.toString(this.count).length() * charWidth;
        int textX;
        if (largeMode) {
            textX = (int)size.getWidth() - textWidth - 128;
        } else {
            textX = (int)size.getWidth() - textWidth - 48;
        }

        g2.setColor(Color.white);
        // The clear uses the constructor's size, which matches the buffer.
        g2.fillRect(0, 0, this.width, this.height);
        int lives;
        // With no rodent sprite, the value 3 shows both life icons. A count of 2 shows one icon,
        // and 1 or less shows none.
        if (this.rodent == null) {
            lives = 3;
        } else {
            lives = this.rodent.getLives();
        }

        if (lives > 1) {
            g2.drawImage(this.lifeImage, firstLifeX, centerY - 8, this);
        }

        if (lives > 2) {
            g2.drawImage(this.lifeImage, secondLifeX, centerY - 8, this);
        }

        int faceY = centerY - 14;
        if (largeMode) {
            faceY = centerY - 30;
        }

        g2.drawImage(this.clockFace, faceX, faceY, this);
        // Centre of the clock face, where all hands start.
        int handX = faceX + 16;
        int handY = faceY + 17;
        if (largeMode) {
            handX = faceX + 32;
            handY = faceY + 34;
        }

        int secondX;
        int secondY;
        int minuteX;
        int minuteY;
        int hourX;
        int hourY;
        if (largeMode) {
            // The angle is the value times π/30 minus π/2, with 3.14 and 1.57 used as
            // approximations. So 0 points up and 15 points right, because AWT y grows downward.
            // Example: second 15 gives angle 0 and a tip 16 pixels right of centre. The hour hand
            // uses the same 60-step scale but is shorter.
            secondX = (int)(Math.cos(this.second * 3.14F / 30.0F - 1.57F) * 16.0 + handX);
            secondY = (int)(Math.sin(this.second * 3.14F / 30.0F - 1.57F) * 16.0 + handY);
            minuteX = (int)(Math.cos(this.minute * 3.14F / 30.0F - 1.57F) * 16.0 + handX);
            minuteY = (int)(Math.sin(this.minute * 3.14F / 30.0F - 1.57F) * 16.0 + handY);
            hourX = (int)(Math.cos(this.hour * 3.14F / 30.0F - 1.57F) * 9.0 + handX);
            hourY = (int)(Math.sin(this.hour * 3.14F / 30.0F - 1.57F) * 9.0 + handY);
        } else {
            secondX = (int)(Math.cos(this.second * 3.14F / 30.0F - 1.57F) * 8.0 + handX);
            secondY = (int)(Math.sin(this.second * 3.14F / 30.0F - 1.57F) * 8.0 + handY);
            minuteX = (int)(Math.cos(this.minute * 3.14F / 30.0F - 1.57F) * 8.0 + handX);
            minuteY = (int)(Math.sin(this.minute * 3.14F / 30.0F - 1.57F) * 8.0 + handY);
            hourX = (int)(Math.cos(this.hour * 3.14F / 30.0F - 1.57F) * 5.0 + handX);
            hourY = (int)(Math.sin(this.hour * 3.14F / 30.0F - 1.57F) * 5.0 + handY);
        }

        // The hour and minute hands are each drawn twice, one pixel apart, to thicken them. The
        // single-pixel second hand is drawn last, so it lies on top.
        g2.setColor(this.hourColor);
        g2.drawLine(handX, handY - 1, hourX, hourY);
        g2.drawLine(handX - 1, handY, hourX, hourY);
        g2.setColor(this.minuteColor);
        g2.drawLine(handX, handY - 1, minuteX, minuteY);
        g2.drawLine(handX - 1, handY, minuteX, minuteY);
        g2.setColor(this.secondColor);
        g2.drawLine(handX, handY, secondX, secondY);
        g2.setColor(Color.BLACK);
        g2.drawRect(0, 0, size.width, size.height);
        g2.setColor(Color.BLACK);
        StringBuffer text = new StringBuffer();
        text.append(this.title);
        text.append((new Long(this.count)).toString());
        // The title and count are drawn on a baseline 4 pixels below the vertical centre.
        g2.drawString(text.toString(), textX, centerY + 4);
        ((Graphics2D)graphics).drawImage(this.buffer, 0, 0, null);
        g2.dispose();
    }

    public final void setRodent(AnimatedSprite rodent) {
        this.rodent = rodent;
    }

    /**
     * Only stores the values. The hands move on the next paint.
     */
    public final void setHandPositions(int newhour, int newminute, int newsecond) {
        this.hour = newhour;
        this.minute = newminute;
        this.second = newsecond;
    }

    /**
     * Affects every canvas, because the flag is static.
     */
    public static void setLargeMode() {
        largeMode = true;
    }

    public static void setSmallMode() {
        largeMode = false;
    }
}
