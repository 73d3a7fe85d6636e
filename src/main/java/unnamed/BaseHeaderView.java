package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

/**
 * A header that a list gets from its data: fillView binds the data (an empty list or none binds
 * nothing) through bindView, which adds the header's view to the list.
 */
public abstract class BaseHeaderView<T> {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected T data;

    public BaseHeaderView(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public boolean fillView(T item, ListView listView) {
        // Any List without elements counts as no data. On false, data keeps its earlier value and
        // nothing is bound.
        if (item == null || (item instanceof List && ((List<?>) item).isEmpty())) {
            return false;
        }
        // Set before bindView so that bindView and what it adds can read data.
        this.data = item;
        bindView(item, listView);
        return true;
    }

    public abstract void bindView(T item, ListView listView);
}
