/*
 * Removes the tapped row's CurrentContact from the database, finding it through the position tag,
 * then sends message 1 to the adapter's handler.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.CurrentActivity;

class ItemRemoveClickListener implements View.OnClickListener {
        final CurrentListAdapter adapter;

        ItemRemoveClickListener(CurrentListAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void onClick(View v) {
            adapter.count--;
            // Reaching zero switches both the activity and the adapter out of edit mode before the
            // record is deleted.
            if (adapter.count == 0) {
                ((CurrentActivity) adapter.context).editMode = false;
                adapter.deleteMode=false;
            }
            int position = (Integer) v.getTag(R.id.tag_position);
            CurrentContact item = adapter.items.get(position);
            adapter.dbHelper.deleteRecord(item);
            adapter.handler.sendEmptyMessage(1);
        }
    }
