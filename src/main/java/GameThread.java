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
    ClockApp.setRunning(this.controller, false);
    ClockApp.setFinished(this.controller, false);
    ClockApp.setLevel(this.controller, ClockApp.getLevel(this.controller));

    ClockApp.initGame(this.controller);
        
    ClockApp.getClockCanvas(this.controller).setCounter( (AnimatedSprite)
                        ClockApp.getSimulation(this.controller).takeScore() );

    // Step count from the mover, passed into the next board step. It starts at 0.
    int mower = 0;
    long time = (long) 0;

    ClockApp.getSimulation(this.controller).setSpeedLevel(
                                             ClockApp.getLevel(this.controller)
                                                         );
    FrameCursor tickPositioner = new FrameCursor(this.controller, 0);
    FrameTimer timer = new FrameTimer(this.controller,
                                       (long) 0);

    // The controller must be started before the loop, because update() uses the board, canvas and
    // queue.
    ClockApp.getMovement(this.controller).start(
                           ClockApp.getBoard(this.controller),
                           ClockApp.getBoardCanvas(this.controller), 
                           (long) 0,
                           ClockApp.getInputQueue(this.controller));
    // (1) First, repaint the GUI to update the level count.
    (ClockApp.getClockCanvas(this.controller)).repaint();
    // (2) Second, repaint the output to create the graphics.
    (ClockApp.getBoardCanvas(this.controller)).repaint();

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
      time = timer.elapsed( ClockApp.isPaused(this.controller) );

      // Conditional Branch #1: Evolution of the board.
      // Skipped when paused, finished, or idle with no key pressed.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isFinished(this.controller) == false)
      if (
          (ClockApp.getInputQueue(this.controller)).peek() == 
             ClockApp.getNoKey() && 
          ClockApp.getSimulation(this.controller).isAnimating() == false && 
          ClockApp.getSimulation(this.controller).getWaves() == true
         )
      { }
      else
      {
        // poll() consumes the queued key. The step is skipped only when no key is queued, nothing
        // is animating and waves are on. Paused or finished skips everything, because the else
        // belongs to the innermost if.
        ClockApp.getSimulation(this.controller).stepBoard(
                                                (ClockApp.getInputQueue(this.controller)).poll(), 
                                                                     time, 
                                                                     mower
                                                         );
        
        int score = ClockApp.getSimulation(this.controller).nextFrame(); 

        // Paint the level counter with the score.
        (ClockApp.getClockCanvas(this.controller)).adjustCount(score);
        // (1) First, repaint the GUI to update the level count.
        (ClockApp.getClockCanvas(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.getBoardCanvas(this.controller)).repaint();
      }
      
      // Conditional Branch #2: Keeper motion.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isFinished(this.controller) == false)
      if (ClockApp.getSimulation(this.controller).getWaves() == true)
      {
        ClockApp.getMover(this.controller).tick(time);
        // This count becomes the mower argument of the next stepBoard call.
        mower = ClockApp.getMover(this.controller).getStepCount();
        int ticks = ClockApp.getMover(this.controller).getScore();
        (ClockApp.getClockCanvas(this.controller)).adjustCount(ticks);

        tickPositioner.setIndex(mower);
        (ClockApp.getClockCanvas(this.controller)).setCursor(
                                                   tickPositioner.x,
                                                   tickPositioner.y,
                                                   tickPositioner.frame);

        // (1) First, repaint the GUI to update the level count.
        (ClockApp.getClockCanvas(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.getBoardCanvas(this.controller)).repaint();
      }

      // Conditional Branch #3: Timing of the waves
      if (ClockApp.isPaused(this.controller) == false) // Idle?
      if (ClockApp.isFinished(this.controller) == false) // Level Done?
      if (ClockApp.isTickable(this.controller))
      if (ClockApp.getSimulation(this.controller).getWaves() == true)
      {
        ClockApp.getTicker(this.controller).advance(time);
        if (ClockApp.getTicker(this.controller).isReady())
        {
          // When the ticker is ready, the mover restarts from the current time.
          ClockApp.getMover(this.controller).reset(time);
        }
        // (1) First, repaint the GUI to update the level count.
        (ClockApp.getClockCanvas(this.controller)).repaint();
        // (2) Second, repaint the output to create the graphics.
        (ClockApp.getBoardCanvas(this.controller)).repaint();
      }
      
      // Conditional Branch #4: Controller Update.
      if (ClockApp.isPaused(this.controller) == false)
      if (ClockApp.isFinished(this.controller) == false)
      if (ClockApp.getSimulation(this.controller).getWaves() == true)
      {
        // update the alternate controller
        ClockApp.getMovement(this.controller).update(time);
      }

    } while
(
  (ClockApp.isFinished(this.controller) == false) && 
  (ClockApp.getSimulation(this.controller).isRunning()) &&
  (ClockApp.getMover(this.controller).isFinished())
);

    // If the simulation is still running the level is done and the game
    // advances; otherwise the game is over.
    if (ClockApp.isFinished(this.controller) == false  &&
        ClockApp.getSimulation(this.controller).isRunning() == true)
    {
      // The level advances before the bonus is computed, so the bonus uses the new level.
      if (ClockApp.getLevel(this.controller) != 
          ClockApp.getMaxLevel(this.controller) &&
          ClockApp.isLastLevel(this.controller) == false)
      {
        ClockApp.nextLevel(this.controller);
      }
      
      // Running is checked again because nextLevel() ran in between.
      if ( 
          ClockApp.getSimulation(this.controller).isRunning() == true 
         )
      {
        
        // Bonus is (level+1)*100 + (level-1)*points, e.g. level 3 gives 400 + 2*points.
        int bonus = (int) ( 
                            (
                             ClockApp.getLevel(this.controller) + (int) 1
                            ) * 
                            (int) 100
                          ) + 
                          (
                           (
                            ClockApp.getLevel(this.controller) - (int) 1
                           ) * 
                           ClockApp.getPoints()
                          ); 
        (ClockApp.getClockCanvas(this.controller)).adjustCount(
                                                                bonus);
        ClockApp.showHighScore(this.controller);
      }
    }
    else if 
      ( 
        ClockApp.getSimulation(this.controller).isRunning() == false 
      )
    {
      // Same bonus formula as above, applied before the record check so the final count includes
      // it.
      int bonus = (int) ( 
                          (
                           ClockApp.getLevel(this.controller) + (int) 1
                          ) * 
                          (int) 100
                        ) + 
                        (
                         (
                          ClockApp.getLevel(this.controller) - (int) 1
                         ) * 
                         ClockApp.getPoints()
                        ); 
      (ClockApp.getClockCanvas(this.controller)).adjustCount(
                                                              bonus);
      // resetGame() runs only for a new record. Finished is set in either case.
      if ( ClockApp.isNewRecord(this.controller, 
                                ClockApp.getClockCanvas(this.controller)
                                                        .getCount()) )
        ClockApp.resetGame(this.controller);
      ClockApp.setFinished(this.controller, true);
    }
    return;
  }

}
