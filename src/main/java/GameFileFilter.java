/*
 * File-chooser filter. It accepts directories, names ending in a suffix from the game's message
 * table, and names containing no dot. The filter's description comes from the same table.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

final class GameFileFilter extends FileFilter {

    private final ClockApp game;

     GameFileFilter(ClockApp clock) {
        this.game = clock;
    }

    public final boolean accept(File f) {
         if (f.isDirectory())
            return true;

        String extension = f.getName();

        if (extension.endsWith(this.game.messages.getString(149))) return true;

        if (extension.lastIndexOf(".") == -1) return true;

        return false;
    }


    public final String getDescription() {
         return this.game.messages.getString(150);
    }
}
