/*
 * Renders an article-style message (title, brief, optional author and cover image) inside a chat
 * bubble. The layout is inflated once in initViews. Then setMessage turns the message text into
 * fields, fills the views, picks the bubble side, starts the cover image load and installs the
 * click listeners. The listeners read those fields when tapped, so they open the detail screen or
 * public account for whichever message was set last.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.ConnectionSyncHelper;
import unnamed.JsonMapParser;
import unnamed.MessageListUtil;
import unnamed.MessageView;

/**
 * 消息　图文
 */
public class MsgImageTextView extends LinearLayout implements MessageView {

    public TextView titleView;
    public TextView briefView;
    public TextView authorView;
    public ImageView imageView;

    public LinearLayout contentLayout;
    public LinearLayout authorLayout;
    public LinearLayout rootLayout;

    /**
     * Created once per view in initViews and used only to open the public account from the author
     * row.
     */
    public ConnectionSyncHelper newsHelper;

    /**
     * Values filled in setMessage from the parsed message text; a key absent from the map becomes
     * an empty string.
     */
    public String detailUrl;
    public String title;
    public String messageId;
    public String brief;
    public String pubAccount;
    public String author;
    public String imageUrl;

    public MsgImageTextView(Context context) {
        super(context);
        initViews();
    }

    @TargetApi(21)
    public MsgImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public MsgImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MsgImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * textContent is turned into a key-value map by JsonMapParser, and the keys read are title,
     * brief, pub_account, author, detail_url and image_url.
     */
    public void setMessage(final SIXmppMessage message) {
        HashMap<String, String> param = JsonMapParser.parseToMap(message.textContent);
        // Any exception below is caught and ignored, so fields and views set before the failing
        // step keep what was already written.
        try {
            messageId = message.id;
            title = param.containsKey("title") ? param.get("title") : "";
            titleView.setText(title);
            brief = param.containsKey("brief") ? param.get("brief") : "";
            briefView.setText(brief);
            pubAccount = param.containsKey("pub_account") ? param.get("pub_account") : "";
            author = param.containsKey("author") ? param.get("author") : "";
            // An empty or missing author hides the whole author row, which also removes the tap
            // target for the public account.
            if (TextUtils.isEmpty(author)) {
                authorLayout.setVisibility(View.GONE);
            } else {
                authorLayout.setVisibility(View.VISIBLE);
                authorView.setText(author);
            }
            detailUrl = param.containsKey("detail_url") ? param.get("detail_url") : "";
            imageUrl = param.containsKey("image_url") ? param.get("image_url") : "";

            // message bubble
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                // Sent messages use the outgoing bubble with the author row aligned right; every
                // other source type uses the incoming bubble aligned left.
                contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
                authorLayout.setGravity(Gravity.RIGHT);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
                authorLayout.setGravity(Gravity.LEFT);
            }

            // With no image URL the image id stays empty, so the cache key is just the image
            // directory plus the message id.
            String imageId = "";
            if (!TextUtils.isEmpty(imageUrl)) {
                imageId = MessageListUtil.toImageId(imageUrl);
            }
            String key = AppConstants.imageDir + messageId + imageId;
            // file_post is the placeholder resource passed along with the URL and the cache key.
            FaceHelper.loadPicByGlide(getContext(), imageUrl, key, R.drawable.file_post, imageView);

            //　图文详情
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // These extras read the fields at tap time; isSend uses the message captured
                    // by this setMessage call, and a later setMessage replaces this listener
                    // anyway.
                    Intent intent = new Intent(getContext(), IMNewsDetailActivity.class);
                    intent.putExtra("key_news_url", detailUrl);
                    intent.putExtra("key_news_title", title);
                    intent.putExtra("msgIdStr", messageId);
                    intent.putExtra("brief", brief);
                    intent.putExtra("pub_account", pubAccount);
                    intent.putExtra("author", author);
                    intent.putExtra("image_url", imageUrl);
                    intent.putExtra("isSend", message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE);

                    getContext().startActivity(intent);
                }
            });

            // 公众号
            authorLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsHelper.openPubAccount(pubAccount);
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Long presses go to the bubble content rather than this outer layout, so the press area
     * matches the visible bubble.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        contentLayout.setOnLongClickListener(onLongClickListener);
    }

    /**
     * Each keyed tag is mirrored onto contentLayout, so a long-press handler that receives
     * contentLayout can read the same tag.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        contentLayout.setTag(key, tag);
    }

    /**
     * Called from every constructor; setMessage depends on it, because every view field is null
     * until it runs.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_imagetext, this);
        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        briefView = (TextView) findViewById(R.id.brief);
        authorView = (TextView) findViewById(R.id.author);

        contentLayout = (LinearLayout) findViewById(R.id.content);
        authorLayout = (LinearLayout) findViewById(R.id.authorLL);
        rootLayout = (LinearLayout) findViewById(R.id.rootLL);

        // The bubble root is fixed at three fifths of the screen width, e.g. 648 px on a 1080 px
        // wide screen, and its height follows the content.
        LayoutParams layoutParams = new LayoutParams(3 * (BaseActivity.screenWidth) / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(layoutParams);

        newsHelper = new ConnectionSyncHelper(getContext());
    }

}
