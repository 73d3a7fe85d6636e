/*
 * Shows a chat face message as a 150 dp square image and picks the picture's source by the cached
 * face item's type. Type "0" loads a bundled resource and type "1" loads a local file. Any other
 * case, including no cached item, shows a loading image and starts a network lookup through
 * FaceLoadTask, whose callback later swaps in the result.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

public class FaceMessageView extends ImageView implements ChatMessageView {

	public FaceMessageView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// The layout params are LinearLayout ones scaled by screen density, so at density 2 the
		// view is 300 by 300 pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (150 * density),
				(int) (150 * density));
		setLayoutParams(layoutParams);
	}

	@Override
	public void setMessage(final SIXmppMessage message) {
		String text = ChatConstants.getFaceFileName(message.textContent);
		String msgID = "";
		// The id is the file name up to its first dot, so "abc.png" gives "abc". With no dot the
		// id stays empty.
		if (text.indexOf(".") >= 0) {
			msgID = text.substring(0, text.indexOf("."));
		}
		GifFaceItem messageInfo = ImageLoader4.getInstance(
				AccountManager.getInstance().getUsername()).findItem(msgID);
		if (messageInfo != null && messageInfo.type != null
				&& messageInfo.type.equals("0")) {
			try {
				int resId = ResourceIdLoader.getResourceIdOrDefault(msgID);
				ImageLoader4.loadFace(getContext(), null, resId, FaceMessageView.this,
						messageInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (messageInfo != null && messageInfo.type != null
				&& messageInfo.type.equals("1")) {// 自定义表情资源

			// The local file path is localPath, then the id, a dot and the stored extension.
			String localUrl = msgID.concat(".").concat(messageInfo.extension);
			String requestUrl = ApiConstants.FACE_URL.concat(localUrl);

			localUrl = messageInfo.localPath.concat(localUrl);

			ImageLoader4.loadFace(getContext(), localUrl, 0,
					FaceMessageView.this, messageInfo);

		} else {// 没取到本地数据

			String userId = AccountManager.getInstance().getUserId();
			FaceMessageView.this.setImageResource(R.drawable.face_loading);
			try {
				if (!TextUtils.isEmpty(userId)) {
					// 加载网络表情
					Handler handler = new Handler();
					handler.post(new FaceLoadTask(this, text, handler, userId));
				}
			} catch (Throwable e) {
			}
		}
	}

}
