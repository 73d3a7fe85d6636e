/*
 * On code 0, sent by ContactChooseRefreshRunnable, it hands the activity's current search items to
 * the search result adapter and redraws it. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public class DataRefreshHandler extends Handler
{
    final ContactChooseActivity activity;

    public DataRefreshHandler(ContactChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 0:
                ContactChooseActivity.getSearchResultAdapter(this.activity).
                        setDepartments(ContactChooseActivity.getSearchItems(this.activity));
                // Needed because setDepartments alone does not redraw the list.
                ContactChooseActivity.getSearchResultAdapter(this.activity).notifyDataSetChanged();
                break;
        }
    }
}
