/*
 * Publishes a post for FriendCircleNewSendImgTxtActivity: it checks the network and the content,
 * fills the shared ImageSelectionHolder.uploadTask with the user, trimmed text, time and photo
 * paths, then calls BlogApi.publishBlog. The outcome goes to activity.uiHandler as 0 for status
 * "0", 1 for another status, 2 for nothing to post, 3 for no network and 4 for a null reply or
 * status.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * 发布
 */
 public class PublishBlogTask implements Runnable {
	public PublishBlogTask(FriendCircleNewSendImgTxtActivity activity, ArrayList photoPaths, String bucketKey) {
		this.activity = activity;
		this.photoPaths = photoPaths;
		this.bucketKey = bucketKey;
	}

	final FriendCircleNewSendImgTxtActivity activity;
	final ArrayList photoPaths;
	final String bucketKey;

	@Override
	public void run() {
		if (FriendCircleNewSendImgTxtActivity.getSendHelper(activity).isNetworkAvailable()) {
			String str = FriendCircleNewSendImgTxtActivity.getContentEdit(activity).getText().toString();
			// Whitespace-only text counts as empty, so a post needs real text or at least one
			// picture (the "plus" placeholder, last in the list, is none).
			if (!TextUtils.isEmpty(str.trim()) || ImageSelectionHolder.selectedList.size() > 0 && !activity.plusTag.equals(ImageSelectionHolder.selectedList.get(0).imagePath)) {
				// Clearing first means each publish builds a new SourceDynamic instead of editing
				// one left over from an earlier send.
				ImageSelectionHolder.uploadTask = null;
					if (ImageSelectionHolder.uploadTask == null)
						ImageSelectionHolder.uploadTask = new SourceDynamic();
					ImageSelectionHolder.uploadTask.mobile = AccountManager.getInstance().getUsername();
					ImageSelectionHolder.uploadTask.detail = str.trim();
					// createTime is the current epoch time in milliseconds, stored as text.
					ImageSelectionHolder.uploadTask.createTime = String.valueOf(System.currentTimeMillis());
					if (photoPaths != null && photoPaths.size() > 0) {
						ArrayList<PhotoInfo> photo_info_list = new ArrayList<PhotoInfo>();
						for (int i = 0; i < photoPaths.size(); i++) {
							System.out.println("photo_up_suc_list.get(" + i + ")=" + photoPaths.get(i));
							PhotoInfo photo_info = new PhotoInfo();
							// Empty paths are skipped, so photos can hold fewer entries than
							// photoPaths.
							if (!StringUtils2.isEmpty((String) photoPaths.get(i))) {
								photo_info.thumbUrl = (String) photoPaths.get(i);
								photo_info.name = (String) photoPaths.get(i);
								photo_info.size = (String) photoPaths.get(i);
								photo_info_list.add(photo_info);
							}
						}
						ImageSelectionHolder.uploadTask.photos = photo_info_list;
					}
				// getFcAuthor is the same setting that SendResultHandler maps to a description in
				// case 6, and here it is passed as the author argument.
				int author = MyApplication.getInstance().settings.getFcAuthor();
				MyApplication.getInstance().settings.getScanType();
				ApiResult api_result = new BlogApi(activity).publishBlog(AccountManager.getInstance().getUsername(), str.trim(), StringUtils2.convert(bucketKey), author, "blog", "", ImageSelectionHolder.albumCache);
				if (api_result != null && api_result.getStatus() != null) {
					if (api_result.getStatus().equals("0")) {
						activity.uiHandler.sendEmptyMessage(0);
					} else {
						activity.uiHandler.sendEmptyMessage(1);
					}
				} else {
					activity.uiHandler.sendEmptyMessage(4);
				}
			} else {
				activity.uiHandler.sendEmptyMessage(2);
			}
		} else {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}
}
