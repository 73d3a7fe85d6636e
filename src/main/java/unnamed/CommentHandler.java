/*
 * Applies API outcomes, posted by the detail screen's callbacks, to the text detail activity's
 * dynamic on this handler's looper thread. It prepends comments, adds or removes the user's like,
 * removes comments by id and shows toasts. Every change to the data ends by posting what 5, which
 * calls bindDynamic to redraw, so each edit and its redraw stay in order on one queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

import java.util.ArrayList;

public class CommentHandler extends Handler {

	final UI_MyDomainTextDetailActivity activity;
	
	public CommentHandler(UI_MyDomainTextDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 评论成功
		case 1:
		{
			UI_MyDomainTextDetailActivity.getSendButton(activity).setOnClickListener(activity.new ReplyClickListener(-1, ""));
			activity.toastToMessage(R.string.fc_comment_success);
			int page = msg.arg1;
			
			CommentItem item = (CommentItem) msg.obj;
			long replyId;
			String replyName;
			// The reply target comes from the server's CommentItem. A missing item or an empty
			// toUserId gives id 0, and a non-numeric toUserId makes Long.valueOf throw.
			if (item != null) {
				if (StringUtils2.isEmpty(item.toUserId)) {
					replyId = 0;
				} else {
					replyId = Long.valueOf(item.toUserId);
				}
				replyName = item.toNickName;
			} else {
				replyName = "";
				replyId = 0;
			}
			// 把新评论加到列表最前面
			ArrayList<CommentItem> comments = UI_MyDomainTextDetailActivity.getDynamic(activity).comments;
			// The new entry is built locally from the input text and the current phone, not from
			// the server item, so the input must be read here before it is cleared below.
			CommentItem comment = new CommentItem();
			comment.toUserId = String.valueOf(replyId);
			comment.userId = AccountManager.getInstance().getPhone();
			comment.content = UI_MyDomainTextDetailActivity.getCommentInput(activity).getText().toString();
			// A nickname is stored only when there is a reply target with a name. For example,
			// toUserId "" gives replyId 0, so the entry gets toUserId "0" and no nickname.
			if (replyId != 0 && !StringUtils2.isEmpty(replyName)) {
				comment.toNickName = replyName;
			}
			// A null list is replaced by a new list holding just this comment.
			if (comments != null) {
				comments.add(0, comment);
			} else {
				ArrayList<CommentItem> list = new ArrayList<CommentItem>();
				list.add(comment);
				UI_MyDomainTextDetailActivity.getDynamic(activity).comments = list;
			}
			// The redraw is posted rather than called, so it runs after this case has finished.
			activity.handler.sendEmptyMessage(5);
			UI_MyDomainTextDetailActivity.getCommentInput(activity).setText("");
			activity.hideKeyboard(activity, UI_MyDomainTextDetailActivity.getCommentInput(activity));
			break;
		}
		// 评论失败
		case 2:
			activity.toastToMessage(R.string.fc_comment_fail);
			break;
		// 点赞成功
		case 3:
			int listIndex = (Integer) msg.obj;
			SourceDynamic info = UI_MyDomainTextDetailActivity.getDynamic(activity);
			
			// 点赞列表
			ArrayList<SourceUp> ups = info.ups;
			// Appends a like for the current phone, stamped with the local time in milliseconds as
			// a string; a null ups list is created and stored on the dynamic.
			SourceUp su = new SourceUp();
			su.phone = AccountManager.getInstance().getPhone();
			su.createTime = System.currentTimeMillis() + "";
			if (ups != null) {
				ups.add(su);
			} else {
				ups = new ArrayList<SourceUp>();
				ups.add(su);
				info.ups = ups;
			}
			activity.handler.sendEmptyMessage(5);
			break;
		// 取消点赞成功
		case 4:
			int listIndex2 = (Integer)msg.obj;
			SourceDynamic info2 = UI_MyDomainTextDetailActivity.getDynamic(activity);
			ArrayList<SourceUp> ups2 = info2.ups;
			if (ups2!=null && ups2.size() > 0) {
				// Drops the current user's entries from the dynamic's ups list.
				for (int i = 0; i < ups2.size(); i++) {
					if (ups2.get(i).phone.equals(AccountManager.getInstance().getPhone())) {
						ups2.remove(i);
					}
				}
			}
			
			activity.handler.sendEmptyMessage(5);
			
			break;
		// 更新列表
		case 5:

			activity.bindDynamic();
			break;
		// 删除动态后回到主页
		case 6:
			activity.finish();
			break;
		// 删除动态失败
		case 7:
			activity.toastToMessage(R.string.fc_del_dynamic_fail);
			break;
		// 删除评论成功
		case 8:
			int commentIndex = msg.arg1;
			String commentId = (String) msg.obj;
			
			ArrayList<CommentItem> cList = UI_MyDomainTextDetailActivity.getDynamic(activity).comments;
			if (cList != null) {
				// Only the first comment whose id equals the posted string is removed, and a
				// redraw is posted only when a match is found; a null list posts nothing.
				for (int i = 0; i < cList.size(); i++) {
					CommentItem current = cList.get(i);
					if (current != null && commentId.equals(current.id)) {
						cList.remove(i);
						activity.handler.sendEmptyMessage(5);
						break;
					}
				}
			}
			break;
		// 删除评论失败
		case 9:
			activity.toastToMessage(R.string.fc_detele_comment_fail);
			break;
		// 评论后按钮点击处理
		case 10:
			// 输入焦点
			activity.showKeyboard(activity, UI_MyDomainTextDetailActivity.getCommentInput(activity));
			break;
		case 11:
			activity.toastToMessage(R.string.fc_comment_content_isnonull);
			break;
		default:
			break;
		}
	}
}
