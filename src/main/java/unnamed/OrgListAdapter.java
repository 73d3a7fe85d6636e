package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.Orgnization;

import java.util.ArrayList;

/**
 * The rows of the contacts tab's lists: an organisation (Orgnization, by its name) or a fixed
 * entry ({name, ""}: my groups, friends, frequent contacts, public accounts, the enterprise
 * square, create an enterprise), each with its icon.
 */
public class OrgListAdapter extends BaseAdapter {

    /** The list belongs to the contacts tab (not to a chooser). */
    public boolean fromContactsPage = false;

    private final Context context;
    private final ArrayList<Object> items;

    public OrgListAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflating against the parent without attaching keeps the item root's layout
            // parameters.
            view = LayoutInflater.from(context).inflate(R.layout.activity_orgnization_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.org_name);
            holder.head = (ImageView) view.findViewById(R.id.head);
            holder.createTeam = (TextView) view.findViewById(R.id.create_org_team);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Nothing in this adapter shows createTeam, so it is hidden on every bind, including on
        // recycled views.
        holder.createTeam.setVisibility(View.GONE);
        Object item = items.get(position);
        if (item instanceof Orgnization) {
            Orgnization org = (Orgnization) item;
            // The enterprise name wins, and real_name is shown only when enter_name is empty.
            holder.name.setText(StringUtils2.isEmpty(org.enter_name) ? org.real_name : org.enter_name);
            holder.head.setImageResource(R.drawable.head_myteam);
        } else if (item instanceof String[]) {
            // Only the first element (the label) is read; the second is ignored.
            String name = ((String[]) item)[0];
            holder.name.setText(name);
            holder.head.setImageResource(iconOf(name));
        }
        return view;
    }

    /**
     * Matching is against the localized label, so fixed entries must use these same string
     * resources. Any other label, such as the enterprise square or create an enterprise, gets the
     * team icon, and so does a null one.
     */
    private int iconOf(String name) {
        if (context.getString(R.string.my_group).equals(name)) {
            return R.drawable.head_mygroup;
        } else if (context.getString(R.string.friend).equals(name)) {
            return R.drawable.head_localcontact;
        } else if (context.getString(R.string.top_contact).equals(name)) {
            return R.drawable.icon_top_contact;
        } else if (context.getString(R.string.public_account).equals(name)) {
            return R.drawable.head_publicaccount;
        }
        return R.drawable.head_myteam;
    }

    static class ViewHolder {
        TextView name;
        ImageView head;
        TextView createTeam;
    }
}
