package unnamed;

import com.ralreno.oncon.app.blog.NewPostActivity;

/**
 * 关闭发帖页面的回调
 */
public class NewPostFinishCallback implements ContactActionListener {
	final NewPostActivity.LoadTopicTypesTask owner;

	public NewPostFinishCallback(NewPostActivity.LoadTopicTypesTask owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		// 关闭页面
		owner.activity.finish();
	}

	@Override
	public void onCancel() {

	}

}
