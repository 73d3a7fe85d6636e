package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.OrgShortData;

import java.util.List;

/** The shortcuts above the contacts tab's list (frequent contacts, friends …): icon and name. */
public class OrgShortAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrgShortData> shortcuts;

    public OrgShortAdapter(Context context, List<OrgShortData> shortcuts) {
        this.context = context;
        this.shortcuts = shortcuts;
    }

    @Override
    public int getCount() {
        return shortcuts.size();
    }

    @Override
    public Object getItem(int position) {
        return shortcuts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the name's string resource, so two shortcuts with the same name share an
        // id.
        return shortcuts.get(position).txtResId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent without attaching, so the row keeps the layout params of
            // org_short_item.
            view = LayoutInflater.from(context).inflate(R.layout.org_short_item, parent, false);
        }
        // A recycled row still shows its old icon and name until both are set below.
        OrgShortData data = shortcuts.get(position);
        ((ImageView) view.findViewById(R.id.org_short_IV)).setImageResource(data.imgResId);
        ((TextView) view.findViewById(R.id.org_short_TV)).setText(data.txtResId);
        return view;
    }
}
