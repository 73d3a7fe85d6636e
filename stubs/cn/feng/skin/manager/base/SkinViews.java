// Part of the cn.feng.skin stand-in (Android-Skin-Loader): the skinnable views of one screen, each styled from the default skin (the app's own resources).
package cn.feng.skin.manager.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class SkinViews {
    private static final class Item {
        final View view;
        final String attrName;
        final int resId;

        Item(View view, String attrName, int resId) {
            this.view = view;
            this.attrName = attrName;
            this.resId = resId;
        }
    }

    private final List<Item> items = new ArrayList<>();

    /** Keeps the view and styles its attribute ("background", "textColor" or "src") at once. */
    void add(View view, String attrName, int resId) {
        if (view == null) {
            return;
        }
        Item item = new Item(view, attrName, resId);
        items.add(item);
        apply(item);
    }

    void applyAll() {
        for (Item item : items) {
            apply(item);
        }
    }

    void clear() {
        items.clear();
    }

    private static void apply(Item item) {
        if (item.resId == 0) {
            return;
        }
        if ("background".equals(item.attrName)) {
            item.view.setBackgroundResource(item.resId);
        } else if ("textColor".equals(item.attrName) && item.view instanceof TextView) {
            ((TextView) item.view).setTextColor(item.view.getResources().getColorStateList(item.resId));
        } else if ("src".equals(item.attrName) && item.view instanceof ImageView) {
            ((ImageView) item.view).setImageResource(item.resId);
        }
    }
}
