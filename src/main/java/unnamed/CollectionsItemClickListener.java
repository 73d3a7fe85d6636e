/*
 * Opens a detail screen for a tapped collection entry, choosing the target by the adapter's view
 * type at that position. Type 0 starts MyCollTextActivity, 1 ImageShowActivity, 2
 * LocationQueryActivity and 3 MyCollVoiceActivity. Each branch reads the entry at the same
 * position from the activity's collections list, casts it to AudioMessageInfo and copies its
 * fields into extras. The adapter and the list must therefore stay aligned by position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.MyCollTextActivity;
import com.ralreno.oncon.activity.MyCollVoiceActivity;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.app.im.ui.ImageShowActivity;

import java.io.Serializable;

public class CollectionsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final MyCollectionsActivity activity;

    public CollectionsItemClickListener(MyCollectionsActivity mycollectionsactivity)
    {
        activity = mycollectionsactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int j;

		// The branch follows the adapter's view type, not the entry's own fields, so the adapter's
		// type mapping must match each entry's content.
		j = MyCollectionsActivity.getAdapter(activity).getItemViewType(i);
		switch (j) {
		// Any type outside 0 to 3 reaches this break, and the tap opens nothing.
		default:
			break;
		case 0:
			Intent intent = new Intent(activity,
					MyCollTextActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).who);
			if ((((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).groupName != null)
					|| (!"".equals(((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).groupName))) {
				bundle.putString(
						"groupname",
						((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).groupName);
			}
			// The title extra is added only when it is non-empty, so a null or "" title leaves no
			// "title" key in the bundle.
			String title = ((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).textTitle;
			if (!TextUtils.isEmpty(title)) {
				bundle.putString("title", title);
			}
			bundle.putString(
					"textdetail",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).textDetail);
			// receiveTime is converted through StringBuilder.append, so the extra holds its string
			// form; for example, 1500 becomes "1500".
			bundle.putString("time",
					(new StringBuilder())
							.append(((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).receiveTime)
							.toString());
			bundle.putString(
					"colltime",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).collTime);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 3:
			Intent voiceIntent = new Intent(activity,
					MyCollVoiceActivity.class);
			Bundle voiceExtras = new Bundle();
			voiceExtras.putString("from",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).who);
			// Unlike the text branch, the voice branch puts groupname without a check, so the
			// value may be null.
			voiceExtras.putString("groupname",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).groupName);
			voiceExtras.putString("audiopath",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).voicePath);
			voiceExtras.putString("audioFileId",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).voiceFile);
			voiceExtras.putString("time",
					(new StringBuilder())
							.append(((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).receiveTime)
							.toString());
			voiceExtras.putString(
					"colltime",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).collTime);
			// Besides the single fields, the whole item is passed; this cast needs AudioMessageInfo to
			// be Serializable.
			voiceExtras.putSerializable("myCollData",
					(Serializable) MyCollectionsActivity.getCollections(activity).get(i));
			voiceIntent.putExtras(voiceExtras);
			activity.startActivity(voiceIntent);
			break;
		case 1:
			Intent imageIntent = new Intent(activity,
					ImageShowActivity.class);
			Bundle imageExtras = new Bundle();
			// The image screen receives only the local path and the file id, with no sender or
			// time.
			imageExtras.putString("filepath",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).imagePath);
			imageExtras.putString("fileid",
					((AudioMessageInfo) MyCollectionsActivity.getCollections(activity).get(i)).imageFile);
			imageIntent.putExtras(imageExtras);
			activity.startActivity(imageIntent);
			break;
		case 2:
			// parseLocation must return at least three parts (0 address, 1 longitude, 2 latitude);
			// fewer parts throw ArrayIndexOutOfBoundsException, and a null array throws
			// NullPointerException.
			String[] locationParts = ChatConstants.parseLocation(((AudioMessageInfo) MyCollectionsActivity
					.getCollections(activity).get(i)).textDetail);
			Intent locationIntent = new Intent(activity,
					LocationQueryActivity.class);
			locationIntent.putExtra("LONGITUDE", locationParts[1]);
			locationIntent.putExtra("LATITUDE", locationParts[2]);
			locationIntent.putExtra("ADDRESS", locationParts[0]);
			activity.startActivity(locationIntent);
			break;
		}
    }
}
