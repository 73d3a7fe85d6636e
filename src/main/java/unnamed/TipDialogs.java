/*
 * Builds and shows a small custom Dialog with a tip line and up to two text buttons, centered and
 * sized to 80% of the screen width. Both overloads follow the same steps and differ only in how
 * the tip is given: as a string resource id or as a String. Each visible button closes the dialog
 * and then calls onPositive or onNegative on the shared ActionListener. A hidden tip or button is
 * set to GONE and takes no space.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class TipDialogs {

	/**
	 * Passing -1 for tip, positive or negative hides that view; any other value must be a valid
	 * string resource id. canBack decides whether the back key can cancel the dialog, and that
	 * path calls neither callback method. The dialog is already showing when it is returned.
	 */
	public static Dialog showTipDialog(Context ctx, int tip, int positive,
			int negative, boolean canBack, final ActionListener callback) {
		final Dialog dialog = new Dialog(ctx, R.style.TipDialog);
		dialog.setContentView(R.layout.tip_dialog);
		
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// A screen 1080 pixels wide gives an 864-pixel dialog; the cast truncates any fraction.
		params.width = (int) (metrics.widthPixels * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);

		TextView dialog_tip = (TextView) window.findViewById(R.id.dialog_tip);
		TextView dialog_positive = (TextView) window
				.findViewById(R.id.dialog_positive);
		TextView dialog_negative = (TextView) window
				.findViewById(R.id.dialog_negative);

		if (tip != -1) {
			dialog_tip.setText(tip);
		} else {
			dialog_tip.setVisibility(View.GONE);
		}
		if (positive != -1) {
			dialog_positive.setText(positive);
			dialog_positive.setOnClickListener(new PositiveDismissListener(
					dialog, callback));

		} else {
			dialog_positive.setVisibility(View.GONE);
		}
		if (negative != -1) {
			dialog_negative.setText(negative);
			dialog_negative.setOnClickListener(new TipDialogNegativeListener(
					dialog, callback));
		} else {
			dialog_negative.setVisibility(View.GONE);
		}
		dialog.setCancelable(canBack);
		dialog.show();
		return dialog;
	}

	/**
	 * Works like the resource-id variant, except that an empty or null tip string hides the tip
	 * line. The buttons still take resource ids, with -1 meaning hidden.
	 */
	public static Dialog showTipDialog(Context ctx, String tip, int positive,
			int negative, boolean canBack, final ActionListener callback) {
		final Dialog dialog = new Dialog(ctx, R.style.TipDialog);
		dialog.setContentView(R.layout.tip_dialog);
		
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		params.width = (int) (metrics.widthPixels * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(params);
		
		TextView dialog_tip = (TextView) window.findViewById(R.id.dialog_tip);
		TextView dialog_positive = (TextView) window
				.findViewById(R.id.dialog_positive);
		TextView dialog_negative = (TextView) window
				.findViewById(R.id.dialog_negative);
		
		if (!TextUtils.isEmpty(tip)) {
			dialog_tip.setText(tip);
		} else {
			dialog_tip.setVisibility(View.GONE);
		}
		if (positive != -1) {
			dialog_positive.setText(positive);
			dialog_positive.setOnClickListener(new PositiveDismissTextListener(
					dialog, callback));
			
		} else {
			dialog_positive.setVisibility(View.GONE);
		}
		if (negative != -1) {
			dialog_negative.setText(negative);
			dialog_negative.setOnClickListener(new NegativeDismissTextListener(
					dialog, callback));
		} else {
			dialog_negative.setVisibility(View.GONE);
		}
		dialog.setCancelable(canBack);
		dialog.show();
		return dialog;
	}
}
