package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The organization's apps of the app centre (AppCentreFragment) as a grid: the apps category by
 * category (in the order of the categories, then those of no known category; the apps of a group
 * stand among the others), each with its logo, name and the count of its notice. A tap starts the
 * app (MoreAppLauncher); a long press offers to remove it from the organization's apps: the server
 * is asked (m1_delete_app for the organization, requestType/requestScope), the local row goes
 * (appStorage) and deleteListener hears whether it worked.
 */
public class AppListPage<T> extends BaseAdapter {

    /** Apps in a row of the grid. */
    private static final int COLUMNS = 4;

    public interface DeleteListener {
        void onDeleteResult(boolean success);
    }

    public DeleteListener deleteListener;

    final Context context;
    /** The apps in the order shown; a row's position (tag_position) indexes it. */
    final List<Object> apps = new ArrayList<Object>();
    /** The organization (its id and code) whose apps these are. */
    final String requestType;
    final String requestScope;
    final AppDao appStorage;

    private final List<T> items;
    private final ArrayList<AppCategory> categories;
    private final HashMap<String, AppNotice> notices;
    private final List<PackageInfo> installedPackages;
    private int rowCount = 0;

    /** Message 0: the app (obj) was removed; message 1: the removal failed. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                apps.remove(msg.obj);
                items.remove(msg.obj);
                for (Object o : items) {
                    if (o instanceof AppGroup) {
                        ((AppGroup) o).apps.remove(msg.obj);
                    }
                }
                initData();
                notifyDataSetChanged();
            }
            if (deleteListener != null) {
                deleteListener.onDeleteResult(msg.what == 0);
            }
        }
    };

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = getItem(position);
            if (!(item instanceof AppInfo)) {
                return;
            }
            Member member = new Member();
            member.name = "";
            member.mobile = AccountManager.getInstance().getMobile();
            member.enterCode = StringUtils2.nullToEmpty(MyApplication.getInstance().appSettings.getEnterCode());
            member.empId = StringUtils2.nullToEmpty(MyApplication.getInstance().appSettings.getEmpId());
            member.enterId = "";
            new MoreAppLauncher(context).launchApp((AppInfo) item, member);
        }
    };

    public final AdapterView.OnItemLongClickListener itemLongClickListener = new AppDeleteLongClickListener(this);

    public AppListPage(Context context, List<T> items, ArrayList<AppCategory> categories,
                       HashMap<String, AppNotice> notices, List<PackageInfo> installedPackages) {
        this.context = context;
        this.items = items;
        this.categories = categories == null ? new ArrayList<AppCategory>() : categories;
        this.notices = notices == null ? new HashMap<String, AppNotice>() : notices;
        this.installedPackages = installedPackages;
        this.requestType = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgId());
        this.requestScope = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgCode());
        this.appStorage = new AppDao(AccountManager.getInstance().getAccount());
    }

    /** Puts the apps in category order (again, after the list given changed) and counts the rows. */
    public void initData() {
        apps.clear();
        rowCount = 0;
        ArrayList<AppInfo> rest = new ArrayList<AppInfo>();
        for (Object o : items) {
            if (o instanceof AppInfo) {
                rest.add((AppInfo) o);
            } else if (o instanceof AppGroup) {
                rest.addAll(((AppGroup) o).apps);
            }
        }
        for (AppCategory category : categories) {
            String code = category.code != null ? category.code : category.id;
            int inCategory = 0;
            for (int i = 0; i < rest.size(); ) {
                AppInfo app = rest.get(i);
                if (code != null && code.equals(app.categoryCode)) {
                    apps.add(app);
                    rest.remove(i);
                    inCategory++;
                } else {
                    i++;
                }
            }
            rowCount += (inCategory + COLUMNS - 1) / COLUMNS;
        }
        apps.addAll(rest);
        rowCount += (rest.size() + COLUMNS - 1) / COLUMNS;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < apps.size() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_app_grid_item, parent, false);
        }
        convertView.setTag(R.id.tag_position, position);
        AppInfo app = (AppInfo) apps.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.my_app_logo_IV);
        TextView name = (TextView) convertView.findViewById(R.id.my_app_name_TV);
        TextView badge = (TextView) convertView.findViewById(R.id.my_app_noti_TV);
        name.setText(app.appName);
        if (!StringUtils2.isEmpty(app.appLogoUrl)) {
            Glide.with(context).load(app.appLogoUrl).placeholder(R.drawable.app_default).into(logo);
        } else {
            logo.setImageResource(R.drawable.app_default);
        }
        AppNotice notice = notices.get(app.appId);
        if (notice != null && notice.status > 0) {
            badge.setText(String.valueOf(notice.status));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        // A native app that is not installed is shown dimmed.
        boolean missing = "native".equals(app.appType) && !isInstalled(app.appPackagename);
        convertView.setAlpha(missing ? 0.5f : 1f);
        return convertView;
    }

    private boolean isInstalled(String packageName) {
        if (packageName == null || installedPackages == null) {
            return false;
        }
        for (PackageInfo info : installedPackages) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
