import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

/** Runs the game in its own process, records a high score, then leaves by Esc or by closing. */
public class ExitRun {
    public static void main(String[] args) throws Exception {
        ClockApp app = Games.start();
        Games.type("Ann");
        ClockApp.promptScore(app, 900);
        if (args[0].equals("escape")) {
            Games.press("Yes");
            ClockApp.handleKey(app, KeyEvent.VK_ESCAPE);
        } else {
            java.awt.EventQueue.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
        }
        Thread.sleep(20000);
        System.exit(1);
    }
}
