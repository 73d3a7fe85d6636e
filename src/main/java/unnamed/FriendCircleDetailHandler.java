/*
 * Applies message codes to the dynamic shown by FriendCircleMessageDetailActivity. Codes 1, 3, 4
 * and 8 change the dynamic's comments or ups in memory, then queue code 5, which rebinds the views
 * through bindData. Codes 2, 7, 9 and 11 show toasts, code 6 finishes the activity and code 10
 * opens the keyboard on the comment box.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

import java.util.ArrayList;

public class FriendCircleDetailHandler extends Handler {

	final FriendCircleMessageDetailActivity activity;

	public FriendCircleDetailHandler(FriendCircleMessageDetailActivity activity) {
				super();
				this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			(FriendCircleMessageDetailActivity.getCommentButton(activity)).setOnClickListener(activity.new CommentClickListener(-1,""));
			activity.toastToMessage(R.string.fc_comment_success);
			final int position =Integer.valueOf(msg.arg1);
			CommentItem commentItem = (CommentItem) msg.obj;
			// With no CommentItem, or with an empty toUserId, replayId stays 0 and no reply name
			// is kept. A toUserId of "42" gives replayId 42.
			int replayId=0;
			String replayName="";
			if (commentItem != null) {
				if (!StringUtils2.isEmpty(commentItem.toUserId)) {
					replayId = Integer.valueOf(commentItem.toUserId);
				}
				replayName = commentItem.toNickName;
			}

			final ArrayList<CommentItem> comments = FriendCircleMessageDetailActivity.getDynamic(activity).comments;
			// The new comment is built locally from the edit box text, not from the server reply,
			// so the box must not be cleared before this point.
			CommentItem comment = new CommentItem();
			comment.toUserId = String.valueOf(replayId);
			comment.userId = AccountManager.getInstance().getUsername();
			comment.content = FriendCircleMessageDetailActivity.getCommentEdit(activity).getText().toString();
			if (replayId != 0 && !StringUtils2.isEmpty(replayName)) {
				comment.toNickName = replayName;
			}
			if (comments != null) {
				// It goes in at index 0, so the newest comment comes first. A null list is
				// replaced by a one-element list.
				comments.add(0, comment);
			} else {
				ArrayList<CommentItem> newComments = new ArrayList<CommentItem>();
				newComments.add(comment);
				FriendCircleMessageDetailActivity.getDynamic(activity).comments = newComments;
			}

			// Code 5 is queued instead of handled here, so bindData runs after this case returns
			// and sees the updated list.
			activity.handler.sendEmptyMessage(5);
			FriendCircleMessageDetailActivity.getCommentEdit(activity).setText("");
			FriendCircleMessageDetailActivity.hideKeyboard(activity, (android.view.View) FriendCircleMessageDetailActivity.getCommentEdit(activity));
			break;
		case 2:
			activity.toastToMessage(R.string.fc_comment_fail);
			break;
		case 3:

			int position2 = (Integer) msg.obj;
			SourceDynamic dynamic = FriendCircleMessageDetailActivity.getDynamic(activity);
			final ArrayList<SourceUp> ups = dynamic.ups;
			// Only phone is filled in, and it is the field that code 4 later matches against the
			// username.
			SourceUp up = new SourceUp();
			up.phone = AccountManager.getInstance().getUsername();
			if (ups != null) {
				ups.add(up);
			} else {
				ArrayList<SourceUp> tmpups = new ArrayList<SourceUp>();
				tmpups.add(up);
				FriendCircleMessageDetailActivity.getDynamic(activity).ups = tmpups;
			}

			activity.handler.sendEmptyMessage(5);
			break;
		case 4:
			int position3 = (Integer) msg.obj;
			dynamic = FriendCircleMessageDetailActivity.getDynamic(activity);
			final ArrayList<SourceUp> ups2 = dynamic.ups;
			if (ups2 != null && ups2.size() > 0) {
				for (int i = 0; i < ups2.size(); i++) {
					SourceUp su = ups2.get(i);
					if (su.phone
							.equals(AccountManager.getInstance().getUsername())) {
						ups2.remove(i);
					}
				}
			}
			activity.handler.sendEmptyMessage(5);
			break;
		case 5:
			// Every case that edits comments or ups ends by posting this code, so all binding
			// happens in one place.
			activity.bindData();
			break;
		case 6:
		    activity.finish();
		    break;
		case 7:
			activity.toastToMessage(R.string.fc_del_dynamic_fail);
			break;
		case 8:
			int position4 = Integer.valueOf(msg.arg1);
			String commentId = (String) msg.obj;
			final ArrayList<CommentItem> comments2 = FriendCircleMessageDetailActivity.getDynamic(activity).comments;
			if (comments2 != null) {
				// The loop stops at the first comment whose id equals commentId and only then
				// posts code 5. If nothing matches, nothing is rebound.
				for (int j=0;j<comments2.size();j++) {
					CommentItem ci = comments2.get(j);
					if (ci!=null&&commentId.equals(ci.id)) {
						comments2.remove(j);
						activity.handler.sendEmptyMessage(5);
						break;
					}
				}
			}

			break;
		case 9:
			activity.toastToMessage(R.string.fc_detele_comment_fail);
			break;
		case 10:
			FriendCircleMessageDetailActivity.showKeyboard(activity, (android.view.View) FriendCircleMessageDetailActivity.getCommentEdit(activity));
			break;
		// Falls through into default, which only breaks.
		case 11:
			activity.toastToMessage(R.string.fc_comment_content_isnonull);
		default:
			break;
		}

	}

}
