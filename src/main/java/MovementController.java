import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Handles path-finding and animating the keeper along a sequence of tiles.
 */
public final
class MovementController
{

  /**
   * Minimum time that must pass between two queued steps. start() sets it to 100 and
   * setSpeedLevel() changes it.
   */
  private int moveDelay;
  ImageLoader window;
  private boolean active = false;
  private BoardCanvas board;
  private int lastSignature;
  private ArrayList path;
  private PiecePlacer trail;
  GameBoard game = null;
  private long lastTime = 0;

  private SearchNode nodes[][];

  private InputQueue animator = null;

  private static int initialMode = 21;

  // variables to hold path-finding directives
  private int state;

  /**
   * State codes. findPath() and advance() return 0 for failure, which is the same value as
   * STATE_NOTHING.
   */
  private static int STATE_NOTHING = 0;
  private static int STATE_KEYED = 1;
  private static int STATE_CLICKED = 2;
  private static int STATE_CRUMB_MOVE = 3;
  private static int STATE_PLAIN_MOVE = 4;

  private ArrayList stateNames;

  /**
  * Creates a new controller object.
  * <p>
  * @param parent the parent frame.
  * @param window the image loader passed to the renderer.
  */
  public
  MovementController(JFrame parent, ImageLoader window)
  {
    this.window = window;
    Renderer renderer = new Renderer(this.initialMode, window);				  

    this.trail = new PiecePlacer(this);

    // The list index must equal each state value. ArrayList.add(index, ...) throws if an index is
    // above the current size, so entries go in ascending order.
    this.stateNames = new ArrayList();
    (this.stateNames).add(this.STATE_NOTHING, "NOTHING");
    (this.stateNames).add(this.STATE_KEYED, "KEYED");
    (this.stateNames).add(this.STATE_CLICKED, "CLICKED");
    (this.stateNames).add(this.STATE_CRUMB_MOVE, "CRUMB_MOVE");
    (this.stateNames).add(this.STATE_PLAIN_MOVE, "PLAIN_MOVE");
  }

  /**
  * Sets this controller to active status (takes over animation.)
  */
  public final void
  start(GameBoard gameBoard, BoardCanvas canvas, long startTime, InputQueue inputQueue)
  {
    this.game  = gameBoard;
    this.board = canvas;
    this.lastTime = (long) 0;
    this.animator = inputQueue;
    // Any delay set earlier by setSpeedLevel() is overwritten here.
    this.moveDelay = 100;

    // Clear out any old input.
    (this.board).clearClicks();
    (this.animator).clear();
    
    // The path must exist before reset() runs, because reset() clears it. reset() also needs game
    // to be set.
    this.path = new ArrayList();
    (this).reset();

    (this).state = this.STATE_KEYED;
  }

  /**
  * Updates the main friend (keeper).
  * <p>
  * @param time the current time from the clock (used to determine if the
  *             keeper should move some specific amount.)
  */
  public final void
  update(long time)
  {
    // A pending click always takes priority over timed stepping on this tick.
    if ((this.board).getClickCount() > 0)
    {
      // Before we continue, resume animation.
      (this.animator).resume();

      // While the player is alternate, clicks are discarded and the controller goes idle.
      if((this).game.getPlayer().isAlternate() == true)
      {
        (this.board).clearClicks();
        (this).reset();

        (this).state = this.STATE_NOTHING;
        return;
      }
      
      // Stop any previous actions.
      (this).reset();

      // Okay, we're about to move.
      (this).state = this.STATE_CLICKED;
      
      // Take the topmost cell and point so that newer click inputs are
      // not considered.
      GridPoint clicked1 = (this.board).pollCell();
      FloatPoint clicked2 = (this.board).pollPoint();
      
      // Anything else can be cleared at this point.
      if ((this.board).getClickCount() > 0) (this.board).clearClicks();

      // Clear the existing path (if there is one.)
      (this.path).clear();
      // Find the new one.
      int destX = clicked1.getX();
      int destY = clicked1.getY();
      AnimatedSprite player = this.game.getPlayer();
      int x = player.getX();
      int y = player.getY();
      // A path search is tried only when the clicked cell is empty. It runs first with the
      // neighbourhoods of type 1 tiles blocked, then without blocking.
      if ( (this.game.getCell(destX, destY)).hasNoOverlay() == true )
      {
        int found = this.findPath(this.STATE_CRUMB_MOVE, x, y, destX, destY, true);
        (this).state = found != 0
            ? found
            : this.findPath(this.STATE_CRUMB_MOVE, x, y, destX, destY, false);
        if ( (this).state == this.STATE_CRUMB_MOVE )
        {
          // Get the last point.
          GridPoint point = (GridPoint) (this.path).get( ((this.path).size() - 1) );
          // -- Place the marker piece there. 
          (this.trail).placePiece( point.getX(), point.getY() );
          (this.board).repaint();
          this.lastTime = time;
          (this).state = (this).advance( (this).state );
          return;
        }
      }

      // No path: step one tile in the direction of the click.
      int tileWidth = (this.board).getTileSize();
      int tileHeight = (this.board).getTileSize();

      float lastX = clicked2.x;
      float lastY = clicked2.y;

      // offset of the click from the centre of the keeper's tile
      float centerX = (x + 0.5F) * tileWidth;
      float centerY = (y + 0.5F) * tileHeight;
      float shiftX = lastX - centerX;
      float shiftY = lastY - centerY;

      // if the click is close to the keeper, stay in place.
      float shift = (float) Math.sqrt( shiftX * shiftX + shiftY * shiftY );
      // Clicks nearer than a fifth of the tile width are ignored, e.g. 6.4 pixels for a 32-pixel
      // tile. The width is used for vertical offsets as well.
      if (shift < tileWidth * 0.2) return;

      int clickDir = 0;
      double angle = Math.atan2(shiftY, shiftX);
      // atan2 returns (-pi, pi]. The shift makes degree fall in [0, 360), so one of the eight
      // sectors below always matches.
      if (angle < 0.0) angle += 2 * Math.PI;

      // convert the angle to degrees
      double degree = angle * 180.0 / Math.PI;
      // choose one of the motion directions based on the clicked degree
      if (degree >= 337.5 && degree <= 360.0 || degree >= 0.0 && degree < 22.5) 
        clickDir = 4;
      else if (degree >= 22.5 && degree < 67.5) 
        clickDir = 3;
      else if (degree >= 67.5 && degree < 112.5) 
        clickDir = 2;
      else if (degree >= 112.5 && degree < 157.5) 
        clickDir = 1;
      else if (degree >= 157.5 && degree < 202.5) 
        clickDir = 0;
      else if (degree >= 202.5 && degree < 247.5) 
        clickDir = 7;
      else if (degree >= 247.5 && degree < 292.5) 
        clickDir = 6;
      else if (degree >= 292.5 && degree < 337.5) 
        clickDir = 5;

      // 1000 is what deltaX/deltaY return for a direction outside 0 to 7.
      if (deltaX(clickDir) != 1000 && deltaY(clickDir) != 1000)
      {
        int newX = x + deltaX(clickDir);
        int newY = y + deltaY(clickDir);
    
        (this.path).add(new GridPoint(newX, newY));
        // With a single point queued, advance() empties the path, so the state becomes
        // STATE_NOTHING right after this step.
        this.lastTime = time;
        (this).state = (this).advance( (this).state );
        return;
      }
      return;
    }

    // Pausing the input queue abandons the current path and waits for keys.
    if ((this.animator).isPaused() == true)
    {
      (this).reset();

      (this).state = this.STATE_KEYED;
      this.lastTime = time;
      return;
    }
    else if ((this).state == this.STATE_KEYED)
      return;
    else if ((this).state == this.STATE_NOTHING)
    {
      // Keeps the baseline player state current so that a later comparison does not read an old
      // value as an interruption.
      this.lastSignature = (this).game.getPlayer().getState();
      this.lastTime = time;
      return;
    }
    
    else if ((this).state == this.STATE_CLICKED)
    {
      (this).reset();

      (this).state = this.STATE_NOTHING;
      this.lastTime = time;
      return;
    }
    else
    {
      int playerState = (this).game.getPlayer().getState();
      // Any change of player state since the last reset interrupts the walk.
      if (playerState != (this).lastSignature)
      {
        (this).reset();

        (this).state = this.STATE_NOTHING;
        this.lastTime = time;
        return;
      }

      if ( (this).state == this.STATE_CRUMB_MOVE )
      {
        // A step is taken only when strictly more than moveDelay has passed, e.g. delay 100 means
        // at most one step per 100 time units.
        long tick = (long) time - (long) this.lastTime;
        if (tick > this.moveDelay)
        {
          this.lastTime = time;
          (this).state = (this).advance( (this).state );
        }
        return;
      }
      else if ( (this).state == this.STATE_PLAIN_MOVE )
      {
        long tick = (long) time - (long) this.lastTime;
        if (tick > this.moveDelay)
        {
          this.lastTime = time;
          (this).state = (this).advance( (this).state );
        }
        return;

      }
    }
  }

  /**
   * Grid offsets for directions 0 to 7: 0 (-1,0), 1 (-1,1), 2 (0,1), 3 (1,1), 4 (1,0), 5 (1,-1), 6
   * (0,-1), 7 (-1,-1). Any other value gives 1000.
   */
  private static 
  int deltaX(int direction)
  {
    int x = 1000;

    switch(direction)
    {
      case 0:
        x = -1;
        break;
      case 1:
        x = -1;
        break;
      case 2:
        x = 0;
        break;
      case 3:
        x = 1;
        break;
      case 4:
        x = 1;
        break;
      case 5:
        x = 1;
        break;
      case 6:
        x = 0;
        break;
      case 7:
        x = -1;
        break;
      default:
        break;
    }

    return x;
  }  

  private static 
  int deltaY(int direction)
  {
    int y = 1000;

    switch(direction)
    {
      case 0:
        y = 0;
        break;
      case 1:
        y = 1;
        break;
      case 2:
        y = 1;
        break;
      case 3:
        y = 1;
        break;
      case 4:
        y = 0;
        break;
      case 5:
        y = -1;
        break;
      case 6:
        y = -1;
        break;
      case 7:
        y = -1;
        break;
      default:
        break;
    }

    return y;
  }  

  public final void
  setSpeedLevel(int level)
  {
    // Higher levels give shorter delays, from 120 at level 0 to 30 at level 5. Unknown levels get
    // 100.
    switch (level)
    {
      case 0:
        this.moveDelay = 120;
        break;
      case 1:
        this.moveDelay = 100;
        break;
      case 2:
        this.moveDelay = 65;
        break;
      case 3:
        this.moveDelay = 50;
        break;
      case 4:
        this.moveDelay = 40;
        break;
      case 5:
        this.moveDelay = 30;
        break;
      default:
        this.moveDelay = 100;
        break;
    }
  }

  /**
   * Rebuilds the node grid on every call. Returns the given state if the path ends on (x2, y2),
   * else 0.
   */
  private int
  findPath(int state, int x1, int y1, int x2, int y2, boolean scan)
  {
    if (scan == true)
    {
      float gcSize = 8;
      MovementController model = this;
      int abscissas = model.game.getWidth();
      int ordinates = model.game.getHeight();
      model.nodes = new SearchNode[abscissas][ordinates];
      for (int x = 0; x < abscissas; x++)
      for (int y = 0; y < ordinates; y++)
      {
        // only empty cells and cells of type 8 are passable
        if(model.game.getCell(x, y).hasNoOverlay() == false &&
         (model.game.getCell(x, y).hasNoOverlay() == true ||
          model.game.getCell(x, y).getOverlay().getType() != 8 ))
          continue;

        // A node is created only for cells that are empty or hold a type 8 tile.
        model.nodes[x][y] = new GridCell(x, y, abscissas, ordinates, gcSize, model.nodes);
      }
      // block the neighbourhood of every tile of type 1
      for (int x = 1; x <= abscissas - 2; x++)
      for (int y = 1; y <= ordinates - 2; y++)
      {
        if (model.game.getCell(x, y).hasNoOverlay() == false)
        {
          // Clears the 3x3 block around each interior type 1 tile. The loop names are swapped, but
          // the indexing still reaches nodes[x±1][y±1]. The bounds 1 to size-2 keep those indexes
          // in range.
          if (model.game.getCell(x, y).getOverlay().getType() == 1)
          for (int xStart = y - 1; 
          xStart <= y + 1; 
          xStart++)
          for (int yStart = x - 1; 
          yStart <= x + 1; 
          yStart++)
            model.nodes[yStart][xStart] = null;
        }
      }
    }
    else
    {
      float gcSize = 8;
      MovementController model = this;
      int abscissas = model.game.getWidth();
      int ordinates = model.game.getHeight();
      model.nodes = new SearchNode[abscissas][ordinates];
      for (int x = 0; x < abscissas; x++)
      for (int y = 0; y < ordinates; y++)
      {
        if(model.game.getCell(x, y).hasNoOverlay() == false &&
         (model.game.getCell(x, y).hasNoOverlay() == true ||
          model.game.getCell(x, y).getOverlay().getType() != 8 ))
        {
            continue;
        }

        model.nodes[x][y] = new GridCell(x, y, abscissas, ordinates, gcSize, model.nodes);
      }
    }

    // A destination without a node fails at once, without searching.
    if ( (this.nodes)[x2][y2] == null )
      return (int) 0;

    PathFinder pf = new PathFinder();
    List path = pf.findPath(
                            new GridCell(x1, y1, game.getWidth(), game.getHeight(), 8.0, nodes), 
                            nodes[x2][y2]
                      );

    if (path.isEmpty() == true) return (int) 0;

    // getRow() and getColumn() are the cell's x and y throughout this method.
    GridCell destination = ((GridCell) ((LinkedList) path).getLast());
    if (destination.getRow() == x2 && destination.getColumn() == y2)
    {
      if ((path).size() >= 2)
      { // Check the cells beside the keeper in the direction of the destination.
        // Only a destination exactly two tiles away in one of eight directions sets motion. yDelta
        // is y1 minus y, so its sign is opposite to the grid's y. Example: keeper (5,5),
        // destination (3,7) gives xDelta -2, yDelta -2, motion 7, and cell (4,6) is checked.
        GridCell destination1 = ((GridCell) ((LinkedList) path).getLast());
        int xDelta = destination1.getRow() - x1;
        int yDelta = y1 - destination1.getColumn();
        int motion = -1;
        
        switch (xDelta)
        {
          case -2:
            switch (yDelta)
            {
              case -2:
                motion = 7;
                break;
              case 0:
                motion = 0;
                break;
              case 2:
                motion = 1;
                break;
              default:
                break;
            }
            break;
          case 2:
            switch (yDelta)
            {
              case -2:
                motion = 5;
                break;
              case 0:
                motion = 4;
                break;
              case 2:
                motion = 3;
                break;
              default:
                break;
            }
            break;
          case 0:
            switch (yDelta)
            {
              case 2:
                motion = 2;
                break;
              case -2:
                motion = 6;
                break;
              default:
                break;
            }
            break;
          default:
            break;
        }
        // A type 2 tile on the cell between the keeper and the destination rejects the whole path.
        if (motion == 7 && 
            (
             (this.game.getCell(x1 - 1, y1 + 1)).hasNoOverlay() == false &&
             (this.game.getCell(x1 - 1, y1 + 1)).getOverlay().getType() 
                                                 == 2
            ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        else if (motion == 5 && 
                 (
                  (this.game.getCell(x1 + 1, y1 + 1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1 + 1, y1 + 1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        else if (motion == 1 && 
                 (
                  (this.game.getCell(x1 - 1, y1 - 1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1 - 1, y1 - 1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        else if (motion == 3 && 
                 (
                  (this.game.getCell(x1 + 1, y1 - 1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1 + 1, y1 - 1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        if (motion == 0 &&
            (
             (this.game.getCell(x1 - 1, y1)).hasNoOverlay() == false &&
             (this.game.getCell(x1 - 1, y1)).getOverlay().getType() 
                                                 == 2
            ))
            {
              // The move is an illegal one!
              return (int) 0;
            }
        else if (motion == 4 &&
                 (
                  (this.game.getCell(x1 + 1, y1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1 + 1, y1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        else if (motion == 2 &&
                 (
                  (this.game.getCell(x1, y1 - 1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1, y1 - 1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        else if (motion == 6 &&
                 (
                  (this.game.getCell(x1, y1 + 1)).hasNoOverlay() == false &&
                  (this.game.getCell(x1, y1 + 1)).getOverlay().getType() 
                                                 == 2
                 ))
        {
            // The move is an illegal one!
            return (int) 0;
        }
        // The move is a legal one!
      }

      // copy at most 15 steps of the found path
      int j = Math.min(15, path.size());
      // At most 15 steps are copied. Longer paths are cut off, and the marker goes on the 15th
      // step.
      for (int i = 0; i < j; i++)
      {
        (this.path).add(new GridPoint( ((GridCell) path.get(i)).getRow(),
                                ((GridCell) path.get(i)).getColumn() ));
      }
      if ( state == this.STATE_CRUMB_MOVE && (this.path).size() > 1 )
      {
        GridPoint point = (GridPoint) (this.path).get( ((this.path).size() - 1) );
      }
      
      return (int) state;
    }

    return (int) 0;
  }

  /**
   * Removes the next point, queues one direction code toward it, and returns the state. It returns
   * 0 when the path is empty or the keeper already stands on the point.
   */
  private int 
  advance(int state)
  {
    AnimatedSprite player = this.game.getPlayer();
    int x = player.getX();
    int y = player.getY();
    // get the next point
    if ((this.path).isEmpty()) 
    {
      this.reset();
      return (int) 0;
    }
    GridPoint point = (GridPoint) (this.path).remove(0);
    int nextX = point.getX();
    int nextY = point.getY();
    
    // If the keeper is already standing on the next point, stop.
    if (x == nextX && y == nextY)
    {
      this.reset();
      return (int) 0;
    }

    // The last point is still queued below, even though the state becomes STATE_NOTHING.
    if ((this.path).isEmpty() == true) 
    {
      this.reset();
      state = this.STATE_NOTHING;
    }

    // queue the direction of the step
    if (nextX - x < 0)
    {
      // These codes count y opposite to deltaY: a step of (0,+1) queues 6, while deltaY gives +1
      // for direction 2.
      if (nextY - y < 0)
      {
        (this.animator).enqueue(1);
      } 
      else if (nextY - y == 0)
      {
        (this.animator).enqueue(0);
      } 
      else
      {
        (this.animator).enqueue(7);
      }
    }
    else if (nextX - x == 0)
    {
      // Equal coordinates returned earlier, so a zero step never reaches this point.
      if (nextY - y < 0)
      {
        (this.animator).enqueue(2);
      }
      else if (nextY - y != 0)
      {
        (this.animator).enqueue(6);
      }
    }
    else
    {
      if (nextY - y < 0)
      {
        (this.animator).enqueue(3);
      }
      else if (nextY - y == 0)
      {
        (this.animator).enqueue(4);
      }
      else
      {
        (this.animator).enqueue(5);
      }
    }

    return (int) state;
  }

  /**
   * Records the player state as the baseline used by update() to detect interruptions.
   */
  private void
  reset()
  {

    // Remove the marker pieces.
    (this.trail).removePiece();
    
    // Clear out the path for the new findings.
    (this.path).clear();
    this.lastSignature = (int) (this.game).getPlayer().getState();
    return;
  }

}
