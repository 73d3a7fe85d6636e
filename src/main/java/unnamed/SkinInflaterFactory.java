package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives views the values of the current skin: each attribute takes the skinned value of its
 * resource from SkinManager. The views are kept, so a skin change can be applied to them again.
 */
public class SkinInflaterFactory {

    /**
     * Kept parallel to attrsOfViews: index i of both lists belongs to the same view. Views are
     * held and never removed here.
     */
    private final List<View> views = new ArrayList<View>();
    private final List<List<SkinAttr>> attrsOfViews = new ArrayList<List<SkinAttr>>();

    public void applySkin(Context context, View view, List<SkinAttr> attrs) {
        // A null view or null attrs is ignored and not recorded for later skin changes.
        if (view == null || attrs == null) {
            return;
        }
        views.add(view);
        attrsOfViews.add(attrs);
        apply(view, attrs);
    }

    /** Applies the current skin again to every view given so far. */
    public void applySkin() {
        for (int i = 0; i < views.size(); i++) {
            apply(views.get(i), attrsOfViews.get(i));
        }
    }

    private void apply(View view, List<SkinAttr> attrs) {
        SkinManager skin = SkinManager.getInstance();
        for (SkinAttr attr : attrs) {
            if (attr.attrValueRefId == 0) {
                continue;
            }
            // background applies to any view; src needs an ImageView, text and textColor a
            // TextView. Any other name or view type is ignored.
            if ("background".equals(attr.attrName)) {
                view.setBackground(skin.getSkinDrawable(attr.attrValueRefId));
            } else if ("src".equals(attr.attrName) && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(skin.getSkinDrawable(attr.attrValueRefId));
            } else if ("textColor".equals(attr.attrName) && view instanceof TextView) {
                ((TextView) view).setTextColor(skin.getSkinColor(attr.attrValueRefId));
            } else if ("text".equals(attr.attrName) && view instanceof TextView) {
                ((TextView) view).setText(skin.getSkinString(attr.attrValueRefId));
            }
        }
    }
}
