import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExpertItemListener implements ItemListener
{
  private final SettingsDialog3 dialog;
  
  ExpertItemListener(final SettingsDialog3 dialog, final ClockApp game) {
    this.dialog = dialog;
  }
  
  public final void itemStateChanged(final ItemEvent event) {
    // Deselection events are ignored.
    if (event.getStateChange() == ItemEvent.SELECTED) {
      // The dialog closes before asking, so a declined confirmation resumes play without changing
      // the size.
      if (ClockApp.rodentOf(SettingsDialog3.getGame(this.dialog)).getLives() > 0) {
        this.dialog.dispose();
        if (!ClockApp.confirmAbortOf(SettingsDialog3.getGame(this.dialog))) {
          ClockApp.resetPausedFlag(SettingsDialog3.getGame(this.dialog), false);
          return;
        }
      }
      // Unlike the easy option, the piece-counts item is enabled and keep-piece-counts stays as it is.
      ClockApp.setBoardSize(SettingsDialog3.getGame(this.dialog), ClockApp.expertWidthOf());
      ClockApp.getPieceCountsItem(SettingsDialog3.getGame(this.dialog)).setEnabled(true);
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
