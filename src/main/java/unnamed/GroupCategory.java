package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群类型的分类
 */
public class GroupCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    /**
     * Never null on a new instance; loadGroupCategories fills it in list order.
     */
    public ArrayList<RoomType> roomTypes = new ArrayList<RoomType>();
}
