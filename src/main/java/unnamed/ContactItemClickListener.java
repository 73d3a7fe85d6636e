/*
 * Holds the activity for contact list item clicks, but onItemClick has an empty body, so a click
 * changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.TopContactActivity;

/**
 * 联系人列表项点击事件监听器。
 * 当前空实现。
 *
 */
public class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final TopContactActivity activity;

    public ContactItemClickListener(TopContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
