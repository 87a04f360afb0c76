/** Decodes binary data encoded using Base64.
 */
public final
class Base64Decoder
{
  public final byte[] decode(String s)
  {
    Base64Reader reader = new Base64Reader(this, s);
    // Three bytes for every four characters, rounded down: 8 characters give 6 bytes, 6 give 4,
    // and 7 give 5.
    int length = reader.getBase64Count() * 3 / 4;
    byte[] bcode = new byte[length];
    int i = 0;
    // Each pass packs four 6-bit values into a 24-bit int and stores its bytes from high to low,
    // leaving 1 or 2 bytes for the cases below.
    while (i + 2 < length) 
    {
      int u1 = decodeChar(reader.nextBase64Char()) << 6;
      int u2 = u1 | decodeChar(reader.nextBase64Char());
      u1 = u2 << 6;
      u2 = u1 | decodeChar(reader.nextBase64Char());
      u1 = u2 << 6;
      u2 = u1 | decodeChar(reader.nextBase64Char());
      bcode[i + 2] = (byte) (u2);
      u2 = u2 >> 8;
      bcode[i + 1] = (byte) (u2);
      u2 = u2 >> 8;
      bcode[i] = (byte) (u2);
      i += 3;
    }
    // One leftover byte: two characters carry 12 bits, and shifting right by 4 keeps the top 8.
    if (i == length - 1) 
    {
			// missing two final chars
			int u1 = decodeChar(reader.nextBase64Char()) << 6;
			int u2 = u1 | decodeChar(reader.nextBase64Char());
			bcode[i] = (byte) (u2 >> 4);
    }
    // Two leftover bytes: three characters carry 18 bits, and shifting right by 2 leaves 16.
    if (i == length - 2) 
    {
			// missing last char
			int u1 = decodeChar(reader.nextBase64Char()) << 6;
			int u2 = u1 | decodeChar(reader.nextBase64Char());
			u1 = u2 << 6;
			u2 = u1 | decodeChar(reader.nextBase64Char());
			u2 = u2 >> 2;
			bcode[i + 1] = (byte) (u2);
			u2 = u2 >> 8;
			bcode[i] = (byte) (u2);
    }
		return bcode;
  }

  private static 
  int decodeChar(char c) 
  {
    // Letters and digits map to 0–61 by offset, so 'c' gives 99 - 97 + 26 = 28.
    if (c >= (char) 'A' && c <= (char) 'Z')
			return c - 65;
    else if (c >= (char) 'a' && c <= (char) 'z')
			return c - 97 + 26;
    else if (c >= (char) '0' && c <= (char) '9')
			return c - 48 + 26 + 26;
    else 
    {
			switch (c) 
      {
      	case '+':
					return 62;
      	case '/':
					return 63;
      	default:
        throw new IllegalArgumentException
        (String.valueOf(c) + " is not a valid Base64 character.");
      }
    }
  }

}
