/*
 * Holds one compile-time int constant that callers use as an id.
 */
package app.res.ids;

public final class ColorIds {
    // Generated constants
    public static final int primaryColor = 2131755014;
}
