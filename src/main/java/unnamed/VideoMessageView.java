/*
 * Chat row for a video message, showing a thumbnail with play and loading icons; setMessage
 * chooses a thumbnail source and hands it to ImageLoader4 with a default image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

import java.io.File;

public class VideoMessageView extends FrameLayout implements ChatMessageView{
	public ImageView imageView;
	public ImageView playIcon;
	public ImageView loadingIcon;
	public VideoMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_video, this);
		imageView=(ImageView)findViewById(R.id.message_image_image);
		playIcon=(ImageView)findViewById(R.id.message_play_image);
		loadingIcon=(ImageView)findViewById(R.id.camera_loading);
	}
	@Override
	public void setMessage(SIXmppMessage message){
		try {
			String filePath = "";
			String thumbUrl = "";
			if (!TextUtils.isEmpty(message.thumbnailPath)) {
				filePath = message.thumbnailPath;
			} else if (!TextUtils.isEmpty(message.imagePath)) {
				filePath = message.imagePath;
			}
			// Falls back to the cache when neither local path is set or the chosen file is gone: a
			// thumbnailFileId "group1/M00/x.jpg" gives FILE_TEMP_DIC followed directly by that id
			// and the URL DOWNLOAD_URL + "x.jpg".
			if (!(!TextUtils.isEmpty(filePath) && new File(filePath).exists())) {
				if (!TextUtils.isEmpty(message.thumbnailFileId)) {
					
					filePath = IMDataDB.FILE_TEMP_DIC + message.thumbnailFileId;
					// An id of 11 characters or fewer leaves the URL empty.
					thumbUrl = (message.thumbnailFileId.length() > 11) ? FastdfsHttp.DOWNLOAD_URL + message.thumbnailFileId.substring(11) : "";

				}
			}
			ImageLoader4.loadImage(getContext(), thumbUrl, filePath, R.drawable.default_image, imageView);
		} catch (Exception e) {
			// Any exception from choosing the source or starting the load is only printed.
			e.printStackTrace();
		}

	
	}
}
