import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/************************************************************************/
/*                                                                      */
/*  This class is responsible for drawing the board, and records the    */
/*  mouse clicks made on it.                                            */
/*                                                                      */
/************************************************************************/
public final class BoardCanvas extends Canvas implements MouseListener
{
   private static final long serialVersionUID = 116l;
                        
   private int gridScale;                    // Grid scale
   private int tileSize;                     // Tile size
   private GameBoard board;                       // Board to display
   private int pixelWidth;                        // Width in pixels
   private int pixelHeight;                       // Height in pixels
   private BufferedImage image;                   // Image buffer
   private Image buffer;                          // Graphics buffer
   private boolean showMessage;                   // Message display
   private boolean showTitle;
   private final String title = 
           Renderer.decode("");
   private final String message = 
           Renderer.decode("");
   private final String subtitle = 
           Renderer.decode("");
   private final String score = 
           Renderer.decode("");
   private ArrayList cells = new ArrayList();     // List of cells
   private ArrayList points = new ArrayList();    // List of points
   private int x = -1;                            // X coordinate
   private int y = -1;                            // Y coordinate
   private float press_x = -1;                    // Press X coordinate
   private float press_y = -1;                    // Press Y coordinate
   private int showScore = -1;                    // Score display
                    
   public BoardCanvas(GameBoard board, int gridScale, int tileSize)
   {
      setBackground(Color.white);    // White background

      this.board = board;            // Set board
      this.gridScale = gridScale;        // Set grid scale
      this.tileSize = tileSize;      // Set tile size
      pixelWidth = board.getWidth() * tileSize;        // Set width
      pixelHeight = board.getHeight() * tileSize;      // Set height
      showMessage = false;           // Set message flag
      showTitle = false;             // Set title flag
      setSize(pixelWidth, pixelHeight);          // Set size
      image = new BufferedImage(pixelWidth, pixelHeight, BufferedImage.TYPE_INT_ARGB);
      // Create image
      setFocusable(false);           // Set focusable
      setVisible(true);              // Set visibility
      addMouseListener(this);        // Add mouse listener
                        
      cells = new ArrayList();// Create cells
   } // End constructor                 
  
   public final int getGridScale() { return gridScale; } // Get grid scale
   public final int getTileSize() { return tileSize; } // Get tile size 

   public final void setBoard(GameBoard board, int gridScale, int tileSize)
   {
      this.board = board; // Set board
      this.gridScale = gridScale; // Set grid scale
      this.tileSize = tileSize; // Set tile size
      pixelWidth = board.getWidth() * tileSize;      
      
      pixelHeight = board.getHeight() * tileSize;    
      setSize(pixelWidth, pixelHeight);        
      image = new BufferedImage(pixelWidth, 
                        pixelHeight, BufferedImage.TYPE_INT_ARGB); 
      repaint(); // Repaint board
   } // End setBoard()
                  
   private int pixelToCell(int value) // Convert pixel to cell
   {
      return (int) Math.floor((float) value / tileSize);
   } // End pixelToCell()

   public final void update(Graphics g)
   {
      Dimension size = getSize();// Get size
                  
      if (buffer == null ||                    // If buffer is null
            buffer.getWidth(this) != size.width || // Or width changed
            buffer.getHeight(this) != size.height)// Or height changed
         buffer = createImage(size.width, size.height); // Create new buffer
                  
      if (buffer != null)                       // If buffer is not null
      {
         Graphics graph = buffer.getGraphics(); // Get graphics
                        
         paint(graph);                         // Paint board
         graph.dispose();                      // Dispose graphics
         g.drawImage(buffer, 0, 0, null);      // Draw buffer
      }
      else                                      // If no buffer
         paint(g);                              // Paint board
   }              
        
   /*********************************************************************/
   /*                                                                   */
   /*  Updates image buffer.                                            */
   /*  @param g Graphics context                                        */
   /*                                                                   */
   /*********************************************************************/
   public final void paint(Graphics g)
   {
      Dimension size = getSize();// Get size
         
      Graphics2D g2d = image.createGraphics();   // Get graphics context
      g2d.setColor(Color.white);                 // Set background color
      g2d.fillRect(0, 0, pixelWidth, pixelHeight);     // Fill rectangle

      for (int x = 0; x < board.getWidth(); x++)       // For each column
         for (int y = 0; y < board.getHeight(); y++)   // For each row
               if (board.getImage(x, y) != null)       // If image exists
                  g2d.drawImage(board.getImage(x, y), x * tileSize, y * tileSize, this);
                  // Draw image
      
      // Draw score and prompt
         if ((showMessage || showScore != -1) && !showTitle)
         {
            g2d.setColor(Color.BLACK); // Set color
            Font font = g2d.getFontMetrics().getFont().deriveFont(45f);
            g2d.setFont(font); // Set font
            FontMetrics fm = g2d.getFontMetrics();   // Get font metrics
            String msg = message;
      
            if (showScore != -1) // If score is shown
               msg = new String(score + showScore); // Set message to score
         
            int x = (pixelWidth / 2) - (fm.stringWidth(msg) / 2);
            // Center message
            int y = (pixelHeight / 2) - (fm.getHeight() / 2);
            // Center message
            g2d.drawString(msg, x, y); // Draw message
            x = (pixelWidth / 2) - (fm.stringWidth(subtitle) / 2);
            y = y + 72;
            g2d.drawString(subtitle, x, y); // Draw subtitle
         }
         
         if (showTitle) //If title is shown
         {
            g2d.setColor(Color.BLACK); // Set color
            Font font = g2d.getFontMetrics().getFont().deriveFont(35f);
            g2d.setFont(font); // Set font
            FontMetrics fm = g2d.getFontMetrics();   // Get font metrics
            String msg = title; // Set message to title
         
            int x = (pixelWidth / 2) - (fm.stringWidth(msg) / 2);
            // Center message
            int y = (pixelHeight / 2) - (fm.getHeight() / 2);
            // Center message
            g2d.drawString(msg, x, y); // Draw message
         }
                  
      Graphics2D g2 = (Graphics2D) g;
      g2.drawImage(image, 0, 0, null);
                  
      g2d.dispose(); // Dispose graphics context
   } // End paint()
        
   /*********************************************************************/
   /*                                                                   */
   /*  Mutator methods.                                                 */
   /*                                                                   */
   /*********************************************************************/
   public final void setMessageVisible(boolean value) // Set message flag
   {
      showScore = -1;                 // Reset score
      showMessage = value;             // Set message flag
   }
   public final void setTitleOnly(boolean value) // Set title flag
   {
      showScore = -1;                 // Reset score
      showTitle = value;              // Set title flag
   }
   public final void setDisplayedScore(int s) // Set displayed score
   {
      showScore = s;                  // Set score
      showMessage = false;             // Reset message
      repaint(); // Repaint canvas
   }

   /*********************************************************************/
   /*                                                                   */
   /*  Accessor methods.                                                */
   /*                                                                   */
   /*********************************************************************/
   public final GridPoint pollCell() // Get cell
   {
      if (!cells.isEmpty()) // If not empty
      {
         int index = cells.size() - 1; // Get last index
         return (GridPoint) cells.remove(index); // Remove and return cell
      }
      else // If empty
         return null; // Return null
   } // End pollCell()

   public final FloatPoint pollPoint() // Get point
   {
      if (!points.isEmpty()) // If not empty
      {
         int index = points.size() - 1; // Get last index
         return (FloatPoint) points.remove(index); // Remove and return point
      }
      else // If empty
         return null; // Return null
   } // End pollPoint()
                  
   public final void clearClicks() // Clear clicks
   {
      cells.clear(); // Clear cells
      points.clear(); // Clear points
   } // End clearClicks()
                  
   public final int getClickCount() { return cells.size(); } // Get click count
                      
   /*********************************************************************/
   /*                                                                   */
   /*  Handle clicks on the board.                                      */
   /*  @param e Mouse event                                             */
   /*                                                                   */
   /*********************************************************************/
   public final void mouseClicked(MouseEvent e) { }
   public final void mouseEntered(MouseEvent e) { }
   public final void mouseExited(MouseEvent e) { }
   public final void mousePressed(MouseEvent e) 
   { press_x = e.getX(); 
     press_y = e.getY(); 
     x = pixelToCell(e.getX()); // Get x
     y = pixelToCell(e.getY()); // Get y
   } // End mousePressed 
                     
   public final void mouseReleased(MouseEvent e) 
   {
      if (x >= 0 && y >= 0) // If click is valid
      {
         cells.add(new GridPoint(x, y)); // Add cell
         points.add(new FloatPoint(press_x, press_y)); // Add point
      }
      x = -1; // Reset x
      y = -1; // Reset y
      press_x = -1; // Reset press x
      press_y = -1; // Reset press y
   } // End mouseReleased()     
}        // end class

/*                       End of BoardCanvas.java                     */
