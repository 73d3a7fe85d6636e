package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 从底部弹出的分享面板：可有提示文字、按钮，以及放分享目标的网格（getListView）。
 */
public class SharePopup extends ActionSheet {

    private GridView gridView;

    public SharePopup(Activity activity) {
        super(activity);
    }

    /** 提示文字 */
    public void setMessage(int resId) {
        addItem(resId);
    }

    public void setButton(int resId, android.view.View.OnClickListener listener, boolean highlight) {
        addItem(resId, listener, highlight);
    }

    /** 分享目标的网格（四列），由调用方设置适配器和点击监听 */
    public GridView getListView() {
        // Built and added on the first call only; later calls return the same grid, placed after
        // whatever itemLayout held at that first call.
        if (gridView == null) {
            gridView = new GridView(activity);
            gridView.setNumColumns(4);
            // 12dp, e.g. 36px at density 3.0.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            gridView.setPadding(pad, pad, pad, pad);
            itemLayout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return gridView;
    }
}
