package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

/**
 * A bottom popup that lists companies to choose from under a title; the list's adapter tells the
 * choice (the screen closes the popup then).
 */
public class CompanyPopup extends PopupWindow {

    private final TextView titleView;
    private final RecyclerView listView;

    public CompanyPopup(Activity activity) {
        super(activity);
        // Sizes are in dp scaled by density: at 2.0 the 14 dp padding is 28 px and the list 600
        // px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        titleView.setPadding(pad, pad, pad, pad);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // A fixed list height keeps the popup bounded however many companies the adapter holds.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (300 * density)));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable so a tap outside the popup or back closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A transparent background, so only the white content is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        listView.setAdapter(adapter);
    }
}
