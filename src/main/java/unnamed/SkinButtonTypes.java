package unnamed;

/**
 * Kinds of a skin button (SkinParserButtonBean.type) that a Weex tab serves: a page at a url, or an
 * app of the app centre.
 */
public class SkinButtonTypes {
    /**
     * Both are compared against SkinParserButtonBean.type, a plain string.
     */
    public static final String URL_TYPE = "url";
    public static final String APP_TYPE = "app";
}
