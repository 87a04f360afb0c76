/*
 * Checks loading and saving of game files and the reading of the high-score file, mostly by
 * driving a running game through its File menu. Each game test starts an app with the Games
 * helper. It arms a file-chooser answer before it picks the menu item by index, then waits on the
 * game's state, and errorShown reads and closes any message box that results. The score-file
 * checks call GameFileReader and LicenseChecker directly. The last test runs a separate JVM so
 * that an exit path writes its score file into a fresh directory.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JOptionPane;
import org.junit.Test;

/** Saved games and the high-score file. */
public class FilesTest {

    /**
     * Every call makes its own temp directory, so files of the same name, such as each bad.txt in
     * the loop below, never share a path.
     */
    private static File temp(String name) throws Exception {
        File dir = Files.createTempDirectory("rodent").toFile();
        return new File(dir, name);
    }

    /** The text of the error box, once it shows; then closes it. */
    private static String errorShown() throws Exception {
        // Polls 100 times at 50 ms, about five seconds, then returns an empty string so that the
        // caller's contains check fails instead of hanging.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing windows are searched, so a box closed earlier but still listed by
                // Window.getWindows is not found again.
                JOptionPane pane = w.isShowing() ? Games.find(w, JOptionPane.class, p -> true) : null;
                if (pane != null) {
                    // The message is taken as an array, and its first two entries are joined with
                    // a space, so the caller's expected text can span both.
                    Object[] lines = (Object[]) pane.getMessage();
                    // press clicks later through the event queue, so the wait below makes sure the
                    // box is gone before the test opens the next one.
                    Games.press("OK");
                    assertTrue(Games.waitFor(() -> !w.isShowing()));
                    return lines[0] + " " + lines[1];
                }
            }
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void aRecordFileLoadsTheSameBoardAndLevelAndPlayGoesOn() throws Exception {
        File file = temp("saved.game");
        // The records are written in one fixed sequence; the values asserted after the load (level
        // 7, range 6, lives 2, count 1234) are among those written here.
        RecordWriter writer = new RecordWriter(file);
        writer.writeDoubleRecord("2.5");
        writer.writeLevelRecord(7);
        writer.writeByteRecordB(1);
        writer.writeByteRecordC(6);
        writer.writeIntRecord(20);
        writer.writeByteRecordE(1);
        writer.writeFlagRecord(false);
        writer.writeByteRecordF(0);
        writer.writeFlagRecordB(true);
        writer.writeFlagRecordC(false);
        writer.writeByteRecordJ(2);
        writer.writeFlagRecordD(false);
        writer.writeLongRecord(1234L);
        writer.writeByteRecordI(1);
        writer.writeByteRecordI(2);
        writer.writeByteRecordG(23);
        writer.writeByteRecordH(23);
        // Each row is type, x, y; the same table is written as position records and then checked
        // cell by cell, so {2, 7, 5} expects a type-2 piece at (7, 5).
        int[][] pieces = {{0, 5, 5}, {2, 6, 5}, {2, 7, 5}, {1, 15, 15}, {3, 0, 0}, {4, 9, 9}, {6, 10, 10}, {7, 11, 11}};
        for (int[] p : pieces) writer.writePositionRecord(p[0], p[1], p[2]);

        ClockApp app = Games.start();
        try {
            // A level is already running, so the load has to replace it.
            Games.play(app, 1);
            // chooseFile only starts a background wait, so it must come before the menu pick that
            // opens the chooser.
            Games.chooseFile(file);
            // Item 4 of the first menu is Load Game; item 3 is Save Game.
            Games.choose(app.getMenuBar().getMenu(0).getItem(4));
            // The title ending in "Saved Game" marks the load as finished.
            assertTrue(Games.waitFor(() -> app.getTitle().endsWith("Saved Game")));
            GameBoard board = ClockApp.boardOf(app);
            for (int[] p : pieces) assertEquals(p[0], Games.typeAt(board, p[1], p[2]));
            assertEquals(7, ClockApp.levelOf(app));
            assertEquals(6, ClockApp.getChaseRange(app));
            assertEquals(2, ClockApp.rodentOf(app).getLives());
            assertEquals(1234L, ClockApp.infoPanelOf(app).getCount());
            assertTrue(ClockApp.isLevel5Anywhere(app));
            // The game thread clears the key queue as it starts, after the title is set.
            Thread.sleep(500);
            // the loaded game waits, paused, as a level starts
            assertTrue(ClockApp.isPaused(app));
            // The type-0 piece at (5, 5) is the player; moving right pushes the two type-2 pieces
            // at x 6 and 7 one cell on, so the one from 7 ends on (8, 5).
            ClockApp.handleKey(app, KeyEvent.VK_RIGHT);
            assertTrue(Games.waitFor(() -> board.getPlayer().getX() == 6));
            assertEquals(2, Games.typeAt(board, 8, 5));
        } finally {
            // Runs even after a failed assertion, so no game thread or window is left for the next
            // test.
            Games.stop(app);
        }
    }

    @Test
    public void emptyOrIncompleteFilesLeaveTheGameAsItIs() throws Exception {
        File empty = temp("empty.game");
        empty.createNewFile();
        File partial = temp("partial.game");
        // This file holds only a level record.
        new RecordWriter(partial).writeLevelRecord(9);
        ClockApp app = Games.start();
        try {
            Games.play(app, 1);
            GameBoard board = ClockApp.boardOf(app);
            Games.chooseFile(empty);
            Games.choose(app.getMenuBar().getMenu(0).getItem(4));
            // The empty file is reported by name in the error box.
            assertTrue(errorShown().contains("The file is empty: empty.game"));
            Games.chooseFile(partial);
            Games.choose(app.getMenuBar().getMenu(0).getItem(4));
            // The partial file raises no box to wait for, so the test sleeps and then checks that
            // the board and level 1 are kept, not level 9.
            Thread.sleep(1500);
            assertSame(board, ClockApp.boardOf(app));
            assertEquals(1, ClockApp.levelOf(app));
        } finally {
            Games.stop(app);
        }
    }

    @Test
    public void saveGameRefusesAFileWithContentAndFailsOnTheCodesVersion() throws Exception {
        File used = temp("used.game");
        // A one-byte file counts as having content.
        try (FileWriter w = new FileWriter(used)) { w.write("x"); }
        File fresh = temp("fresh.game");
        ClockApp app = Games.start();
        try {
            Games.play(app, 1);
            Games.chooseFile(used);
            Games.choose(app.getMenuBar().getMenu(0).getItem(3));
            assertTrue(errorShown().contains("The file already has content: used.game"));
            // The refused save leaves the single byte in place.
            assertEquals(1, used.length());
            Games.chooseFile(fresh);
            Games.choose(app.getMenuBar().getMenu(0).getItem(3));
            // The save to the empty file is expected to fail with an error naming
            // NumberFormatException, to leave the file empty, and to let play resume.
            assertTrue(errorShown().contains("NumberFormatException"));
            assertTrue(fresh.exists());
            assertEquals(0, fresh.length());
            assertTrue(Games.waitFor(() -> !ClockApp.isPaused(app)));
        } finally {
            Games.stop(app);
        }
    }

    @Test
    public void scoreFileReaderChecksEachLine() throws Exception {
        File good = temp("good.txt");
        // The lines are header, key, starting level, then scores as "<number> <name>", where the
        // name is the rest of the line, so "120 two words" gives 120 and "two words", and
        // readScores counts 2.
        Files.write(good.toPath(), List.of("Rodent 1.2", "KEY", "3", "120 two words", "90 Bob"));
        GameFileReader reader = new GameFileReader(good.getPath());
        assertTrue(reader.readHeader());
        assertTrue(reader.readTrailer());
        assertEquals("KEY", reader.getTrailer());
        assertTrue(reader.readStartingLevel());
        assertEquals(3, reader.getStartingLevel());
        assertEquals(2, reader.readScores());
        assertEquals(120, reader.getScore(0));
        assertEquals("two words", reader.getName(0));
        // Each set breaks one rule: x in place of the version number, an extra word on the header,
        // a wrong first word, a level that is not a number, a score that is not a number, and a
        // score with no name.
        String[][] bad = {{"Rodent x.2"}, {"Rodent 1.2 extra"}, {"Game 1.2"}, {"Rodent 1.2", "K", "three"},
                {"Rodent 1.2", "K", "3", "12x Bob"}, {"Rodent 1.2", "K", "3", "120"}};
        for (String[] lines : bad) {
            File f = temp("bad.txt");
            Files.write(f.toPath(), List.of(lines));
            GameFileReader r = new GameFileReader(f.getPath());
            try {
                r.readHeader();
                r.readTrailer();
                r.readStartingLevel();
                r.readScores();
                // The test passes only if one of the read steps throws ValidationException before
                // this line.
                fail(String.join("/", lines));
            } catch (ValidationException expected) {
            }
        }
    }

    @Test
    public void licenceCheckRefusesKeysAndAScoreFileWithoutAValidKeyIsCleared() throws Exception {
        // Writes the score file in the working directory before the app starts; finally deletes
        // it.
        File scores = new File("rodent-scores.txt");
        Files.write(scores.toPath(), List.of("Rodent 1.2", "0000000000000000000000000", "3", "500 Ann"));
        try {
            ClockApp app = Games.start();
            Games.stop(app);
            // Starting with this file leaves no scores, level 1 and the dirty flag set.
            assertEquals(0, ClockApp.getScoreCount(app));
            assertEquals(1, ClockApp.levelOf(app));
            assertTrue(ClockApp.isDirty(app));
            // Called with a null first argument, both a short key and the file's 25-character key
            // are refused.
            assertFalse(new LicenseChecker(null, "short").isValid());
            LicenseChecker noCode = new LicenseChecker(null, "0000000000000000000000000");
            assertFalse(noCode.matchesPrimaryCode());
            assertFalse(noCode.isValid());
        } finally {
            scores.delete();
        }
    }

    @Test
    public void escapeAndWindowCloseSaveChangedScoresOnExit() throws Exception {
        for (String how : new String[] {"escape", "close"}) {
            File dir = Files.createTempDirectory("rodent").toFile();
            // Runs ExitRun with "escape" or "close" in a child JVM on the same class path, with
            // the fresh directory as working directory and this process's console.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), "ExitRun", how).directory(dir).inheritIO().start();
            // Gives the child up to 60 seconds and expects it to exit with status 0.
            assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            List<String> lines = Files.readAllLines(new File(dir, "rodent-scores.txt").toPath());
            // The score file it leaves must hold exactly these four lines.
            assertEquals(List.of("Rodent ", "", "1", "900 Ann"), lines);
        }
    }
}
