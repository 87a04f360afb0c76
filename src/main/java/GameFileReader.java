/*
 * Reads a game file line by line through a LineReader, checking each line before consuming it.
 * Callers read in order: header, starting level, scores, trailer. Each read peeks at the next line
 * and discards it only once it validates, so a ValidationException leaves the offending line
 * unread. A false return from the header, level or trailer read means the file ended there. Up to
 * five score rows are kept in fixed arrays that start as zeros and empty names.
 */
import java.io.FileNotFoundException;
import java.io.IOException;

public final class GameFileReader {

    private LineReader reader;

    private String revision;

    private int startingLevel;

    private int scoreCount;

    private int scores[] = new int[5];

    private String names[] = new String[5];

    private String trailer;

    public GameFileReader(String path) throws FileNotFoundException {
        this.reader = new LineReader(path);
        for (int count = 0; count < 5; count++) {
            this.scores[count] = 0;
            this.names[count] = "";
        }
        this.scoreCount = 0;
    }

    public final boolean readHeader() throws ValidationException, IOException {

        String line = this.reader.peekLine();

        if (line == null)
            return false;

        // The header must be exactly two whitespace-separated tokens, "Rodent" and a major.minor
        // number such as "Rodent 2.1". A double space produces an empty token, which fails the
        // length check.
        String segments[] = line.split("\\s");

        if (segments.length != 2)
            throw new ValidationException("Invalid rodent game header length");
        if (!segments[0].equals("Rodent"))
            throw new ValidationException("Invalid rodent game header string");

        String parts[] = segments[1].split("\\.");

        if (parts.length != 2)
            throw new ValidationException("Invalid rodent revision");

        // Both halves are parsed only to validate them. The numbers are discarded, and only the
        // original text is kept in revision.
        try {
            Integer.parseInt(parts[0]);
        } catch (NumberFormatException nfe) {
            throw new ValidationException("Invalid major rodent revision");
        }

        try {
            Integer.parseInt(parts[1]);
        } catch (NumberFormatException nfe) {
            throw new ValidationException("Invalid minor rodent revision");
        }

        this.revision = segments[1];

        this.reader.discardPeekedLine();

        return true;
    }

    public final boolean readStartingLevel() throws ValidationException, IOException {

        String line = this.reader.peekLine();

        if (line == null)
            return false;

        try {
            this.startingLevel = Integer.parseInt(line);
        } catch (NumberFormatException nfe) {
            throw new ValidationException("Invalid starting level");
        }

        this.reader.discardPeekedLine();

        return true;
    }

    public final int getStartingLevel() {
        return this.startingLevel;
    }

    public final int readScores() throws ValidationException, IOException {

        int count = 0;
        String line;

        // The loop stops at end of file, at a line of zero or one character (left unconsumed), or
        // after five rows. Each row is split at its first space: "1200 Player One" gives score
        // 1200 and name "Player One". A second call starts again at row 0 and overwrites earlier
        // rows.
        while (((line = this.reader.peekLine()) != null) && (line.length() > 1)) {

            int ix = line.indexOf(" ");

            if (ix < 0)
                throw new ValidationException("Invalid score");

            String intX = line.substring(0, ix);

            int score;

            try {
                score = Integer.parseInt(intX);
            } catch (NumberFormatException nfe) {
                throw new ValidationException("Invalid score");
            }

            String name = line.substring(ix + 1);

            this.scores[count] = score;
            this.names[count] = name;

            count++;

            this.reader.discardPeekedLine();

            if (count >= 5)
                break;
        }

        this.scoreCount = count;

        return this.scoreCount;
    }

    /**
     * Row 5 and above returns 0. Rows below 5 that readScores did not fill return the preset 0
     * (getName likewise returns "").
     */
    public final int getScore(int row) {
        if (row >= 5)
            return 0;
        return this.scores[row];
    }

    public final String getName(int row) {
        if (row >= 5)
            return "";
        return this.names[row];
    }

    /**
     * The trailer is any next line, taken with no validation.
     */
    public final boolean readTrailer() throws ValidationException, IOException {

        String line = this.reader.peekLine();

        if (line == null)
            return false;

        this.trailer = line;

        this.reader.discardPeekedLine();

        return true;
    }

    public final String getTrailer() {
        return this.trailer;
    }
}
