import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EasyItemListener implements ItemListener
{
  private final SettingsDialog3 dialog;
  
  EasyItemListener(final SettingsDialog3 dialog, final ClockApp game) {
    this.dialog = dialog;
  }
  
  public final void itemStateChanged(final ItemEvent event) {
    // Deselection events are ignored.
    if (event.getStateChange() == ItemEvent.SELECTED) {
      // The dialog closes before asking, so a declined confirmation resumes play with the size
      // unchanged.
      if (ClockApp.rodentOf(SettingsDialog3.getGame(this.dialog)).getLives() > 0) {
        this.dialog.dispose();
        if (!ClockApp.confirmAbortOf(SettingsDialog3.getGame(this.dialog))) {
          ClockApp.resetPausedFlag(SettingsDialog3.getGame(this.dialog), false);
          return;
        }
      }
      // Easy uses the default width, disables the piece-counts item and clears keep-piece-counts, unlike
      // the other size options.
      ClockApp.setBoardSize(SettingsDialog3.getGame(this.dialog), ClockApp.defaultWidthOf());
      ClockApp.getPieceCountsItem(SettingsDialog3.getGame(this.dialog)).setEnabled(false);
      ClockApp.setKeepPieceCounts(SettingsDialog3.getGame(this.dialog), false);
      try {
        Thread.sleep(300L);
      }
      catch (InterruptedException ex) {}
      this.dialog.dispose();
      ClockApp.setStopRequested(SettingsDialog3.getGame(this.dialog), true);
      ClockApp.resetPausedFlag(SettingsDialog3.getGame(this.dialog), false);
      try {
        Thread.sleep(500L);
      }
      catch (InterruptedException ex2) {}
      ClockApp.restartOf(SettingsDialog3.getGame(this.dialog));
    }
  }
}
