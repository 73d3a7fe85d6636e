/*
 * Binds an organization list that mixes ContactGroup entries and String arrays into rows with a
 * name, a head image and an optional team button. ContactGroup rows pick their head image from the
 * group's name or type prefix and, for team groups, show a create or manage entry depending on the
 * enterprise code, the app config and the user's roles read from CompanyDao. String-array rows use
 * their first element as the name and pick a head image by matching it against string resources.
 * Taps on the team button go to OrganizationManageClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public class OrganizationAdapter extends BaseAdapter {

    /**
     * Each element is expected to be a ContactGroup or a String[]; an element of any other type
     * binds nothing, so the row keeps whatever it showed before.
     */
    public ArrayList<Object> items;

    /**
     * Role lookup store, opened for the username current when the adapter is built.
     */
    private CompanyDao orgCache;

    public Context context;

    public OrganizationAdapter(Context context, ArrayList<Object> items) {
        super();
        this.context = context;
        this.items = items;
        AccountManager accountManager = AccountManager.getInstance();
        orgCache = new CompanyDao(
                accountManager.getUsername());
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
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.activity_orgnization_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.org_name);
            holder.head = (ImageView) view.findViewById(R.id.head);
            holder.createTeam = (TextView) view.findViewById(R.id.create_org_team);
            // The head image is made visible once at inflation; binding only changes its drawable.
            holder.head.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            if (items.get(position) instanceof ContactGroup) {
                ContactGroup contactGroup = (ContactGroup) items.get(position);
                holder.name.setText(contactGroup.name);
                // The team button starts hidden for every group and is shown again only by the
                // team branch below, so a recycled row does not keep it.
                holder.createTeam.setVisibility(View.GONE);
                // A name match or a type starting with "1" picks the customer head; for example, a
                // type of "12" chooses it even when the name differs. This test runs before the
                // service test, so it takes priority.
                if (context.getString(R.string.my_customer).equals(contactGroup.name) ||
                        (!TextUtils.isEmpty(contactGroup.type)
                                && contactGroup.type.startsWith("1"))) {
                    holder.head.setImageResource(R.drawable.head_mycustomer);
                } else if (context.getString(R.string.my_service).equals(contactGroup.name) ||
                        (!TextUtils.isEmpty(contactGroup.type)
                                && contactGroup.type.startsWith("2"))) {
                    holder.head.setImageResource(R.drawable.head_myservice);
                } else if (context.getString(R.string.public_account).equals(contactGroup.name)) {
                    holder.head.setImageResource(R.drawable.head_publicaccount);
                } else {
                    holder.head.setImageResource(R.drawable.head_myteam);
                    //显示创建企业群入口
                    if (StringUtils2.isEmpty(contactGroup.enterCode) || "9999".equals(contactGroup.enterCode)) {

                        if (MyApplication.getInstance().appConfig.canCreateTeam()) {
                            holder.createTeam.setVisibility(View.VISIBLE);
                            //现在建群
                            holder.createTeam.setText(context.getResources().getString(R.string.now_create_team));
                            // The create entry is styled as gray text on a transparent background.
                            holder.createTeam.setBackgroundColor(Color.TRANSPARENT);
                            holder.createTeam.setTextColor(Color.GRAY);

                        }
                    } else {
                        //显示管理企业群入口
                        if (MyApplication.getInstance().appConfig.canManageTeam()) {
                            holder.createTeam.setVisibility(View.VISIBLE);
                            // Roles come back as one string and are matched as substrings:
                            // "eip_admin" or "hrs_admin" anywhere, as in "user,hrs_admin", shows
                            // the white manage button; otherwise the button is hidden again.
                            String eiproleslist = orgCache.getEipRole(contactGroup.enterCode);
                            if (!StringUtils2.isEmpty(eiproleslist) && (eiproleslist.indexOf("eip_admin") != -1 || eiproleslist.indexOf("hrs_admin") != -1)) {
                                holder.createTeam.setText(context.getResources().getString(R.string.now_manage_team));
                                holder.createTeam.setBackgroundResource(R.drawable.manage_team);
                                holder.createTeam.setTextColor(Color.WHITE);
                            } else {
                                holder.createTeam.setVisibility(View.GONE);
                            }
                        }

                    }
                    // The listener is attached for every team group whether or not the button is
                    // visible; it re-checks the enterprise code itself when clicked.
                    holder.createTeam.setOnClickListener(new OrganizationManageClickListener(this, contactGroup));
                }
            }
            // A separate check rather than an else branch, but an element can only match one of
            // the two.
            if (items.get(position) instanceof String[]) {
                holder.createTeam.setVisibility(View.GONE);
                String[] split = (String[]) items.get(position);
                // Only the first element is read; an empty array throws here and the catch below
                // logs it.
                String name = split[0];
                holder.name.setText(name);
                if (context.getString(R.string.my_group).equals(name)) {
                    holder.head.setImageResource(R.drawable.head_mygroup);
                } else if (context.getString(R.string.friend).equals(name)) {
                    holder.head.setImageResource(R.drawable.head_localcontact);
                } else if (context.getString(R.string.public_account).equals(name)) {
                    holder.head.setImageResource(R.drawable.head_publicaccount);
                } else if (context.getString(R.string.recommend_attention).equals(name)) {
                    holder.head.setImageResource(R.drawable.icon_recommendattention);
                } else if (context.getString(R.string.my_attention).equals(name)) {
                    holder.head.setImageResource(R.drawable.icon_myattention);
                } else if (context.getString(R.string.mycircle).equals(name)) {
                    holder.head.setImageResource(R.drawable.friendcircle_icon);
                }
            }

        } catch (Exception e) {
            // Any binding failure is logged and the row returned with whatever had been filled so
            // far.
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        return view;
    }

    /**
     * Caches a row's name, head image and team button views.
     */
    static class ViewHolder {
        TextView name;
        ImageView head;
        TextView createTeam;
    }

}
