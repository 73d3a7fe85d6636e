/*
 * On a long press, fills the activity's shared dialog builder with its menu labels, binds the
 * pressed position through DeleteItemDialogListener, and shows the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.MyCollectionsActivity;

public class CollectionsItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final MyCollectionsActivity activity;

    public CollectionsItemLongClickListener(MyCollectionsActivity mycollectionsactivity)
    {
        activity = mycollectionsactivity;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // The same builder is reused for every long press, so setItems replaces the previous
        // listener with one bound to the new position.
        activity.dialogBuilder.setItems(activity.menuLabels, new DeleteItemDialogListener(this,i));
        activity.dialogBuilder.show();
        // Returning true consumes the long press.
        return true;
    }
}
