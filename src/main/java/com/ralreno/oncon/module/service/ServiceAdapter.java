/*
 * RecyclerView adapter for a service page. When the ad list is non-empty it shows one banner row
 * at position 0, then one row per app class, and every other position is shifted down by one. Each
 * class row shows the class name, its icon loaded through FaceHelper, a grid of its apps and a
 * description. Banner clicks and grid item clicks all go to one shared ServiceClickListener.
 */
package com.ralreno.oncon.module.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AppAdData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.db.FaceHelper;
import com.ralreno.oncon.widget.GridViewInScrollView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListAdapter;
import unnamed.ServiceClickListener;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<AppAdData> adList;
    public ArrayList<AppClassData> classList;
    /**
     * Shared by the banner and every class row's grid; banner clicks pass the banner view and grid
     * clicks pass the clicked item view.
     */
    public ServiceClickListener clickListener = new ServiceClickListener();

    public ServiceAdapter(Context context, ArrayList<AppAdData> adList, ArrayList<AppClassData> classList) {
        this.context = context;
        this.adList = adList;
        this.classList = classList;
    }

    @Override
    public int getItemCount() {
        int adCount = adList == null ? 0 : adList.size();
        int appCount = classList == null ? 0 : classList.size();
        // All ads share a single banner row; for example, 3 ads and 5 classes give 6 rows.
        return (adCount == 0 ? 0 : 1) + appCount;
    }

    @Override
    public int getItemViewType(int position) {
        int adCount = adList == null ? 0 : adList.size();
        // Type 0 is the banner row and type 1 a class row; the banner is only used at position 0
        // when ads exist.
        if (adCount > 0 && position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adCount = adList == null ? 0 : adList.size();
        if (adCount > 0 && position == 0) {
            bindAdHolder((AdItemViewHolder) holder);
        } else {
            int pos = position;
            // Removes the banner's slot; for example, with ads present, position 3 binds class
            // index 2.
            if (adCount > 0)
                pos -= 1;
            bindAppHolder((AppItemViewHolder) holder, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_ad, parent, false);
            return new AdItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_recommendapp_item, parent, false);
            return new AppItemViewHolder(view);
        }
    }

    public final void bindAdHolder(final AdItemViewHolder holder) {
        // Only each ad's url is collected; the banner loads the images through GlideImageLoader.
        List list = new ArrayList<>();
        if (adList != null) {
            for (AppAdData ad : adList) {
                list.add(ad.url);
            }
        }
        holder.ads.setImageLoader(new GlideImageLoader());
        holder.ads.setImages(list);
        holder.ads.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                clickListener.onClick(holder.ads);
            }
        });
        // start is called after the loader, images and click listener are set, so the banner runs
        // with this configuration.
        holder.ads.start();
    }

    public final void bindAppHolder(AppItemViewHolder holder, int pos) {
        AppClassData cls = classList.get(pos);
        holder.className.setText(cls.name);
        FaceHelper.loadPicByGlide(context, cls.logourl, "", R.drawable.app_default, holder.classIcon);
        // A new AppListAdapter is created on every bind, so a recycled holder shows the new
        // class's apps.
        AppListAdapter appListAdapter = new AppListAdapter(context, cls.applist);
        holder.apps.setAdapter(appListAdapter);
        holder.apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickListener.onClick(view);
            }
        });
        holder.desc.setText(cls.desc);
        // The last class row hides its divider; every other row shows it, which also resets
        // recycled holders.
        if (pos == classList.size() - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

    }

    public static class AdItemViewHolder extends RecyclerView.ViewHolder {

        public Banner ads;

        public AdItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class AppItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView classIcon;
        public TextView className;
        public GridViewInScrollView apps;
        public TextView desc;
        public View bottomDivider;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Lets the banner load each image path into its ImageView through Glide.
     */
    public class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
