package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;

import java.util.HashMap;
import java.util.List;

/**
 * The apps of a company (or of one of its groups) in the app centre (AppCenterNewActivity), one row
 * each: logo, name and the app's notice; the apps of a group entry are listed in its place. A tap
 * hands the app to itemCallback. The install state of the native apps is worked out from the
 * packages on the device when the first row is drawn, and again after dataLoaded was cleared.
 */
public class CompanyAppListAdapter extends BaseAdapter {

    public interface ItemCallback {
        void onAppClick(AppInfo app);
    }

    /** False until the install states have been worked out (again); shared by all these lists. */
    public static boolean dataLoaded = false;

    public ItemCallback itemCallback;

    private final Context context;
    private final List<Object> items;
    private final HashMap<String, AppInfo> appInfoMap;
    private final List<PackageInfo> installedPackages;
    private boolean marked;

    public CompanyAppListAdapter(Context context, List<Object> items, HashMap<String, AppInfo> appInfoMap,
                                 List<PackageInfo> installedPackages) {
        this.context = context;
        this.items = items;
        // A null map is replaced by an empty one, so the per-row lookup never meets null.
        this.appInfoMap = appInfoMap == null ? new HashMap<String, AppInfo>() : appInfoMap;
        this.installedPackages = installedPackages;
        // Flattens the caller's list in place: each AppGroup is replaced by its apps at that spot,
        // and an empty group is simply removed. i then skips past the inserted apps without
        // examining them. getView and markInstalled cast every entry to AppInfo.
        for (int i = 0; i < items.size(); ) {
            Object o = items.get(i);
            if (o instanceof AppGroup) {
                items.remove(i);
                items.addAll(i, ((AppGroup) o).apps);
                i += ((AppGroup) o).apps.size();
            } else {
                i++;
            }
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // marked belongs to each adapter, but dataLoaded is shared by all. An adapter marks on its
        // first row; after dataLoaded is cleared, only the first adapter to draw a row marks
        // again. Marking walks every item, not just this row.
        if (!dataLoaded || !marked) {
            markInstalled();
            marked = true;
            dataLoaded = true;
        }
        // Every view in a recycled row is set again, including notice visibility both ways, so
        // nothing from a former row shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_app_grid_item, parent, false);
        }
        final AppInfo app = (AppInfo) items.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.my_app_logo_IV);
        TextView name = (TextView) convertView.findViewById(R.id.my_app_name_TV);
        TextView notice = (TextView) convertView.findViewById(R.id.my_app_noti_TV);
        name.setText(app.appName);
        if (!StringUtils2.isEmpty(app.appLogoUrl)) {
            Glide.with(context).load(app.appLogoUrl).placeholder(R.drawable.app_default).into(logo);
        } else {
            logo.setImageResource(R.drawable.app_default);
        }
        AppInfo info = appInfoMap.get(app.appId);
        if (info != null && !StringUtils2.isEmpty(info.status)) {
            notice.setText(info.status);
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }
        // Native apps not found among the packages are dimmed to half opacity but stay tappable.
        convertView.setAlpha("native".equals(app.appType) && !app.installed ? 0.5f : 1f);
        // A new listener is set on every bind, so a recycled row reports its current app.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCallback != null) {
                    itemCallback.onAppClick(app);
                }
            }
        });
        return convertView;
    }

    private void markInstalled() {
        for (Object o : items) {
            AppInfo app = (AppInfo) o;
            // Resetting first means only an exact package-name match sets installed. A missing
            // package name or package list leaves it false.
            app.installed = false;
            if (app.appPackagename != null && installedPackages != null) {
                for (PackageInfo p : installedPackages) {
                    if (app.appPackagename.equals(p.packageName)) {
                        app.installed = true;
                        break;
                    }
                }
            }
        }
    }
}
