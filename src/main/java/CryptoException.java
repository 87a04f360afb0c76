/**
 * Checked exception that only wraps another throwable as its cause.
 */
public final class CryptoException extends Exception
{
    public CryptoException(final Throwable cause) {
      super(cause);
    }
}
