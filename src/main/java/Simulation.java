import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/************************************************************************/
/*                                                                      */
/* This class runs the units that hunt the player on the board.  Units  */
/* are spawned in waves, move along paths found on a search grid and    */
/* the score is kept while the stages go by.                            */
/*                                                                      */
/************************************************************************/
public final class Simulation
{
   // - Game references
   private int        /**/     stage                  ; // Game stage
   private ImageLoader /**/    factory                ; // Image loader
   private Renderer  /**/      sheet            = null; // Sprite sheet
   private GameBoard   board                          ; // The game board
   private ArrayList   waves                          ; // List of waves
   private int         waveCount                      ; // Number of waves
   private boolean     finished                       ; // Game finished flag
   private int         waveIndex                      ; // Current wave index
   private ArrayList /**/      units                      ;//List of units
   private static int /**/     spriteSize         =    7; // Sprite size
   private int /**/            tickMs                    ; // Tick timing
   private long /**/           lastTick                  ; // Last tick time
   
   // - AI Pathfinding
   private SearchNode[][] grid                 ;     // 2D grid for pathfinding
   private float          difficulty           ;     // Pathfinding difficulty
   private int            score                ;     // Current score
   private boolean        targetReached = false;     // Player reached flag
   private long           startTime            ;     // Start timestamp
   
   //- Random movement related constants and flags
   private Random random            ;                // Random number generator
   private double randomChance  = 0.167;             // Chance of a random move
   private boolean randomMoves    = true;            // Random moves flag
   
   /*********************************************************************/
   /*                                                                   */
   /*  Construct a simulation for the given board.                      */
   /*  @param factory    The image loader                               */
   /*  @param board      The game board                                 */
   /*  @param difficulty The pathfinding difficulty                     */
   /*                                                                   */
   /*********************************************************************/
   public Simulation(ImageLoader factory, GameBoard board, float difficulty)
   {
      this.factory = factory; // Save image loader
      this.board = board; // Save board
      this.difficulty = difficulty;// Save difficulty

      waves = new ArrayList(); // Initialize waves list
      units = new ArrayList(); // Initialize units
      tickMs = 1000; // Default tick timing
      waveCount = waves.size();// Get wave count
      finished = false; // Not finished
      lastTick = 0; // Reset last tick
      waveIndex = 0; // Start at wave 0
      score = 0; // Reset score
      stage = 1; // Initialize stage

      targetReached = false;// Indicate if player reached
      startTime = System.currentTimeMillis();
      random = new Random(startTime); // Initialize random number generator

      sheet = new Renderer(spriteSize, factory);
      sheet.begin(); // Begin sprite sheet
      sheet.selectLayer(9); // Select image
      sheet.selectLayer(1); // Select player image
      sheet.setClip(32, 0, 32, 32);
      // Set viewport dimensions
      sheet.addTile(3, 0, 0); // Set tile
      sheet.addTile(4, 16, 0); // Set tile
      sheet.addTile(9, 0, 16); // Set tile
      sheet.addTile(10, 16, 16); // Set tile
      sheet.end(); // End sprite sheet
   }                                        // End constructor
              
   /*********************************************************************/
   /*                                                                   */
   /*  Clear waves and units and reset the counters.                    */
   /*                                                                   */
   /*********************************************************************/
   public final void reset()
   {
      waves.clear(); // Clear waves
      units.clear(); // Clear units
      finished = false; // Reset finished flag
      waveIndex = 0; // Reset wave index
      lastTick = 0; // Reset last tick
      score = 0; // Reset score
      stage = 1; // Reset stage
   }                                                // reset()

   public final void addWave(int count)
   {
      waves.add(new Integer(count)); // Add wave
      waveCount = waves.size(); // Update wave count
   }
   public final void spawnUnit(int col, int row)
   {
      TwoStateSprite unit = 
             new TwoStateSprite(col, row, ImageLoader.getImage2(3), ImageLoader.getImage2(2));
   
      units.add(unit); // Add unit
      board.getCell(col, row).setOverlay(unit); // Place on cell
   }
   
   /*********************************************************************/
   /*                                                                   */
   /*  Turn all units on.                                               */
   /*  @param now Current time in milliseconds                          */
   /*                                                                   */
   /*********************************************************************/
   public final void updateUnits(long now)
   {
      // Update moving units
      for (int i=0; i<units.size(); i++) // For each unit
      {
         TwoStateSprite unit; // Unit
                     
         unit = (TwoStateSprite) units.get(i); // Set unit
         unit.setOn(true); // Turn on
      } // End for each unit
        
      lastTick = now; // Reset last tick timing
   } // End updateUnits()
                      
   /*********************************************************************/
   /*                                                                   */
   /*  Start a level on the given board and spawn the first wave.       */
   /*                                                                   */
   /*********************************************************************/
   public final void startLevel(GameBoard board, long now)
   {
      this.board = board;// Use board
      lastTick = 0; // Reset last tick
      stage = 1; // Set stage
      // Place initial units
      int count = ((Integer) waves.get(0)).intValue();
      
      for (int i = 0; i < count; i++) 
      {
         GridPoint empty = this.board.findSpawnAvoidingZero();
         spawnUnit(empty.getX(), empty.getY());
      } 
      
      waveIndex = 1; // Set wave index
   }                                        // startLevel()       
                                        
   /*********************************************************************/
   /*                                                                   */
   /*  Restart game on the given board.                                 */
   /*                                                                   */
   /*********************************************************************/
   public final void restartOnBoard(GameBoard board, long now)
   {
      this.board = board; // Use board
      lastTick = 0; // Reset last tick
      stage = 1; // Reset stage
      reset(); // Reset simulation
   } // End restartOnBoard()
                      
   /*********************************************************************/
   /*                                                                   */
   /*  Update board.                                                    */
   /*  @param now Current time in milliseconds                          */
   /*                                                                   */
   /*********************************************************************/
   public final void tick(long now)
   {
      if ((now - lastTick) > tickMs) // If time to update
      {
         lastTick = now; // Reset last tick timing
         // - AI
         if (stage <= 160 * (waves.size() + 2)) // If still in time
         {
            if ((stage % 15) == 0) 
            {
               addScore(1); // Then add score
            }
         }
         else if ((stage % 5) == 0) 
         {
            addScore(-1); // Then reduce score
         }

         if (stage % 160 == 0) // If time to add units
            step(true); // Add units
         else
            step(false); // Step on units
            
         stage++; // Increment stage
      }
   }
           
   /*********************************************************************/
   /*                                                                   */
   /*  Adds to score.                                                   */
   /*                                                                   */
   /*********************************************************************/
   private void addScore(int add) { score += add; }

   public final int takeScore() { int d = score; score = 0; return d; } // Return and reset score
   public final void setSpeedLevel (int l)
   {
      switch (l)
      {
         case 0: tickMs = 1200; break;
         case 1: tickMs = 1000; break;
         case 2: tickMs = 650;  break;
         case 3: tickMs = 500;  break;
         case 4: tickMs =  200; break;
         case 5: tickMs =   50; break;
         default: tickMs = 1000; break;
      }
   } 
   public final void setDifficulty(float d) { difficulty = d; } // Set difficulty
  
   /*********************************************************************/
   /*                                                                   */
   /*  Move the living units or spawn a batch of units.                 */
   /*  @param spawn True if new units should be spawned                 */
   /*                                                                   */
   /*********************************************************************/
   private void step(boolean spawn) // Either spawn or move units
   {
      AnimatedSprite player = board.getPlayer(); // Get player object
                        
      boolean any = false; // Liveness flag
                        
      if (!spawn) // If not spawning
      {
         // ** Check for liveness
         for (int i=0; i<units.size(); i++) // For each unit
            if (((TwoStateSprite)units.get(i)).isOn()) // If unit is on
            {
               any = true; // Mark liveness flag
               break; // Break from loop
            }
      }             
  
      if (spawn || !any) // If spawning
      {
         // ** Check again for liveness
         boolean alive = false; // Liveness flag
         for (int i=0; i<units.size(); i++) // For each unit
            if (((TwoStateSprite)units.get(i)).isOn()) // If unit is on
            {
               alive = true; // Mark liveness flag
               break; // Break from loop
            }
         // ** Remove spent units when none is on
         if (!alive)
            for (int i=units.size()-1; i>=0; i--) // For each unit
               if (!((TwoStateSprite)units.get(i)).isOn()) // If unit is off
               {
                  int col = ((TwoStateSprite)units.get(i)).getX(); // Unit column
                  int row = ((TwoStateSprite)units.get(i)).getY(); // Unit row
                  units.remove(i); // Remove unit
                                            
                  board.getCell(col, row).setOverlay(new SingleImageSprite2(col, row, ImageLoader.getImage2(4)));
                  // Place new image
               }
         // ** Check for end of play
         if (waveIndex >= waveCount) // If no more waves
         {
            if (units.size() == 0) // If no more units
               finished = true; // Mark finished flag
            } // End if end of play
            else // If play is not ending
            {
               // ** Place new units
               int units = ((Integer )waves.get(waveIndex)).intValue();
               // Get units
               for (int i=0; i< units; i++) // For each unit to add
               {
                  GridPoint empty = board.findSpawnAvoidingZero();
                  // Find spawn location
                  spawnUnit(empty.getX(), empty.getY()); // Spawn unit
               } 
               waveIndex++; // Next wave
            } // End if more units left
         } // End if spawning
         else // If not spawning
         {
         // ** Compute next move for each unit
            for (int i=0; i<units.size(); i++)   // For each unit
            {
               TwoStateSprite unit;              // Unit
            
               unit = (TwoStateSprite)units.get(i); // Unit
               unit.setOn(true);                // Unit is alive

               // Compute next move toward the player
               int targetX = player.getX(); // Player column
               int targetY = player.getY(); // Player row
               GridPoint next = null; // Next move
               
               int dx = player.getX() - unit.getX();
               int dy = player.getY() - unit.getY();
            
               if (dx >= -1 && dx <= 1 && dy >= -1 && dy <= 1) // If adjacent
               {
                  targetReached = true;// Reach target
                  next = new GridPoint(unit.getX() + dx, unit.getY() + dy);
               }
               else // If not adjacent
               {
                  // Compute a weighted path using A* pathfinding
                  float blocksChance = difficulty;// Difficulty for grid cells
                  int width = board.getWidth();    // Get board width
                  int height = board.getHeight();// Get board height

                  grid = new SearchNode[width][height]; // Initialize grid

                  for (int x = 0; x < width; x++)
                     for (int y = 0; y < height; y++) // For each cell
                     {
                        if (!board.getCell(x, y).isEmpty() && (!board.getCell(x, y).hasNoChildren()
                              || board.getCell(x, y).getOverlay().getType() != 0))
                           grid[x][y] = null; //  Mark blocked cell null
                        else // Otherwise
                           grid[x][y] = new GridCell(x, y, width, height, 
                                        blocksChance, grid);
                        // Create new grid cell
                     } // End for each row and column

                  PathFinder2 finder = new PathFinder2(); // Create pathfinder
                  List path = finder.findPath(new GridCell(unit.getX(), unit.getY(), board.getWidth(), board.getHeight(), difficulty, grid), grid[targetX][targetY]);
               
                  if (path.isEmpty()) 
                     next = new GridPoint(0, 0); // Set next point
 
                  else // If path is not empty
                  {
                        boolean randomStep = false; // Random move taken

                        if (randomMoves && random.nextDouble() <= randomChance)
                        {
                           int rx = randomOffset(); // Get random x offset
                           int ry = randomOffset(); // Get random y offset
               
                           int width1 = board.getWidth(); // Get board width
                           int height1 = board.getHeight();// Get board height
               
                           int x1 = unit.getX() + rx;// Compute random x
                           int y1 = unit.getY() + ry; // Compute random y
               
                           if ((rx != 0 || ry != 0) && 
                               x1 > 0 && x1 < width1 && 
                               y1 > 0 && y1 < height1 && grid[x1][y1] != null) // If valid move
                           {
                              next = new GridPoint(x1, y1); // Set next point
                              randomStep = true;
                           }
                        }
                     
                     if (!randomStep) // Otherwise follow the path
                        next = new GridPoint(((GridCell)path.get(0)).getRow(), ((GridCell)path.get(0)).getColumn());
     
                  }
               }
               GridPoint point = next; // Next move
               
               if (targetReached) // If target reached
               {
                  targetReached = false; // Reset target flag
              
                  player.setStoredPosition(unit.getX(), unit.getY());
                  return;                          
               }
               else if (!point.isOrigin()) // If valid move
               {
                  int to_x = point.getX(); // Get destination column
                  int to_y = point.getY(); // Get destination row

                  int from_x = unit.getX(); // Get unit column
                  int from_y = unit.getY(); // Get unit row

                  unit.setPosition(to_x, to_y); // Set unit position
                  board.getCell(to_x, to_y).setOverlay(unit);
      
                  board.getCell(from_x, from_y).clearOverlay();
               }
               else // If no valid move
                  unit.setOn(false); // Turn unit off
            } // End for each unit
         } // End if not spawning
   } // End step()
                      
   /*********************************************************************/
   /*                                                                   */
   /*  Accessor methods.                                                */
   /*                                                                   */
   /*********************************************************************/
   public final int getStage() { return stage; } // Return stage
   public final void setStage(int stage) { this.stage = stage; }; // Set stage  
   public final int getWaveIndex() { return waveIndex; } // Return wave index
   public final void setWaveIndex(int waveIndex) { this.waveIndex = waveIndex; } // Set wave index
   public final List getWaves() { return waves; } // Return waves
                              
   /*********************************************************************/
   /*                                                                   */
   /*  Boolean accessors.                                               */
   /*                                                                   */
   /*********************************************************************/
   public final boolean isRunning() { return !finished; } // Return running flag
  
   /*********************************************************************/
   /*                                                                   */
   /*  Supply random moves.                                             */
   /*  @return A random offset of -1, 0 or 1                            */
   /*                                                                   */
   /*********************************************************************/
   private int randomOffset()
   {
      int option = random.nextInt(3);
      return option - 1;
   } // End randomOffset()
}        // end class

/*                       End of Simulation.java                      */
