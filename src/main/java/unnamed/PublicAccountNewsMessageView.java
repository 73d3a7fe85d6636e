/*
 * Renders a public-account news card from key-value pairs parsed out of a message's text: a title,
 * a brief, an optional author row and a thumbnail. setMessage stores the parsed values in package
 * fields, and NewsClickListener and NewsFooterClickListener read them when the card body or the
 * author row is clicked. Tags and long-click listeners are routed to the card body, so it responds
 * as the whole view would.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

public class PublicAccountNewsMessageView extends LinearLayout implements ChatMessageView {
    PublicAccountManager pubAccountAction;

    public PublicAccountNewsMessageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.message_imagetext, this);
        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        briefView = (TextView) findViewById(R.id.brief);
        authorView = (TextView) findViewById(R.id.author);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        authorLayout = (LinearLayout) findViewById(R.id.authorLL);
        rootLayout = (LinearLayout) findViewById(R.id.rootLL);
        // The card is three fifths of BaseActivity.screenWidth wide, so 1080 gives 648 px.
        LayoutParams params = new LayoutParams(BaseActivity.screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        pubAccountAction = new PublicAccountManager(context);
    }

    public ImageView imageView;
    public TextView titleView;
    public TextView briefView;
    public TextView authorView;
    public LinearLayout contentLayout;
    public LinearLayout authorLayout;
    public LinearLayout rootLayout;
    String detailUrl;
    String pubAccount;
    String title, brief, author, imageUrl, msgId;

    @Override
    public void setMessage(SIXmppMessage message) {
        String xp = message.textContent;
        HashMap<String, String> param = ChatConstants.parseParams(xp);

        try {
            msgId = message.id;
            // Each missing key falls back to "", so a click still builds the intent, or opens an
            // account, with empty values.
            title = param.containsKey("title") ? param.get("title") : "";
            titleView.setText(title);
            brief = param.containsKey("brief") ? param.get("brief") : "";
            briefView.setText(brief);
            pubAccount = param.containsKey("pub_account") ? param.get("pub_account") : "";
            author = param.containsKey("author") ? param.get("author") : "";
            // A null or empty author hides the author row.
            if (TextUtils.isEmpty(author)) {
                authorLayout.setVisibility(GONE);
            } else {
                authorLayout.setVisibility(VISIBLE);
                authorView.setText(author);
            }
            detailUrl = param.containsKey("detail_url") ? param.get("detail_url") : "";
            imageUrl = param.containsKey("image_url") ? param.get("image_url") : "";
            // Sent messages get the outgoing bubble with the author row aligned right; received
            // messages, and any other source type, get the incoming bubble aligned left.
            if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
                authorLayout.setGravity(Gravity.RIGHT);
            } else {
                contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
                authorLayout.setGravity(Gravity.LEFT);
            }

            String legalImgNamePath = imageUrl;
            // The cache key joins keyPrefix, msgId and the file name taken from the url; with no
            // image url the name is "", so the key is just keyPrefix plus msgId.
            String legalImgName = TextUtils.isEmpty(legalImgNamePath)?"":ChatMessageUtils.getFileNameFromPath(legalImgNamePath);
            String key = ApiConstants.keyPrefix+msgId+legalImgName;

            ImageLoader4.load(getContext(),legalImgNamePath,key,R.drawable.icon_group_small,imageView);

            // Fresh listeners are attached on each bind and replace the previous ones, so clicks
            // always use this message.
            contentLayout.setOnClickListener(new NewsClickListener(this,message));
            authorLayout.setOnClickListener(new NewsFooterClickListener(this));
        } catch (Exception e) {

        }
    }

    /**
     * Copies each keyed tag onto contentLayout as well, so code that reads tags from the clicked
     * body view finds the same values.
     */
    @Override
    public void setTag(int key, final Object tag) {
        super.setTag(key, tag);
        contentLayout.setTag(key, tag);
    }

    /**
     * Doesn't call super, so the listener goes to the card body only, and long presses outside the
     * body don't trigger it.
     */
    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        contentLayout.setOnLongClickListener(l);
    }
}
