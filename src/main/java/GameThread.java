/**
 * The thread that runs the game loop, updating every 10 milliseconds.
 */
final class GameThread
extends Thread
{
  private final ClockApp controller;

  GameThread(ClockApp cb)
  {
    super();
    this.controller = cb;
  }

  public final void run()
  {
    // Clearing both flags before init keeps a stale finished flag from ending the new loop at
    // once.
    ClockApp.setPausedState(this.controller, false);
    ClockApp.setStopRequested(this.controller, false);
    ClockApp.showLevelNumberOf(this.controller, ClockApp.levelOf(this.controller));

    ClockApp.resetCellsOf(this.controller);
        
    ClockApp.infoPanelOf(this.controller).setRodent( (AnimatedSprite)
                        ClockApp.rodentOf(this.controller).getPiece() );

    // Step count from the mover, passed into the next board step. It starts at 0.
    int mower = 0;
    long time = (long) 0;

    ClockApp.rodentOf(this.controller).setLevel(
                                             ClockApp.levelOf(this.controller)
                                                         );
    FrameCursor tickPositioner = new FrameCursor(this.controller, 0);
    FrameTimer timer = new FrameTimer(this.controller,
                                       (long) 0);

    // The controller must be started before the loop, because update() uses the board, canvas and
    // queue.
    ClockApp.mouseControlOf(this.controller).start(
                           ClockApp.boardOf(this.controller),
                           ClockApp.boardViewOf(this.controller), 
                           (long) 0,
                           ClockApp.keyHandlerOf(this.controller));
    // (1) First, repaint the GUI to update the level count.
    (ClockApp.infoPanelOf(this.controller)).repaint();
    // (2) Second, repaint the output to create the graphics.
    (ClockApp.boardViewOf(this.controller)).repaint();

    // The main animation scheduler is 10 milliseconds!
    do
    {
      try
      {
        // The 10 ms sleep comes on top of each pass's work, so the real period is longer.
        // Interrupts are ignored.
        Thread.sleep((long) 10);
      }
      catch (InterruptedException ie) {}
      // Determine how much time to update each instance.
      time = timer.tick( ClockApp.isPaused(this.controller) );

      // Conditional Branch #1: Evolution of the board.
      // Skipped when paused, finished, or idle with no key pressed.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isStopRequested(this.controller) == false)
      if (
          (ClockApp.keyHandlerOf(this.controller)).peek() == 
             ClockApp.noKeyOf() && 
          ClockApp.rodentOf(this.controller).isPieceResting() == false && 
          ClockApp.rodentOf(this.controller).canPieceMove() == true
         )
      { }
      else
      {
        // poll() consumes the queued key. The step is skipped only when no key is queued, nothing
        // is animating and waves are on. Paused or finished skips everything, because the else
        // belongs to the innermost if.
        ClockApp.rodentOf(this.controller).handleTick(
                                                (ClockApp.keyHandlerOf(this.controller)).poll(), 
                                                                     time, 
                                                                     mower
                                                         );
        
        int score = ClockApp.rodentOf(this.controller).takeBonusScore(); 

        // Paint the level counter with the score.
        (ClockApp.infoPanelOf(this.controller)).adjustCount(score);
        // (1) First, repaint the GUI to update the level count.
        (ClockApp.infoPanelOf(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.boardViewOf(this.controller)).repaint();
      }
      
      // Conditional Branch #2: Keeper motion.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isStopRequested(this.controller) == false)
      if (ClockApp.rodentOf(this.controller).canPieceMove() == true)
      {
        ClockApp.catsOf(this.controller).tick(time);
        // This stage becomes the mower argument of the next handleTick call.
        mower = ClockApp.catsOf(this.controller).getStage();
        int ticks = ClockApp.catsOf(this.controller).takeScore();
        (ClockApp.infoPanelOf(this.controller)).adjustCount(ticks);

        tickPositioner.setFrame(mower);
        (ClockApp.infoPanelOf(this.controller)).setHandPositions(
                                                   tickPositioner.hour,
                                                   tickPositioner.minute,
                                                   tickPositioner.second);

        // (1) First, repaint the GUI to update the level count.
        (ClockApp.infoPanelOf(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.boardViewOf(this.controller)).repaint();
      }

      // Conditional Branch #3: Timing of the waves
      if (ClockApp.isPaused(this.controller) == false) // Idle?
      if (ClockApp.isStopRequested(this.controller) == false) // Level Done?
      if (ClockApp.isCreaturesActive(this.controller))
      if (ClockApp.rodentOf(this.controller).canPieceMove() == true)
      {
        ClockApp.creaturesOf(this.controller).tick(time);
        if (ClockApp.creaturesOf(this.controller).consumeChanged())
        {
          // When the ticker is ready, the mover restarts from the current time.
          ClockApp.catsOf(this.controller).updateUnits(time);
        }
        // (1) First, repaint the GUI to update the level count.
        (ClockApp.infoPanelOf(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.boardViewOf(this.controller)).repaint();
      }
      
      // Conditional Branch #4: Controller Update.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isStopRequested(this.controller) == false)
      if (ClockApp.rodentOf(this.controller).canPieceMove() == true)
      {
        // update the alternate controller
        ClockApp.mouseControlOf(this.controller).update(time);
      }

    } while
(
  (ClockApp.isStopRequested(this.controller) == false) && 
  (ClockApp.rodentOf(this.controller).hasLives()) &&
  (ClockApp.catsOf(this.controller).isRunning())
);

    // If the simulation is still running the level is done and the game
    // advances; otherwise the game is over.
    if (ClockApp.isStopRequested(this.controller) == false  &&
        ClockApp.rodentOf(this.controller).hasLives() == true)
    {
      // The level advances before the bonus is computed, so the bonus uses the new level.
      if (ClockApp.levelOf(this.controller) != 
          ClockApp.lastLevelOf(this.controller) &&
          ClockApp.isStayOnLevel(this.controller) == false)
      {
        ClockApp.nextLevel(this.controller);
      }
      
      // Running is checked again because nextLevel() ran in between.
      if ( 
          ClockApp.rodentOf(this.controller).hasLives() == true 
         )
      {
        
        // Bonus is (level+1)*100 + (level-1)*points, e.g. level 3 gives 400 + 2*points.
        int bonus = ( 
                            (
                             ClockApp.levelOf(this.controller) + 1
                            ) * 
                            100
                          ) + 
                          (
                           (
                            ClockApp.levelOf(this.controller) - 1
                           ) * 
                           ClockApp.levelBonusOf()
                          ); 
        (ClockApp.infoPanelOf(this.controller)).adjustCount(
                                                                bonus);
        ClockApp.startLevelOf(this.controller);
      }
    }
    else if 
      ( 
        ClockApp.rodentOf(this.controller).hasLives() == false 
      )
    {
      // Same bonus formula as above, applied before the record check so the final count includes
      // it.
      int bonus = ( 
                          (
                           ClockApp.levelOf(this.controller) + 1
                          ) * 
                          100
                        ) + 
                        (
                         (
                          ClockApp.levelOf(this.controller) - 1
                         ) * 
                         ClockApp.levelBonusOf()
                        ); 
      (ClockApp.infoPanelOf(this.controller)).adjustCount(
                                                              bonus);
      // The high scores show only for a new record. A stop is requested in either case.
      if ( ClockApp.promptScore(this.controller, 
                                ClockApp.infoPanelOf(this.controller)
                                                        .getCount()) )
        ClockApp.showHighScoresDialog(this.controller);
      ClockApp.setStopRequested(this.controller, true);
    }
    return;
  }

}
