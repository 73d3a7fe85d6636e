package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A page of the skin: its title bar buttons by key, in the order of the skin file, and its style.
 */
public class SkinPageConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pageKey;
    /**
     * LinkedHashMap keeps the buttons in the order they were put, which is the skin file's order.
     */
    public LinkedHashMap<String, SkinParserButtonBean> buttons = new LinkedHashMap<String, SkinParserButtonBean>();
    public SkinStyle style;
}
