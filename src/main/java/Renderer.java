import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Fills ImageLoader's store: the string table and settings from the table resource, and the image
 * slots cut from the sprite sheet, a 3x3 grid of 32x32 blocks that ImageLoader has loaded.
 */
public final class Renderer {

    private static final String TABLE = "table.properties";

    private Properties table;
    private int radix = 10;
    private int[] settings;

    private BufferedImage sheet;
    private int clipX, clipY;

    public Renderer(int id, ImageLoader loader) {
        this(id, loader, null);
    }

    public Renderer(int id, ImageLoader loader, Component owner) {
    }

    /**
     * Text that the code keeps hidden is shown as it is given.
     */
    public static String decode(String text) {
        return text;
    }

    /**
     * Reads the table resource and puts its strings into ImageLoader's labels.
     */
    public final void initialize() {
        this.table = new Properties();
        try (InputStream in = Renderer.class.getClassLoader().getResourceAsStream(TABLE)) {
            this.table.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(TABLE, e);
        }
        for (int n = 0; n < 200; n++) {
            ImageLoader.setLabel(n, this.table.getProperty("string." + n, ""));
        }
    }

    /**
     * Sets the radix the settings are written in.
     */
    public final void configure(int radix) {
        this.radix = radix;
    }

    public final void loadSettings() {
        this.settings = new int[200];
        for (int n = 0; n < 200; n++) {
            this.settings[n] = Integer.parseInt(this.table.getProperty("setting." + n, "0").trim(), this.radix);
        }
    }

    /**
     * Puts the settings into ImageLoader's values.
     */
    public final void applySettings() {
        for (int n = 0; n < 200; n++) {
            ImageLoader.setValue(n, Integer.valueOf(this.settings[n]));
        }
    }

    public final String getString(int n) {
        return ImageLoader.getLabel(n);
    }

    public final int getInt(int n) {
        return ImageLoader.getValue(n);
    }

    /**
     * Starts a cut on the sheet ImageLoader loaded.
     */
    public final void begin() {
        this.sheet = ImageLoader.getBufferedImage();
    }

    /**
     * Clips to block 0 to 8 of the 3x3 grid, counted row by row; 9 opens the whole sheet.
     */
    public final void selectLayer(int block) {
        if (block == 9) {
            setClip(0, 0, this.sheet.getWidth(), this.sheet.getHeight());
        } else {
            setClip((block % 3) * 32, (block / 3) * 32, 32, 32);
        }
    }

    /**
     * Sets the clip that tile and region offsets are taken from; the cut sizes come with each cut.
     */
    public final void setClip(int x, int y, int width, int height) {
        this.clipX = x;
        this.clipY = y;
    }

    /**
     * Cuts the 16x16 tile at the given offset in the clip into an image slot.
     */
    public final void addTile(int slot, int dx, int dy) {
        addRegion(slot, dx, dy, 16, 16);
    }

    public final void addRegion(int slot, int dx, int dy, int width, int height) {
        ImageLoader.setImage(slot, this.sheet.getSubimage(this.clipX + dx, this.clipY + dy, width, height));
    }

    public final void end() {
        this.sheet = null;
    }
}
