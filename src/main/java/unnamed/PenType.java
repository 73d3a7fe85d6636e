package unnamed;

/**
 * What a doodle pen does: BRUSH paints in the pen colour.
 */
public enum PenType {
    /**
     * The only constant, so a switch over PenType has no other case.
     */
    BRUSH
}
