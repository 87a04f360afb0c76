/*
 * Writes text lines to a file that is truncated on open, flushing after each println. logMessage
 * prefixes a fixed word, and logEntry joins a number and a label with a space.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public final class LogWriter {
	
	private PrintWriter pw;

	public LogWriter(String resource) throws IOException {
				pw = new PrintWriter(new FileWriter(
				new File(resource), false), true);
	}
	
	public final void logMessage(String resource) {
		pw.println(new StringBuffer().append("Rodent ")
				.append(resource).toString());
	}
	
	public final void logNumber(int resource) {
		pw.println(resource);
	}
	
	public final void logEntry(long resource, String label) {
		pw.println(new StringBuffer().append(resource).append(" ")
				.append(label).toString());
	}
	
	public final void writeLine(String resource) {
		pw.println(resource);
	}

	public final void close() {
		pw.close();
	}
}
