/*
 * Holds two compile-time int constants that callers use as ids.
 */
package app.res.ids;

public final class DimenIds {
    // Generated constants
    public static final int firstDimen = 2131427330;
    public static final int secondDimen = 2131427351;
}
