/*
 * Turns a JSON share request into a native share. share reads the request's params and hands them
 * to shareWeb, which either asks the server for a share URL template for the numeric platform code
 * or keeps the link as given. Either way the values travel as a five-string array in a message to
 * handler, which then calls shareUrl to map the code to a share target, build the web-link payload
 * and pass it to ShareLauncher. The reply to the caller is written at once, before any of this
 * finishes.
 */
package com.ralreno.core.util.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequestTask;
import unnamed.AppConfig;
import unnamed.ShareDispatcher;
import unnamed.ShareLauncher;
import unnamed.StringUtils3;
import unnamed.ApiResult;

public class ShareToSpecPlat {
	public Activity mActivity;

	public static final int GET_SHARE_URL_FAIL = 6;
	public static final int GET_SHARE_URL_SUCCESS = 7;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * object must be built on a thread that has one; toasts and shares then run there even when
	 * the server callback arrives elsewhere.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SHARE_URL_FAIL:
				Toast.makeText(mActivity, R.string.get_share_templete_fail, Toast.LENGTH_SHORT).show();
				break;
			case GET_SHARE_URL_SUCCESS: {
				// Array order is platform code, link or server template, title, description, image
				// URL, as packed by shareWeb.
				String[] item = (String[]) msg.obj;
				shareUrl(item[0], item[1], item[2], item[3], item[4]);
				break;
			}
			}
		}

	};

	public ShareToSpecPlat(Activity activity) {
		this.mActivity = activity;
	}

	//H5分享超链接
	private void shareUrl(String platformName, String url, String title, String desc,String imgUrl) {
		UMWeb web = null;
		SHARE_MEDIA sharePlat = null;
		// Codes must be all digits. A digit string too long for an int still makes parseInt throw.
		if(!TextUtils.isDigitsOnly(platformName)){
			return;
		}
		int ordinal = Integer.parseInt(platformName);
		// Codes map as 1 QQ, 2 WeChat chat, 3 WeChat moments, 4 Weibo, 6 SMS and 7 email. Codes 5
		// and 9 return without sharing, and code 10 goes to ShareDispatcher.
		switch (ordinal) {
		case 2: //微信
			// Each social target checks that its platform is configured and shows a toast instead
			// of sharing if it is not.
			if(!PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).isConfigured()){
				Toast.makeText(mActivity, "wechat not config", Toast.LENGTH_SHORT).show();
				return;
			}
			web = new UMWeb(url);
			sharePlat = SHARE_MEDIA.WEIXIN;

			web.setTitle(StringUtils3.normalize(title));
			web.setDescription(StringUtils3.normalize(desc));
			// An empty or null image URL falls back to the bundled default drawable.
			if(TextUtils.isEmpty(imgUrl))
				//默认图片
				web.setThumb(new UMImage(mActivity, R.drawable.share_default_image));
			else
				//网络图片
				web.setThumb(new UMImage(mActivity, imgUrl));
			break;
		case 3: //微信朋友圈
			if(!PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).isConfigured()){
				Toast.makeText(mActivity, "wechat not config", Toast.LENGTH_SHORT).show();
				return;
			}
			web = new UMWeb(url);
			sharePlat = SHARE_MEDIA.WEIXIN_CIRCLE;

			web.setTitle(StringUtils3.normalize(title));
			web.setDescription(StringUtils3.normalize(desc));
			if(TextUtils.isEmpty(imgUrl))
				//默认图片
				web.setThumb(new UMImage(mActivity, R.drawable.share_default_image));
			else
				//网络图片
				web.setThumb(new UMImage(mActivity, imgUrl));
			break;
		case 1: //QQ
			if(!PlatformConfig.getPlatform(SHARE_MEDIA.QQ).isConfigured()){
				Toast.makeText(mActivity, "qq not config", Toast.LENGTH_SHORT).show();
				return;
			}
			web = new UMWeb(url);
			sharePlat = SHARE_MEDIA.QQ;

			web.setTitle(StringUtils3.normalize(title));
			web.setDescription(StringUtils3.normalize(desc));
			if(TextUtils.isEmpty(imgUrl))
				//默认图片
				web.setThumb(new UMImage(mActivity, R.drawable.share_default_image));
			else
				//网络图片
				web.setThumb(new UMImage(mActivity, imgUrl));
			break;
		case 4: //微博
			if(!PlatformConfig.getPlatform(SHARE_MEDIA.SINA).isConfigured()){
				Toast.makeText(mActivity, "sina not config", Toast.LENGTH_SHORT).show();
				return;
			}
			web = new UMWeb(url);
			sharePlat = SHARE_MEDIA.SINA;

			web.setTitle(StringUtils3.normalize(title));
			web.setDescription(StringUtils3.normalize(desc));
			if(TextUtils.isEmpty(imgUrl))
				//默认图片
				web.setThumb(new UMImage(mActivity, R.drawable.share_default_image));
			else
				//网络图片
				web.setThumb(new UMImage(mActivity, imgUrl));
			break;
		case 5:
			return;
		case 6: //短信,采用短消息协议
			web = new UMWeb(url);
			sharePlat=SHARE_MEDIA.SMS;
			// Non-empty title wins over desc. For example, title "Hi" and url "u" give title "Hi "
			// and description "Hi u ".
			if (title != null && title.length()!= 0) {
				web.setTitle(title+" ");
				web.setDescription(title + " "+ url + " " );
			}else{
				web.setTitle(desc+" ");
				web.setDescription(desc + " "
						+ url + " " );
			}
			break;
		case 7: //邮件
			web = new UMWeb(url);
			sharePlat=SHARE_MEDIA.EMAIL;
			if (title != null && title.length()!= 0) {
				web.setTitle(title+" ");
				web.setDescription(title + " "+ url + " ");
			}else{
				web.setTitle(desc+" ");
				web.setDescription(desc + " "
						+ url + " ");
			}
			break;
		case 9:
			return;
		case 10:
			new ShareDispatcher(mActivity).share(imgUrl,url,title, desc);
			break;
		}
		// The web payload is wrapped in a ShareContent and launched for the chosen target.
		ShareContent content = new ShareContent();
		content.mMedia = web;
		ShareLauncher.share(mActivity,sharePlat,content);
	}

	//从服务器获取分享url模板
	private void shareWeb(final String platformName, final String url, final String title,
	                      final String desc, final String imgUrl) {
		// The empty check must come first, because isDigitsOnly("") is true and parseInt("") would
		// throw.
		if(TextUtils.isEmpty(platformName) || !TextUtils.isDigitsOnly(platformName)){
			return;
		}
		int ordinal = Integer.parseInt(platformName);
		// The flag decides whether the link is replaced by a server template or used directly.
		if (AppConfig.SHARE_TEMPLATE_ENABLED) {
			HttpRequestTask httpRequestTask = new HttpRequestTask(
					mActivity, new HttpRequestTask.Callback() {
				@Override
				public void finish(ApiResult result) {
					// Only code "0" with String data counts as success; any other result shows the
					// failure toast.
					if ("0".equals(result.getCode()) && result.getData() != null &&
							(result.getData() instanceof String)) {
						String templete = (String) result.getData();//分享模板

						handler.obtainMessage(GET_SHARE_URL_SUCCESS,
								new String[] { platformName, templete, title, desc, imgUrl })
								.sendToTarget();
					} else {
						handler.sendEmptyMessage(GET_SHARE_URL_FAIL);
					}
				}
			});
			// The code is sent in parsed form, so "02" goes out as "2".
			httpRequestTask.request("" + ordinal, url);
		} else {
			handler.obtainMessage(GET_SHARE_URL_SUCCESS,
					new String[] { platformName, url, title, desc, imgUrl })
					.sendToTarget();
		}
	}


	/**
	 * Throws JSONException if "params" is absent; each missing key inside it defaults to "".
	 */
	public void share(JSONObject jsonObject, JSONObject ret) throws JSONException{
		JSONObject params = jsonObject.getJSONObject("params");

		String title = "";
		if(params.has("title")){
			title = params.getString("title");
		}
		String desc = "";
		if(params.has("desc")){
			desc = params.getString("desc");
		}
		String link = "";
		if(params.has("link")){
			link = params.getString("link");
		}
		String img_url = "";
		if(params.has("img_url")){
			img_url = params.getString("img_url");
		}
		String source = "";
		if(params.has("source")){
			source = params.getString("source");
		}
		String username = "";
		if(params.has("username")){
			username = params.getString("username");
		}
		String share_type = "";
		if(params.has("share_type")){
			share_type = params.getString("share_type");
		}
		shareWeb(share_type,link,title,desc,img_url);
		JSONObject json = new JSONObject();
		// This status is written right away, whatever the later share outcome.
		json.put("err_msg", "{\"status\":\"1\"}");
		ret.put("__params", json);
	}
}
