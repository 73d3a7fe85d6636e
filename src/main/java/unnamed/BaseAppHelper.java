/*
 * Gives helpers a stored Android Context, runs the subclass's initStore during construction, and
 * routes toast requests to whichever of two activity base classes the context is; any other
 * context shows nothing.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.FragmentBaseActivity;

public abstract class BaseAppHelper {
	protected Context context;
	/**
	 * initStore runs before subclass field initializers, so values it assigns to initialized
	 * subclass fields get overwritten.
	 */
	public BaseAppHelper(Context context){
		this.context = context;
		initStore();
	}

	public abstract void initStore();

	public abstract void afterInit();

	public void showToast(int resId) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).toastToMessage(resId);
		} else if (context instanceof FragmentBaseActivity) {
			((FragmentBaseActivity) context).showToast(resId);
		}
	}

	public void showToastMessage(String message) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).toastToMessage(message);
		} else if (context instanceof FragmentBaseActivity) {
			((FragmentBaseActivity) context).showToast(message);
		}
	}
}
