/*
 * Shows a list of PersonAppData entries as rows, each with the app name, a logo loaded through
 * Glide, an optional text label over the logo, and a divider that is hidden on the first row. The
 * constructor builds a single MemberData for the signed-in account from AccountData, a
 * MemberHelper lookup and the user config. Every row click passes that same MemberData, together
 * with the clicked app, to the AppClickHandler. onCreateViewHolder inflates the row layout into a
 * TopAppHolder, and onBindViewHolder fills it through bind and wires the click.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MemberHelper;

import java.util.List;

import unnamed.PosterTransform;
import unnamed.StringUtils3;
import unnamed.AppClickHandler;

public class TopAppAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PersonAppData> apps;
    public AppClickHandler listener;
    /**
     * Built once in the constructor and handed unchanged to every row's click callback, so it
     * reflects the account data at the time the adapter was created.
     */
    public MemberData member;

    public TopAppAdapter(Context context, AppClickHandler onItemClick, List<PersonAppData> apps) {
        this.context = context;
        this.listener = onItemClick;
        this.apps = apps;
        member = new MemberData();
        // The mobile number comes from the bound phone number whatever the lookup below returns.
        member.mobile = AccountData.getInstance().getBindphonenumber();
        // The lookup is keyed by account username, enter code and bound phone; when it finds
        // nothing, name and enterid are set to empty strings so the click handler never receives
        // null for them.
        MemberData memberData = new MemberHelper(AccountData
                .getInstance().getUsername())
                .findMem(MyApplication
                        .getInstance().userConfig.getEnterCode(), AccountData
                        .getInstance().getBindphonenumber());
        if (memberData != null) {
            member.name = memberData.name;
            member.enterid = memberData.enterid;
        } else {
            member.name = "";
            member.enterid = "";
        }
        member.empid = StringUtils3.emptyIfNull(MyApplication.getInstance().userConfig.getEmpId());
        member.enter_code = StringUtils3.emptyIfNull(MyApplication.getInstance().userConfig.getEnterCode());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView binds nothing.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PersonAppData app = apps.get(position);
        TopAppHolder topAppHolder = (TopAppHolder) holder;
        topAppHolder.bind(app);

        // The divider only separates rows: with three apps, positions 1 and 2 show it and position
        // 0 hides it.
        topAppHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The lambda captures this position's app, so a recycled holder gets a fresh listener
        // bound to its new item.
        holder.itemView.setOnClickListener(v -> listener.onAppClick(app, member));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.my_appcentre_topapp_item, parent, false
        );
        return new TopAppHolder(itemView, context);
    }

    public static class TopAppHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView logoView;
        public View divider;
        public TextView logoTextView;

        public PersonAppData appData;

        public TopAppHolder(View itemView, Context context) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            logoView = itemView.findViewById(R.id.iv);
            divider = itemView.findViewById(R.id.divider);
            logoTextView = itemView.findViewById(R.id.iv_txt);
        }

        public void bind(PersonAppData appData) {
            this.appData = appData;
            nameView.setText(this.appData.app_name);
            // MultiTransformation applies its parts in order, so PosterTransform runs before
            // CenterInside fits the result into the view.
            MultiTransformation multiTransformation = new MultiTransformation(
                    new PosterTransform(), new CenterInside()
            );
            RequestOptions requestOptions = new RequestOptions().transform(multiTransformation);
            // Glide is tied to the application context, so the request follows the application
            // lifecycle rather than that of the hosting Activity.
            Glide.with(MyApplication.getInstance())
                    .load(this.appData.app_logo_resid)
                    .apply(requestOptions)
                    .into(logoView);

            // 图标上的文字，为空时隐藏
            if (TextUtils.isEmpty(this.appData.app_logo_txt)) {
                logoTextView.setVisibility(View.GONE);
            } else {
                // Visibility is set back explicitly because a recycled holder may still be GONE
                // from an earlier row that had no label.
                logoTextView.setVisibility(View.VISIBLE);
                logoTextView.setText(this.appData.app_logo_txt);
            }
        }
    }
}
