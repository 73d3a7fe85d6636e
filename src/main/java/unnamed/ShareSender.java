package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share sheet: shows what is shared (title and summary) with a box for the user's own words, and
 * sends it to a friend (chat), to the friend circle or to a third-party platform, as its mode
 * says. A tap outside the panel, the back key or cancel closes it.
 */
public class ShareSender extends PopupWindow {

    public enum SHARE_MODE {
        SEND_FRIEND, SEND_FRIEND_CIRCLE, SHARE_THIRD_PARTY
    }

    public final Context context;
    public final View panelLayout;
    public final TextView titleView;
    public final TextView briefView;
    public final EditText shareInput;
    private final Button sendButton;

    public SHARE_MODE mode;
    public SHARE_MEDIA shareMedia;
    public ShareContent shareContent;
    /** chat to open straight away when the share comes from a chat */
    public String data;
    public boolean isGroup;
    public int launchMode;

    public ShareSender(Context context) {
        super(context);
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        briefView = new TextView(context);
        briefView.setMaxLines(3);
        shareInput = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        sendButton = new Button(context);
        sendButton.setText(R.string.confirm);
        buttons.addView(cancelButton);
        buttons.addView(sendButton);
        panel.addView(titleView);
        panel.addView(briefView);
        panel.addView(shareInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        panelLayout = panel;

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        root.setOnTouchListener(new DialogTouchListener(this));
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new DialogKeyListener(this));
        cancelButton.setOnClickListener(new ShareCancelClickListener(this));
    }

    /**
     * @param data chat to open when imLaunch is set ("" for none)
     * @param title title of what is shared
     * @param summary its summary
     * @param pubAccount account that published it
     * @param author its author
     * @param detailUrl address of its detail page
     * @param imageUrl its picture
     * @param isGroup whether the chat to open is a group chat
     * @param launchType what kind of share the chat screen is opened for
     * @param imLaunch open the chat straight away instead of choosing contacts
     */
    public void setShareInfo(String data, String title, String summary, String pubAccount, String author,
            String detailUrl, String imageUrl, boolean isGroup, int launchType, boolean imLaunch) {
        this.data = data;
        this.isGroup = isGroup;
        titleView.setText(title);
        briefView.setText(summary);
        sendButton.setOnClickListener(new ShareOptionClickListener(this, imLaunch, launchType, imageUrl, detailUrl,
                pubAccount, author, summary));
    }

    public void setShareMode(SHARE_MODE mode) {
        this.mode = mode;
    }

    public void setMedia(SHARE_MEDIA media) {
        this.shareMedia = media;
    }

    public void setShareContent(ShareContent content) {
        this.shareContent = content;
    }

    /**
     * The share is done: the screen that asked for it is closed.
     */
    public void finishShare() {
        dismiss();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
