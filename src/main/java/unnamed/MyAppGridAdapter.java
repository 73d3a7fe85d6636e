package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppCategoryData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.PersonAppNotiData;
import com.ralreno.oncon.data.db.MyAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's apps on the work tab, category by category (in the order of the categories, then the
 * apps without one): logo, name and the number of unread notices. A tap opens the app
 * (AppClickHandler); a long press offers to remove it from "my apps", and deleteListener hears
 * the outcome.
 */
public class MyAppGridAdapter extends BaseAdapter {

    /** Apps in a row of the grid. */
    private static final int COLUMNS = 4;

    public interface OnDeleteListener {
        void onDeleted(boolean success);
    }

    public OnDeleteListener deleteListener;

    private final Context context;
    private final List<Object> items;
    private final ArrayList<PersonAppCategoryData> categories;
    private final HashMap<String, PersonAppNotiData> notiMap;
    private final List<PackageInfo> installedPackages;
    /** The apps in the order shown. */
    private final ArrayList<PersonAppData> shown = new ArrayList<PersonAppData>();
    /**
     * Each category starts a new grid row, so rows are counted per category and not from the total
     * number of apps.
     */
    private int rowCount = 0;

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem gives null for a position outside the list, so such a tap does nothing.
            PersonAppData app = (PersonAppData) getItem(position);
            if (app == null) {
                return;
            }
            MemberData member = new MemberData();
            member.name = "";
            member.mobile = AccountData.getInstance().getBindphonenumber();
            // A null enter code or employee id becomes "", and name and enterid are always "".
            member.enter_code = StringUtils3.nullToEmpty(MyApplication.getInstance().appSettings.getEnterCode());
            member.empid = StringUtils3.nullToEmpty(MyApplication.getInstance().appSettings.getEmpId());
            member.enterid = "";
            new AppClickHandler(context).openApp(app, member);
        }
    };

    public final AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final PersonAppData app = (PersonAppData) getItem(position);
            if (app == null) {
                return false;
            }
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.delete_app_confirm, app.app_name))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            delete(app);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // Returning true consumes the long press, so the item click does not also fire.
            return true;
        }
    };

    public MyAppGridAdapter(Context context, List<Object> items, ArrayList<PersonAppCategoryData> categories,
                            HashMap<String, PersonAppNotiData> notiMap, List<PackageInfo> installedPackages) {
        this.context = context;
        this.items = items;
        this.categories = categories;
        this.notiMap = notiMap;
        this.installedPackages = installedPackages;
    }

    /** Puts the apps in category order again (after the lists given were refilled). */
    public void refresh() {
        // The constructor does not call this; the grid stays empty until refresh runs.
        shown.clear();
        rowCount = 0;
        ArrayList<PersonAppData> rest = new ArrayList<PersonAppData>();
        for (Object o : items) {
            if (o instanceof PersonAppData) {
                rest.add((PersonAppData) o);
            }
        }
        for (PersonAppCategoryData category : categories) {
            int inCategory = 0;
            // i moves on only when the app stays in the list, because after remove(i) the next app
            // slides into slot i. Each app goes to the first category that matches and is then
            // removed, so it never appears twice.
            for (int i = 0; i < rest.size(); ) {
                PersonAppData app = rest.get(i);
                if (category.categoryId != null && category.categoryId.equals(app.categoryId)) {
                    shown.add(app);
                    rest.remove(i);
                    inCategory++;
                } else {
                    i++;
                }
            }
            // This is ceiling division per category: with 4 columns, 5 apps give 2 rows, 4 give 1,
            // and 0 give 0.
            rowCount += (inCategory + COLUMNS - 1) / COLUMNS;
        }
        // Apps that match no category, including those with a null category id, come last in their
        // own rows.
        shown.addAll(rest);
        rowCount += (rest.size() + COLUMNS - 1) / COLUMNS;
    }

    public int getRowCount() {
        return rowCount;
    }

    private void delete(final PersonAppData app) {
        // Deleting runs off the main thread. The listener is called back on the main thread
        // through the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    new MyAppHelper(AccountManager.getInstance().getDbName()).delApp(app.enter_code, app.app_id);
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                final boolean result = success;
                // The change broadcast is sent whether or not the delete succeeded.
                MyApplication.getInstance().sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
                if (deleteListener != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deleteListener.onDeleted(result);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing; both click listeners rely on
        // this.
        return position >= 0 && position < shown.size() ? shown.get(position) : null;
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
        PersonAppData app = shown.get(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.my_app_logo_IV);
        TextView name = (TextView) convertView.findViewById(R.id.my_app_name_TV);
        TextView badge = (TextView) convertView.findViewById(R.id.my_app_noti_TV);
        name.setText(app.app_name);
        // A resource id above 0 wins over a url. With neither, the image is cleared so a reused
        // cell shows no old logo.
        if (app.app_logo_resid > 0) {
            logo.setImageResource(app.app_logo_resid);
        } else if (!StringUtils3.isEmpty(app.app_logo_url)) {
            Glide.with(context).load(app.app_logo_url).into(logo);
        } else {
            logo.setImageDrawable(null);
        }
        // Notices are looked up by package name first, then by app id.
        PersonAppNotiData noti = notiMap.get(app.app_packagename);
        if (noti == null) {
            noti = notiMap.get(app.app_id);
        }
        // The badge shows only for counts above zero and is hidden otherwise, because cells are
        // reused.
        if (noti != null && noti.num > 0) {
            badge.setText(String.valueOf(noti.num));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        // A native app that is not installed is shown dimmed.
        boolean missing = "native".equals(app.app_type) && !isInstalled(app.app_packagename);
        // Alpha is set both ways for the same reason: a reused cell must not keep an old dimming.
        convertView.setAlpha(missing ? 0.5f : 1f);
        return convertView;
    }

    private boolean isInstalled(String packageName) {
        // A native app with no package name counts as not installed and is dimmed.
        if (packageName == null) {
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
