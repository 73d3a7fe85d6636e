/*
 * Shows a list of Orgnization records in a RecyclerView, one row per entry, each with the
 * organization's real_name, an optional auth-state icon and a management entry. The row and its
 * management entry report clicks to a shared OrganRecycleAdapter.ItemActionListener. Each of those
 * views is tagged with its adapter position, so the listener can find the record in orgnizations.
 * Whether the management entry shows depends on an app setting and on the role string
 * CompanyListHelper returns for the organization's enter_code. refreshData swaps the whole list
 * and redraws every row.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.CompanyListHelper;

import java.util.List;

import unnamed.AppConfig;
import unnamed.StringUtils2;
import unnamed.StringUtils3;

public class MyOtherCompanyAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    public List<Orgnization> orgnizations;
    /**
     * Receives the views forwarded by onClick and onLongClick; while it is null, clicks are simply
     * dropped.
     */
    public OrganRecycleAdapter.ItemActionListener actionListener = null;
    /**
     * Built once for the account that is logged in when the adapter is constructed, and queried in
     * onBindViewHolder for the user's role in each organization.
     */
    public CompanyListHelper helper;
    public MyOtherCompanyAdapter(Context context,List<Orgnization> orgnizations){
        this.context = context;
        this.orgnizations = orgnizations;
        helper = new CompanyListHelper(AccountData.getInstance().getUsername());
    }
    /**
     * Keeps the passed list by reference instead of copying it; notifyDataSetChanged then rebinds
     * every visible row rather than computing a diff.
     */
    public void refreshData(List<Orgnization> orgnizations){
        this.orgnizations = orgnizations;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return orgnizations != null ? orgnizations.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OtherCompanyViewHolder otherCompanyViewHolder = (OtherCompanyViewHolder) holder;
        otherCompanyViewHolder.nameText.setText(orgnizations.get(position).real_name);
        otherCompanyViewHolder.rootLayout.setOnClickListener(this);
        // Both the row and its management entry carry the same position tag, so the listener can
        // only tell them apart by the view itself.
        otherCompanyViewHolder.rootLayout.setTag(position);
        otherCompanyViewHolder.manLayout.setOnClickListener(this);
        otherCompanyViewHolder.manLayout.setTag(position);
        // The auth icon is handled only while AppConfig.showOrgAuthState is on; with the flag off,
        // stateImage is not touched here.
        if (AppConfig.showOrgAuthState){
            if (StringUtils2.isEmpty(orgnizations.get(position).org_state )){
                otherCompanyViewHolder.stateImage.setVisibility(View.GONE);
            }else {
                otherCompanyViewHolder.stateImage.setVisibility(View.VISIBLE);
                // An org_state of "0" gets the enterprise-authenticated icon, and any other
                // non-empty value, such as "1", gets the unauthenticated one.
                if (orgnizations.get(position).org_state .equals("0")){
                    otherCompanyViewHolder.stateImage.setImageResource(R.drawable.ic_frienddetail_enter_auth);
                }else {
                    otherCompanyViewHolder.stateImage.setImageResource(R.drawable.ic_frienddetail_person_unauth);
                }
            }
        }
        // The management entry needs both the app-wide enterprise-management setting and an admin
        // role. Every branch sets the visibility explicitly, so a recycled row never keeps another
        // organization's state.
        if (MyApplication.getInstance().settings.isEnterpriseManageEnabled()) {
            // The role is looked up on every bind by enter_code. The check below matches by
            // substring, so a role such as "x,hrs_admin" shows the entry, while an empty role
            // hides it.
            String role = helper
                    .findEipRole(orgnizations.get(position).enter_code);
            // only EIP or HR admins get the management entry
            if (StringUtils3.isEmpty(role)
                    || (role.indexOf("eip_admin") == -1 && role
                    .indexOf("hrs_admin") == -1)) {
                otherCompanyViewHolder.manLayout.setVisibility(View.GONE);
            } else {
                otherCompanyViewHolder.manLayout.setVisibility(View.VISIBLE);
            }
        } else {
            otherCompanyViewHolder.manLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view itself; the listener reads the position from its tag.
        if (actionListener != null){
            actionListener.onItemClick(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches item views
        // itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_other_qy_item, parent, false);
        return new OtherCompanyViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflation, so binding does not repeat findViewById calls.
     */
    public class OtherCompanyViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public RelativeLayout manLayout;
        public LinearLayout rootLayout;
        public ImageView stateImage;

        public OtherCompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.qy_name);
            stateImage = itemView.findViewById(R.id.qy_state);
            manLayout = itemView.findViewById(R.id.qy_man);
            rootLayout = itemView.findViewById(R.id.root_LL);
            LinearLayout orgLayout = itemView.findViewById(R.id.zzjg);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (actionListener != null){
            actionListener.onItemLongClick(v);
        }
        // Returns false, so after notifying the listener the long press is reported as not
        // consumed.
        return false;
    }

    public void setItemActionListener(OrganRecycleAdapter.ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }


}
