package unnamed;

import java.io.Serializable;

/**
 * A button of a skin worksheet: where it sits on the title bar (position, subPosition), what it
 * opens (type: native, H5 or other; menuId; url or app), its title (or the string resource
 * nameKey) and the worksheet it belongs to.
 */
public class SkinParserButtonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When the JSON omits it, parse fills in the key of the worksheet the button sits under.
     */
    public String worksheetKey;
    /**
     * Compared with SkinConstants.TYPE_*; parse stores an empty string, never null, when it is
     * absent.
     */
    public String type;
    public String menuId;
    public String position;
    public String subPosition;
    public String title;
    /** Name of the string resource of the title (looked up in the skin). */
    public String nameKey;
    public String url;
    public String appId;
    public String enterCode;
}
