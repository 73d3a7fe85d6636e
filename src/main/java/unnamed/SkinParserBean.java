package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The skin configuration: its worksheets by key.
 */
public class SkinParserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by worksheet key, in the order parse reads them.
     */
    public LinkedHashMap<String, SkinParserWorksheetBean> worksheets = new LinkedHashMap<String, SkinParserWorksheetBean>();
}
