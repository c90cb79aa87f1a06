/*
 * Holds opaque ARGB colours, each with alpha 0xFF, as int constants shared by the views and by
 * tests that compare pixels against them.
 */
package ads;

/**
 * The game's colours: TEXT is dark and BASE light, so a label in one stays readable on the other.
 */
public class Palette {
    public static final int ACCENT = 0xFF8D4E1C;
    public static final int BASE = 0xFFF6EAD3;
    public static final int TEXT = 0xFF3B2A1A;
    public static final int DISABLED = 0xFFA8A8A8;
}
