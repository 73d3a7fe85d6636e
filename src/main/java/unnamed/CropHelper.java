package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 调用系统裁剪：把图片裁成 outputX×outputY 的正方形，结果以 "data" 附加数据（Bitmap）返回给
 * activity 的 onActivityResult(requestCode)。
 */
public class CropHelper {

	public static void startCrop(Uri uri, int outputX, int outputY, Activity activity, int requestCode) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
