/*
 * A full-width popup that lists image buckets through a BucketListAdapter and dismisses on Back or
 * on a tap above its pop_layout panel. The constructor builds the view once. setData binds the
 * buckets and the click listener and can be called again to refresh. showAtView places the popup
 * relative to an anchor view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class BucketPopupWindow extends PopupWindow {
    private Context context;
    private ListView listView;
    private TextView titleView;
    View contentView;
    private BucketListAdapter adapter;
    
    public BucketPopupWindow(Activity context){
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.fc_bottom_popwindow, null);
        
        listView = (ListView) contentView.findViewById(R.id.pop_listview_layout);
        titleView = (TextView) contentView.findViewById(R.id.pop_title);

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Giving focus to both the window and the content view lets the key listener receive the
        // Back key.
        setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setAnimationStyle(R.style.AnimBottom);

        setBackgroundDrawable(null);

        contentView.setOnTouchListener(new PopupTouchDismissListener(this));
        contentView.setOnKeyListener(new PopupKeyDismissListener(this));
    }
    
    public void setData(Context context,List<ImageBucket> buckets,AdapterView.OnItemClickListener itemListener) {
        listView.setOnItemClickListener(itemListener);
        if (null == adapter) {
            adapter = new BucketListAdapter(context, buckets);
            listView.setAdapter(adapter);
        } else {
            // On later calls a null or empty list keeps the old buckets, but the adapter is still
            // notified, so the list redraws with its current data.
            if (buckets != null && buckets.size() > 0) {
                adapter.setBuckets(buckets);
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    public void showAtView(View view, int posscrX,int posscrY) {

        int[] surpos = new int[2];
        int[] dstpos = new int[2];
        view.getLocationOnScreen(surpos);
        // Because of CENTER_HORIZONTAL gravity, x is an offset from the horizontal center. An
        // anchor at screen x 400 with width 200 gives 300 before posscrX is added.
        dstpos[0] = surpos[0] - view.getWidth() / 2;
        dstpos[1] = surpos[1];
        // y is raised above the anchor's top by the personal_menu_itemwidth dimension, then
        // shifted by posscrY.
        super.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, dstpos[0] + posscrX,
                dstpos[1] - view.getContext().getResources().getDimensionPixelSize(R.dimen.personal_menu_itemwidth)
                        + posscrY);
    }
}
