/*
 * Holds a single public integer constant in a final class.
 */
package app.attr;

public final class AttrIds {
    public static final int scale_with_alpha = 2130837519;
}
