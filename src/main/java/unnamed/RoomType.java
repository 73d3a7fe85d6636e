package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群类型（建群时选择）：ID、名称、种类（kind 为 "2"、"3" 的需要选企业）、说明、图标、标签颜色和详细说明。
 */
public class RoomType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Used when color is empty or cannot be parsed.
     */
    private static final int DEFAULT_COLOR = 0xFF3A8FDE;

    public String id;
    public String name;
    public String kind;
    /** 所属的群分类（GroupCategory.id） */
    public String categoryId;
    public String memo;
    public String icon;
    public String imageUrl;
    /** 标签颜色，如 #3A8FDE */
    public String color;

    public ArrayList<RoomTypeDetail> details = new ArrayList<RoomTypeDetail>();

    public int getTextColor() {
        if (!TextUtils.isEmpty(color)) {
            try {
                // parseColor throws IllegalArgumentException for an unknown format, which falls
                // back to the default.
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        return DEFAULT_COLOR;
    }

    /**
     * @return 群类型标签的背景：圆角描边，颜色同文字
     */
    public Drawable getBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // The radius and the stroke width are in pixels, not dp.
        drawable.setCornerRadius(6f);
        drawable.setStroke(2, getTextColor());
        // The fill is transparent, so only the outline shows.
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }
}
