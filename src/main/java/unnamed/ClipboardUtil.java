/*
 * Reads and writes plain text on the system clipboard through the text-only ClipboardManager,
 * fetching the service anew on each call.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil {
	//这个方法主要获取粘贴消息
	public static String getText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.getText() != null)  {
			return clipboard.getText().toString();//剪贴版中的内容
		}
		// Callers get null, not an empty string, when the clipboard holds no text.
		return null;
	}
	public static void setText(Context context, String oText) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(oText);//放内容到剪贴版
	}
}
