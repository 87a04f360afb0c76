/**
 * Waits half a second, ignoring any interruption, then ends the JVM with status 0.
 */
final class ExitThread
extends Thread
{

  ExitThread(ClockApp constructor)
  {
    super();
  }

  public final void run()
  {
    try
    {
      Thread.sleep((long) 500);
    }
    catch (InterruptedException ex) {}
    System.exit((int) 0);
  }

}
