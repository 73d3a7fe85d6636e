package unnamed;

/**
 * Where the skin configuration lies: in the app's files, in the folder the downloaded skin
 * package is unpacked to.
 */
public class SkinParserConfig {
    /**
     * Relative to getFilesDir(); SkinLoader unpacks cstm.zip into the same cstm folder.
     */
    public static final String CONFIG_PATH = "cstm/skin_config.json";
}
