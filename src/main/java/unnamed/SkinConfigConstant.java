package unnamed;

/**
 * The name under which the skin loader keeps the SkinConfig of the skin in use
 * (SerializableFileStore).
 */
public class SkinConfigConstant {
    /**
     * Changing this value leaves a config stored under the old name unread.
     */
    public static final String skinDirName = "skin_config";
}
