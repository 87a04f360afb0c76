/**
 * Scans a string of Base64 text. The constructor counts the characters that belong to the Base64
 * alphabet, and nextBase64Char then hands them out in order, skipping all others such as '=' or
 * line breaks.
 */
final class Base64Reader
{
    private String input;
    private int position;
    private int base64Count;
    
    private static boolean isBase64Char(final char c) {
      return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/';
    }
    
    public Base64Reader(final Base64Decoder decoder, final String base64Data) {
      this.position = 0;
      this.input = base64Data;
      this.base64Count = 0;
      final int tempt = this.input.length();
      for (int i = 0; i < tempt; ++i) {
        final char ch = this.input.charAt(i);
        if (isBase64Char(ch)) {
          ++this.base64Count;
        }
      }
    }
    
    public final int getBase64Count() {
      return this.base64Count;
    }
    
    public final char nextBase64Char() {
      char ch = '_';
      // Starting from '_' forces at least one read. A call made after every counted character has
      // been taken throws StringIndexOutOfBoundsException.
      while (!isBase64Char(ch)) {
        ch = this.input.charAt(this.position++);
      }
      return ch;
    }
}
