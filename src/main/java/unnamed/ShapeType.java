package unnamed;

/**
 * The shape a doodle stroke takes: HAND_WRITE follows the finger.
 */
public enum ShapeType {
    /**
     * The only constant, so every stroke follows the finger.
     */
    HAND_WRITE
}
