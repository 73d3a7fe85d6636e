/*
 * Carries a tap on the long-press menu back to the collections activity, passing the chosen menu
 * index together with the list position captured when the menu opened.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.MyCollectionsActivity;

class DeleteItemDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Fixed at construction, so it stays the row that was pressed even if the list changes before
     * the tap.
     */
    final int position;
    final CollectionsItemLongClickListener listener;

    DeleteItemDialogListener(CollectionsItemLongClickListener collectionsitemlongclicklistener, int i)
    {
        listener = collectionsitemlongclicklistener;
        position = i;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the index of the tapped label in menuLabels.
        MyCollectionsActivity.runMenuAction(listener.activity, i, position, 0);
    }
}
