/*
 * Renders the home screen as one RecyclerView with four kinds of rows: an app grid at position 0,
 * a function row at 1, an ad banner at 2 when any ads exist, and one row per topic after that.
 * getItemViewType maps a position to a row kind, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder back and calls that kind's bind method. The
 * adapter keeps the list references it is given, so its owner changes those lists in place and
 * then calls notifyDataSetChanged. Taps open an ad or topic through HomeDataLoader, start an
 * activity, or open a Weex page.
 */
package com.ralreno.oncon.app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.home.model.EpAdM;
import com.ralreno.oncon.app.home.model.EpTopicM;
import com.ralreno.oncon.app.home.widget.ServiceGridmenuItemView;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.module.service.MoreActivity;
import com.ralreno.oncon.weex.WeexSDK;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.HomeDataLoader;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<EpAdM> ads;
    public ArrayList<EpTopicM> topics;
    public ArrayList<PersonAppData> apps;

    /**
     * Cells currently placed in the app grid; bindAppItem rebuilds this list from scratch on every
     * call.
     */
    public ArrayList<ServiceGridmenuItemView> menuItemViews = new ArrayList<>();

    public HomeAdapter(Context context, ArrayList<EpAdM> ads,
                       ArrayList<PersonAppData> apps,
                       ArrayList<EpTopicM> topics) {
        this.context = context;
        this.ads = ads;
        this.apps = apps;
        this.topics = topics;
    }

    // 广告 + 应用栏目 + 功能栏目 + n 条要闻
    @Override
    public int getItemCount() {
        // However many ads there are, they collapse into a single banner row. The total is 2 fixed
        // rows, plus 1 when ads is non-empty, plus the topic count: 3 ads and 5 topics give 2 + 1
        // + 5 = 8. A null list counts as empty.
        int adRows = ads == null ? 0 : ads.size();
        int appRows = apps == null ? 0 : apps.size();
        int topicRows = topics == null ? 0 : topics.size();
        int functionRows = 1;
        int appmoduleRows = 1;// 只显示一个模块
        return functionRows + appmoduleRows + (adRows == 0 ? 0 : 1) + topicRows;
    }

    @Override
    public int getItemViewType(int position) {
        int adRows = ads == null ? 0 : ads.size();
        int appRows = apps == null ? 0 : apps.size();

        // Positions 0 and 1 always hold the app grid and the function row. Position 2 is the
        // banner only when ads exist; otherwise it is already the first topic, and every later
        // position is a topic.
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2 && adRows > 0) {
            return 0;
        } else {
            return 3;
        }
    }

    /**
     * Row kinds matched in onCreateViewHolder and onBindViewHolder. Their values must stay equal
     * to the literals that getItemViewType returns.
     */
    private static final int MY_VIEW_TYPE_AD = 0;
    private static final int MY_VIEW_TYPE_APP = 1;
    private static final int MY_VIEW_TYPE_FUNCTION = 2;
    private static final int MY_VIEW_TYPE_TOPIC = 3;
    private static final int MY_VIEW_TYPE_PARTNER = 4;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches the kind that onCreateViewHolder chose for this position,
        // which is what makes the casts below valid.
        int viewType = this.getItemViewType(position);
        int adRows = ads == null ? 0 : ads.size();
        int appRows = apps == null ? 0 : apps.size();

        switch (viewType) {
            case MY_VIEW_TYPE_AD:
                bindAdItem((com.ralreno.oncon.app.home.HomeAdapter.AdItemViewHolder) holder);

                break;
            case MY_VIEW_TYPE_APP:
                bindAppItem((com.ralreno.oncon.app.home.HomeAdapter.AppItemViewHolder) holder);
                break;
            case MY_VIEW_TYPE_FUNCTION:
                bindFuncItem((com.ralreno.oncon.app.home.HomeAdapter.FuncItemViewHolder) holder);
                break;
            case MY_VIEW_TYPE_TOPIC:
                // Turns the list position into a topic index by skipping the app and function
                // rows, and the banner row when present. With ads, position 3 becomes topic 0;
                // without ads, position 2 becomes topic 0.
                if (adRows > 0) position--;
                position--;
                position--;
                bindTopicItem((com.ralreno.oncon.app.home.HomeAdapter.TopicItemViewHolder)holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        // Each kind gets its own layout, and any type other than the four checked here falls
        // through to the topic layout.
        if(viewType == this.MY_VIEW_TYPE_AD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_ad, parent, false);
            return new com.ralreno.oncon.app.home.HomeAdapter.AdItemViewHolder(view);

        }else if(viewType == this.MY_VIEW_TYPE_APP){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_app, parent, false);
            return new com.ralreno.oncon.app.home.HomeAdapter.AppItemViewHolder(view);

        }else if(viewType == this.MY_VIEW_TYPE_FUNCTION){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_func, parent, false);
            return new com.ralreno.oncon.app.home.HomeAdapter.FuncItemViewHolder(view);
        }
        // 不显示合作伙伴
        else if(viewType == this.MY_VIEW_TYPE_PARTNER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_parter, parent, false);
            return new com.ralreno.oncon.app.home.HomeAdapter.PartnerItemViewHolder(view);
        }else{
            //MY_VIEW_TYPE_TOPIC
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_news, parent, false);
            return new com.ralreno.oncon.app.home.HomeAdapter.TopicItemViewHolder(view);
        }
    }

    public final void bindAdItem(com.ralreno.oncon.app.home.HomeAdapter.AdItemViewHolder holder) {
        // Only the image URLs go to the banner, in list order, so a banner index equals the index
        // into ads, and the click handler relies on that.
        List<String> list = new ArrayList<>();
        if (ads != null) {
            for(EpAdM m : ads){
                list.add(m.imageUrl);
            }
        }

        // The loader, images and click listener are set again on each bind because a recycled
        // holder may still carry earlier data. start() comes last, after the images and loader are
        // in place.
        holder.ads.setImageLoader(new com.ralreno.oncon.app.home.HomeAdapter.GlideImageLoader());
        holder.ads.setImages(list);
        holder.ads.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerClick(int position) {
                // Reads ads at click time, so it sees whatever the shared list holds at that
                // moment.
                EpAdM m = ads.get(position);
                HomeDataLoader.open(context, m);
            }
        });
        holder.ads.start();}

    /**
     * Lets the banner load each image through Glide, with the appcenter_ad drawable shown as the
     * placeholder until the image arrives.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.appcenter_ad);

            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }

    public final void bindAppItem(com.ralreno.oncon.app.home.HomeAdapter.AppItemViewHolder holder) {

        // Both the cached cells and the grid's children are cleared first, so rebinding the same
        // holder does not stack a second set of cells.
        menuItemViews.clear();
        holder.grid_menu.removeAllViews();

        // Each cell is a quarter of the screen width that remains after the dp12p5 margin on both
        // sides, matching the margins set on the grid below.
        int width = (BaseActivity.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.dp12p5) * 2) / 4;
        int height = context.getResources().getDimensionPixelSize(R.dimen.dp70);
        // Every app becomes a cell, and a trailing more cell is always added after them, so the
        // grid has apps.size() + 1 cells.
        for (PersonAppData item : apps) {
            ServiceGridmenuItemView itemView = new ServiceGridmenuItemView(context);
            itemView.setData(item);
            menuItemViews.add(itemView);
        }
        ServiceGridmenuItemView moreButton = new ServiceGridmenuItemView(context);
        moreButton.bindMoreItem();
        menuItemViews.add(moreButton);

        // Takes the ceiling of cells / 4: 8 cells give 2 rows, and 9 cells give 2 + 1 = 3 rows.
        int rows = menuItemViews.size() / 4 +
                (menuItemViews.size() % 4 == 0 ? 0 : 1);  // 行数

        holder.grid_menu.setColumnCount(4);
        holder.grid_menu.setRowCount(rows);

        // The grid height is fixed at rows times the dp70 cell height, so the list row is tall
        // enough for every cell.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rows * height);
        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp15);
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp12p5);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp12p5);

        holder.grid_menu.setLayoutParams(layoutParams);

        // Cells fill row by row, four to a row: cell k goes to row k / 4 and column k % 4, so cell
        // 5 lands at row 1, column 1.
        for (int k = 0; k < menuItemViews.size(); k++) {
            GridLayout.Spec row = GridLayout.spec(k / 4);
            GridLayout.Spec column = GridLayout.spec(k % 4);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
            params.height = height;
            params.width = width;
            params.setGravity(Gravity.CENTER);
            holder.grid_menu.addView(menuItemViews.get(k), params);
        }

    }

    public final void bindFuncItem(com.ralreno.oncon.app.home.HomeAdapter.FuncItemViewHolder holder) {
        // findE opens the Weex page at AppConfig.FIND_PAGE, and findP starts MoreActivity.
        holder.findE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeexSDK.getInstance().openWeexActivity(AppConfig.FIND_PAGE);
            }
        });
        holder.findP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MoreActivity.class);
                context.startActivity(intent);
            }
        });
    }


    public final void bindTopicItem(com.ralreno.oncon.app.home.HomeAdapter.TopicItemViewHolder holder, int position) {
        // position here is already a topic index, converted in onBindViewHolder.
        EpTopicM topic = topics.get(position);

        holder.title.setText(topic.topicTitle);
        // The description is the formatted browse count, followed by a space, a dash and the type
        // name only when typeName is non-empty; otherwise nothing is appended.
        holder.desc.setText(context.getString(R.string.home_topic_browsecount, topic.browseCount)
                + (TextUtils.isEmpty(topic.typeName) ? "" : " -" + topic.typeName));

        // Only the first topic shows the more header, which opens EpNewsActivity. Other rows hide
        // it explicitly because a recycled holder may have been bound as the first row before.
        if (position == 0) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EpNewsActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.more.setVisibility(View.GONE);
        }

        // The listener captures this topic, so a tap opens the item that was bound rather than one
        // looked up at tap time.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeDataLoader.open(context, topic);
            }
        });

        // 灰色占位
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#F5F5F5"));

        // fitCenter scales the cover to fit inside the image view while keeping its proportions.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .fitCenter();

        Glide.with(context).load(topic.coverUrl)
                .apply(options)
                .into(holder.cover);
    }

    /**
     * ButterKnife.bind in each holder fills its public view fields through the matching generated
     * _ViewBinding class.
     */
    public static class AdItemViewHolder extends RecyclerView.ViewHolder {
        public Banner ads;

        public AdItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public static class AppItemViewHolder extends RecyclerView.ViewHolder {
        public GridLayout grid_menu;
        public AppItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FuncItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView findE;

        public ImageView findP;
        public FuncItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class TopicItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView cover;
        public LinearLayout more;
        public LinearLayout content;
        public TopicItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for partner rows; it binds no fields.
     */
    public static class PartnerItemViewHolder extends RecyclerView.ViewHolder {
        public PartnerItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
