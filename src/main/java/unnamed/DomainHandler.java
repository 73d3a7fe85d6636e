/*
 * Applies results that the domain screen's worker tasks post for page loads, load-more pages, the
 * cover image and the follow state. List messages replace or extend the activity's page items,
 * rebuild or refresh the adapter, and add a footer when a full page came back. Cover messages
 * check a file cache before downloading, then decode the file into the list view background.
 * Attention messages set the list view's attention flag and close the progress dialog that
 * AttentionClickListener opened.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.DomianListView;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.umeng.common.Log;

import java.io.File;
import java.util.ArrayList;

public class DomainHandler extends Handler {

	final UI_MyDomainActivity activity;
	
	public DomainHandler(UI_MyDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 显示loading
		case 0:
			activity.showLoading();
			break;
		// 加载数据成功
		/*加载数据成功为页面设置数据源*/
		case 1:		
			Integer flag = msg.arg1;
			UI_MyDomainActivity.setPageItems(activity, (ArrayList<DayGroup>)msg.obj);
			// 初始化并填充数据
			if(UI_MyDomainActivity.getPageItems(activity)!=null){
				// A new adapter is built on each first-page load and is given the avatar url in
				// its userName field.
				UI_MyDomainActivity.setAdapter(activity, new DomainAdapter(activity, UI_MyDomainActivity.getPageItems(activity)));
				UI_MyDomainActivity.getAdapter(activity).userName = UI_MyDomainActivity.getAvatarUrl(activity);
				UI_MyDomainActivity.getListView(activity).setAdapter(UI_MyDomainActivity.getAdapter(activity));
				// 算出有多过条数据
				int count = 0;
				for (int i = 0; i < UI_MyDomainActivity.getPageItems(activity).size(); i++) {
					DayGroup group = (DayGroup) UI_MyDomainActivity.getPageItems(activity).get(i);
					if(group!=null && group.getItems()!=null){
						count = count + group.getItems().size();
					}
				}
				// A footer is added only when the items across all day groups equal the page size.
				// For example, with page size 20, groups of 12 and 8 give 20 and add it, while 19
				// items do not. With arg1 1 the page number stays the same; any other value calls
				// nextPage.
				if(count==UI_MyDomainActivity.getPageSize(activity)){
					activity.addFooter(UI_MyDomainActivity.getListView(activity));
					if(flag==1){
						
					}else{
						UI_MyDomainActivity.nextPage(activity);
					}
				}
			}else{
				// A null item list shows a nothing-found toast; the loading view is hidden in both
				// branches.
				activity.toastToMessage(R.string.fc_getdata_nothing);
			}
			activity.hideLoading();
			break;
		/*加载数据出错*/
		case 2:
			activity.hideLoading();
			String errorMsg = (String) msg.obj;
			break;
		case 3:
			UI_MyDomainActivity.getListView(activity).setState(DomianListView.State.LV_NORMAL);
			break;
		// 加载更多完成
		case 4:
		{
			// 记录为更多数据，并将条目加到原来列表中
			UI_MyDomainActivity.setMoreItems(activity, (ArrayList<DayGroup>)msg.obj);
			activity.removeFooter(UI_MyDomainActivity.getListView(activity));
			if(UI_MyDomainActivity.getMoreItems(activity)!=null){
				UI_MyDomainActivity.getPageItems(activity).addAll(UI_MyDomainActivity.getMoreItems(activity));
				UI_MyDomainActivity.getAdapter(activity).notifyDataSetChanged();
				// 有多过条数据
				int count = 0;
				for (int i = 0; i < UI_MyDomainActivity.getMoreItems(activity).size(); i++) {
					DayGroup group = (DayGroup) UI_MyDomainActivity.getMoreItems(activity).get(i);
					if(group!=null && group.getItems()!=null){
						count = count + group.getItems().size();
					}
				}
				if(count==UI_MyDomainActivity.getPageSize(activity)){
					activity.addFooter(UI_MyDomainActivity.getListView(activity));
					UI_MyDomainActivity.nextPage(activity);
				}
			}else{
				// A null batch shows a no-more toast and leaves the footer removed.
				activity.toastToMessage(R.string.fc_getdata_nomore);
			}
			break;
		}
		// 加载更多失败
		case 5:
			// errCode is the server status posted by DomainLoadTask; when it is non-empty it is
			// added after the failure text.
			String errCode = (String) msg.obj;
			if(!TextUtils.isEmpty(errCode)){
				String errMessage = activity.getString(R.string.fc_getdata_fails_ec);
				activity.toastToMessage(errMessage + errCode);
			}else{
				activity.toastToMessage(R.string.fc_getdata_fails);
			}
			break;
			//取消loading
		case 6:
			activity.hideLoading();
			break;
		// 加载封面
		case 10:
			// Cover info comes from DomainInfoTask. The cache file named by its url is used if it
			// exists. Otherwise the image is downloaded from the image server into the download
			// directory, and DomainDownloadCallback posts what 11 afterwards, so what 11 carries
			// the cache path on both paths.
			DomainImage info = (DomainImage)msg.obj;
			if(info!=null && !TextUtils.isEmpty(info.url)){
				String cpath = FriendCircleConstants.CACHE_DIR + info.url;
				File file = new File(cpath);
				// 检查缓存，没有再下载
				if(!file.exists()){
					FileTransfer transfer = new FileTransfer();
					transfer.downloadFile(FriendCircleConstants.IMAGE_SERVER_URL + info.url, FriendCircleConstants.DOWNLOAD_DIR+info.url
							, new DomainDownloadCallback(this, info));
				}else{
					activity.handler.obtainMessage(11, FriendCircleConstants.CACHE_DIR + info.url).sendToTarget();
				}
			}
			break;
		case 11:			
			// decodeFile returns null for a file it cannot decode, and that null is passed on as
			// the background.
			Bitmap bmp = BitmapFactory.decodeFile((String)msg.obj);
			UI_MyDomainActivity.getListView(activity).setBackgroud(bmp);
			break;
		// 校验是否关注
		case 13:
			// Result from AttentionQueryThread. The attention view is shown only for status "0";
			// data "0" means not followed and any other string means followed. A null result or
			// non-string data throws and is only logged.
			ApiResult result = (ApiResult) msg.obj;
			try{
				if("0".equals(result.getStatus())){
					UI_MyDomainActivity.getListView(activity).attentionView.setVisibility(View.VISIBLE);
					String data = (String)result.getData();
					// 是否有关注关系
					if("0".equals(data)){
						UI_MyDomainActivity.getListView(activity).setAttention(false);
					}else{
						UI_MyDomainActivity.getListView(activity).setAttention(true);
					}
				}
			}catch (Exception e) {
				Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
			}
			break;
		// 添加关注成功
		case 14:
			UI_MyDomainActivity.getListView(activity).setAttention(true);
			activity.hideProgressDialog();
			break;
		// 添加关注失败
		case 15:
			activity.hideProgressDialog();
			activity.toastToMessage(R.string.attention_add_fail);
			break;
		// 取消关注成功
		case 16:
			UI_MyDomainActivity.getListView(activity).setAttention(false);
			activity.hideProgressDialog();
			break;
		// 取消关注失败
		case 17:
			activity.hideProgressDialog();
			activity.toastToMessage(activity.getString(R.string.cancel_attention) 
					+ activity.getString(R.string.fail));
			break;
		//(接口返回值不是0)
		case 18:
			activity.hideProgressDialog();
			// error is the unfollow result code from AttentionTask; it is added after the label
			// only when non-empty.
			String error = (String)msg.obj;
			if(!StringUtils2.isEmpty(error))
			activity.toastToMessage(activity.getString(R.string.cancel_attention) + activity.getString(R.string.fail)
					+ " 错误码：" + error);
			else
				activity.toastToMessage(activity.getString(R.string.cancel_attention) + activity.getString(R.string.fail));
			break;
		//已经关注(errcode=14001时)
		case 19:
			UI_MyDomainActivity.getListView(activity).setAttention(true);
			activity.hideProgressDialog();
			activity.toastToMessage(R.string.attentioned_suc);
			break;
		// 添加关注失败
		case 20:
			// Same pattern as case 18, for a failed follow.
			String errcode = (String)msg.obj;
			activity.hideProgressDialog();
			if(!TextUtils.isEmpty(errcode)){
				activity.toastToMessage(activity.getString(R.string.attention_add_fail) + " 错误码：" + errcode);
			}else{
				activity.toastToMessage(R.string.attention_add_fail);
			}
			break;
		default:
			break;
		}
	}
}
