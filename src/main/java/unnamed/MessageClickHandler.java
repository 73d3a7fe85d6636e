/*
 * Handles taps on chat message views. onClick reads the position tag on the tapped view, looks the
 * message up in the caller's list and branches on its content type. Depending on the type it opens
 * a viewer activity, plays or fetches audio or video, starts a call, or builds a web URL from an
 * encoded payload. Video downloads go through downloadVideo, which tells UiHandler to show a
 * spinner on the VideoMessageView and passes this handler object on to the download listener. The
 * context must be an Activity, because several branches cast it to BaseActivity or Activity.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.SnapImageShowActivity;
import com.ralreno.oncon.activity.VideoViewActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.app.im.ui.FileShowActivity;
import com.ralreno.oncon.app.im.ui.ImageBatchShowActivity;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageClickHandler implements View.OnClickListener{
	
	Context context;
	/**
	 * Shared with the caller and indexed by the Integer stored under R.id.tag_position on each
	 * clicked view.
	 */
	private List<SIXmppMessage> messages;
	/**
	 * Audio players keyed by the message's audioPath, so a tap finds its player through the file
	 * path, not through the position.
	 */
	private Map<String, MiniIlbcPlayerView> audioPlayers;
	private CallHelper chatController;
	private PublicAccountManager cardHelper;
	private String peerId;
	String onconId;
	
	public MessageClickHandler(Context context,
			List<SIXmppMessage> messages,
			Map<String, MiniIlbcPlayerView> audioPlayers,
			CallHelper chatController,String peerId,String onconId){
		this.context = context;
		this.messages = messages;
		this.audioPlayers = audioPlayers;
		this.chatController=chatController;
		// Unlike the other collaborators, the public-account helper is built here from the context
		// rather than supplied by the caller.
		this.cardHelper=new PublicAccountManager(context);
		this.peerId=peerId;
		this.onconId=onconId;
	}
	

	@Override
	public void onClick(View v) {
		// The clicked view must carry a valid Integer position tag, or this lookup throws.
		SIXmppMessage msg = messages.get((Integer) v
				.getTag(R.id.tag_position));
		switch (msg.contentType) {
			case TYPE_IMAGE:
				Intent i = new Intent(context, ImageBatchShowActivity.class);
				i.putExtra("onconId", onconId);
				i.putExtra("msgId", msg.id);
				context.startActivity(i);
				break;
			case TYPE_VIDEO:
				// A stored video path takes priority, then a remote file id; with neither, the
				// user only sees a toast.
				if (!StringUtils2.isEmpty(msg.videoPath)) {
					playVideo(msg.videoPath, v, msg);
				} else if (!StringUtils2.isEmpty(msg.videoFileId)) {
					downloadVideo(v, msg);
				} else {
					((BaseActivity) context)
							.toastToMessage(R.string.no_camera_resource);
				}
				break;
			case TYPE_AUDIO:
				MiniIlbcPlayerView player = audioPlayers.get(msg.audioPath);
				// Taps are ignored unless a player is registered for this path and is bound to a
				// message.
				if (player != null && player.getMessage() != null) {
					
					// If the audio file is missing, it is fetched first and the listener, holding
					// this handler and the player, takes over. Otherwise playback starts at once.
					if (!FileUtil2.exists(msg.audioPath)) {
						player.showLoading();
						msg.downloadFile(MyApplication.getInstance(),
								SIXmppMessage.DownloadType.TYPE_AUDIO,
								new AudioDownloadListener(this,player));
					} else {
						player.play();
					}
				}
				break;
			case TYPE_TALK_PIC:
				i = new Intent(context, TalkPicImageShowActivity.class);
				i.putExtra("filepath", msg.imagePath);
				i.putExtra("fileid", msg.imageFileId);
				i.putExtra("audioid", msg.audioPath);
				context.startActivity(i);
				break;
			case TYPE_SNAP_PIC:
				// 阅后即焚图片
				if (FileUtil2.exists(msg.imagePath)) {
					i = new Intent(context, SnapImageShowActivity.class);
					// The viewer receives a two-element times list: a start of 0 and the message's
					// snapTime.
					ArrayList<Integer> times = new ArrayList<Integer>();
					times.add(Integer.valueOf(0));
					times.add(Integer.valueOf(msg.snapTime));
					i.putIntegerArrayListExtra("times", times);
					i.putExtra("filepath", msg.imagePath);
					i.putExtra("fileid", msg.imageFileId);
					i.putExtra("sendmessage", msg.sourceType.ordinal());
					i.putExtra("position", (Integer) v
							.getTag(R.id.tag_position));

					((Activity) context).startActivityForResult(i, 101000);
				}
				break;
			case TYPE_LOC:
				String[] args = ChatConstants.parseLocation(msg.textContent);
				// The parsed location is used only if address, longitude and latitude (indices 0,
				// 1 and 2) are all present.
				if (args != null && args[0] != null && args[1] != null
						&& args[2] != null) {
					i = new Intent(context, LocationQueryActivity.class);
					i.putExtra("LONGITUDE", args[1]);
					i.putExtra("LATITUDE", args[2]);
					i.putExtra("ADDRESS", args[0]);
					context.startActivity(i);
				}
				break;
			case TYPE_FILE:
				// Errors while starting the file viewer are printed and swallowed, so a tap never
				// crashes the list.
				try {
					Intent it = new Intent(context, FileShowActivity.class);
					it.putExtra("path", msg.imagePath);
					it.putExtra("url", msg.imageFileId);
					it.putExtra("name", msg.imageName);
					context.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TYPE_TEXT:
			    // Only text equal to one of the two call constants starts a call; any other text
			    // tap does nothing.
			    if(ChatConstants.CALL_TEXT.equals(msg.textContent) || ChatConstants.CALL_TEXT_ALT.equals(msg.textContent)){
			    	chatController.startCall(peerId,onconId);
			    }
				break;
			case TYPE_HTML_TEXT_2:
				// The fixed type=16 header is stripped and the rest split on "|||". Example:
				// "acctid=A|||mobilehtml=X|||k" gives three fields and acctid "A".
				String[] talks= msg.textContent.replaceAll("m1_extend_msg@@@sitech-oncon@@@v1.0\\|\\|\\|type=16\\|\\|\\|", "").split("\\|\\|\\|");
				String acctid= talks[0].split("=")[1];
				// With four or more fields, the fourth (eipurl) is used. With exactly three, the
				// second (mobilehtml) is used. Fewer leaves both null and the URL empty.
				String[] eipurls=  talks.length>3?talks[3].replaceAll("eipurl=", "").split("\\|\\|\\|"):null;
				String[] mobilehtmls= talks.length>3?null:talks.length>2?talks[1].replaceAll("mobilehtml=", "").split("\\|\\|\\|"):null;
				String eipurl="";
				try {
					// The chosen field is Base64 decoded into HTML. A decoding failure is
					// swallowed and leaves eipurl empty, which later produces the format-error
					// toast.
					eipurl=eipurls != null ? new String(Base64.decode(eipurls[0].getBytes(), Base64.DEFAULT)):mobilehtmls != null ? new String(Base64.decode(mobilehtmls[0].getBytes(), Base64.DEFAULT)):"";
				} catch (Exception e) {
				}
				int end = eipurl.length();
				Spanned spanned = Html.fromHtml(eipurl);
				// Only the href of the first anchor in the decoded HTML is used; HTML without an
				// anchor gives a null url.
				URLSpan[] urlSpans = spanned
						.getSpans(0, end, URLSpan.class);
				String url = null;
				if (urlSpans != null && urlSpans.length > 0) {
					url= urlSpans[0].getURL();
				}
				if (url == null) {
					Toast.makeText(context, this.context.getString(R.string.msg_format_error), Toast.LENGTH_SHORT).show();
					break;
				}
				
				String user=AccountData.getInstance().getAccount();
				String sessionToken=AccountData.getInstance().getSessionToken();
				// A session token already starting with "{md5}" (any case) is used as is;
				// otherwise "{MD5}" plus EncryptUtil.encode(token) is used. Either way, the
				// encrypted parameters are Base64 encoded into sign.
				String sign=sessionToken.toLowerCase().startsWith("{md5}")?Base64Util.encode(EncryptUtil.encryptParams(acctid,user,sessionToken,AppConfig.SIGN_KEY)):Base64Util.encode(EncryptUtil.encryptParams(acctid,user,"{MD5}"+EncryptUtil.encode(sessionToken),AppConfig.SIGN_KEY));
				
				i = new Intent(context, WebViewActivity.class);
				// URLs containing this marker open unchanged; all others get the sign appended
				// directly, with no separator.
				if(url.indexOf("abcaf40ec8441ce3")>=0){
					i.putExtra("url", url);
				}else{
					i.putExtra("url", url+sign);
				}	
				
				context.startActivity(i);
				break;
			case TYPE_HTML_TEXT_GENERAL:
				String key="";
				// After the type=26 header is stripped, field 0 holds the Base64 mhtml markup and
				// field 2, when present, the key.
				String text= msg.textContent.replaceAll("m1_extend_msg@@@sitech-oncon@@@v1.0\\|\\|\\|type=26\\|\\|\\|", "");
				String[] texts=text.split("\\|\\|\\|");
				if(texts.length>0){
					String[] iirl=texts[0].replaceAll("mhtml=", "").split("\\|\\|\\|");
					text=new String(Base64.decode(iirl[0].getBytes(), Base64.DEFAULT));
				}
				if(texts.length>2) key=texts[2].replaceAll("key=", "");
				int end2 = text.length();
				Spanned spanned2 = Html.fromHtml(text);
				URLSpan[] urlSpans2 = spanned2
						.getSpans(0, end2, URLSpan.class);
				String url2 = null;
				if (urlSpans2 != null && urlSpans2.length > 0) {
					url2=urlSpans2[0].getURL();
				}
				if (url2 == null) {
					Toast.makeText(context, this.context.getString(R.string.msg_format_error), Toast.LENGTH_SHORT).show();
					break;
				}
				
				// With a key, "account,token" is encrypted with it and Base64 encoded. The result
				// replaces both the ${sessinfo} and $$sessinfo$$ placeholders. An empty or null
				// encryption result shows the format-error toast instead of opening the page.
				if(!TextUtils.isEmpty(key)){
					String account=AccountData.getInstance().getAccount();
					String token=StringUtils2.convert(MyApplication.getInstance().settings.getToken());
					byte[] index=EncryptUtil.encrypt(account.concat(",").concat(token), key);
					if(index!=null&&index.length>0){
						index=Base64Util.encode(index).getBytes();
						i = new Intent(context, WebViewActivity.class);
						i.putExtra("url",url2.replace("${sessinfo}",new String(index)).replace("$$sessinfo$$", new String(index)));
						context.startActivity(i);
					}else{
						Toast.makeText(context, this.context.getString(R.string.msg_format_error), Toast.LENGTH_SHORT).show();
					}
				}else{
					i = new Intent(context, WebViewActivity.class);
					i.putExtra("url",url2);
					context.startActivity(i);
				}
				
				break;
			case TYPE_PUBLICACCOUNT_NAMECARD:
				//公众号
				HashMap<String,String> idmap=ChatConstants.parseParams(msg.textContent);
				// Missing parameters become empty strings, so openAccount always receives a
				// non-null id.
				String accountId= idmap.containsKey("pubaccount_id")?idmap.get("pubaccount_id"):"";
				String accountName=idmap.containsKey("pubaccount_name")?idmap.get("pubaccount_name"):"";
				this.cardHelper.openAccount(accountId);
				
				break;
			case TYPE_SIP_CALL:
				// SIP 通话：视频或语音
				CallInfo info = new CallInfo();
				// Only a parsed VIDEO call type starts a video call; every other type falls back
				// to voice.
				info.parseJsonString(msg.textContent);
				if (CallInfo.CallType.VIDEO == info.callType) {
					chatController.startCallWithMode(peerId,onconId,CallDialogHelper.CallMode.VIDEO);
				} else {
					chatController.startCallWithMode(peerId,onconId,CallDialogHelper.CallMode.VOICE);
				}
				break;
			default:
				break;
		}
		
	}


	void playVideo(String path, View v, SIXmppMessage message) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String videoType = "";
		if (path.toLowerCase().endsWith(".mp4")) {
			videoType = "mp4";
		} else if (path.toLowerCase().endsWith(".3gp")) {
			videoType = "3gp";
		} else if (path.toLowerCase().endsWith(".mov")) {
			videoType = "mov";
		} else if (path.toLowerCase().endsWith(".wmv")) {
			videoType = "wmv";
		}
		if (path.indexOf("http://") == -1) {
			File file = new File(path);
			if (file.exists()) {
				Intent it = new Intent(context, VideoViewActivity.class);
				it.putExtra("local_path", path);
				context.startActivity(it);
				return;
			} else {
				downloadVideo(v, message);
			}
		} else {
			intent.setDataAndType(Uri.parse(path), "video/" + videoType);
			context.startActivity(intent);

		}
	}

	private void downloadVideo(View v, SIXmppMessage searchMessage) {
		// v must be a VideoMessageView. If it has both icons, the spinner is shown through
		// uiHandler with what 0; otherwise a blocking progress dialog is used.
		VideoMessageView holderTemp = (VideoMessageView) v;
		if (holderTemp != null && holderTemp.loadingIcon != null
				&& holderTemp.playIcon != null) {
			Message msg = Message.obtain();
			msg.obj = holderTemp;
			msg.what = 0;
			uiHandler.sendMessage(msg);
		} else {
			((BaseActivity) context).showProgressDialog(R.string.wait, false);
		}

		final String fileId = searchMessage.videoFileId;
		if (!StringUtils2.isEmpty(fileId))
			
			 {
			Fastdfs fastdfs = FastdfsFactory.create(context,
					FastdfsFactory.NetworkType.HTTP);
			// The target is the temp directory joined with the file id. An id that resolves
			// outside that directory, such as one containing "..", is reported as a failed
			// download at once, without any network call.
			String filePath = IMDataDB.FILE_TEMP_DIC + fileId;
			if (!isUnderTempDir(filePath)) {
				new DownloadVideoListener(this, searchMessage, filePath, v, holderTemp).onDownloadFinish(false);
				return;
			}
			// Parent folders are created first because the file id may contain subdirectories.
			File parentFile = new File(filePath).getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// The listener gets the path and the views so it can finish the download and reset the
			// loading state.
			fastdfs.download(fileId, filePath, new DownloadVideoListener(this, searchMessage,filePath,v,holderTemp));
		} 

	}

	/**
	 * The base is the parent of FILE_TEMP_DIC plus "x", which works whether or not FILE_TEMP_DIC
	 * ends with a separator. Example: "/a/tmp/" gives base "/a/tmp/", and "/a/tmp/../b"
	 * canonicalises to "/a/b" and is rejected. The trailing separator keeps "/a/tmp2" from
	 * matching "/a/tmp". An IOException counts as outside.
	 */
	private static boolean isUnderTempDir(String filePath) {
		try {
			File baseDir = new File(IMDataDB.FILE_TEMP_DIC + "x").getParentFile();
			String base = (baseDir != null ? baseDir : new File(".")).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A linear interpolator keeps the loading animation turning at a steady speed. The play icon
	 * is hidden while the loading icon is shown.
	 */
	public void showLoading(Context context,ImageView loadingIcon,ImageView playIcon) {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.loading_sync_msg);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		loadingIcon.setVisibility(View.VISIBLE);
		playIcon.setVisibility(View.GONE);
		loadingIcon.startAnimation(anim);
	}
	
	/**
	 * Reverses showLoading; clearAnimation stops the spinning icon from animating after it is
	 * hidden.
	 */
	public void hideLoading(Context context,ImageView loadingIcon,ImageView playIcon) {
		loadingIcon.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		loadingIcon.clearAnimation();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so it
	 * must be created on the main thread for download callbacks to update views.
	 */
	public UiHandler uiHandler = new UiHandler();
	
	public class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			VideoMessageView holder = null;
			// Codes: 0 shows the spinner and 1 hides it, both needing a VideoMessageView in obj; 2
			// shows the missing-resource toast. Other codes are ignored.
			switch (msg.what) {
			case 0:
				holder = (VideoMessageView) msg.obj;
				
				showLoading(context,holder.loadingIcon,holder.playIcon);
				break;
			case 1:
				holder = (VideoMessageView) msg.obj;
				hideLoading(context,holder.loadingIcon,holder.playIcon);
				break;
			case 2:
				((BaseActivity) context)
						.toastToMessage(R.string.no_camera_resource);
				break;


			}

		}
	}

}
