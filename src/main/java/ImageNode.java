/*
 * A cell that holds a base image, an optional overlay sprite and a stack of child sprites.
 * getImage shows the most recently added remaining child if there is one, otherwise the overlay's
 * image, otherwise the base image. lastChild caches the tail of the child list, so every change to
 * the list updates it.
 */
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

public final class ImageNode {
    private Image image;
    private Sprite overlay;
    private Sprite lastChild;
    private ArrayList children;

    public ImageNode(Image image) {
        this.image = image;
        this.overlay = null;
        this.lastChild = null;
        this.children = new ArrayList();
    }

    public final Image getImage() {
        if (this.children.size() > 0) {
            return this.lastChild.getImage();
        } else {
            return this.overlay != null ? this.overlay.getImage() : this.image;
        }
    }

    public final void setOverlay(Sprite overlay) {
        this.overlay = overlay;
    }

    public final Sprite getOverlay() {
        return this.overlay;
    }

    public final boolean isEmpty() {
        return this.overlay == null && this.children.size() == 0;
    }

    public final boolean hasNoOverlay() {
        return this.overlay == null;
    }

    public final boolean hasNoChildren() {
        return this.children.size() == 0;
    }

    public final void clearOverlay() {
        this.overlay = null;
    }

    public final void addChild(Sprite child) {
        this.lastChild = child;
        this.children.add(child);
    }

    public final void removeChild(Sprite child) {
        this.children.remove(child);
        // ArrayList.remove(Object) removes the first equal entry. The cached last child then
        // becomes the new tail, or null when the list is empty.
        this.lastChild = this.children.size() > 0 ? (Sprite)this.children.get(this.children.size() - 1) : null;
    }

    public final List getChildren() {
        return this.children;
    }

    public final void clearChildren() {
        // Assigns a new list rather than clearing the old one, so a list obtained earlier from
        // getChildren keeps its old entries.
        this.children = new ArrayList();
        this.lastChild = null;
    }

    /**
     * Only the base image is copied. The overlay and the children are not carried over.
     */
    public final Object clone() {
        return new ImageNode(this.image);
    }
}
