/*
 * Shows a shared-link chat message as a card with a thumbnail, title, description and optional
 * source line, and opens the link in a web page when tapped. Each bind through setMessage parses
 * the message text into a key/value map and copies title, desc, source, link and img_url into
 * fields, using an empty string for any missing key. initView, run by every constructor, inflates
 * the layout and looks up the child views that setMessage later fills, so it must run before any
 * bind. Long-press listeners and tags are passed on to the bubble, so callers act on the card
 * rather than the outer layout.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.JsonMapParser;
import unnamed.MessageListUtil;
import unnamed.MessageView;

public class MsgLinkView extends LinearLayout implements MessageView {

    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public TextView sourceView;
    public LinearLayout contentLayout;
    public LinearLayout sourceLayout;
    public LinearLayout rootLayout;

    public String messageId;
    public String imageUrl;
    public String title;
    public String desc;
    public String source;
    public String link;

    public MsgLinkView(Context context) {
        super(context);
        initView();
    }

    public MsgLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        HashMap<String, String> msgMap = JsonMapParser.parseMap(message.textContent);

        try {
            messageId = message.id;
            title = msgMap.containsKey("title") ? msgMap.get("title") : "";
            titleView.setText(title);

            desc = msgMap.containsKey("desc") ? msgMap.get("desc") : "";
            descView.setText(desc);

            source = msgMap.containsKey("source") ? msgMap.get("source") : "";
            // An empty source hides the whole source row (GONE, so it takes no space) rather than
            // showing a blank line.
            if (TextUtils.isEmpty(source)) {
                sourceLayout.setVisibility(View.GONE);
            } else {
                sourceView.setText(source);
                sourceLayout.setVisibility(View.VISIBLE);
            }

            link = msgMap.containsKey("link") ? msgMap.get("link") : "";
            imageUrl = msgMap.containsKey("img_url") ? msgMap.get("img_url") : "";
            // Sent messages get the outgoing bubble with the source aligned right; every other
            // source type gets the incoming bubble aligned left.
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
                sourceLayout.setGravity(Gravity.RIGHT);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
                sourceLayout.setGravity(Gravity.LEFT);
            }

            // With no image URL any load still running for the image view is cancelled and it shows
            // the default picture, so a recycled view does not keep an earlier thumbnail.
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.file_post);
            } else {
                String picSuffix = TextUtils.isEmpty(imageUrl) ? "" : MessageListUtil.getImageSuffix(imageUrl);
                // The cache key joins the image folder, the message id and the image suffix, so
                // each message caches its own picture even when two messages share a URL.
                final String cacheKey = AppConstants.imageDir + messageId + picSuffix;
                FaceHelper.loadPicByGlide(getContext(), imageUrl, cacheKey, R.drawable.file_post, imageView);
            }

            // The listener reads the link field when tapped, not when bound, so after a rebind it
            // opens the newest message's link.
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", link);
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends long presses to the bubble instead of this outer layout, so only a press on the card
     * itself triggers the handler.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        contentLayout.setOnLongClickListener(l);
    }

    /**
     * The tag is set on both this view and the bubble, so a handler that gets the bubble as its
     * view can still read it.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        contentLayout.setTag(key, tag);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_link, this);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        sourceView = findViewById(R.id.source);
        contentLayout = findViewById(R.id.content);
        sourceLayout = findViewById(R.id.sourceLL);
        rootLayout = findViewById(R.id.rootLL);
        // The card root is fixed at three fifths of the screen width; for example, 1080 px gives
        // 1080 * 3 / 5 = 648 px, with height following the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseActivity.screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
    }
}
