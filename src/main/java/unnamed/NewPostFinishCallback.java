/*
 * Confirmation callback for the new-post screen: a positive answer finishes NewPostActivity, and a
 * negative answer leaves it open.
 */
package unnamed;

import com.ralreno.oncon.app.blog.NewPostActivity;

/**
 * 关闭发帖页面的回调
 */
public class NewPostFinishCallback implements ActionListener {
	final NewPostActivity owner;

	public NewPostFinishCallback(NewPostActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPositive() {
		// 关闭页面
		owner.finish();
	}

	@Override
	public void onNegative() {

	}

}
