/*
 * Adapts the activity's topic list to RecyclerView rows. Topic rows inflate the news item layout
 * with its "more" section hidden. Each row shows the title, a formatted browse count with an
 * optional type name, and a cover loaded through Glide, and it opens the topic through
 * HomeDataLoader when tapped. An optional footer row holding a ProgressBar is appended when
 * showFooter is set.
 */
package com.ralreno.oncon.app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.home.model.EpTopicM;

import java.util.ArrayList;

import com.youth.banner.loader.ImageLoader;
import unnamed.HomeDataLoader;

public class EpNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<EpTopicM> topics;
    /**
     * When true, one extra position with view type 1 is added at the end; false by default.
     */
    public boolean showFooter=false;

    public EpNewsAdapter(Context context, ArrayList<EpTopicM> topics) {
        this.context = context;
        this.topics = topics;
    }

    public CoverLoader imageLoader = new CoverLoader();

    @Override
    public int getItemViewType(int position) {
        // For example, 10 topics with showFooter true give a count of 11, so position 10 is the
        // footer (type 1) and positions 0 to 9 are topics (type 0).
        if (position + 1 == getItemCount() && showFooter)
            return 1;
        return  0;
    }

    @Override
    public int getItemCount() {
        if(showFooter)
        return topics.size()+1;
        else return topics.size();
    }

    // Progress Viewholder
    public static class ProgressViewHoler extends RecyclerView.ViewHolder {
        public ProgressViewHoler(View v) {
            super(v);
            ProgressBar progressBar = (ProgressBar) v;
        }
    }

    public static class TopicItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView cover;
        public LinearLayout more;

        public TopicItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so topics.get is reached only for positions below
        // topics.size().
        if (holder instanceof TopicItemViewHolder) {
            // The description is the home_topic_browsecount string formatted with browseCount; "
            // -" plus typeName is appended only when typeName is non-empty.
            final EpTopicM topic = topics.get(position);
            ((TopicItemViewHolder) holder).title.setText(topic.topicTitle);
            ((TopicItemViewHolder) holder).desc.setText(context.getString(R.string.home_topic_browsecount, topic.browseCount) + (TextUtils.isEmpty(topic.typeName)?"":" -"+topic.typeName));
            imageLoader.displayImage(context, topic.coverUrl, ((TopicItemViewHolder) holder).cover);
            ((TopicItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // topic is captured at each bind, so a recycled holder opens the topic it was
                    // last bound to.
                    HomeDataLoader.open(context,topic);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These params are used only by the footer ProgressBar, to make it span the row width.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_home_news, parent, false);
            TopicItemViewHolder vh = new TopicItemViewHolder(v);
            vh.more.setVisibility(View.GONE);
            return vh;
        } else {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(llp);
            return new ProgressViewHoler(progressBar);
        }
    }

    public class CoverLoader extends ImageLoader {
        public void displayImage(Context context, Object url, ImageView imageView) {
            // A solid-colour placeholder is shown until Glide finishes loading url into the view.
            RequestOptions requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor("#F5F5F5")));
            Glide.with(context).load(url).apply(requestOptions).into(imageView);
        }
    }
}
