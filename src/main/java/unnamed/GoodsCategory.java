package unnamed;

import java.io.Serializable;

/**
 * A category of the mall's goods.
 */
public class GoodsCategory implements Serializable {
    /**
     * Keep this value unchanged while stored copies must still deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
}
