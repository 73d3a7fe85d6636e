/*
 * Wraps a focusable, wrap-content PopupWindow that shows a ListView of ListItem rows as a
 * drop-down under an anchor view. Callers append rows with addItems, which posts message 1 to an
 * internal handler. The handler then tells the adapter to refresh on its own thread. Touching the
 * content or pressing back dismisses the window through the two listeners set in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class TopCenterPopup {
    private ListView listView;
    private LinearLayout mainLayout;
    private Context context;
    private PopupMenuAdapter adapter;
    private PopupWindow popupWindow;
    private ArrayList<ListItem> items;
    View contentView;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the popup.
     */
    private RefreshHandler handler = new RefreshHandler();

    public TopCenterPopup(Context context) {
        this.context = context;

        this.contentView = LayoutInflater.from(context).inflate(
                R.layout.top_center_popwindow, null);

        this.mainLayout = (LinearLayout) this.contentView.findViewById(
                R.id.main_dialog_layout);
        this.listView = (ListView) this.contentView.findViewById(
                R.id.titlecenter_listview);
        this.listView.setCacheColorHint(0x00000000);
        setupAdapter();

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);


        // The last argument makes the window focusable from the start, which lets the content view
        // receive the back key.
        this.popupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.update();
        this.contentView.setOnTouchListener(new TopCenterTouchListener(this));
        this.contentView.setOnKeyListener(new TopCenterKeyListener(this));
    }

    private void setupAdapter() {
        if (items == null) {
            items = new ArrayList<ListItem>();
        }
        if (adapter == null) {
            adapter = new PopupMenuAdapter(this.context, items);
        }
        listView.setAdapter(adapter);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The rows of the passed list are appended to the list given to the adapter, and the refresh
     * is posted rather than run inline.
     */
    public void addItems(ArrayList<ListItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<ListItem>();
        }
        if (this.items != null) {
            this.items.addAll(items);
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Shows the window below the anchor, shifted 10 px right and down by the popmenu_yoff
     * dimension. It then applies the focus and outside-touch settings and updates the window.
     */
    public void showAt(View anchor) {
        this.popupWindow.showAsDropDown(anchor, 10,
                context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.update();
    }

    public void dismiss() {
        this.popupWindow.dismiss();
    }

    class RefreshHandler extends Handler {

        private RefreshHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 triggers notifyDataSetChanged; any other code is ignored.
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
