/*
 * Style flags use separate bits (1, 16, 256), combinable with OR.
 */
package x.type;

public class TextStyle {

    public static final int BOLD = 1;
    public static final int ITALIC = BOLD<<4;
    public static final int UNDERLINE = ITALIC<<4;

}
