/*
 * Runs a timed two-phase change on the game. After one delay it restarts at a random level from 1
 * to 50, unpaused and with one life. After a second, equal delay it requests a stop and restores
 * the level read at the start.
 */
import java.util.Random;

final class DelayedResetThread extends Thread
{
    private final int delayMillis;
    private final ClockApp mainFrame;
    
    DelayedResetThread(final ClockApp mainFrame, final int delayMillis) {
      this.mainFrame = mainFrame;
      this.delayMillis = delayMillis;
    }
    
    public final void run() {
      final long TimeStamp = System.currentTimeMillis();
      final Random RandomTimer = new Random(TimeStamp);
      final int oldblocks = ClockApp.levelOf(this.mainFrame);
      final int newblocks = 1 + RandomTimer.nextInt(50);
      try {
        sleep(this.delayMillis);
      }
      catch (InterruptedException ex) {}
      ClockApp.setLevelOf(this.mainFrame, newblocks);
      ClockApp.restartOf(this.mainFrame);
      ClockApp.resetPausedFlag(this.mainFrame, false);
      // One life is set after the restart.
      ClockApp.rodentOf(this.mainFrame).setLives(1);
      try {
        sleep(this.delayMillis);
      }
      catch (InterruptedException ex2) {}
      ClockApp.setStopRequested(this.mainFrame, true);
      ClockApp.setLevelOf(this.mainFrame, oldblocks);
    }
}
