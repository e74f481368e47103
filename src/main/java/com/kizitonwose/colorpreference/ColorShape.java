/*
 * Maps the integer colorShape attribute to a shape: 2 gives SQUARE, and every other value, unknown
 * ones included, gives CIRCLE.
 */
package com.kizitonwose.colorpreference;

/**
 * Shape of a color swatch, as given by the colorShape attribute (circle = 1, square = 2).
 */
public enum ColorShape {
    CIRCLE,
    SQUARE;

    public static ColorShape fromValue(int value) {
        return value == 2 ? SQUARE : CIRCLE;
    }
}
