package unnamed;

/**
 * Whether the user may choose the app's language (LANGUAGE_MODIFIABLE: the choice kept by
 * LocaleUtils, else the system's) or the app always runs in English (ENGLISH_ONLY).
 */
public class LanguageSettings {

    public enum LanguageMode {
        LANGUAGE_MODIFIABLE, ENGLISH_ONLY
    }

    /**
     * A mutable static; it must be set before any screen reads the language.
     */
    public static LanguageMode languageMode = LanguageMode.LANGUAGE_MODIFIABLE;
}
