package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

import java.util.ArrayList;

/**
 * The rows of one kind of search result (type: -1 people, 1 posts, 2/3 notifications, 4/5
 * groups): a contact shows name and position or department and opens the contact's detail; a
 * group shows its name and opens its chat. Inside the overview (inSection) a kind shows at most
 * SECTION_ROWS rows; its header's "more" link leads to the full list.
 */
public class SearchAdapter extends BaseAdapter {

    public static final int SECTION_ROWS = 3;

    Context context;
    ArrayList items;
    int type;
    boolean inSection;

    public SearchAdapter(Context context, ArrayList items, int type, boolean inSection) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.inSection = inSection;
    }

    @Override
    public int getCount() {
        // Example: 7 results show 3 rows in the overview and all 7 in the full list.
        return inSection ? Math.min(items.size(), SECTION_ROWS) : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // Rows are built in code, and their holder is kept in the tag so a recycled row reuses its
        // text views.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // 10 dp of padding: at density 2.0 that is 20 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new RowHolder();
            holder.title = new TextView(context);
            holder.subtitle = new TextView(context);
            row.addView(holder.title);
            row.addView(holder.subtitle);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final Object item = items.get(position);
        String title = "";
        String subtitle = "";
        if (item instanceof Member) {
            Member member = (Member) item;
            title = member.name;
            // Posts (type 1) always show the position. Other kinds show the department, or the
            // position when the department is empty.
            subtitle = type == 1 || TextUtils.isEmpty(member.deptName) ? member.position : member.deptName;
        } else if (item instanceof SIXmppGroupInfo) {
            // Groups have no subtitle, so their second line is hidden below.
            title = ((SIXmppGroupInfo) item).name;
        }
        holder.title.setText(title);
        holder.subtitle.setText(subtitle);
        // Both visibilities are set because a recycled row may still carry the previous row's
        // state.
        holder.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // A new listener is bound on every call so that a recycled row opens its current item, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
        return convertView;
    }

    /**
     * Items that are neither members nor groups do nothing on click.
     */
    void open(Object item) {
        if (item instanceof Member) {
            ContactLauncher.openContactDetail(context, (Member) item);
        } else if (item instanceof SIXmppGroupInfo) {
            Intent intent = new Intent(context, IMGroupMessageListActivity.class);
            intent.putExtra("data", ((SIXmppGroupInfo) item).groupid);
            // NEW_TASK lets this start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    static class RowHolder {
        TextView title;
        TextView subtitle;
    }
}
