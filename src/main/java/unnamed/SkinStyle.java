package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The look of a skin page: named values (colours, images) by key.
 */
public class SkinStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String styleKey;
    /**
     * Values stay raw strings in insertion order.
     */
    public LinkedHashMap<String, String> items = new LinkedHashMap<String, String>();
}
