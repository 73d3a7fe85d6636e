package unnamed;

/**
 * The colour of a doodle pen (an ARGB colour).
 */
public class PenColor {

    /**
     * A packed ARGB int with alpha in the top byte, fixed once constructed.
     */
    private final int color;

    public PenColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
