/*
 * Opaque black, for text that is given no other colour.
 */
package app.ads;

import android.graphics.Color;

public class TextColors {
    public static final int DEFAULT = Color.BLACK;
}
