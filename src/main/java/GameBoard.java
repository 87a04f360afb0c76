/*
 * Keeps a width-by-height grid of image cells, each able to hold one sprite overlay, and fills it
 * with pieces. The constructor sets up a tile renderer, gives every cell a base image and seeds
 * one random generator from the clock, which every later random choice draws on. fillBorders,
 * fillCenter, placePattern and the three bulk placers lay out the board and differ in how they
 * choose cells. A type 0 sprite passed to placeObject becomes the player that findClearLine and
 * isNearPlayer measure from. The spawn finders look for an empty cell near an edge that touches no
 * sprite of a given type.
 */
import java.awt.Image;
import java.util.Random;

public final class GameBoard {
	
	/**
	 * Indexed [x][y]: the outer array has width columns, each holding height cells.
	 */
	private ImageNode[][] cells;

	private int width, height;
	
	private ImageLoader imageLoader;
	
	private Renderer tileTable = null;
	
	/**
	 * The single generator behind every random choice; it is seeded with the clock time, so boards
	 * built in the same millisecond draw the same sequence.
	 */
	private Random random;
	private long seed;
	
	/**
	 * Set by setPlayer or by placeObject for a type 0 sprite; findClearLine and isNearPlayer read
	 * it without a null check, so one of those must run first.
	 */
	private AnimatedSprite player;
	
	private static int defaultLevel = 2;
	
	/**
	 * Returns null for any coordinate outside the grid instead of throwing.
	 */
	public final ImageNode getCell(int x, int y)
	{
		if (x < 0 || x >= width || y < 0 || y >= height)
		{
			return null;
		}
		return cells[x][y];
	}
	
	/**
	 * Out of range it returns false and changes nothing; otherwise the sprite becomes the cell's
	 * overlay and takes that position, and a type 0 sprite that is not an AnimatedSprite throws
	 * ClassCastException.
	 */
	public final boolean placeObject(Sprite object, int x, int y) {
		
		if (x < 0 || x >= width || y < 0 || y >= height)
		{
			return false;
		}
		ImageNode target = cells[x][y];
		target.setOverlay(object);

		object.setPosition(x, y);
		
		if (object.getType() == 0)
		{
			player = (AnimatedSprite)object;
		}
		return true;
	}
	
	public final int getWidth()
	{
		return width;
	}
	
	public final int getHeight()
	{
		return height;
	}
	
	/**
	 * Unlike getCell this has no range check, so coordinates off the grid throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Image getImage(int cx, int cy)
	{
		return cells[cx][cy].getImage();
	}
	
	public final void setPlayer(Sprite player)
	{
		this.player = (AnimatedSprite)player;
	}
	
	public final AnimatedSprite getPlayer()
	{
		return this.player;
	}
	
	public GameBoard(int width, int height, ImageLoader imageLoader) {

		tileTable = new Renderer(defaultLevel, imageLoader);
		tileTable.begin();
		
		tileTable.selectLayer(9);
		tileTable.selectLayer(3);
		tileTable.selectLayer(4);
		tileTable.selectLayer(6);
		tileTable.selectLayer(7);

		tileTable.setClip(0, 32, 64, 66);
		tileTable.addTile(14, 0, 0);
		tileTable.addTile(13, 0, 0);
		tileTable.addTile(23, 0, 0);
		tileTable.addTile(26, 0, 0);
		tileTable.addTile(15, 16, 0);
		tileTable.addTile(16, 32, 0);
		tileTable.addTile(17, 48, 0);
		tileTable.addTile(20, 48, 16);
		tileTable.addTile(25, 48, 32);
		tileTable.addRegion(30, 0, 16, 38, 50);
		
		tileTable.end();
		
		this.width = width;
		this.height = height;
		this.imageLoader = imageLoader;
		
		// Each column is allocated separately and every cell gets a fresh ImageNode, so no
		// in-range cell is ever null.
		cells = new ImageNode[this.width][];
		for (int x = 0; x < this.width; x++) {
			cells[x] = new ImageNode[this.height];
			ImageNode[] column = cells[x];
			for (int y = 0; y < this.height; y++) {
				column[y] = new ImageNode(ImageLoader.getImage2(13));
			}
		}
		seed = System.currentTimeMillis();
		random = new Random(seed);
	}
	
	/**
	 * Maps k to the eight surrounding cells in reading order: 0 to 2 are the row above from left
	 * to right, 3 and 4 are left and right, and 5 to 7 are the row below. Off-grid results and any
	 * k outside 0..7 both come back as (-1, -1); for example (0, 5) with k 0 gives (-1, 4), which
	 * becomes (-1, -1). The spawn finders test isNone before indexing.
	 */
	private GridPoint getNeighbor(int cx, int cy, int k)
	{
		int ux = -1;
		int uy = -1;
		switch (k)
		{
			case 0 : {
				ux = cx - 1;
				uy = cy - 1;
				break;
			}
			case 1 : {
				ux = cx;
				uy = cy - 1;
				break;
			}
			case 2 : {
				ux = cx + 1;
				uy = cy - 1;
				break;
			}
			case 3 : {
				ux = cx - 1;
				uy = cy;
				break;
			}
			case 4 : {
				ux = cx + 1;
				uy = cy;
				break;
			}
			case 5 : {
				ux = cx - 1;
				uy = cy + 1;
				break;
			}
			case 6 : {
				ux = cx;
				uy = cy + 1;
				break;
			}
			case 7 : {
				ux = cx + 1;
				uy = cy + 1;
				break;
			}
		}
		if (ux < 0 || ux >= width || uy < 0 || uy >= height)
		{
			ux = -1;
			uy = -1;
		}
		return new GridPoint(ux, uy);
	}
	
	
	 /**
	  * Redraws until it gets a cell with no overlay and no type 1 sprite among its eight
	  * neighbours. On a coin flip the column comes from randomEdgeOffset and the row from
	  * 1..height-2, or the other way round. It never returns if no cell qualifies, and nextInt
	  * needs width and height above 2.
	  */
	 public final GridPoint findSpawnAvoidingOne()
	 {
		 do {
			 int lastEdge;
			 int endIndex;
			 if (random.nextInt(2) == 0) {
				 lastEdge = randomEdgeOffset(1, 3, width - 4, width - 2);
				 endIndex = 1 + random.nextInt(height - 2);
			 } else {
				 endIndex = randomEdgeOffset(1, 3, height - 4, height - 2);
				 lastEdge = 1 + random.nextInt(width - 2);
			 }
			 if (cells[lastEdge][endIndex].hasNoOverlay()) {
				 boolean found = false;
				 for (int cx = 0; cx < 8; cx++) {
					 GridPoint neighbor = getNeighbor(lastEdge, endIndex, cx);
					 if (!neighbor.isNone() && !cells[neighbor.getX()][neighbor.getY()].hasNoOverlay()) {
						 Sprite neighborOverlay = cells[neighbor.getX()][neighbor.getY()].getOverlay();
						 if (neighborOverlay.getType() == 1) {
							 found = true;
							 break;
						 }
					 }
				 }

				 if (!found)
					 return new GridPoint(lastEdge, endIndex);
			 }
		 } while(true);
	 }

	
	 /**
	  * Same search as findSpawnAvoidingOne, but it rejects cells next to a type 0 sprite, the type
	  * placeObject records as the player.
	  */
	 public final GridPoint findSpawnAvoidingZero()
	 {
		 do {
			 int lastEdge;
			 int endIndex;
			 if (random.nextInt(2) == 0) {
				 lastEdge = randomEdgeOffset(1, 3, width - 4, width - 2);
				 endIndex = 1 + random.nextInt(height - 2);
			 } else {
				 endIndex = randomEdgeOffset(1, 3, height - 4, height - 2);
				 lastEdge = 1 + random.nextInt(width - 2);
			 }
			 if (cells[lastEdge][endIndex].hasNoOverlay()) {
				 boolean found = false;
				 for (int cx = 0; cx < 8; cx++) {
					 GridPoint neighbor = getNeighbor(lastEdge, endIndex, cx);
					 if (!neighbor.isNone() && !cells[neighbor.getX()][neighbor.getY()].hasNoOverlay()) {
						 Sprite neighborOverlay = cells[neighbor.getX()][neighbor.getY()].getOverlay();
						 if (neighborOverlay.getType() == 0) {
							 found = true;
							 break;
						 }
					 }
				 }

				 if (!found)
					 return new GridPoint(lastEdge, endIndex);
			 }
		 } while(true);
	 }
	
	// either a value in 1..3 or one in minB..maxB; the first range is fixed
	private int randomEdgeOffset(int minA, int maxA, int minB, int maxB) {
		// Fair coin between the two ranges; the spawn finders pass n-4 and n-2 as the second, so
		// with width 30 the column lands in 1..3 or 26..28.
		if (random.nextInt(2) == 0) {
			return 1 + random.nextInt(3);
		}

		return minB + random.nextInt(maxB - minB + 1);
	}

	/**
	 * Draws uniformly over the inclusive rectangle until isEmpty holds for the cell, and never
	 * returns if the rectangle has no such cell. The extra draw when x or y is 1 only advances the
	 * generator, which shifts later draws without changing this pick.
	 */
	private GridPoint randomFreeCell(int minX, int maxX, int minY, int maxY) {
		int spanX = maxX - minX + 1;
		int x;
		int y;
		int spanY = maxY - minY + 1;
		do {
			x = minX + random.nextInt(spanX);
			y = minY + random.nextInt(spanY);
			if (x == 1 || y == 1) {
				random.nextInt(2);
			}
		} while (!cells[x][y].isEmpty());

		return new GridPoint(x, y);
	}

	/**
	 * Like randomFreeCell, but a draw on column 1 or row 1 is also thrown back half the time, so
	 * those cells come up half as often as other empty cells.
	 */
	private GridPoint randomCellPreferring(int minX, int maxX, int minY, int maxY) {
		int spanX = maxX - minX + 1;
		int x;
		boolean allowEmpty;
		int y;
		int spanY = maxY - minY + 1;
		do {
			allowEmpty = true;
			x = minX + random.nextInt(spanX);
			y = minY + random.nextInt(spanY);
			if (x == 1 || y == 1) {
				if (random.nextInt(2) == 1) allowEmpty = false;
			}
		} while (!cells[x][y].isEmpty() || allowEmpty == false);

		return new GridPoint(x, y);
	}

	/**
	 * Uses the same half-rate rejection on column or row 1 but no emptiness test, so it needs no
	 * free cell to finish and may return a cell that already holds an overlay.
	 */
	private GridPoint randomCellBiased(int minX, int maxX, int minY, int maxY) {
		int spanX = maxX - minX + 1;
		int x;
		int y;
		boolean skip;
		int spanY = maxY - minY + 1;
		do {
			skip = false;
			x = minX + random.nextInt(spanX);
			y = minY + random.nextInt(spanY);
			if (x == 1 || y == 1) {
				if (random.nextInt(2) == 1) skip = true;
			}
		} while (skip);

		return new GridPoint(x, y);
	}
	
	/**
	 * Picks one of the four edges with equal chance and then a uniform position along it; corner
	 * cells lie on two edges, so they are drawn more often than other border cells.
	 */
	public final GridPoint randomBorderCell()
	{
		int x, y;
		switch (random.nextInt(4))
		{
		case 0:
			x = random.nextInt(width);
			y = 0;
			break;
		case 1:
			x = random.nextInt(width);
			y = height - 1;
			break;
		case 2:
			y = random.nextInt(height);
			x = 0;
			break;
		case 3:
			y = random.nextInt(height);
			x = width - 1;
			break;
		default:
			x = 0;
			y = 0;
			break;
		}
		return new GridPoint(x, y);
	}

	
	/**
	 * Rolls 1..25 and succeeds when the roll is below m, so the chance is (m-1)/25: weight 25
	 * gives 24/25 and weight 20 gives 19/25.
	 */
	private boolean randomBelow(int n, int m) {
		
		int roll = random.nextInt(25) + 1;
		if (roll < m) {
			return true;
		}
		return false;
	}

	/**
	 * Splits the board into 5 by 5 chunks and sweeps them repeatedly until totalPieces are placed,
	 * dropping a piece into each chunk with the chance randomBelow gives for its weight. Chunk i
	 * covers columns i*5+1 to i*5+5, cut at the last column inside the border; for example, chunk
	 * 2 covers 11..15. With a width or height under 5 there are no chunks and the loop never ends.
	 */
	private void scatterPieces(int totalPieces, int pieceCode, boolean flag) 
    {
		// Integer division drops partial chunks: width 23 gives 4 chunk columns, which start at
		// columns 1, 6, 11 and 16.
		int chunkW = width / 5;
		int chunkH = height / 5;
		int placed = 0;
		
        int dx = 5;
        int dy = 5;
        
		int[][] weights = new int[chunkW][chunkH];
		
		for (int x = 0; x < chunkW; x++)
		{
			 for (int y = 0; y < chunkH; y++)
			 {
				 // The corner chunk starts at 20, other chunks in the first row or column at 22
				 // and the rest at 25, giving a 19/25, 21/25 or 24/25 chance per sweep.
				 int w = 25;
				 
				// if this chunk is in top row/left column, penalise it
				 if (x == 0 || y == 0)
				 {
					 w -= 3;
				 }
				 
				 // if this chunk is top left hand corner chunk, penalise it
				 if (x == 0 && y == 0)
				 {
					 w -= 2;
				 }
				 weights[x][y] = w;
				 
			 }
		}
		
		do {
			for (int i = 0; i < chunkW; i++)
			{
				int x = (i * dx);
	
				for (int j = 0; j < chunkH; j++)
				{
					int y = (j * dy);
					if (randomBelow(25, weights[i][j]) == true)
					{
						GridPoint point;
	                    // With flag set, the cell comes from randomCellBiased and may already be
	                    // occupied; otherwise randomFreeCell keeps looking until it finds an empty
	                    // cell.
	                    if (flag)
	                    {
	                    	point = randomCellBiased(x + 1, Math.min(x + dx, width - 2), y + 1, Math.min(y + dy, height - 2));
	                    }
	                    else
	                    {
	                    	point = randomFreeCell(x + 1, Math.min(x + dx, width - 2), y + 1, Math.min(y + dy, height - 2));
	                    }
						int bx = point.getX();
						int by = point.getY();
						ImageNode cell = null; 
	                    Sprite entry = null;
	                    // A code other than 2, 3, 4 or 6 leaves entry null, which is still set as
	                    // the overlay and counted as placed.
	                    switch (pieceCode)
	                    {
	                    case 2 : {
	                    	entry = new ImageTile2(bx, by, ImageLoader.getImage2(1));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 3 : {
		                    entry = new ImagePiece(bx, by, ImageLoader.getImage2(18));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 4 : {
	                    	entry = new ImageTile(bx, by, ImageLoader.getImage2(14));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 6 : {
	                    	entry = new Hazard(bx, by, ImageLoader.getImage2(17));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    }
						cell = cells[bx][by];
						cell.setOverlay(entry);
						
						int w = weights[i][j];
						w--;
						weights[i][j] = w;
						placed++;
					}
					if (placed >= totalPieces)
						break;
				}
				if (placed >= totalPieces)
					break;
			}

		} while (placed < totalPieces);
    }
    
    
    /**
     * Runs the same chunked sweep and weights as scatterPieces, but every cell comes from
     * randomCellPreferring, so pieces go only on empty cells and column and row 1 are chosen at
     * half rate. It never returns if a winning chunk has no empty cell left.
     */
    private void placeScatteredFixed(int totalPieces, int pieceCode) 
    {
		int chunkW = width / 5;
		int chunkH = height / 5;
		int placed = 0;
		
        int dx = 5;
        int dy = 5;
        
		int[][] weights = new int[chunkW][chunkH];
		
		for (int x = 0; x < chunkW; x++)
		{
			 for (int y = 0; y < chunkH; y++)
			 {
				 int w = 25;
				 
				// if this chunk is in top row/left column, penalise it
				 if (x == 0 || y == 0)
				 {
					 w -= 3;
				 }
				 
				 // if this chunk is top left hand corner chunk, penalise it
				 if (x == 0 && y == 0)
				 {
					 w -= 2;
				 }
				 weights[x][y] = w;
				 
			 }
		}
		
		do {
			for (int i = 0; i < chunkW; i++)
			{
				int px = (i * dx);
	
				for (int j = 0; j < chunkH; j++)
				{
					int py = (j * dy);
					if (randomBelow(25, weights[i][j]) == true)
					{
						GridPoint point;
						point = randomCellPreferring(px + 1, Math.min(px + dx, width - 2), py + 1, Math.min(py + dy, height - 2));
	                    int bx = point.getX();
	                    int by = point.getY();
	                    
	                    ImageNode cell = null; 
	                    Sprite entry = null;
	                    switch (pieceCode)
	                    {
	                    case 2 : {
	                    	entry = new ImageTile2(bx, by, ImageLoader.getImage2(1));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 3 : {
		                    entry = new ImagePiece(bx, by, ImageLoader.getImage2(18));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 4 : {
	                    	entry = new ImageTile(bx, by, ImageLoader.getImage2(14));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    case 6 : {
	                    	entry = new Hazard(bx, by, ImageLoader.getImage2(17));
	                    	entry.setPosition(bx, by);
	                    	break;
	                    }
	                    }
						cell = cells[bx][by];
						cell.setOverlay(entry);
					
						int w = weights[i][j];
						w--;
						weights[i][j] = w;
						placed++;
					}
					if (placed >= totalPieces)
						break;
				}
				if (placed >= totalPieces)
					break;
			}

		} while (placed < totalPieces);
    }

    
	/**
	 * Places pieces on empty cells picked by randomCellPreferring over columns 1..width-3 and rows
	 * 1..height-3, with no chunks or weights. The count is tested after the body, so at least one
	 * piece is placed even when totalPieces is zero or less.
	 */
	private void placeRandomPieces(int totalPieces, int pieceCode) {
		
		int placed = 0;
		int bx, by;
		do
		{
			Sprite obj;
			ImageNode cell = null; 
	
			GridPoint result;
			
			result = randomCellPreferring(1, width - 3, 1, height - 3);
			bx = result.getX();
			by = result.getY();
			obj = null;
			
			switch (pieceCode)
			{
	        case 2 : {
	        obj = new ImageTile2(bx, by, ImageLoader.getImage2(1));
        	obj.setPosition(bx, by);
	        	break;
			}
	        case 3 : {
                obj = new ImagePiece(bx, by, ImageLoader.getImage2(18));
                obj.setPosition(bx, by);
                break;
	        }
	        case 4 : {
	        obj = new ImageTile(bx, by, ImageLoader.getImage2(14));
        	obj.setPosition(bx, by);
                break;
	        }
	        case 6 : {
                obj = new Hazard(bx, by, ImageLoader.getImage2(17));
            	obj.setPosition(bx, by);
                break;
	        }
			}
	
			cell = cells[bx][by];
			
			cell.setOverlay(obj);
			
			
			placed++;
		
		} while(placed < totalPieces);

	}
	
	
	
	/**
	 * Clears every overlay from (0, 0) to (dx, dy), then rings that rectangle with new ImagePiece
	 * sprites, setting the corners twice. dx and dy are last indices, so fillBorders(width-1,
	 * height-1) frames the whole board.
	 */
	public final void fillBorders(int dx, int dy)
	{
              int x, y;
              for (x = 0; x <= dx; x++)
              {
                  for (y = 0; y <= dy; y++)
                  {
                      cells[x][y].clearOverlay();
                  }
              }
              for (x = 0; x <= dx; x++)
              {
				cells[x][0].setOverlay(new ImagePiece(x, 0, ImageLoader.getImage2(18)));
				cells[x][dy].setOverlay(new ImagePiece(x, dy, ImageLoader.getImage2(18)));
              }
              for (y = 0; y <= dy; y++)
              {
				cells[0][y].setOverlay(new ImagePiece(0, y, ImageLoader.getImage2(18)));
				cells[dx][y].setOverlay(new ImagePiece(dx, y, ImageLoader.getImage2(18)));
              }
	}
	
	
    /**
     * Covers a centred block with ImageTile2 sprites: borderx and bordery centre a 22 by 22 area,
     * and size insets the block from it, with any size other than 5, 6 or 7 counting as 4. With
     * width 30, borderx is 4 and size 4 gives columns 8..21; size 7 gives 11..18.
     */
    public final void fillCenter(int size)
    {
        // calculate the size of the borders
        int sx = 22;
        int sy = 22;
        int borderx = (width - sx) / 2;
        int bordery = (height - sy) / 2;
        int startx1 = 0, starty1 = 0, endx1 = 0, endy1 = 0;
        switch (size)
        {
            case 4 : {
                startx1 = borderx + 4;
                endx1 = (width - startx1) - 1;
                starty1 = bordery + 4;
                endy1 = (height - starty1) - 1;
                break;
            }

            case 5 : {
                startx1 = borderx + 5;
                endx1 = (width - startx1) - 1;
                starty1 = bordery + 5;
                endy1 = (height - starty1) - 1;
                break;
            }

            case 6 : {
                startx1 = borderx + 6;
                endx1 = (width - startx1) - 1;
                starty1 = bordery + 6;
                endy1 = (height - starty1) - 1;
                break;
            }

            case 7 : {
                startx1 = borderx + 7;
                endx1 = (width - startx1) - 1;
                starty1 = bordery + 7;
                endy1 = (height - starty1) - 1;
                break;
            }

            default:
                startx1 = borderx + 4;
                endx1 = (width - startx1) - 1;
                starty1 = bordery + 4;
                endy1 = (height - starty1) - 1;
                break;
        }

        int maxx = endx1;
        int maxy = endy1;
        int bx;
        int by;
        for (bx = startx1; bx <= maxx; bx++)
        {
            for (by = starty1; by <= maxy; by++)
            {
            	cells[bx][by].setOverlay(new ImageTile2(bx, by, ImageLoader.getImage2(1)));
            }
        }
    }
    

	// lays pieces on every second cell of two crossed grids around the centre
	public final void placePattern(int code, int n)
	{
	    // Uses the same centred 22 by 22 area as fillCenter.
	    int borderx = (width - 22) / 2;
	    int bordery = (height - 22) / 2;
	    int startA, endA, startB, endB;
	    // The first pass steps by two with A on x and B on y, and the second swaps them; any n
	    // outside 3..6 returns without placing. For n 3 the passes start at offsets (3, 2) and (2,
	    // 3), so together they cover every cell in offsets 2..20 whose offset sum is odd, like one
	    // colour of a chequerboard.
	    switch (n)
	    {
	    case 3 : {
	        startA = 3;
	        endA = 19;
	        startB = 2;
	        endB = 20;
	        break;
	    }
	    case 4 : {
	        startA = 4;
	        endA = 18;
	        startB = 3;
	        endB = 19;
	        break;
	    }
	    case 5 : {
	        startA = 5;
	        endA = 17;
	        startB = 4;
	        endB = 18;
	        break;
	    }
	    case 6 : {
	        startA = 6;
	        endA = 16;
	        startB = 5;
	        endB = 17;
	        break;
	    }
	    default:
	        return;
	    }
	    for (int bx = startA + borderx; bx <= endA + borderx; bx += 2)
	    {
	        for (int by = startB + bordery; by <= endB + bordery; by += 2)
	        {
	            // Codes other than 2 and 3 walk the loops but place nothing.
	            if (code == 2)
	            {
	                cells[bx][by].setOverlay(new ImageTile2(bx, by, ImageLoader.getImage2(1)));
	            }
	            else if (code == 3)
	            {
	                cells[bx][by].setOverlay(new ImagePiece(bx, by, ImageLoader.getImage2(18)));
	            }
	        }
	    }
	    for (int bx = startB + borderx; bx <= endB + borderx; bx += 2)
	    {
	        for (int by = startA + bordery; by <= endA + bordery; by += 2)
	        {
	            if (code == 2)
	            {
	                cells[bx][by].setOverlay(new ImageTile2(bx, by, ImageLoader.getImage2(1)));
	            }
	            else if (code == 3)
	            {
	                cells[bx][by].setOverlay(new ImagePiece(bx, by, ImageLoader.getImage2(18)));
	            }
	        }
	    }
	}
	

	/**
	 * Scatters each kind with a positive count in the order 3, 4, 6, then 2; only code 2 uses the
	 * picker that checks emptiness, so the first three kinds may land on occupied cells.
	 */
	public final void scatterAll(int twoEntries, int threeEntries, int fourEntries, int sixEntries)
	{
		if (threeEntries > 0)
		{
			scatterPieces(threeEntries, 3, true);
		}
		if (fourEntries > 0)
		{
			scatterPieces(fourEntries, 4, true);
		}
		if (sixEntries > 0)
		{
			scatterPieces(sixEntries, 6, true);
		}
		if (twoEntries > 0)
		{
			scatterPieces(twoEntries, 2, false);
		}
    }

   
public final void placeRandomAll(int twoEntries, int threeEntries, int fourEntries, int sixEntries)
	{
		if (threeEntries > 0)
		{
			placeRandomPieces(threeEntries, 3);
		}
		if (fourEntries > 0)
		{
			placeRandomPieces(fourEntries, 4);
		}
		if (sixEntries > 0)
		{
			placeRandomPieces(sixEntries, 6);
		}
		if (twoEntries > 0)
		{
			placeRandomPieces(twoEntries, 2);
		}
	}

	public final void placeAllScattered(int twoEntries, int threeEntries, int fourEntries, int sixEntries)
	{
		if (threeEntries > 0)
		{
			placeScatteredFixed(threeEntries, 3);
		}
		if (fourEntries > 0)
		{
			placeScatteredFixed(fourEntries, 4);
		}
		if (sixEntries > 0)
		{
			placeScatteredFixed(sixEntries, 6);
		}
		if (twoEntries > 0)
		{
			placeScatteredFixed(twoEntries, 2);
		}
	}

	// returns the unit step towards the player if it lies on a clear straight or diagonal line, else (0, 0)
	public final GridPoint findClearLine(int ux, int uy)
	{
		int xa;
		int xb;
		int ya;
		int yb;
		int bx;
		int by;
		
		int px = player.getX();
		int py = player.getY();
		
		// dx and dy point from the unit to the player, and only straight or exact diagonal lines
		// set a step: from (2, 2) to (5, 5) the step is (1, 1), while from (2, 2) to (5, 4) the
		// result is (0, 0).
		int dx = px - ux;
		int dy = py - uy;
		int incx = 0;
		int incy = 0;
		if (dx > 0)
		{
			xa = ux + 1;
			xb = px - 1;
		} else
		{
			xa = px + 1;
			xb = ux - 1;
		}
		if (dy > 0)
		{
			ya = uy + 1;
			yb = py - 1;
		} else
		{
			ya = py + 1;
			yb = uy - 1;
		}
		if (dx == 0)
		{
			if (dy > 0)
			{
				incy = 1;
			} else
			if (dy < 0)
			{
				incy = -1;
			}
		} else
		if (dy == 0)
		{
			if (dx > 0)
			{
				incx = 1;
			} else
			if (dx < 0)
			{
				incx = -1;
			}
		} else
		if (Math.abs(dx) == Math.abs(dy))
		{
			if (dx > 0)
			{
				incx = 1;
			} else
			{
				incx = -1;
			}
			if (dy > 0)
			{
				incy = 1;
			} else
			{
				incy = -1;
			}
		}
		if (incx == 0 && incy == 0)
		{
			
			return new GridPoint(0, 0);
		}
		by = uy + incy;
		
		// Steps from the unit toward the player over the cells strictly between them.
		for (bx = ux + incx; bx != px || by != py; )
		{
			// Any cell between the unit and the player that is not empty blocks the line; a unit
			// next to the player skips the loop and gets its step at once.
			ImageNode cell = cells[bx][by];
			if (cell.isEmpty() == false)
				return new GridPoint(0, 0);
			bx += incx;
			by += incy;
		}
		
		return new GridPoint(incx, incy);
	}
	
	
	
	/**
	 * Reports whether the unit lies within 5 cells of the player on both axes, an 11 by 11 square
	 * centred on the player: offsets (5, -5) count, (6, 0) do not.
	 */
	public final boolean isNearPlayer(int ux, int uy, int direction)
	{
		int px = player.getX();
		int py = player.getY();
		int dx = Math.abs(px - ux);
		int dy = Math.abs(py - uy);
		if (!(dx <= 5 && dy <= 5))
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Calls clearChildren on every cell; the grid and its cells stay in place.
	 */
	public final void resetCells() {
		for (int x = 0; x < this.width; x++) {
			ImageNode[] column = cells[x];
			for (int y = 0; y < height; y++) {
				ImageNode to;
				to = column[y];
				to.clearChildren();
			}
		}
	}
}
