/*
 * Sets the frame's difficulty to 1 on any item event, whether the item is selected or deselected.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class Option1Listener implements ItemListener
{
  private final ClockApp mainFrame;
  
  Option1Listener(final ClockApp mainFrame) {
    this.mainFrame = mainFrame;
  }
  
  public final void itemStateChanged(final ItemEvent event) {
    ClockApp.setDifficultyOf(this.mainFrame, 1);
  }
}
