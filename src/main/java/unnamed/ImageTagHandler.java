/*
 * Makes inline images in Html-rendered text clickable. For each img tag it checks the image source
 * for a "$"-separated two-part form and, if it matches, lays an ImageClickSpan over the image
 * character. Tapping that span opens Fc_ImageBatchShowActivity at position 0 with a cache path and
 * id built from the second part.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;

import java.util.Locale;

import org.xml.sax.XMLReader;

// 图片点击的处理
public class ImageTagHandler implements Html.TagHandler {

	private Context context;

	public ImageTagHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// <img>
		if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
			// 获取长度
			int len = output.length();

			// Looks only at spans over the last character of output and reads the first one found.
			ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
			String imgURL = images[0].getSource();
			// Both halves must exceed 11 characters since that many are dropped; e.g.
			// "group1/M00/a.jpg$group1/M00/b.jpg" opens DOWNLOAD_URL + "b.jpg", while
			// HtmlImageGetter loads the first half.
			if (imgURL.startsWith("group1/") && imgURL.indexOf("$") > 0 && imgURL.split("\\$").length == 2 && imgURL.split("\\$")[0].length() > 11 && imgURL.split("\\$")[1].length() > 11) {

				String turl = FastdfsHttp.DOWNLOAD_URL + imgURL.split("\\$")[1].substring(11);
				// 设置监听
				output.setSpan(new ImageClickSpan(context, turl), len - 1, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	// 捕捉图片的处理
	class ImageClickSpan extends ClickableSpan {

		private Context context;
		private String url;

		public ImageClickSpan(Context context, String url) {
			super();

			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, Fc_ImageBatchShowActivity.class);
			Bundle bundle = new Bundle();
			// Swaps the download prefix for credentialUrlPrefix, so filepath is the temp folder
			// followed by that same id.
			String creditUrl = OnconServiceClient.credentialUrlPrefix + url.replace(FastdfsHttp.DOWNLOAD_URL, "");
			bundle.putString("filepath", IMDataDB.FILE_TEMP_DIC + creditUrl);
			bundle.putString("fileid", creditUrl);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
