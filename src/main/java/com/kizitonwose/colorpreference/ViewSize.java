/*
 * Maps the integer viewSize attribute to a size: only 2 gives LARGE, and every other value gives
 * SMALL.
 */
package com.kizitonwose.colorpreference;

/**
 * Size of the preference's swatch, as given by the viewSize attribute (normal = 1, large = 2).
 */
public final class ViewSize {
    public static final int SMALL = 1;
    public static final int LARGE = 2;

    private ViewSize() {
    }

    public static int fromValue(int value) {
        return value == LARGE ? LARGE : SMALL;
    }
}
