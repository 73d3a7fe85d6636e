package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The apps of one class as a grid of four columns: with showHeader, a first row whose first cell
 * names the class; then one cell per app (logo and name; an entry without app_id is an empty
 * placeholder). When editing (selectedApps set), a click adds the app to the user's apps
 * (personApps, selectedApps: app_id to "1") or takes it out, and the change listener is told;
 * otherwise a click tells that the service is not open yet.
 */
public class AppGridAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;

    public interface DataChangeListener {
        void onItemsChanged();

        void onGroupsChanged();
    }

    public Context context;
    public List<PersonAppData> apps;
    public List<AppClassData> classes;
    public HashMap<String, String> statusMap;
    public List<?> installed;
    public boolean showHeader = true;
    public List<PersonAppData> personApps;
    public HashMap<String, String> selectedApps;
    public DataChangeListener changeListener;

    /**
     * A null app list becomes empty, so counts and lookups never need a null check.
     */
    public AppGridAdapter(Context context, List<PersonAppData> apps, List<AppClassData> classes,
                          HashMap<String, String> statusMap, List<?> installed) {
        this.context = context;
        this.apps = apps == null ? new ArrayList<PersonAppData>() : apps;
        this.classes = classes;
        this.statusMap = statusMap;
        this.installed = installed;
    }

    /** Rows of apps (the header row not counted). */
    public int getRowCount() {
        // Rounds up: 9 apps make (9 + 3) / 4 = 3 rows.
        return (apps.size() + COLUMNS - 1) / COLUMNS;
    }

    /**
     * The header takes a whole row of four cells so the apps start at the first column of the next
     * row.
     */
    private int headerCells() {
        return showHeader ? COLUMNS : 0;
    }

    @Override
    public int getCount() {
        return headerCells() + apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions shift by the header cells: with the header, position 4 is the first app.
        return position < headerCells() ? null : apps.get(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header cells cannot be clicked or selected.
        return position >= headerCells();
    }

    /**
     * The first class's name; else the first app's class; "" when there are no apps.
     */
    private String className() {
        if (classes != null && !classes.isEmpty() && classes.get(0) != null) {
            return classes.get(0).name;
        }
        return apps.isEmpty() ? "" : apps.get(0).app_class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.web_app_grid_item, parent, false);
        }
        ImageView logo = (ImageView) view.findViewById(R.id.web_app_logo);
        TextView name = (TextView) view.findViewById(R.id.web_app_name);
        // Views are recycled, so a listener left from an app cell must be cleared before the view
        // becomes a header or placeholder cell.
        view.setOnClickListener(null);
        view.setClickable(false);
        if (position < headerCells()) {
            logo.setVisibility(View.GONE);
            // Only the first header cell names the class; the other three stay blank.
            name.setText(position == 0 ? className() : "");
            return view;
        }
        final PersonAppData app = apps.get(position - headerCells());
        if (TextUtils.isEmpty(app.app_id)) {
            // INVISIBLE keeps the cell's space so the grid stays aligned.
            logo.setVisibility(View.INVISIBLE);
            name.setText("");
            return view;
        }
        logo.setVisibility(View.VISIBLE);
        boolean selected = selectedApps != null && "1".equals(selectedApps.get(app.app_id));
        name.setText(app.app_name);
        // Apps already chosen are drawn at half opacity.
        view.setAlpha(selectedApps != null && selected ? 0.5f : 1f);
        FaceHelper.loadPicByGlide(context, app.app_logo_url, "", R.drawable.app_default, logo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside editing a click only tells that the service is not open yet.
                if (selectedApps == null) {
                    new DefaultClickListener().onClick(v);
                    return;
                }
                if ("1".equals(selectedApps.get(app.app_id))) {
                    ServiceManager.removeApp(selectedApps, app.app_id, "1");
                    if (personApps != null) {
                        // Walks backwards so removing an entry does not skip the next one; every
                        // copy of the app goes.
                        for (int i = personApps.size() - 1; i >= 0; i--) {
                            if (app.app_id.equals(personApps.get(i).app_id)) {
                                personApps.remove(i);
                            }
                        }
                    }
                } else {
                    // The "1" check above keeps an app from being added twice while the map and
                    // list agree.
                    selectedApps.put(app.app_id, "1");
                    if (personApps != null) {
                        personApps.add(app);
                    }
                }
                // The adapter does not refresh itself; the dimming changes only when the view is
                // bound again.
                if (changeListener != null) {
                    changeListener.onItemsChanged();
                }
            }
        });
        return view;
    }
}
