/* Stand-in for the X library's Base64: hands on to java.util.Base64. */
package x.lib;

public class Base64 {
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getDecoder().decode(s.trim());
	}
}
