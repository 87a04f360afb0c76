/**
 * Mutable pair of float coordinates, x and y, set by the constructor.
 */
public final class FloatPoint
{
    float x;
    float y;
    
    public FloatPoint(final float v, final float w) {
        this.x = 0.0f;
        this.y = 0.0f;
        this.x = v;
        this.y = w;
    }
}
