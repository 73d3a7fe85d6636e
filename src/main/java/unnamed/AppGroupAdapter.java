package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.PersonAppData;

import java.util.ArrayList;

/** The entries of one group on the "me" page: each app's logo and name. */
public class AppGroupAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PersonAppData> apps;

    public AppGroupAdapter(Context context, ArrayList<PersonAppData> apps) {
        this.context = context;
        // A null list becomes empty.
        this.apps = apps == null ? new ArrayList<PersonAppData>() : apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_app_group_item, parent, false);
        }
        PersonAppData app = apps.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.me_app_logo_IV);
        ((TextView) convertView.findViewById(R.id.me_app_name_TV)).setText(app.app_name);
        // Rows are recycled, so the logo is cleared when there is no URL; otherwise the previous
        // app's picture would stay.
        if (!StringUtils3.isEmpty(app.app_logo_url)) {
            Glide.with(context).load(app.app_logo_url).into(logo);
        } else {
            logo.setImageDrawable(null);
        }
        return convertView;
    }
}
