/**
 * A pair of grid coordinates.
 */
public final
class GridPoint
{

  /**
   * Fields are set only in the constructor. equals is not overridden, so points with equal
   * coordinates are still distinct objects.
   */
  private int x, y;

  public 
  GridPoint(int x, int y)
  {
    this.x = x;
    this.y = y;
    return;
  }

  public final int 
  getX()
  {
    return this.x;
  }

  public final int 
  getY()
  {
    return this.y;
  }

  /**
  * Returns the boolean value `true' if this point is the origin.
  * <p>
  * @return the boolean value true or false.
  */
  public final boolean 
  isOrigin()
  {
    // Only the exact pair (0,0) counts, and (-1,-1) is not the origin.
    if (this.x == 0 && this.y == 0) return true;

    return false;
  }
  
  /**
  * Returns the boolean value `true' if this point is the special (-1, -1) point
  * which represents 'no point'.
  * <p>
  * @return the boolean value true or false.
  */
  public final boolean 
  isNone()
  {
    if (this.x == -1 && this.y == -1) return true;

    return false;
  }

}
