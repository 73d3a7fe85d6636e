/*
 * Handles a tap on a topic type row. It looks up the tapped type by position in the activity's
 * list, stores its id and name on the activity, and then passes the stored id to the adapter so
 * the check moves to that row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.blog.TopicTypeActivity;

/**
 * 动态分类点击
 */
public class TopicTypeClickListener implements AdapterView.OnItemClickListener {
    final TopicTypeActivity activity;

    public TopicTypeClickListener(TopicTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicTypeActivity.setTopicTypeIdOf(activity, TopicTypeActivity.getTopicTypes(activity).get(position).typeId);
        TopicTypeActivity.setTopicTypeNameOf(activity, TopicTypeActivity.getTopicTypes(activity).get(position).typeName);
        // The id is read back from the activity after it is set, so the adapter shows whatever
        // value the activity holds.
        TopicTypeActivity.getTypeAdapter(activity).setSelectedId(TopicTypeActivity.getTopicTypeId(activity));
    }
}
