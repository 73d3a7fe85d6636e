/*
 * Carries out the share action chosen in the share dialog, then dismisses the dialog on every
 * path, including when no mode is set. Sending to a friend opens a chat or the contact message
 * center, with the article details as extras. Sending to the friend circle posts the typed text on
 * a WeiboShareThread, and a third-party share goes through ShareLauncher. The link details are
 * fixed when the listener is built, while the title, brief, typed text and mode are read from the
 * dialog at click time.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

class ShareOptionClickListener implements View.OnClickListener {

        final ShareSender owner;
        final boolean imLaunch;
        final int launchType;
        final String imageUrl;
        final String detailUrl;
        final String pubAccount;
        final String author;
        final String summary;

		ShareOptionClickListener(ShareSender owner, boolean imLaunch, int launchType, String imageUrl, String detailUrl, String pubAccount, String author, String summary) {
			this.owner = owner;
			this.imLaunch = imLaunch;
			this.launchType = launchType;
			this.imageUrl = imageUrl;
			this.detailUrl = detailUrl;
			this.pubAccount = pubAccount;
			this.author = author;
			this.summary = summary;
		}

		@Override
		public void onClick(View v) {
			
			String text = owner.shareInput.getText().toString();
			if (owner.mode != null) {
				// Comparing ordinals gives the same result as comparing the enum constants
				// themselves.
				if (owner.mode.ordinal() == ShareSender.SHARE_MODE.SEND_FRIEND
						.ordinal()) {
					if (imLaunch) {
						Intent intent;
						// isGroup picks the group message list over the one-to-one list.
						if (owner.isGroup) {
							intent = new Intent(owner.context,
									IMGroupMessageListActivity.class);
						} else {
							intent = new Intent(owner.context,
									IMMessageListActivity.class);
						}
						intent.putExtra("launch", launchType);
						// Empty or null data is sent as an empty string.
						intent.putExtra("data",
								TextUtils.isEmpty(owner.data) ? "" : owner.data);
						intent.putExtra("mLaunchMode", owner.launchMode);
						intent.putExtra("title", owner.titleView.getText()
								.toString());
						intent.putExtra("brief", owner.briefView.getText()
								.toString());
						intent.putExtra("image_url", imageUrl);
						intent.putExtra("detail_url", detailUrl);
						intent.putExtra("pub_account", pubAccount);
						intent.putExtra("author", author);
						intent.putExtra("share_text", text);// 分享文字
						owner.context.startActivity(intent);
						// Only this chat path calls finishShare before the dismiss below.
						owner.finishShare();
					} else {
						// Without imLaunch the contact message center opens instead, with no data
						// or launch mode extras.
						Intent intent = new Intent(owner.context,
								ContactMsgCenterActivity.class);
						intent.putExtra("launch", launchType);
						intent.putExtra("title", owner.titleView.getText()
								.toString());
						intent.putExtra("brief", owner.briefView.getText()
								.toString());
						intent.putExtra("image_url", imageUrl);
						intent.putExtra("detail_url", detailUrl);
						intent.putExtra("pub_account", pubAccount);
						intent.putExtra("author", author);
						intent.putExtra("share_text", text);// 分享文字
						owner.context.startActivity(intent);
					}
				} else if (owner.mode.ordinal() == ShareSender.SHARE_MODE.SEND_FRIEND_CIRCLE.ordinal()){
					String sharePath = owner.shareInput.getText().toString();//分享文字
					WeiboShareThread weiboShareThread = new WeiboShareThread(this, sharePath);
					weiboShareThread.start();
				}else if (owner.mode.ordinal() == ShareSender.SHARE_MODE.SHARE_THIRD_PARTY.ordinal()){
					if (owner.shareMedia != null) {
						// This step is skipped when no share media is set, and the cast requires
						// the dialog's context to be a BaseActivity.
						ShareLauncher.share((BaseActivity) owner.context, owner.shareMedia,
								owner.shareContent);
					}
				}

			}
			owner.dismiss();
		
        }

}
