package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a class in a grid: each one's logo (app_default until it loads) and name.
 */
public class AppListAdapter extends BaseAdapter {
    public Context context;
    public List<PersonAppData> apps;

    public AppListAdapter(Context context, List<PersonAppData> apps) {
        this.context = context;
        // A null list becomes empty.
        this.apps = apps == null ? new ArrayList<PersonAppData>() : apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public PersonAppData getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.web_app_grid_item, parent, false);
        }
        PersonAppData app = apps.get(position);
        ((TextView) view.findViewById(R.id.web_app_name)).setText(app.app_name);
        FaceHelper.loadPicByGlide(context, app.app_logo_url, "", R.drawable.app_default,
                (ImageView) view.findViewById(R.id.web_app_logo));
        // The tag is overwritten on every bind, so a recycled view always carries the app it now
        // shows.
        view.setTag(app);
        return view;
    }
}
