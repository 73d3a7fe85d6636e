/*
 * Renders a public-account news message as either a single card or a stacked multi-article card,
 * and opens the article detail screen when a section is tapped. setMessage parses the message text
 * into newsData, rebuilds all children from layout resources, and records each clickable section
 * in childViews. onClick later reads newsData to fill the detail intent. setOnLongClickListener
 * and setTag only reach sections that are in childViews when they are called, so they need to be
 * called after setMessage, and again after every rebind.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.AppConstants;
import unnamed.ChatMessageUtils;
import unnamed.MessageView;
import unnamed.NewsInfo;
import unnamed.NewsMiddleView;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;

/**
 * 消息页面 新闻 公众号 消息
 */
public class MsgNewsView extends LinearLayout implements MessageView, View.OnClickListener {

    /**
     * Clickable sections of the current binding. setMessage empties it together with
     * removeAllViews, so listeners and tags never go to discarded children.
     */
    public List<ViewGroup> childViews = new ArrayList<ViewGroup>();
    /**
     * Fetched once per instance in init; setMessage uses it to turn the sender id into the author
     * name.
     */
    public ContactCache contactManager;

    public MsgNewsView(Context context) {
        super(context);
        init();
    }

    /**
     * Called from every constructor, so contactManager is set before any setMessage call.
     */
    public final void init() {
        contactManager = CircleManager.getInstance().getContactCache();
    }

    /**
     * Set by setMessage. onClick depends on it, which holds because click listeners are only
     * attached after it is assigned.
     */
    public NewsInfo newsData;

    @Override
    public void onClick(View view) {
        // Built once before the branch; every branch appends the same formatted message time to
        // the brief extra.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(newsData.time);
        int i = view.getId();
        // The single-article and top sections open the message's own url, title, brief and image;
        // the bottom section opens the last entry of getArticles() instead.
        if (i == R.id.singleLayout) {
            Intent iM_NewsDetailIntent = new Intent(getContext(),
                    IMNewsDetailActivity.class);
            iM_NewsDetailIntent.putExtra("key_news_url", newsData.getUrl());
            iM_NewsDetailIntent.putExtra("key_news_title", newsData.title);
            iM_NewsDetailIntent.putExtra("msgIdStr", newsData.getMessageId());
            // The brief extra is the brief text, a newline, then the time formatted by
            // TimeFormatter with "-" as its second argument.
            iM_NewsDetailIntent.putExtra("brief", newsData.getBrief()
                            + "\n"
                    + TimeFormatter.format(calendar.getTime(),
                            "-"));
            iM_NewsDetailIntent.putExtra("pub_account", newsData.pubAccount);
            iM_NewsDetailIntent.putExtra("author", newsData.author);
            iM_NewsDetailIntent.putExtra("image_url",
                    newsData.getImageUrl());
            iM_NewsDetailIntent.putExtra("isSend", false);
            getContext().startActivity(iM_NewsDetailIntent);
        } else if (i == R.id.topLayoutRe) {
            Intent iM_NewsDetailIntent = new Intent(getContext(),
                    IMNewsDetailActivity.class);
            iM_NewsDetailIntent.putExtra("key_news_url", newsData.getUrl());
            iM_NewsDetailIntent.putExtra("key_news_title", newsData.title);
            iM_NewsDetailIntent.putExtra("msgIdStr", newsData.getMessageId());
            iM_NewsDetailIntent.putExtra("brief", newsData.getBrief()
                            + "\n"
                    + TimeFormatter.format(calendar.getTime(),
                            "-"));
            iM_NewsDetailIntent.putExtra("pub_account", newsData.pubAccount);
            iM_NewsDetailIntent.putExtra("author", newsData.author);
            iM_NewsDetailIntent.putExtra("image_url",
                    newsData.getImageUrl());
            iM_NewsDetailIntent.putExtra("isSend", false);
            getContext().startActivity(iM_NewsDetailIntent);
        } else if (i == R.id.bottomLayout) {
            Intent iM_NewsDetailIntent = new Intent(getContext(),
                    IMNewsDetailActivity.class);
            // Uses the final element of getArticles(). This is the same article setMessage shows
            // in the bottom section (index newCount - 1) only when the list size equals newCount.
            iM_NewsDetailIntent.putExtra("key_news_url",
                    newsData.getArticles().get(newsData.getArticles().size() - 1).getUrl());
            iM_NewsDetailIntent.putExtra("key_news_title",
                    newsData.getArticles().get(newsData.getArticles().size() - 1).getTitle());
            iM_NewsDetailIntent.putExtra("msgIdStr", newsData.getMessageId());
            // Here the brief extra is built from the last article's title, since the bottom
            // section shows that title rather than a brief.
            iM_NewsDetailIntent.putExtra("brief", newsData.getArticles().get(newsData.getArticles().size() - 1).getTitle()
                            + "\n"
                    + TimeFormatter.format(calendar.getTime(),
                            "-"));
            iM_NewsDetailIntent.putExtra("pub_account", newsData.pubAccount);
            iM_NewsDetailIntent.putExtra("author", newsData.author);
            iM_NewsDetailIntent.putExtra("image_url",
                    newsData.getArticles().get(newsData.getArticles().size() - 1).getImageUrl());
            iM_NewsDetailIntent.putExtra("isSend", false);
            getContext().startActivity(iM_NewsDetailIntent);
        }
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        // Clearing both the children and childViews first lets a recycled view be rebound to a
        // different message without stacking old layouts.
        removeAllViews();
        childViews.clear();
        newsData = ChatMessageUtils.parseNewsMessage(message.textContent);
        
        // The id, sender, author and time are not part of the parsed text, so they are copied from
        // the message onto newsData.
        newsData.setMessageId(message.id);
        newsData.pubAccount = message.from;
        newsData.author = contactManager.getName(newsData.pubAccount);
        // 设置 时间
        newsData.time = message.time;
        // The article count arrives as a string, and a non-numeric value makes parseInt throw.
        // Zero selects the single layout; anything else selects the multi layout.
        int newCount = Integer.parseInt(newsData.getArticleCount());

        // 处理图片地址
        String urlTmp = newsData.getImageUrl();
        // Stays empty when the message has no image URL, which makes loadImage hide the image
        // view.
        String picName = "";
        if (!TextUtils.isEmpty(urlTmp)) {
            picName = ChatMessageUtils.getFileNameFromPath(urlTmp);
        }
        // Cache key for the single or top image: the image directory, the message id, then the
        // file name. Two messages that share a picture URL therefore get separate keys.
        String key = AppConstants.imageDir
                + message.id + picName;

        // 处理图片地址 END

        if (newCount == 0) {// 单条 新闻
            LayoutInflater.from(getContext()).inflate(
                    R.layout.message_news_single, this);

            RelativeLayout singleLayout = (RelativeLayout) findViewById(R.id.singleLayout);
            singleLayout.setOnClickListener(this);
            childViews.add(singleLayout);

            TextView singleTitle = (TextView) findViewById(R.id.singleTitle);
            TextView singleWhen = (TextView) findViewById(R.id.singleWhen);
            ImageView singlePic = (ImageView) findViewById(R.id.singlePic);
            TextView singleBrief = (TextView) findViewById(R.id.singleBrief);

            singleTitle.setText(StringUtils3.normalize(newsData.title));
            singleWhen.setText(ChatMessageUtils.formatFullTime(message.time));
            loadImage(getContext(), picName, urlTmp, key, singlePic);

            // An empty brief collapses the text view with GONE so it leaves no blank line in the
            // card.
            if (TextUtils.isEmpty(newsData.getBrief())) {
                singleBrief.setVisibility(GONE);
            } else {
                singleBrief.setVisibility(VISIBLE);
                singleBrief.setText(newsData.getBrief());
            }

        } else {// 多条 新闻
            LayoutInflater.from(getContext()).inflate(
                    R.layout.message_news_multi, this);
            // The top, middle and bottom sections are all inflated into this container in order,
            // so they stack top to bottom.
            LinearLayout layout = (LinearLayout) findViewById(R.id.multiLayout);

            // 顶部新闻
            LayoutInflater.from(getContext()).inflate(
                    R.layout.message_news_top, layout);
            RelativeLayout topLayout = (RelativeLayout) layout.findViewById(R.id.topLayoutRe);
            topLayout.setOnClickListener(this);
            childViews.add(topLayout);
            TextView bigTv = (TextView) topLayout.findViewById(R.id.bigTv);
            ImageView bigLayoutImage = (ImageView) topLayout.findViewById(R.id.bigLayoutImage);
            // The top section shows the message's own brief and image, not an entry from
            // getArticles().
            bigTv.setText(newsData.getBrief());

            loadImage(getContext(), picName, urlTmp, key, bigLayoutImage);

            // Middle rows cover article indices 0 to newCount - 2. For example, newCount 3 adds
            // rows for indices 0 and 1, and index 2 goes to the bottom section. With newCount 1,
            // only the top and bottom sections appear.
            if (newCount > 1) {// 有中部 新闻
                for (int i = 0; i < newCount - 1; i++) {
                    NewsMiddleView subNewsLayout = new NewsMiddleView(getContext());
                    subNewsLayout.bind(newsData, i, message.id);
                    layout.addView(subNewsLayout);
                    childViews.add(subNewsLayout);
                }
            }

            // 底部 新闻
            LayoutInflater.from(getContext()).inflate(
                    R.layout.message_news_bottom, layout);

            RelativeLayout bottomLayout = (RelativeLayout) layout.findViewById(R.id.bottomLayout);
            bottomLayout.setOnClickListener(this);
            childViews.add(bottomLayout);
            TextView brief = (TextView) bottomLayout.findViewById(R.id.brief);
            ImageView pic = (ImageView) bottomLayout.findViewById(R.id.pic);

            // Relies on getArticles() holding at least newCount entries; otherwise get() throws.
            brief.setText(newsData.getArticles().get(newCount - 1).getTitle());

            // 处理图片地址
            String url = newsData.getArticles().get(newCount - 1).getImageUrl();
            // The bottom image key is rebuilt from the last article's file name, replacing the top
            // image key.
            String iconName = ChatMessageUtils.getFileNameFromPath(newsData.getArticles().get(newCount - 1).getImageUrl());
            key = AppConstants.imageDir
                    + message.id + iconName;
            // 处理图片地址 END

            loadImage(getContext(), iconName, url, key, pic);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Forwards the listener to each section of the current binding.
        for (ViewGroup v : childViews) {
            v.setOnLongClickListener(l);
        }
    }

    @Override
    public void setTag(int key, Object tag) {
        // Sets the tag on this view and copies it to each current section, so whichever section
        // receives a click or long press carries the same tag.
        super.setTag(key, tag);
        for (ViewGroup v : childViews) {
            v.setTag(key, tag);
        }
    }




    /**
     * When name is non-empty, shows the image and passes the URL, cache key and the default_image
     * drawable to FaceHelper.loadPicByGlide; otherwise hides the view with GONE. Visibility is set
     * on every call, so a recycled view does not keep the previous message's state.
     */
    public static void loadImage(Context context, String name, String urlTmp,
            String key, ImageView image) {
        if (!TextUtils.isEmpty(name)) {
            image.setVisibility(VISIBLE);
            FaceHelper.loadPicByGlide(context,
                    urlTmp, key,
                    R.drawable.default_image, image);
        } else {
            image.setVisibility(GONE);
        }
    }

    public MsgNewsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
