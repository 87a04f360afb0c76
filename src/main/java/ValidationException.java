/**
 * Checked exception that carries only a message string.
 */
public final class ValidationException extends Exception {

	public static final long serialVersionUID = 101L;

	public ValidationException(String msg) {

		super(msg);
	}

	

}
