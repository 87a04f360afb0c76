import java.util.ArrayList;
import java.util.Random;

/*
Controls spawning and movement of creatures on the board
 */
public final class CreatureSimulator {
    
    /** Size passed to the renderer. */
    private static int defaultSize = 8;
    private Renderer renderer = null;
    
    private int difficulty;
    private int spawnLimit;                 // How many creatures may be on the board (max)
    private double emptySpawnChance;        // spawn chance while the board holds no creature
    private double singleSpawnChance;       // spawn chance while the board holds one creature
    private double crowdSpawnChance;        // spawn chance while below the spawn limit
    private double moveChance;              // Normal creature movement (wander one-square in random direction)
    private double shiftChance;             // Chance to take a direction found by the board
    private int tickCount;
    private boolean changed;
    private ImageLoader assets;
    private GameBoard level;
    private ArrayList creatures;
    /* Seed of the random generator */
    private long seed;
    private Random random;
    private long lastUpdate;

    public CreatureSimulator(ImageLoader assets, GameBoard level) {

        this.assets = assets;
        this.level = level;
        tickCount = 0;
        creatures = new ArrayList();
        lastUpdate = 0;
        changed = false;
        // Seeding from the clock makes each run spawn and move differently.
        seed = System.currentTimeMillis();
        random = new Random(seed);
        // Sets every rate and the spawn limit before the first update.
        setDifficulty(1);

        renderer = new Renderer(defaultSize, assets);

        renderer.begin();
        renderer.selectLayer(9);
        renderer.selectLayer(2);
        renderer.setClip(64, 0, 32, 32);
        renderer.addTile(5, 0, 0);
        renderer.addTile(6, 16, 0);
        renderer.addTile(11, 0, 16);
        renderer.addTile(12, 16, 16);
        renderer.selectLayer(5);
        renderer.setClip(64, 32, 32, 32);
        renderer.addTile(18, 0, 0);
        renderer.addTile(19, 16, 0);
        renderer.addTile(22, 0, 16);
        renderer.addTile(24, 16, 16);
        renderer.addTile(27, 16, 16);
        renderer.addTile(28, 16, 16);
        renderer.addTile(29, 16, 16);
        renderer.addTile(0, 16, 16);
        renderer.end();

    }

    /* Default spawn and movement rates */
    private void setDefaultRates() {
    	emptySpawnChance = .020;
    	singleSpawnChance = .008;
    	crowdSpawnChance = .001;
    	moveChance = .07;
    	shiftChance = .10;
    }
    
    /**
     * Only 3, 6 and 15 are expected; any other value gives a limit of 3.
     */
    private void setSpawnLimit(int difficulty) {
    	switch (difficulty) {
    		case 3: spawnLimit = 3; break;
    		case 6: spawnLimit = 6; break;
    		case 15: spawnLimit = 15; break;
    		default: spawnLimit = 3; break;	
    	}
    }
    
    /* Clear all creatures from the board */
	public final void removeAll() {
    	
    	// Runs backwards so removing at i does not shift creatures still to be visited.
    	for (int i = creatures.size()-1; i >= 0; i--) {
    		AnimatedRodentSprite rodent = (AnimatedRodentSprite)creatures.get(i);
    		int x = rodent.getX();
    		int y = rodent.getY();
    		level.getCell(x, y).removeChild(rodent);
    		// Put the sprite held by the creature back onto its own cell
    		Sprite parent = rodent.detachParent();
    		if (parent != null) {
    			x = parent.getX();
    			y = parent.getY();
    			level.getCell(x, y).setOverlay(parent);
    		}
    		creatures.remove(i);
        }
    	
    }
    

    /* Called by the game thread to asynchronously update the game-state.
     * Use the time-stamp to compute a new surface.
     */
    public final void tick(long time) {
        // Update the board at most once every 100 ms no matter how fast the
        // repaint loop is running.
        if (time - lastUpdate > 100) {

            lastUpdate = time;
            
            // First update all existing creatures
            for (int i = creatures.size()-1; i >= 0; i--) {

                // Get next creature
                AnimatedRodentSprite rodent = (AnimatedRodentSprite)creatures.get(i);
                
                // Update the next creature
                int state = rodent.getState();
                
                if (state == 2) {
                    // The position fields hold a step offset set while idle, each -1, 0 or 1 for a
                    // random wander.
                    int newX = rodent.getX() + rodent.getPosX();
                    int newY = rodent.getY() + rodent.getPosY();
                    // Only squares off the outer border of the board can be entered
                    if (newX >= 1 && newX < level.getWidth() - 1 && newY >= 1 && newY < level.getHeight() - 1) {
                        // A free square with an overlay decides by the overlay's kind
                        if (level.getCell(newX, newY).hasNoChildren() && !level.getCell(newX, newY).isEmpty()) {
                        	// Kind 0 lets the creature leave the board; the player is told and the
                        	// repaint flag is raised.
                        	if (level.getCell(newX, newY).getOverlay().getType() == 0) {
                                int x = rodent.getX();
                                int y = rodent.getY();
                                // Remove the sprite-reference from the board square
                                int j = creatures.indexOf(rodent);
                                level.getCell(x, y).removeChild(rodent);
                                creatures.remove(j);
                                changed = true;
                                level.getPlayer().startAnimation();
                                continue;
                        	} else if (level.getCell(newX, newY).getOverlay().getType() == 7) {
                                level.getCell(rodent.getX(), rodent.getY()).removeChild(rodent);
                                rodent.setPosition(newX, newY);
                                rodent.startIdle();
                                level.getCell(newX, newY).clearOverlay();
                                level.getCell(newX, newY).addChild(rodent);
                                continue;
                        	} else if (
                        	    level.getCell(newX, newY).getOverlay().getType() == 3 ||
                        	    level.getCell(newX, newY).getOverlay().getType() == 2) {
                        		// Kind 2 or 3 blocks the step; the creature stops, counts a tick
                        		// and clears a kind 4 overlay from its own square.
                        		rodent.startIdle();
                        		rodent.incrementTicks();
                                ImageNode square = level.getCell(rodent.getX(), rodent.getY());
                                if (!square.hasNoOverlay()) {
                                	if (square.getOverlay().getType() == 4) {
                                		square.clearOverlay();
                                	}
                                }
                                continue;
                        	} else if (
                                level.getCell(newX, newY).getOverlay().getType() != 1 &&
                                level.getCell(newX, newY).getOverlay().getType() != 6 &&
                                level.getCell(newX, newY).getOverlay().getType() != 4) {
                                // Any overlay kind other than 0, 7, 2, 3, 1, 6 and 4 leaves the
                                // creature walking in place, so it tries the same square again
                                // next update.
                                continue;
                        	}
                        }
                        // Step into the target square
                        level.getCell(rodent.getX(), rodent.getY()).removeChild(rodent);
                        rodent.setPosition(newX, newY);
                        level.getCell(rodent.getX(), rodent.getY()).addChild(rodent);
                    } else {
                        // A step that would reach the outer border is refused and counts as a
                        // tick.
                        rodent.startIdle();
                        rodent.incrementTicks();
                    }
                } else if (state == 1) {
                    // After five counted ticks the idle creature stops wandering and falls.
                    if (rodent.getTicks() >= 5)
                    	    rodent.startFalling();
                    else {
                        if (random.nextDouble() <= moveChance) {
                        	// Pick a random adjacent grid-square to move into
                            int stepX = 0;
                            int stepY = 0;
                            int col = rodent.getX();
                            int row = rodent.getY();
                            // Squares on the edge force the step inward, so a creature spawned on
                            // a border cell always moves toward the board; the loop rejects a zero
                            // step.
                            do {
                            	// Cannot wander off the side of the board
                            	if (col == 0) {
	                                stepX = 1;
	                            } else if (col == level.getWidth() - 1) {
	                                stepX = -1;
	                            } else {
	                                stepX = random.nextInt(3) - 1; 
	                            }
                            	if (row == 0) {
	                                stepY = 1;
                            	} else if (row == level.getHeight() - 1) {
                            	    stepY = -1;
                            	} else {
	                                stepY = random.nextInt(3) - 1;
                            	}
                        	} while (stepX == 0 && stepY == 0);
                        	// Confirmed a choice of direction (including possible diagonals)
                        	rodent.setPos(stepX, stepY);
                            rodent.startWalking();
                        	
                        } else if (
                    		random.nextDouble() <= shiftChance &&
                    		level.isNearPlayer(rodent.getX(), rodent.getY(), 5)) {
                            // Take the direction the board finds for this square
                         	GridPoint pos = level.findClearLine(rodent.getX(), rodent.getY());
                         	// An origin result means no direction was found, and the creature
                         	// stays idle.
                         	if (!pos.isOrigin()) {
	                            rodent.setPos(pos.getX(), pos.getY());
	                            rodent.startWalking();
                         	}

                        }
                    }                	
                    
                } else if (state == 0) {
                    rodent.advanceFrame();
                } else if (state == 3) {
                    rodent.advanceFrame();
                } else if (state == 4) {
                    int x = rodent.getX();
                    int y = rodent.getY();
                    // Remove the sprite-reference from the board square
                	level.getCell(x, y).removeChild(rodent);
                	// Removing at i is safe because the loop runs backwards and lower indices are
                	// unchanged.
                	creatures.remove(i);
                	changed = true;
                    // A kind 4 overlay on the square the creature left is cleared with it.
                    ImageNode square = level.getCell(x, y);
                    if (!square.hasNoOverlay()) {
                    	if (square.getOverlay().getType() == 4) {
                    		square.clearOverlay();
                    	}
                    }
                }
            }

            // Then generate new creature
            if (
            		(creatures.size() == 0 && random.nextDouble() <= emptySpawnChance) ||
            		(creatures.size() == 1 && random.nextDouble() <= singleSpawnChance) ||
            		(creatures.size() < spawnLimit && random.nextDouble() <= crowdSpawnChance)
            ) {
                GridPoint newPos;
                int col, row;
                boolean success;
            	// Repeats until a border cell comes up that no creature in the list occupies.
            	do {
                	success = true;
                	newPos = level.randomBorderCell();
                    for (int i = 0; i < creatures.size(); i++) {
                        AnimatedRodentSprite rodent = (AnimatedRodentSprite)creatures.get(i);
                		if (rodent.getX() == newPos.getX() && rodent.getY() == newPos.getY()) {
                  			// Square already occupied
                			success = false;
                			break;
                		}
                	}
            	} while (!success);
                col = newPos.getX();
                row = newPos.getY();
                AnimatedRodentSprite newCreature = new AnimatedRodentSprite(col, row, 
                	ImageLoader.getImage2(0),
                	ImageLoader.getImage2(21),
                	ImageLoader.getImage2(22),
                	ImageLoader.getImage2(23),
                	ImageLoader.getImage2(24),
                	ImageLoader.getImage2(25),
                	ImageLoader.getImage2(26),
                	ImageLoader.getImage2(27),
                	ImageLoader.getImage2(28));

            	// Link the new creature to the board     	
                creatures.add(newCreature);
                level.getCell(col, row).addChild(newCreature);
                
            }

            tickCount++;

        }
        
    }

    /* Called to reset the creature simulator */
    public final void reset(GameBoard level, long time) {
        
        // Only the list is cleared; cells of the new board are not touched and the difficulty is
        // kept.
        this.level = level;
        lastUpdate = 0;
        // Starts at 1 here, while construction starts at 0.
        tickCount = 1;
        changed = false;
        creatures.clear();
        
    }

    /* Returns true exactly once after a creature has left the board.
     * Used by a rendering loop to discover when the gameboard windows need to be
     * repainted.
     */
    public final boolean consumeChanged() {
    	
    	boolean result = changed;
    	changed = false;
    	return result;
    	
    }
    
    /* Update spawn and movement rates */
	
    public final void setDifficulty(int difficulty) {
    	
		switch (difficulty) {
    		case 0: {
				// The lowest level spawns and wanders far less often; the shift chance is the same
				// on every level.
				emptySpawnChance = .001;
				singleSpawnChance = .0005;
				crowdSpawnChance = .0002;
				moveChance = .005;
				shiftChance = .100;
	    		setSpawnLimit(3);
	    		this.difficulty = 0;
				break;
			}
    		case 1: {
    			setDefaultRates();
	    		setSpawnLimit(3);
	    		this.difficulty = 1; 
				break;
			}
    		case 2: {
				emptySpawnChance = .5;
				singleSpawnChance = .02;
				crowdSpawnChance = .004;
				moveChance = .13;
				shiftChance = .100;
	    		setSpawnLimit(6);
	    		this.difficulty = 2;
				break;
			}
    		case 3: {
				emptySpawnChance = .90;
				singleSpawnChance = .50;
				crowdSpawnChance = .30;
				moveChance = .20;
				shiftChance = .100;
	    		setSpawnLimit(15);
	    		this.difficulty = 3;
				break;
			}
    		// Unknown levels use the rates of level 1 and report 1, but allow six creatures
    		// instead of three.
    		default: {
    			setDefaultRates();
	    		setSpawnLimit(6);
	    		this.difficulty = 1; 
				break;
			}
		}

    }
	
    public final int getDifficulty() {
    	
    	return this.difficulty;
    	
	}
	
}
