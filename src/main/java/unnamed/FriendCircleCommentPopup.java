/*
 * Builds the comment-or-like popup for one friend-circle item and drives like changes for it. The
 * constructor creates the services, inflates the views with a like label chosen from liked, then
 * binds the two click listeners; buildPopup configures the window for the caller to show. A like
 * tap runs PraiseTask or CancelPraiseTask on a new thread, and on status "0" they send 1 or 2 to
 * handler, which calls listener.onRangeChanged with position.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class FriendCircleCommentPopup {
    Context context;
    /**
     * The handler is created with the popup, so it binds to the Looper of the thread that
     * constructs the popup, and task results reach the listener on that thread.
     */
    public Handler handler = new FriendCirclePopupHandler(this);
    String targetId;
    ApiRequest praiseService;
    NetworkChecker networkChecker;
    FriendCircleActivity.ActionListener listener;
    int position;
    private LinearLayout commentLayout;
    private LinearLayout upLayout;
    private TextView upText;
    boolean liked;
    PopupWindow popupWindow;
    private View contentView;
    private LayoutInflater inflater;

    public FriendCircleCommentPopup(Context con, FriendCircleActivity.ActionListener listener, int position, String targetId, boolean liked) {
        this.context = con;
        this.listener = listener;
        this.position = position;
        this.targetId = targetId;
        this.liked = liked;
        // The order matters: bindListeners needs the views from initViews, and initViews reads
        // liked, which is set above.
        initServices();
        initViews();
        bindListeners();
    }

    public void initServices() {
        networkChecker = new NetworkChecker(context);
        // PopupHttpListener only holds this popup; the tasks use the ApiResult returned by the
        // like calls directly.
        praiseService = new ApiRequest(context, new PopupHttpListener(this));
    }

    public void initViews() {
        popupWindow = new PopupWindow(context);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.friendcircle_comment_or_up_pop, null);
        upLayout = (LinearLayout) contentView.findViewById(R.id.fc_comment_up_pop_up);
        commentLayout = (LinearLayout) contentView.findViewById(R.id.fc_comment_up_pop_comment);
        upText = (TextView) contentView.findViewById(R.id.fc_comment_up_pop_up_tv);
        // When liked is true the button is labelled fc_cancel, so a tap cancels the like; when
        // false it is labelled fc_up.
        if (liked) {
            upText.setText(R.string.fc_cancel);
        } else {
            upText.setText(R.string.fc_up);
        }
    }

    public PopupWindow buildPopup() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public void bindListeners() {
        commentLayout.setOnClickListener(new FriendCircleCommentClickListener(this));
        upLayout.setOnClickListener(new FriendCircleLikeClickListener(this));
    }

    public void praise(String targetId) {
        new Thread(new PraiseTask(this, targetId)).start();
    }

    public void cancelPraise(String targetId) {
        new Thread(new CancelPraiseTask(this, targetId)).start();
    }
}
