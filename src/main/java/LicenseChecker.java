/*
 * Checks a 25-character key by comparing its characters at indexes 1 to 8 with codes decoded once
 * into static fields, after a checksum over four other positions. The first constructor decodes
 * the codes and a default key through a Renderer. The second only stores the given key, so its
 * checks depend on an earlier use of the first constructor.
 */
import java.awt.Component;

public final class LicenseChecker {

	private static String primaryCode = null;
	private static String secondaryCode 	= null;
	private static String tertiaryCode = null;
	private static String quaternaryCode = null;
	private static String quinaryCode = null;
	private static String senaryCode = null;
	
	private static int seed = 20;
	private Renderer decoder = null;
	
	
	private String	key;
	private String	defaultKey;

	public LicenseChecker(Component parent, ImageLoader imgload) {
		decoder = new Renderer(seed, imgload);
		// Each code is decoded only while its static field is still null, so later instances reuse
		// the values from the first one.
		if(primaryCode == null) primaryCode = new String(decoder.getString(177));
		if(secondaryCode == null) secondaryCode = new String(decoder.getString(178));
		if(tertiaryCode == null) tertiaryCode = new String(decoder.getString(179));
		if(quaternaryCode == null) quaternaryCode = new String(decoder.getString(180));
		if(quinaryCode == null) quinaryCode = new String(decoder.getString(181));
		if(senaryCode == null) senaryCode = new String(decoder.getString(182));
		
		
		defaultKey = decoder.getString(183);
		key = defaultKey;
	}

	public LicenseChecker(Component parent, String k) {
		key = k;
	}
	
	public final boolean matchesPrimaryCode() {
			
		// the key must be 25 characters long and carry the primary code
		if (key == null) return false;
		if (key.length() != 25) return false;
				
		// substring(1,9) yields the eight characters at indexes 1 to 8.
		String t = key.substring(1,9);
		if (t.compareTo(primaryCode) == 0) return true;
		
		return false;
	}
	
	/**
	 * Maps '0'-'9' to 0-9 and letters of either case to 10-35; any other character counts as 0.
	 */
	private static int digitValue(char c) {

		if ((c >= '0') && (c <= '9'))
			return c - '0';
		if ((c >= 'A') && (c <= 'Z'))
			return (c - 'A') + 10;
		if ((c >= 'a') && (c <= 'z'))
			return (c - 'a') + 10;
		return 0;

	}

	public final boolean isValid() {

		// the key must be 25 characters long, pass the checksum
		// and carry one of the known codes
		if (key == null) return false;
		if (key.length() != 25) return false;
			
		// checksum over four fixed key positions
		char first = key.charAt(0);
		char second = key.charAt(9);
		char third = key.charAt(22);
		char fourth = key.charAt(11);
		int total = digitValue(first) + digitValue(second) + digitValue(third) + digitValue(fourth);
		// The characters at indexes 0, 9, 22 and 11 must sum to a multiple of 35. For example,
		// 'Z','0','0','0' gives 35 and passes, while 'A','1','2','3' gives 10+1+2+3=16 and fails.
		if(total % 35 != 0) return false;
		
		String t = key.substring(1,9);
		
		if (t.compareTo(primaryCode) == 0) return true;
		if (t.compareTo(secondaryCode) == 0) return true;
		if (t.compareTo(tertiaryCode) == 0) return true;
		if (t.compareTo(quaternaryCode) == 0) return true;
		if (t.compareTo(quinaryCode) == 0) return true;
		if (t.compareTo(senaryCode) == 0) return true;
		
		return false;
	}

	
	public final String getKey() {
		return key;
	}
	
}
