package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.busicard.BusiCardActivity;

/**
 * The title menu of the card list: "new card" and "scan card". A choice closes the menu and goes to
 * BusiCardActivity.onClick as R.id.new_card or R.id.scan_card.
 */
public class BusiCardMenu implements View.OnClickListener {

    final BusiCardActivity activity;
    private PopupWindow popup;

    public BusiCardMenu(BusiCardActivity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(R.id.new_card, activity.getString(R.string.busicard_new_card)));
        content.addView(item(R.id.scan_card, activity.getString(R.string.busicard_scan_card)));
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is what lets a touch outside or the back key close the popup on
        // older Android versions. The transparent colour leaves the white content as the only
        // visible surface.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    private TextView item(int id, String text) {
        TextView tv = new TextView(activity);
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setId(id);
        tv.setText(text);
        tv.setOnClickListener(this);
        return tv;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // The menu is closed before the activity handles the choice, so it is not left open over
        // whatever the activity shows next.
        popup.dismiss();
        activity.onClick(v);
    }
}
