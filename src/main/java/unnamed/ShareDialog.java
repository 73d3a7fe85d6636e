package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * The share menu of a web page, shown at the bottom of the screen: share (R.id.share_TV), copy the
 * link (R.id.copy_url_TV), open it in a browser (R.id.open_in_browser_TV) and cancel. A tap on an
 * item hands its id to the item listener, which closes the menu when it has acted.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {

    /** Told the id of the item tapped. */
    public interface ShareDialogItemListener {
        void onItemClick(int id);
    }

    private final Activity activity;
    private ShareDialogItemListener itemListener;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addItem(content, R.id.share_TV, activity.getString(R.string.share));
        addItem(content, R.id.copy_url_TV, activity.getString(R.string.im2_copy_url));
        addItem(content, R.id.open_in_browser_TV, activity.getString(R.string.im2_open_in_browser));
        // Cancel has no id (NO_ID), which onClick treats as "close" without telling the listener.
        addItem(content, View.NO_ID, activity.getString(R.string.cancel));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Transparent background; with setOutsideTouchable, a tap outside closes the menu.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void addItem(LinearLayout content, int id, String text) {
        TextView item = new TextView(activity);
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 14dp; at density 3.0 each side gets 42px.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(this);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnMenuItemClickListener(ShareDialogItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Sets the same single listener as setOnMenuItemClickListener.
     */
    public void setMenuItemClickListener(ShareDialogItemListener listener) {
        setOnMenuItemClickListener(listener);
    }

    /** Shows the menu at the bottom of the window the view belongs to. */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only cancel closes the menu here; the other items leave closing to the listener.
        if (v.getId() == View.NO_ID) {
            dismiss();
        } else if (itemListener != null) {
            itemListener.onItemClick(v.getId());
        }
    }
}
