package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A worksheet of the skin configuration: its buttons by key, in the order of the file.
 */
public class SkinParserWorksheetBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Filled by SkinParserUtil.parse; empty when the worksheet has no buttons object.
     */
    public LinkedHashMap<String, SkinParserButtonBean> buttons = new LinkedHashMap<String, SkinParserButtonBean>();
}
