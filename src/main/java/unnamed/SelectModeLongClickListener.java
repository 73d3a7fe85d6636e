/*
 * Long-pressing a row puts the activity into edit mode and the adapter into delete mode and
 * redraws the list; returning true consumes the press so no ordinary click follows.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.CurrentActivity;

class SelectModeLongClickListener implements View.OnLongClickListener {
        final CurrentListAdapter adapter;

        SelectModeLongClickListener(CurrentListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            ((CurrentActivity) adapter.context).editMode = true;
            adapter.deleteMode = true;
            adapter.notifyDataSetChanged();
            return true;
        }
    }
