/*
 * Shows a chat message as a video conference card: it cuts the room id from the message text,
 * fetches template data for that room, and fills the card's title, text and thumbnail. Data can
 * arrive two ways. The value that fetchData returns is drawn at once. A later callback stores new
 * data and posts message 0 to the refresh handler, which redraws on its own thread. Tags and
 * long-click listeners go to the inner root layout, so they act on the card's visible area.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

public class VideoConfMessageView extends LinearLayout implements ChatMessageView {

	public ImageView imageView;
	public TextView titleView;
	public TextView contentView;
	public TextView enterView;
	/**
	 * These are read once when the class is initialized, so the application instance must already
	 * exist by then.
	 */
	public static final int smallPadding = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp3);
	public static final int mediumPadding = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp8);
	public static final int largePadding = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp10);
	public LinearLayout rootLayout;

	String roomId;
	InviteTemplate roomInfo;
	/**
	 * Created with the no-argument Handler constructor while the view is built, so it runs on the
	 * looper of the thread that builds the view.
	 */
	RefreshHandler refreshHandler = new RefreshHandler();
	CallHelper actionHandler;
	private InviteTemplateLoader roomLoader;
	private String messageId;

	public VideoConfMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_videoconf, this);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		enterView = (TextView) findViewById(R.id.enter);
		rootLayout = (LinearLayout) findViewById(R.id.rootLL);
		roomLoader = new InviteTemplateLoader(context);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		actionHandler = new CallHelper(getContext());
		try {
			messageId = message.id;
			String content = message.textContent;
			// 房间号位于标记之后
			int indexOf = content.indexOf("1b5764c3687efbdf?roomid=");
			// Keeps all text from the marker to the end of the content; any exception in this
			// block is swallowed and leaves the card unchanged.
			roomId = content.substring(indexOf + "1b5764c3687efbdf?roomid=".length());
			roomInfo = roomLoader.fetchData(message.id, roomId, new RoomLoadCallback(this));
			updateViews();
			enterView.setOnClickListener(new RoomEnterClickListener(this));
		} catch (Exception e) {
		}
	}

	private void updateViews() {
		if (roomInfo!=null) {
			titleView.setText(roomInfo.title);
			contentView.setText(roomInfo.content);
			if(!TextUtils.isEmpty(roomInfo.imageUrl)){
				String thumbnailFileId = roomInfo.imageUrl;
				String imageName = TextUtils.isEmpty(thumbnailFileId) ? "" : ChatMessageUtils.getFileNameFromPath(thumbnailFileId);
				// The path joins the image directory, the message id and the file name taken from
				// the URL, so each message gets its own file path.
				String filePath = ApiConstants.IMAGE_DIR + messageId + imageName;
					ImageLoader4.loadImage(getContext(), thumbnailFileId, filePath, R.drawable.ic_msg_videoconf, imageView);
			}
		}
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		rootLayout.setTag(key, tag);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		rootLayout.setOnLongClickListener(l);
	}

	@SuppressLint("HandlerLeak")
	class RefreshHandler extends Handler {
		private RefreshHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				updateViews();
				break;
			default:
				break;
			}
		}
	}

}
