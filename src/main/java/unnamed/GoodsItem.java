package unnamed;

import java.io.Serializable;

/**
 * A product of the mall: its id, name, price and picture.
 */
public class GoodsItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /**
     * Price is a string, shown as given; nothing here parses it.
     */
    public String price;
    public String imageUrl;
}
