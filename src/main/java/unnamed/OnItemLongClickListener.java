package unnamed;

import android.view.View;

/** A long press on an item of a member list, with its position. */
public interface OnItemLongClickListener {
    /**
     * position is the index of the pressed item in the list shown.
     */
    void onItemLongClick(View view, int position);
}
