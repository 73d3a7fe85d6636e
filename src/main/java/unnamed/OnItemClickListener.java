package unnamed;

import android.view.View;

/** A tap on an item of a member list, with its position. */
public interface OnItemClickListener {
    /**
     * position is the index of the tapped item in the list shown.
     */
    void onItemClick(View view, int position);
}
