/*
 * Wraps a file reader with one line of lookahead: peekLine keeps returning the same buffered line
 * until discardPeekedLine clears it, and returns null when the reader reports it is not ready.
 */
import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

public final class LineReader {
	
	public LineReader(String fileName) throws java.io.FileNotFoundException
	{
		File source = new File(fileName);
		reader = new LineNumberReader(new FileReader(source));
	}

	public final String peekLine() throws java.io.IOException
	{
		if (peekedLine != null)
		{
			return peekedLine;
		}
		if (reader.ready() == false)
		{
			return null;
		}
		String line = reader.readLine();
		peekedLine = line;
		return line;
	}
	
	public final void discardPeekedLine()
	{
		peekedLine = null;
	}
	
	private String peekedLine;

	private LineNumberReader reader;
	
	
};
