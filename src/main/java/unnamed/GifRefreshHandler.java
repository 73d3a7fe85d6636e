/*
 * Redraws the GifView for every message it receives, whatever its what code, on this handler's
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ant.liao.GifView;

public class GifRefreshHandler extends Handler {

	final GifView gifView;

	public GifRefreshHandler(GifView gif) {
		this.gifView = gif;
	}

	public void handleMessage(Message msg) {

		this.gifView.invalidate();
	}

}
