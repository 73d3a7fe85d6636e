package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：按全部条目的高度设置列表高度
 */
public class ListUtil {

    /**
     * Sets the height to that of all items plus the dividers between them. Every item is built and
     * measured, so the cost grows with the count.
     */
    public static void fitListHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before layout the width is 0, so items are measured with no width limit. Once laid out,
        // they wrap within the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, listView.getWidth()),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers count only between items: 3 items of 40 px with 1 px dividers give 122 px. 0
        // items give 0.
        int height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        if (params == null) {
            // Without layout params, the width becomes MATCH_PARENT.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }

    public static void refreshListHeight(ListView listView) {
        fitListHeight(listView);
    }

    public static void setListViewHeight(ListView listView) {
        fitListHeight(listView);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        fitListHeight(listView);
    }

    public static void updateHeight(ListView listView) {
        fitListHeight(listView);
    }

    public static void adjustHeight(ListView listView) {
        fitListHeight(listView);
    }
}
