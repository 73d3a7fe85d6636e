package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralreno.oncon.R;

/**
 * The work tab's menu under the title: scan a code, and (when the build activates NFC chips)
 * activate a chip; the item tapped is handed to the listener by its view id.
 */
public class PopupMenuWindow extends PopupWindow implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(int viewID);
    }

    private OnMenuClickListener listener;

    public PopupMenuWindow(Activity activity) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_menu_window, null);
        root.findViewById(R.id.scan_TV).setOnClickListener(this);
        View chip = root.findViewById(R.id.chip_TV);
        chip.setOnClickListener(this);
        // The chip item is hidden, not removed, when NFC mode is off, so its listener stays set.
        chip.setVisibility(AppConfig.NFC_MODE ? View.VISIBLE : View.GONE);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch, so a tap outside or Back dismisses the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable lets outside touches dismiss the window on older
        // Android.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu at the top right, under the anchor's top. */
    public void show(View anchor) {
        // Showing it while open closes it instead, so the same button toggles the menu.
        if (isShowing()) {
            dismiss();
            return;
        }
        // The y offset is the anchor's top plus an eighth of its height: top 0 and height 96 give
        // 12 pixels.
        showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, anchor.getTop() + anchor.getHeight() / 8);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The listener gets the id of scan_TV or chip_TV.
            listener.onMenuClick(v.getId());
        }
    }
}
