/*
 * Bound to the Looper of the thread that constructs it, this handler applies results from the
 * friend circle tasks and callbacks to the activity. It builds and extends the dynamic list,
 * merges later pages, applies comments, likes and deletions locally, loads the cover background
 * and shows toasts. Senders post a numeric what code, with data in obj and arg1. The loaded list
 * is shared with the adapter built in case 1, so the row positions in messages index into that
 * same list, and case 1 must run before any case that reads it.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FriendCircleHandler extends Handler {
    final FriendCircleActivity activity;

    public FriendCircleHandler(final FriendCircleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showLoading();
                break;
            case 1:
                // 首页数据加载完成
                FriendCircleActivity.setLoadedList(activity, (ArrayList<SourceDynamic>) msg.obj);
                if (FriendCircleActivity.getLoadedList(activity) != null) {
                    if (FriendCircleActivity.getSourceDynamic(activity) != null) {
                        FriendCircleActivity.getLoadedList(activity).add(0, FriendCircleActivity.getSourceDynamic(activity));
                    }
                    // A fresh DynamicAdapter is built on each first-page load and wired to the
                    // same handler and to a CommentActionListener, so row actions come back
                    // through this class.
                    FriendCircleActivity.setAdapter(activity, new DynamicAdapter(activity, FriendCircleActivity.getLoadedList(activity), FriendCircleActivity.getNetworkChecker(activity),
                            FriendCircleActivity.getFriendCircleService(activity), activity.handler, new CommentActionListener(this)));
                    FriendCircleActivity.getListView(activity).setAdapter(FriendCircleActivity.getAdapter(activity));
                    // A full page, counted after the inserted entry, adds the footer; arg1 of 1
                    // keeps the page index unchanged. Example: with a page size of 10, 9 fetched
                    // items plus the source entry give 10, which shows the footer.
                    if (FriendCircleActivity.getLoadedList(activity).size() == FriendCircleActivity.getPageSize(activity)) {
                        activity.addFooter(FriendCircleActivity.getListView(activity));
                        if (msg.arg1 != 1) {
                            FriendCircleActivity.nextPage(activity);
                        }
                    }
                } else {
                    // A null list shows a nothing-to-show toast instead of building an adapter;
                    // loading is hidden in both cases.
                    activity.toastToMessage(R.string.fc_getdata_nothing);
                }
                activity.hideLoading();
                break;
            case 2:
                activity.hideLoading();
                String errorCode = (String) msg.obj;
                break;
            case 3:
                // Code 3 resets the list's refresh header to normal; FriendCircleSyncTask sends it
                // when there is no network.
                FriendCircleActivity.getListView(activity).setState(FriendCircleListView.RefreshState.LV_NORMAL);
                break;
            case 4:
                // 加载更多完成，按id去重后合并
                FriendCircleActivity.setCachedList(activity, (ArrayList<SourceDynamic>) msg.obj);
                if (FriendCircleActivity.getCachedList(activity) != null) {
                    activity.removeFooter(FriendCircleActivity.getListView(activity));
                    // An empty loaded list skips the id comparison and appends the page as it is.
                    if (FriendCircleActivity.getLoadedList(activity).size() > 0) {
                        for (SourceDynamic cached : (ArrayList<SourceDynamic>) FriendCircleActivity.getCachedList(activity)) {
                            boolean hadExist = false;
                            for (SourceDynamic loaded : (ArrayList<SourceDynamic>) FriendCircleActivity.getLoadedList(activity)) {
                                if (cached != null && loaded != null && cached.id.equals(loaded.id)) {
                                    hadExist = true;
                                    break;
                                }
                            }
                            if (!hadExist)
                                FriendCircleActivity.getLoadedList(activity).add(cached);
                        }
                    } else {
                        FriendCircleActivity.getLoadedList(activity).addAll(FriendCircleActivity.getCachedList(activity));
                    }
                    Collections.sort(FriendCircleActivity.getLoadedList(activity), new ShareItemComparator());
                    LogUtil.debug(FriendCircleConstants.LOG_TAG, " pageNo前 =" + FriendCircleActivity.getPageIndex(activity));
                    // Only a page of exactly the page size advances the page index and re-adds the
                    // footer removed above; a shorter page leaves the footer off.
                    if (FriendCircleActivity.getCachedList(activity).size() == FriendCircleActivity.getPageSize(activity)) {
                        activity.addFooter(FriendCircleActivity.getListView(activity));
                        FriendCircleActivity.nextPage(activity);
                    }
                    LogUtil.debug(FriendCircleConstants.LOG_TAG, " pageNo后 =" + FriendCircleActivity.getPageIndex(activity));
                    // loadingMore is cleared both here and in the failure case 5.
                    activity.loadingMore = false;
                    FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                } else {
                    // A null page only shows a no-more-data toast.
                    activity.toastToMessage(R.string.fc_getdata_nomore);
                }
                break;
            case 5:
                String errorcodes = (String) msg.obj;
                // A load-more failure also resets loadingMore.
                activity.loadingMore = false;
                if (!TextUtils.isEmpty(errorcodes)) {
                    String errorMsg = activity.getString(R.string.fc_getdata_fails_ec);
                } else {
                    activity.toastToMessage(R.string.fc_getdata_fails);
                }
                break;
            case 6:
                activity.hideLoading();
                break;
            case 10:
                // 背景图：本地不存在时先下载
                DomainImage item = (DomainImage) msg.obj;
                if (item != null) {
                    if (!TextUtils.isEmpty(item.url)) {
                        File picFile = new File(FriendCircleConstants.IMAGE_PATH + item.url);
                        if (!picFile.exists()) {
                            FileTransfer ft = new FileTransfer();
                            ft.download(FriendCircleConstants.IMAGE_SERVER_URL + item.url, FriendCircleConstants.DOWNLOAD_PATH + item.url, new ImageDownloadCallback(this, item));
                        } else {
                            activity.handler.obtainMessage(11, FriendCircleConstants.IMAGE_PATH + item.url).sendToTarget();
                        }
                    }
                }
                break;
            case 11:
                String file = (String) msg.obj;
                // The file is decoded on this handler's thread and set as the list background; a
                // file that cannot be decoded yields a null bitmap.
                FriendCircleActivity.getListView(activity).setBackgroud(BitmapFactory.decodeFile(file));
                break;
            case 12:
                // 评论发送成功，插入到列表
                activity.commentLayout.setVisibility(View.GONE);
                // arg1 is the row index in the loaded list, as set by CommentSendCallback.
                int position = msg.arg1;
                CommentItem commentItem = (CommentItem) msg.obj;
                int receiver = 0;
                String quote = "";
                if (commentItem != null) {
                    // The reply target comes from the server's CommentItem: an empty toUserId
                    // becomes 0, any other value is parsed as an integer, and the nickname is kept
                    // only for a non-zero target. Example: toUserId "123" with a nickname gives a
                    // reply item, while an empty toUserId gives "0" and no nickname.
                    receiver = (StringUtils2.isEmpty(commentItem.toUserId)) ? 0 : Integer.valueOf(commentItem.toUserId);
                    quote = commentItem.toNickName;
                }
                ArrayList<CommentItem> comments = ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(position)).comments;
                CommentItem commentItem_temp = new CommentItem();
                commentItem_temp.toUserId = receiver + "";
                commentItem_temp.userId = AccountManager.getInstance().getMobile();
                // The text is read from the edit box, not from the server reply, so it must be
                // read before the box is cleared below.
                commentItem_temp.content = activity.commentEdit.getText().toString();
                if (receiver != 0 && !StringUtils2.isEmpty(quote)) {
                    commentItem_temp.toNickName = quote;
                }
                if (comments != null) {
                    // The new comment goes to the front of the row's list; a row with no list gets
                    // a new one-element list.
                    comments.add(0, commentItem_temp);
                } else {
                    ArrayList<CommentItem> tempComments = new ArrayList<CommentItem>();
                    tempComments.add(commentItem_temp);
                    ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(position)).comments = tempComments;
                }
                FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                // Clearing the box and hiding the keyboard end the compose cycle that
                // CommentActionListener.onReset started.
                activity.commentEdit.setText("");
                activity.hideKeyboard(activity, activity.commentEdit);
                break;
            case 13:
                // Code 13 is the delayed keyboard request queued by CommentActionListener.onReset.
                activity.showKeyboard(activity, activity.commentEdit);
                break;
            case 14:
                activity.toastToMessage(R.string.fc_comment_content_isnonull);
                break;
            case 15:
                // 点赞
                position = (Integer) msg.obj;
                ArrayList<SourceUp> ups = ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(position)).ups;
                SourceUp upnew = new SourceUp();
                upnew.phone = AccountManager.getInstance().getMobile();
                if (ups != null) {
                    ups.add(0, upnew);
                } else {
                    ArrayList<SourceUp> upList = new ArrayList<SourceUp>();
                    upList.add(0, upnew);
                    ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(position)).ups = upList;
                }
                FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            case 16:
                // 取消点赞
                position = (Integer) msg.obj;
                // Removes the like entries whose phone equals the current account mobile.
                ArrayList<SourceUp> upl = ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(position)).ups;
                if (upl != null && upl.size() > 0) {
                    for (int i = 0; i < upl.size(); i++) {
                        if (upl.get(i).phone.equals(AccountManager.getInstance().getMobile())) {
                            upl.remove(i);
                        }
                    }
                }
                FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            case 17:
                // Code 17 tolerates a missing adapter, while code 18 assumes case 1 has already
                // created one.
                if (FriendCircleActivity.getAdapter(activity) != null)
                    FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            case 18:
                FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            case 19:
                activity.toastToMessage(R.string.fc_del_dynamic_fail);
                break;
            case 21:
                // 删除评论成功，从列表中移除
                int index = msg.arg1;
                // obj holds the string DeleteCommentCallback was created with, compared against
                // comment ids; only the first match is removed, and the adapter refreshes only
                // when something was removed.
                String delId = (String) msg.obj;
                ArrayList<CommentItem> delCommentItems = ((SourceDynamic) FriendCircleActivity.getLoadedList(activity).get(index)).comments;
                if (delCommentItems != null) {
                    for (int i = 0; i < delCommentItems.size(); i++) {
                        CommentItem delItem = delCommentItems.get(i);
                        if (delItem != null) {
                            if (delId.equals(delItem.id)) {
                                delCommentItems.remove(i);
                                FriendCircleActivity.getAdapter(activity).notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            case 22:
                activity.toastToMessage(R.string.fc_detele_comment_fail);
                break;
            case 23:
                activity.toastToMessage(R.string.fc_comment_fail);
                break;
            default:
                break;
        }
    }
}
