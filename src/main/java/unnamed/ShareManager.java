/*
 * Drives the share menu. show() stores the content, builds the popup and the in-app share dialog,
 * and fills the list with labels filtered by showAllItems and by whether WEIXIN is installed.
 * showMenu() displays the popup. A tap reaches shareTo(), which either maps the label to a
 * platform and content for ShareLauncher, opens the in-app dialog, or sends a report request whose
 * result comes back through handler. show() must run before showMenu() or shareTo().
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class ShareManager {
	private static ShareManager instance;

	Activity activity;
	SharePopup menuPopup;
	private ShareSender shareDialog;

	private View anchorView;

	private boolean showAllItems = true;

	private String title;
	private String description;
	private String targetUrl;
	private String imageUrl;

	private ShareContent shareContent;

	/**
	 * Created by the field initializer on the constructing thread; ReportCallback sends what 1
	 * messages here.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new ReportResultHandler(this);

	private ShareManager(Activity activity) {
		this.activity = activity;
		shareContent = new ShareContent();
	}

	/**
	 * A lazy singleton without locking. The activity given on the first call is kept, and later
	 * calls return that instance whatever activity they pass, until release() sets it back to
	 * null.
	 */
	public static ShareManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShareManager(activity);
		}
		return instance;
	}

	public static void release() {
		instance = null;
	}

	/**
	 * Sets if show all items.
	 */
	public void setShowAllItems(boolean showAll) {
		this.showAllItems = showAll;
	}

	/**
	 * Instantiates a Share Menu with specific content.
	 */
	public void show(final View anchor, String type1, String type2, String type3, String targetAppName, String type4, String targetUrl, String imageUrl, boolean type5,
			int type6){

		// These fields feed shareTo and showMenu later. Title and description come from type2 and
		// type3, while type1, type4, type5, type6 and targetAppName go only to the share dialog.
		this.anchorView = anchor;
		this.title = type2;
		this.description = type3;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;

		shareDialog = new ShareSender(activity);
		menuPopup = new SharePopup(activity);

		shareDialog.setShareInfo(type1, type2, type3, targetAppName, type4, targetUrl, imageUrl, type5, type6, false);

		String[] itemNames = activity.getResources().getStringArray(R.array.share_item_name);
		
		// Icons come from a separate array read by index, so itemIcons[i] pairs with itemNames[i].
		// A missing id becomes 0, and the TypedArray is recycled once copied.
		TypedArray icons = activity.getResources().obtainTypedArray(R.array.share_item_icon);
		int[] itemIcons = new int[icons.length()];
		for (int i = 0; i < itemIcons.length; i++) {
			itemIcons[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();

		final List<String> items  = new ArrayList<String>();
		final List<Integer> iconList = new ArrayList<Integer>();
		
		boolean isWeixinInstalled = BaseActivity.mShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
		
		// When showAllItems is false the last name is dropped: with 10 names, only indices 0 to 8
		// are shown.
		int itemLength = showAllItems ? itemNames.length : itemNames.length - 1;
		for (int i = 0; i < itemLength; i++) {
			
			// Without WEIXIN installed, both WEIXIN labels are skipped. items and iconList are
			// always added together, so they stay index-aligned.
			if(!isWeixinInstalled 
					&& (activity.getString(R.string.share_weixin).equals(itemNames[i]) 
							|| activity.getString(R.string.share_wxcircle).equals(itemNames[i]))){
				//没有安装微信时，去掉微信分享选项
				continue;
			}
			
			items.add(itemNames[i]);
			iconList.add(itemIcons[i]);
		}

		ShareBoardAdapter adapter = new ShareBoardAdapter(activity, items, iconList);
		menuPopup.getListView().setAdapter(adapter);

		menuPopup.getListView().setOnItemClickListener(new ShareItemClickListener(this,items));
	}

	/**
	 * Does nothing before show() has created the popup, or while the popup is already showing.
	 */
	public void showMenu() {
		if (menuPopup != null) {
			if (!menuPopup.isShowing()) {
				menuPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	/**
	 * Callback when diff share items are clicked.
	 * 
	 * @param share
	 *            Share item name
	 */
	void shareTo(String share) {
		
		SHARE_MEDIA media = null;
		// A fresh ShareContent is made per tap, so fields set for one platform never carry over
		// into the next share.
		shareContent = new ShareContent();
		
		// Labels match the localized string resources case-insensitively. Both WEIXIN branches
		// fall back from an empty title to description, and from an empty imageUrl to
		// R.drawable.logo.
		if (share.equalsIgnoreCase(activity.getString(R.string.share_weixin))) {
			media = SHARE_MEDIA.WEIXIN;
			if(!TextUtils.isEmpty(title)){
				shareContent.mTitle = title;
				shareContent.mText = title;
			}else{
				shareContent.mTitle = description;
				shareContent.mText = description;
			}
			if(TextUtils.isEmpty(imageUrl)){
				UMImage  image =new UMImage(activity, R.drawable.logo);//大logo 
				shareContent.mMedia = image;
			}else{
				UMImage image =new UMImage(activity,imageUrl);
				shareContent.mMedia = image;
			}
			shareContent.mTargetUrl = targetUrl;
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_wxcircle))) {
			media = SHARE_MEDIA.WEIXIN_CIRCLE;//微信朋友圈
			if(!TextUtils.isEmpty(title)){
				shareContent.mTitle = title;
				shareContent.mText = title;
			}else{
				shareContent.mTitle = description;
				shareContent.mText = description;
			}
			
			if(TextUtils.isEmpty(imageUrl)){
				UMImage  image =new UMImage(activity, R.drawable.logo);//大logo 
				shareContent.mMedia = image;
			}else{
				UMImage image =new UMImage(activity,imageUrl);
				shareContent.mMedia = image;
			}
			shareContent.mTargetUrl = targetUrl;
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_sina))) {
			media = SHARE_MEDIA.SINA;//新浪
			// mTitle has no separator but mText uses spaces: title "t" and url "u" give mTitle
			// "tu" and mText "t u ".
			shareContent.mTitle = title + targetUrl;
			if(!TextUtils.isEmpty(imageUrl)){
				UMImage image =new UMImage(activity,imageUrl);
				shareContent.mMedia = image;
			}
			shareContent.mText = title + " " + targetUrl + " ";
			shareContent.mTargetUrl = targetUrl;
			
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_tencent))) {
			media = SHARE_MEDIA.TENCENT;//腾讯微博
			shareContent.mTitle = title + targetUrl;
			UMImage image =new UMImage(activity,imageUrl);
			shareContent.mMedia = image;
			shareContent.mText = title + " " + targetUrl + " ";
			shareContent.mTargetUrl = targetUrl;
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_email))) {
			// Email and SMS set only the title, with SMS adding the url after a space. FACEBOOK
			// and TWITTER pass the fresh ShareContent with nothing set here.
			media = SHARE_MEDIA.EMAIL;//邮箱
			shareContent.mTitle = title;
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_sms))) {
			media = SHARE_MEDIA.SMS;//短信
			shareContent.mTitle = title + " " + targetUrl;
			
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_facebook))) {//facebook
			media = SHARE_MEDIA.FACEBOOK;
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_twitter))) {//twitter
			media = SHARE_MEDIA.TWITTER;
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_oncon))) {
			// In-app targets bypass ShareLauncher and open the share dialog with a null platform
			// and null content.
			shareWith(ShareSender.SHARE_MODE.SEND_FRIEND, null, null);
			return;
		} else if (share.equalsIgnoreCase(activity.getString(R.string.share_oncon_circle))) {
			shareWith(ShareSender.SHARE_MODE.SEND_FRIEND_CIRCLE, null, null);
			return;
		} else if (share.equalsIgnoreCase(activity.getString(R.string.report))) {//"举报"
			// Sends targetUrl with "B" to AttentionRequest.unbindOrder; the outcome arrives later
			// in ReportCallback.
			AttentionRequest re = new AttentionRequest(activity, new ReportCallback(this));
			re.unbindOrder(targetUrl, "B");
			return;
		}
		
		// Reached only by the platform branches above; a label that matches nothing arrives here
		// with media still null.
		ShareLauncher.share(activity, media, shareContent);
	}


	/***
	 * 
	 * @param shareMode
	 *            分享模式
	 * @param mPlatform
	 *            第三方平台
	 */
	private void shareWith(ShareSender.SHARE_MODE shareMode, SHARE_MEDIA mPlatform, ShareContent shareContent) {
		// Reuses the dialog built in show() and positions it at the bottom centre of the
		// anchorView from that same call.
		shareDialog.setShareMode(shareMode);
		shareDialog.setMedia(mPlatform);
		shareDialog.setShareContent(shareContent);
		shareDialog.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
