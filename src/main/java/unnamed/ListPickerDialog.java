/*
 * Abstract full-width dropdown dialog placed below a toolbar that lists strings and checks the
 * current one. Subclasses supply getCurrentValue and onItemSelected; the helper listener classes
 * read and write the package-private fields items, listView, selectedItem and anchorView. A click
 * on the anchor toggles the dialog, showing it scrolls to the current value, picking a row
 * dismisses it and reports the label, and any dismissal unselects the anchor. setItems must be
 * called to install the adapter before any rows appear.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.HashMap;

public abstract class ListPickerDialog extends Dialog {
    protected final HashMap<String, String> extras = new HashMap<>();

    /**
     * Starts as an empty array so the show listener's lookup works before setItems is called.
     */
    String[] items = {};
    ListView listView;

    /**
     * Value the adapter checks; refreshed from getCurrentValue on each show and in setItems.
     */
    String selectedItem;
    View anchorView;

    public ListPickerDialog(final Context context, View anchorView, String[] items, int toolbarHeight) {
        super(context, R.style.FilterDialog);
        View rootView = View.inflate(context, R.layout.widget_list_picker, null);
        setContentView(rootView);
        this.anchorView = anchorView;
        listView = (ListView) rootView.findViewById(R.id.list_picker);
        View rootEdge = rootView.findViewById(R.id.list_picker_edge);
        rootEdge.setOnClickListener(new ListPickerCancelListener(this));
        LayoutParams lp = getWindow().getAttributes();
        Resources r = context.getResources();
        // The window fills the width and the screen height below the toolbar and status bar, e.g.
        // 1920 - 168 - 72 = 1680 px tall, placed at y = 168 from the top.
        int screenHeight = r.getDisplayMetrics().heightPixels;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = screenHeight - toolbarHeight - getStatusBarHeight(context);
        lp.gravity = Gravity.TOP;
        lp.y = toolbarHeight;
        // A null anchor is allowed; then no toggle click is wired.
        if (this.anchorView != null) {
            this.anchorView.setOnClickListener(new ListPickerToggleListener(this));
        }
        // Touches outside the window and taps on the edge view both close the dialog.
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new ListPickerDismissListener(this));
        setOnShowListener(new ListPickerShowListener(this));
    }

    /**
     * Hook the toggle listener runs just before show; it does nothing unless a subclass overrides
     * it.
     */
    public void prepare() {
    }

    public void setItems(Context context, String[] items) {
        this.items = items;
        // getCurrentValue is queried only when there are items; an empty array leaves selectedItem
        // as it was.
        if (this.items.length > 0) {
            this.selectedItem = getCurrentValue();
        }
        // Each call installs a new adapter and item click listener, replacing the earlier ones.
        ListPickerAdapter adapter = new ListPickerAdapter(this, context,
                R.layout.check_list_item_view, R.id.check_list_item_label, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListPickerItemClickListener(this));
    }

    public abstract String getCurrentValue();

    public abstract void onItemSelected(String item);

    /**
     * Looks up the platform status_bar_height dimension by name; returns 0 when it is missing or
     * the lookup throws, which makes the dialog taller by that amount.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        catch (Exception e) {
        }
        return result;
    }

    /**
     * Sets the selected state on the view and its direct children only, not on deeper descendants;
     * a null view is ignored.
     */
    public void setViewSelected(View v, boolean selected) {
        if (v != null) {
            v.setSelected(selected);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    ((ViewGroup) v).getChildAt(i).setSelected(selected);
                }
            }
        }
    }

    /**
     * Case-insensitive linear search that returns -1 for null arguments, no match, or on reaching
     * a null entry, so entries after a null are never checked, e.g. {"A", null, "B"} with "b"
     * gives -1.
     */
    public int indexOfItem(String[] items, String item) {
        if (null == items || null == item) {
            return -1;
        }
        for (int i = 0; i < items.length; ++i) {
            if (null == items[i]) {
                return -1;
            }
            if (item.equalsIgnoreCase(items[i])) {
                return i;
            }
        }
        return -1;
    }
}
