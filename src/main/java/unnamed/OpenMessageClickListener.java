/*
 * On click, opens FriendCircleMessageActivity with the list passed under the "list" extra, and
 * starts it from the application instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;
import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class OpenMessageClickListener implements View.OnClickListener {
    final Context context;
    final ArrayList list;
    final FriendCircleListView listView;

    public OpenMessageClickListener(FriendCircleListView listView, Context context, ArrayList list) {
        this.listView = listView;
        this.context = context;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.context, FriendCircleMessageActivity.class);
        // Android needs this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // putExtra stores an ArrayList as a Serializable, so its elements must also be
        // serializable.
        intent.putExtra("list", this.list);
        MyApplication.getInstance().startActivity(intent);
    }
}
