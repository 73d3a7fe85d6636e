package unnamed;

/**
 * 群类型列表的一项（图标、名称、说明）
 */
public class GroupType {

    /**
     * Drawable resource id of the type's icon.
     */
    public int iconResId;
    public String name;
    public String desc;
}
