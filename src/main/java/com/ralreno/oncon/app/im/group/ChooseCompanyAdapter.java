/*
 * Shows a list of companies in a RecyclerView, one name per row, and reports the company of a
 * tapped row to a single listener. Each holder keeps the company it was last bound to, so the
 * click handler set up once at creation reports the row's current data after recycling.
 */
package com.ralreno.oncon.app.im.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.List;

/**
 * 选择企业的adapter
 */
public class ChooseCompanyAdapter extends RecyclerView.Adapter<ChooseCompanyAdapter.CompanyViewHolder> {

    public LayoutInflater inflater;
    public List<CompanyData> companies;
    public CompanySelectListener companyListener;

    public interface CompanySelectListener {
        void onCompanySelected(CompanyData data);
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CompanyData company;

        public CompanyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            view.setOnClickListener(v -> {
                // The listener is a public field that is set after construction. While it is
                // unset, taps are ignored.
                if(null != companyListener) {
                    companyListener.onCompanySelected(company);
                }
            });
        }

        public void bind(CompanyData company) {
            this.company = company;
            nameView.setText(StringUtil.repNull(company.enterName));
        }
    }

    public ChooseCompanyAdapter (Context context, List<CompanyData> companies) {
        inflater = LayoutInflater.from(context);
        this.companies = companies;
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        // Position indexes the list passed to the constructor. The adapter holds that list rather
        // than copying it, so outside changes need a notify call.
        holder.bind(companies.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any companies exist.
        return null == companies ? 0 : companies.size();
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyViewHolder(inflater.inflate(R.layout.app_im_group_create_company_item,parent,false));
    }
}
