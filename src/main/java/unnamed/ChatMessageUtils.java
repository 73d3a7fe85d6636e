/*
 * Static helpers for an Android instant-messaging client: network checks, adding, stripping and
 * masking country codes on phone numbers, time formatting, parsing of "key=value" fields joined by
 * "|||", and turning SIXmppMessage objects into one-line preview texts or short type labels.
 * buildDisplayText is the central dispatcher. For system, group-notice, audit and video-conference
 * messages it hands off to buildGroupNoticeText, buildSystemMessageText and buildGroupAuditText.
 * Those parse the text through ChatConstants.parseExtendMessage and localize through string
 * resources from the MyApplication singleton. Several methods compare ids with
 * AccountManager.getInstance().getUsername(), so the current account must be set before they run,
 * or the "you" wording cannot appear. The only shared state is the static icon table, which is
 * filled once at class load and only read afterwards.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ringdroid.soundfile.CheapAMR;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.util.network.StringUtils;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时通讯工具类
 */
public class ChatMessageUtils
{

	/**
	 * 文件图标映射
	 */
	private static Map<String, Integer> fileIconMap = new HashMap<String, Integer>();

	/**
	 * Fills the icon table once when the class loads. Keys are lowercase extensions without the
	 * dot, plus two special keys: "." for a folder and "" for the fallback icon that
	 * getFileIconRes returns on any miss. Lookups are case-sensitive, so "PDF" finds nothing and
	 * gets the fallback.
	 */
	static
	{
		fileIconMap.put(".", R.drawable.file_folder);
		fileIconMap.put("", R.drawable.file_unknown);
		fileIconMap.put("doc", R.drawable.file_doc);
		fileIconMap.put("docx", R.drawable.file_doc);
		fileIconMap.put("ppt", R.drawable.file_ppt);
		fileIconMap.put("pptx", R.drawable.file_ppt);
		fileIconMap.put("pdf", R.drawable.file_pdf);
		fileIconMap.put("rar", R.drawable.file_rar);
		fileIconMap.put("zip", R.drawable.file_rar);
		fileIconMap.put("txt", R.drawable.file_txt);
		fileIconMap.put("xls", R.drawable.file_xls);
		fileIconMap.put("xlsx", R.drawable.file_xls);
		fileIconMap.put("jpg", R.drawable.file_img);
		fileIconMap.put("jpeg", R.drawable.file_img);
		fileIconMap.put("gif", R.drawable.file_img);
		fileIconMap.put("png", R.drawable.file_img);
		fileIconMap.put("bmp", R.drawable.file_img);
		fileIconMap.put("webp", R.drawable.file_img);
        // 音视频全部用file_music图标
		fileIconMap.put("3gp", R.drawable.file_music);
		fileIconMap.put("mp4", R.drawable.file_music);
		fileIconMap.put("m4a", R.drawable.file_music);
		fileIconMap.put("aac", R.drawable.file_music);
		fileIconMap.put("ts", R.drawable.file_music);
		fileIconMap.put("flac", R.drawable.file_music);
		fileIconMap.put("mp3", R.drawable.file_music);
		fileIconMap.put("mid", R.drawable.file_music);
		fileIconMap.put("xmf", R.drawable.file_music);
		fileIconMap.put("mxmf", R.drawable.file_music);
		fileIconMap.put("rtttl", R.drawable.file_music);
		fileIconMap.put("rtx", R.drawable.file_music);
		fileIconMap.put("ota", R.drawable.file_music);
		fileIconMap.put("ogg", R.drawable.file_music);
		fileIconMap.put("mkv", R.drawable.file_music);
		fileIconMap.put("wav", R.drawable.file_music);
		fileIconMap.put("wma", R.drawable.file_music);
		fileIconMap.put("amr", R.drawable.file_music);
		fileIconMap.put("ogg", R.drawable.file_music);
		fileIconMap.put("pcm", R.drawable.file_music);
		fileIconMap.put("webm", R.drawable.file_music);
	}

	/**
	 * 判断网络是否为WIFI网络
	 */
	public static boolean isWifiConnected(Context mContext)
	{
		// result stays false when the connectivity service or the Wi-Fi NetworkInfo is missing, so
		// a device without them reads as not connected.
		boolean result = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null)
		{
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null)
			{
				NetworkInfo.State state = mWiFiNetworkInfo.getState();
				// Only the CONNECTED state counts; CONNECTING and DISCONNECTED both return false.
				if (NetworkInfo.State.CONNECTED == state)
				{
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		// A null context returns false rather than throwing. Only the active network is checked,
		// whatever its type.
		if (context != null)
		{
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// getActiveNetworkInfo is null when no network is active, which falls through to
			// false.
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			if (netWorkInfo != null)
			{
				return netWorkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 电话号码去掉国家码
	 */
	public static String stripCountryCode(String phone)
	{
		// Null or empty input gives "", so callers can use the result without a null check.
		if (TextUtils.isEmpty(phone))
		{
			return "";
		}
		// Stripping only happens when the account's own country code is "+86" or "0086". For any
		// other account the number comes back untouched, even if it starts with one of those
		// prefixes.
		if (!"+86".equals(AccountManager.getInstance().getCountryCode()) && !"0086".equals(AccountManager.getInstance().getCountryCode()))
		{
			return phone;
		}
		// Example: "0086123" becomes "123", "+86123" becomes "123", and "123" stays "123".
		if (phone.startsWith("0086"))
		{
			return phone.substring("0086".length(), phone.length());
		}
		else if (phone.startsWith("+86"))
		{
			return phone.substring("+86".length(), phone.length());
		}
		return phone;
	}

	/**
	 * 显示号码前三位，其余各位用X代替
	 */
	public static String maskPhoneNumber(String phone)
	{
		if (TextUtils.isEmpty(phone))
		{
			return "";
		}
		// Keeps the first three characters and replaces each later one with "X", so the length is
		// kept: "12345" becomes "123XX". Numbers of three characters or fewer are returned as
		// given.
		if (phone.length() > 3)
		{
			String fixString = phone.substring(0, 3);
			for (int i = 3; i < phone.length(); i++)
			{
				fixString += "X";
			}
			return fixString;
		}
		return phone;
	}

	/**
	 * 添加国家码
	 */
	public static String addCountryCode(String phone)
	{
		// Spaces are removed first, so "1234 5678" becomes "+8612345678". phone must not be null,
		// or replaceAll throws.
		phone = phone.replaceAll(" ", "");

		// No prefix is added when the account's country code is "0086" or the number already
		// starts with "00" or "+". Otherwise "+86" is put in front.
		if ("0086".equals(AccountManager.getInstance().getCountryCode())
				|| phone.startsWith("00")
				|| phone.startsWith("+")
				|| phone.startsWith("+86") || phone.startsWith("0086"))
		{
			return phone;
		}
		return "+86" + phone;
	}

	/**
	 * 格式化为完整日期时间
	 */
	public static String formatFullTime(long time) {
		// Uses the device's default time zone. If formatting throws, the exception is only logged
		// and "" is returned.
		String strText = "";
		try {
			strText = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
			if (strText == null) {
				strText = "";
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
		return strText;
	}

	/**
	 * 时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatSmartTime(long time)
	{
		// Picks the format by how close the time is to now, in the default time zone. The same
		// calendar day gives "HH:mm", the same year on another day gives "MM/dd", and any other
		// year gives "yyyy/MM/dd". Future times follow the same rule.
		String strText = "";

		Calendar target=Calendar.getInstance();
		target.setTimeInMillis(time);

		Calendar now = Calendar.getInstance();

		// Year, month and day are all compared, so the same day of the month in a different month
		// falls into the "MM/dd" branch.
		if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR) && target.get(Calendar.MONTH) == now.get(Calendar.MONTH)
				&& target.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
		{
			strText = new SimpleDateFormat("HH:mm").format(target.getTime());
        }
        else if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			strText = new SimpleDateFormat("MM/dd").format(target.getTime());
		}
        else{
            strText = new SimpleDateFormat("yyyy/MM/dd").format(target.getTime());
        }

		if (strText == null)
		{
			strText = "";
		}

		return strText;
	}

	/**
	 * 获取指定文件的文件名
	 */
	public static String getFileNameFromPath(String path)
	{

		// lastIndexOf returns -1 when there is no "/", so the whole string comes back.
		// "/a/b/c.txt" gives "c.txt", and a path ending in "/" gives "". A null path throws.
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * 获取某一字符串的键名，即 "=" 之前部分。
	 */
	public static String getParamKey(String str)
	{
		// Splits on the first "=", so "a=b=c" has the key "a". Returns null when there is no "=",
		// and parseNewsMessage's equalsIgnoreCase checks treat that as no match.
		int pos = str.indexOf("=");
		if (pos == -1)
		{
			return null;
		}
		return str.substring(0, pos);
	}

	/**
	 * 获取某一字符串的值名，即 "=" 之后部分。
	 */
	public static String getParamValue(String str)
	{
		int pos = str.indexOf("=");
		if (pos == -1)
		{
			return null;
		}
		// Everything after the first "=" is the value, so "a=b=c" gives "b=c". The literal text
		// "null" becomes a real null, while "a=" gives "".
		String value = str.substring(pos + 1);
		if ("null".equals(value))
		{
			value = null;
		}
		return value;
	}

	/**
	 * 解析新闻消息，返回NewsInfo实例
	 */
	public static NewsInfo parseNewsMessage(String nesContent)
	{
		// The content is a run of "key=value" fields separated by "|||". Keys match without regard
		// to case, and a later field with the same key overwrites an earlier one. Fields with
		// unknown keys, including a leading header without "=", are skipped.
		String[] stra = nesContent.split("\\|\\|\\|");
		NewsInfo newsInfo = new NewsInfo();
		List<NewsArticle> newsArticleList = new ArrayList<NewsArticle>();
		for (String paramStr : stra)
		{
			if ("type".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setType(getParamValue(paramStr));
			}
            else if ("id".equalsIgnoreCase(getParamKey(paramStr))) {
                newsInfo.setId(getParamValue(paramStr));
            }
			else if ("name".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setName(getParamValue(paramStr));
			}
			else if ("title".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.title = getParamValue(paramStr);
			}
			else if ("brief".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setBrief(getParamValue(paramStr));
			}
			else if ("image".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setImage(getParamValue(paramStr));
			}
			else if ("url".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setUrl(getParamValue(paramStr));
			}
			else if ("count".equalsIgnoreCase(getParamKey(paramStr)))
			{
				newsInfo.setCount(getParamValue(paramStr));
			}
			else if ("newslist".equalsIgnoreCase(getParamKey(paramStr)))
			{
				// The article list is separated by "**", and each article is "title#url#image". If
				// the newslist value is the text "null", getParamValue returns null and this split
				// throws.
				String[] newslist = getParamValue(paramStr).split("\\*\\*");
				for (String nStr : newslist)
				{
					NewsArticle newsArticle = new NewsArticle();
					// The -1 limit keeps trailing empty fields, so "t#u#" gives three parts with
					// an empty image. An article with fewer than two "#" throws
					// ArrayIndexOutOfBoundsException, and the exception leaves the method.
					String[] articlestr = nStr.split("#", -1);
					newsArticle.setTitle(articlestr[0]);
					newsArticle.setUrl(articlestr[1]);
					newsArticle.setImage(articlestr[2]);

					newsArticleList.add(newsArticle);
				}
				// The list is created once before the loop, so articles from repeated newslist
				// fields build up in the same list.
				newsInfo.setNewsList(newsArticleList);
			}
		}

		return newsInfo;
	}

	/**
	 * 生成会话key：非群聊时按字典序把对方与自己的账号用 "&" 连接
	 */
	public static String buildThreadKey(String _other, String threadInfoType)
	{
		// For group threads the key is just the group id. For other types the two account names
		// are joined with "&" in ascending order, so both sides get the same key: own "bob" with
		// other "alice" gives "alice&bob", and own "alice" with other "bob" also gives
		// "alice&bob".
		String key = _other;

		if (!SIXmppThreadInfo.Type.GROUP.toString().equals(threadInfoType))
		{
			// compareTo is case-sensitive and compares UTF-16 code units. Equal names take this
			// branch and give "x&x". A null _other throws here.
			if (AccountManager.getInstance().getUsername().compareTo(_other) >= 0)
			{
				key = key + "&" + AccountManager.getInstance().getUsername();
			}
			else
			{
				key = AccountManager.getInstance().getUsername() + "&" + key;
			}
		}

		return key;

	}

	/**
	 * 获取消息对应的显示文本
	 */
	public static CharSequence buildDisplayText(SIXmppMessage msg, DisplayNameResolver resolver, boolean showFullTitle)
	{
		// Each case sets disPlay, and the final return may then put the sender's name in front.
		CharSequence disPlay = null;

		switch (msg.contentType)
		{

			case TYPE_TEXT :
				// Text carrying the invite marker is shown as a video-conference invitation. The
				// sender sees a fixed phrase, and the receiver sees a phrase with the sender's
				// display name. Other text goes through ChatConstants.toDisplayText.
				if (InviteTemplateLoader.containsMarker(msg.textContent))
				{
					if (msg.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE)
					{
						disPlay = MyApplication.getInstance().getString(R.string.video_conf_invite2);
					}
					else
					{
						disPlay = MyApplication.getInstance().getString(R.string.video_conf_invite, resolver.getDisplayName(msg.from));
					}
				}
				else
				{
					disPlay = ChatConstants.toDisplayText(MyApplication.getInstance(),
							msg.textContent);
				}
				break;
			case TYPE_TALK_PIC :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.talk_pic) + "]";
				break;
			case TYPE_SNAP_PIC :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.snap_pic) + "]";
				break;
			case TYPE_IMAGE :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.image) + "]";
				break;
			case TYPE_AUDIO :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.record) + "]";
				break;
			case TYPE_MUSIC:
				disPlay = "["+MyApplication.getInstance().getString(R.string.im_music)+"]";
				break;
			case TYPE_LOC :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.location) + "]";
				break;
			case TYPE_NEWS :
				// News previews parse the whole payload. With no articles the title is shown,
				// otherwise the name, each passed through StringUtils.repNull.
				NewsInfo newsInfo = ChatMessageUtils.parseNewsMessage(msg.textContent);
				if (newsInfo.getArticles() == null || newsInfo.getArticles().size() == 0)
				{
					disPlay = StringUtils.repNull(newsInfo.title);
				}
				else
				{
					disPlay = StringUtils.repNull(newsInfo.getName());
				}
				break;
			case TYPE_DYN_EXP :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.dyn_exp) + "]";
				break;
			case TYPE_SYSTEM :
				// System messages from sender "900" are told apart by their payload prefix. The
				// chatroom prefix goes to buildGroupNoticeText. The extend prefix with type 15 and
				// subtypes 1 to 3 goes to buildSystemMessageText. Any other system text is shown
				// raw, and null is shown as "".
				if ("900".equals(msg.from)
						&& msg.textContent != null && msg.textContent.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0"))
				{
					disPlay = ChatMessageUtils.buildGroupNoticeText(msg, resolver);
				}
				else if ("900".equals(msg.from) && msg.textContent != null
						&& msg.textContent.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=15|||subtype=1"))
				{
					disPlay = ChatMessageUtils.buildSystemMessageText(msg, resolver);
				}
				else if ("900".equals(msg.from) && msg.textContent != null
						&& msg.textContent.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=15|||subtype=2"))
				{
					disPlay = ChatMessageUtils.buildSystemMessageText(msg, resolver);
				}
				else if ("900".equals(msg.from) && msg.textContent != null
						&& msg.textContent.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=15|||subtype=3"))
				{
					disPlay = ChatMessageUtils.buildSystemMessageText(msg, resolver);
				}
				else
				{
					disPlay = msg.textContent != null ? msg.textContent : "" ;
				}
				break;
			case TYPE_GROUP_SYS_NOTI :
				// Group join-audit notices are rendered by buildGroupAuditText from their subtype.
				disPlay = ChatMessageUtils.buildGroupAuditText(msg);
				break;
			case TYPE_INTERCOM :
				// Received intercom messages show the sender's name followed by
				// ChatConstants.intercomSuffix. Sent ones show a fixed starting phrase.
				if (msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE)
				{
					disPlay = resolver.getDisplayName(msg.from) + ChatConstants.intercomSuffix;
				}
				else
				{
					disPlay = MyApplication.getInstance().getString(R.string.im_intercom_init_msg);
				}
				break;
			case TYPE_APP_MSG :
				disPlay = "["
						+ MyApplication.getInstance().getString(R.string.app_msg) + "]";
				break;
			case TYPE_FILE:
				disPlay = "["+MyApplication.getInstance().getString(R.string.file_msg)+"]";
				break;

			case TYPE_HTML_TEXT :
				try
				{
					// m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=14|||html=<base64>
					String msgText = msg.textContent.replaceAll("m1_extend_msg@@@sitech-oncon@@@v1.0\\|\\|\\|type=14\\|\\|\\|html=", "");
					// Malformed Base64 throws, and the catch below shows
					// the generic post label.
					byte[] source = Base64.decode(msgText.getBytes(), Base64.DEFAULT);
					// The decoded bytes are read with the platform default charset, and
					// Html.fromHtml strips the markup, so the preview is plain text. Catching
					// Throwable also covers a null textContent.
					msgText = new String(source);
					msgText = Html.fromHtml(msgText).toString();
					disPlay =msgText ;
				} catch (Throwable e)
				{
					disPlay = "[" + MyApplication.getInstance().getString(R.string.post) + "]";
				}
				break;

			case TYPE_HTML_TEXT_2 :
				try
				{
					// After the type-16 prefix is removed, the fields are split on "|||". With
					// more than three fields, the fourth one, minus "eipurl=", holds the Base64
					// HTML. With exactly three fields, the second one, minus "mobilehtml=", holds
					// it. Example: "a|||mobilehtml=X|||c" decodes "X". With two or fewer fields
					// nothing is decoded and the preview is empty.
					String msgText = msg.textContent.replaceAll("m1_extend_msg@@@sitech-oncon@@@v1.0\\|\\|\\|type=16\\|\\|\\|", "");
					String[] linkStrs = msgText.split("\\|\\|\\|");
					String[] attachs = null;
					if (linkStrs.length > 3)
					{
						if (linkStrs.length > 3)
						{
							attachs = linkStrs[3].replaceAll("eipurl=", "").split("\\|\\|\\|");
						}
					}
					else if (linkStrs.length > 2)
					{
						attachs = linkStrs[1].replaceAll("mobilehtml=", "").split("\\|\\|\\|");
					}

					String msgHtml="";
					// A decode failure here is swallowed and leaves msgHtml as "", so a bad
					// payload shows an empty preview rather than the post label. Only failures
					// outside this inner block reach the outer catch.
					try
					{
						if (attachs!=null)
						{
							byte[] source = Base64.decode(attachs[0].getBytes(), Base64.DEFAULT);
							 msgHtml = new String(source);
						}
					} catch (Exception e)
					{
					}
					msgHtml = Html.fromHtml(msgHtml).toString();
					 disPlay =msgHtml;

				} catch (Exception e)
				{
					disPlay = "[" + MyApplication.getInstance().getString(R.string.post) + "]";
				}
				break;

			case TYPE_HTML_TEXT_GENERAL :

				try
				{

					// Only the first "|||" field after the type-26 prefix is used, with "mhtml="
					// removed before Base64 decoding, so "mhtml=X|||..." decodes "X". Any failure,
					// including a null textContent, shows the post label.
					String msgText = msg.textContent.replaceAll("m1_extend_msg@@@sitech-oncon@@@v1.0\\|\\|\\|type=26\\|\\|\\|", "");
					String[] attachs = msgText.split("\\|\\|\\|")[0].replaceAll("mhtml=", "").split("\\|\\|\\|");
					byte[] source = Base64.decode(attachs[0].getBytes(), Base64.DEFAULT);
					msgText = new String(source);
					msgText = Html.fromHtml(msgText).toString();
					disPlay = msgText ;

				} catch (Exception e)
				{
					disPlay = "[" + MyApplication.getInstance().getString(R.string.post) + "]";

				}
				break;
			case TYPE_PUBLICACCOUNT_NAMECARD :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.name_card) + "]";
				break;
			case TYPE_IMAGE_TEXT :
				disPlay = "[" + MyApplication.getInstance().getString(R.string.image_text) + "]";
				break;
			case TYPE_VIDEO:
				disPlay = "["+MyApplication.getInstance().getString(R.string.m_video)+"]";
				break;
			case TYPE_VIDEO_CONF:
				// Video-conference messages share buildSystemMessageText, which handles type 22.
				disPlay = ChatMessageUtils.buildSystemMessageText(msg, resolver);
				break;
				case TYPE_TEAM:
                        // Team messages are told apart by the type-32 prefix. Subtype 1 shows the
                        // create label, subtype 2 shows the close label, and anything else gives
                        // an empty preview. Null text is treated as "".
                        String msgTextType32 = msg.textContent == null ? "" : msg.textContent;
                        if (msgTextType32.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=32|||subtype=1"))
                        {
                            disPlay = "[" + MyApplication.getInstance().getString(R.string.create_team) + "]";
                        }
                        else if (msgTextType32.startsWith("m1_extend_msg@@@sitech-oncon@@@v1.0|||type=32|||subtype=2"))
                        {
                            disPlay = "[" + MyApplication.getInstance().getString(R.string.close_team) + "]";

                        }
                        else
                        {
                            disPlay = "";
                        }
                        break;
                    case TYPE_LINK_MSG:

                        // Link messages show the bracketed link label followed by the optional
                        // "title" field, or the label alone when there is no title.
                        HashMap<String, String> extendHashMap = ChatConstants.parseExtendMessage(msg.textContent);

                        // 标题（可选）
                        String title;
                        if (extendHashMap.containsKey("title"))
                        {
                            title = extendHashMap.get("title");
                        }
                        else
                        {
                            title = "";
                        }
                        disPlay =   "[" + MyApplication.getInstance().getString(R.string.link_msg) + "]"+title;
                        break;
                    case TYPE_SIP_CALL:
                        // Call messages are rendered entirely by ChatConstants.getSipCallText.
                        disPlay = ChatConstants.getSipCallText(msg);
                        break;
			default :
				// Content types not listed here show ChatConstants.defaultText.
				disPlay = ChatConstants.defaultText;
				break;
		}

		// The "name:" prefix is added only when all of these hold: showFullTitle is set, the
		// message was received, the type is not system, intercom or video conference, and the text
		// has no invite marker. Example: a received image with showFullTitle set gives the
		// sender's display name, ":", then the bracketed image label. In every other case the
		// preview is returned as built.
		return (showFullTitle &&
                msg.sourceType==SIXmppMessage.SourceType.RECEIVE_MESSAGE
                && (msg.contentType != SIXmppMessage.ContentType.TYPE_SYSTEM
                    && msg.contentType != SIXmppMessage.ContentType.TYPE_INTERCOM
                    && msg.contentType != SIXmppMessage.ContentType.TYPE_VIDEO_CONF)
                &&!InviteTemplateLoader.containsMarker(msg.textContent)) ? resolver.getDisplayName(msg.from)
				+ ":" + disPlay : String.valueOf(disPlay);
	}

	/**
	 * 获取文件图标
	 */
	public static int getFileIconRes(String fileName)
	{
		// The key is the whole argument, so callers must pass a bare lowercase extension such as
		// "pdf", or "." for a folder. "report.pdf" or "PDF" misses and gets the "" fallback icon.
		if (fileIconMap == null)
		{
			return 0;
		}

		if (fileIconMap.containsKey(fileName))
		{
			return fileIconMap.get(fileName);
		}

		return fileIconMap.get("");
	}

	/**
	 * 群聊系统消息，"m1_chatroom_msg@@@ralreno-oncon@@@v1.0" 开头
	 *
	 参数名 含义
	 roomJID 群Id
	 userJID 操作人员jid
	 memberJID 被操作人员jid，多个jid用&&分隔
	 opt 操作：invite、kick、agree
	 faildMemberJID 未被邀请上人员jid，多个jid用&&分隔
	 groupname 群名称
	 */
	public static String buildGroupNoticeText(SIXmppMessage msg, DisplayNameResolver resolver)
	{
		// All fields default to "", so a missing key or unparsable text ends with noticeText ""
		// instead of throwing. opt picks the sentence: "invite", "kick", or "agree" in any case;
		// any other value gives "".
		String noticeText = "";
		String roomJID = "";
		String userJID = "";
		String memberJID = "";
		String faildMemberJID = "";
		String opt = "";
		// The group name falls back to the generic group label unless a non-empty "groupname"
		// field is present. In the kick branch, a group found through MessageManager takes
		// priority over both.
		String defaultGroupName =  MyApplication.getInstance().getString(R.string.group);


		HashMap<String, String> map = ChatConstants.parseExtendMessage(msg.textContent);
		if (map != null && map.size() > 0)
		{
			if (map.containsKey("roomJID"))
			{
				roomJID = map.get("roomJID");
			}
			if (map.containsKey("userJID"))
			{
				userJID = map.get("userJID");
			}
			if (map.containsKey("memberJID"))
			{
				memberJID = map.get("memberJID");
			}
			if (map.containsKey("faildMemberJID"))
			{
				faildMemberJID = map.get("faildMemberJID");
			}
			if (map.containsKey("opt"))
			{
				opt = map.get("opt");
			}

			if (map.containsKey("groupname")&&!TextUtils.isEmpty(map.get("groupname"))){
				defaultGroupName=map.get("groupname");
			}

		}
		try{
			StringBuffer sb = new StringBuffer();
			StringBuffer failedNames = new StringBuffer();
			// 邀请人
			if(opt.equals("invite") && (memberJID.split("&&") != null && memberJID.split("&&").length > 0)){
				// Up to four invitees are named. At index 3, if more ids exist, the etc label is
				// added and the loop stops, so "a&&b&&c&&d&&e" lists a, b, c, d and then etc. The
				// current user is written as the "you" string.
				String[] inviteIds = memberJID.split("&&");
				for (int i = 0; i < inviteIds.length; i++) {
					if (TextUtils.isEmpty(inviteIds[i])) {
						continue;
					}
					if (i > 0)
					{
						sb.append(",");
					}
					if (inviteIds[i].equals(AccountManager.getInstance().getUsername()))
					{
						sb.append(MyApplication.getInstance().getString(R.string.you));
					}
					else
					{
						sb.append(resolver.getDisplayName(inviteIds[i]));
					}
					if (i == 3 && inviteIds.length > 3) {
						sb.append(MyApplication.getInstance().getString(R.string.etc));
						break;
					}
				}

				// Failed invitees are listed the same way. An empty faildMemberJID splits into one
				// empty entry, which is skipped, so failedNames stays empty.
				String[] failIds = faildMemberJID.split("&&");
				for (int i = 0; i < failIds.length; i++) {
					if (TextUtils.isEmpty(failIds[i])) {
						continue;
					}
					if (i > 0)
					{
						failedNames.append(",");
					}
					if (failIds[i].equals(AccountManager.getInstance().getUsername()))
					{
						failedNames.append(MyApplication.getInstance().getString(R.string.you));
					}
					else
					{
						failedNames.append(resolver.getDisplayName(failIds[i]));
					}
					if (i == 3 && failIds.length > 3) {
						failedNames.append(MyApplication.getInstance().getString(R.string.etc));
						break;
					}
				}
				// When someone else invited, only the success sentence is built and failures are
				// not mentioned. When the current user invited, the success sentence appears only
				// if someone was named, and the failure sentence is appended after it if any
				// invitee failed.
				if(!userJID.equals(AccountManager.getInstance().getUsername())){
					noticeText = MyApplication.getInstance().getString(R.string.invite_group_msg, resolver.getDisplayName(userJID), sb);
				} else {
					if(!TextUtils.isEmpty(sb.toString())) {
						noticeText = MyApplication.getInstance().getString(R.string.invite_group_msg, MyApplication.getInstance().getString(R.string.you), sb);
					}
					if(!TextUtils.isEmpty(failedNames.toString())) {
						noticeText += MyApplication.getInstance().getString(R.string.invite_fail_group_msg, failedNames);
					}
				}
			} else if(opt.equals("kick") && (memberJID.split("&&") != null && memberJID.split("&&").length > 0)) {
				// Set when the current user is among the removed members; it picks the exit
				// wording below.
				boolean isSelfKicked = false;

				String[] inviteIds = memberJID.split("&&");
				for (int i = 0; i < inviteIds.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					if (inviteIds[i].equals(AccountManager.getInstance().getUsername())) {
					    isSelfKicked = true;
						sb.append(MyApplication.getInstance().getString(R.string.you));
					} else {
						sb.append(resolver.getDisplayName(inviteIds[i]));
					}
					if (i == 3 && inviteIds.length > 3) {
						sb.append(MyApplication.getInstance().getString(R.string.etc));
						break;
					}
				}

				// If the current user removed themselves, the exit phrase plus the group name is
				// shown; if they removed others, kick_group_msg2 is used. If another user removed
				// the current user, kick_group_msg3 names the operator and the group. If the
				// operator's id equals memberJID, destroy_group_msg is used. Otherwise
				// kick_group_msg names the removed members and the operator.
				if(userJID.equals(AccountManager.getInstance().getUsername())){
					if (isSelfKicked){
						String groupName=defaultGroupName;
						SIXmppGroupInfo group = MessageManager.getInstance().getGroupInfo(roomJID);
						if (group!=null){
							groupName=group.name;
						}

						noticeText = MyApplication.getInstance().getString(R.string.you_exist_group) + groupName;

					} else{
						noticeText = MyApplication.getInstance().getString(R.string.kick_group_msg2, MyApplication.getInstance().getString(R.string.you), sb);
					}

				} else {

					if (isSelfKicked){
						String groupName=defaultGroupName;
						SIXmppGroupInfo group = MessageManager.getInstance().getGroupInfo(roomJID);
						if (group!=null){
							groupName=group.name;
						}

						noticeText = MyApplication.getInstance().getString(R.string.kick_group_msg3, sb, resolver.getDisplayName(userJID),groupName);

					} else if(userJID.equals(memberJID)){
						noticeText = MyApplication.getInstance().getString(R.string.destroy_group_msg, sb);
					} else {
						//sb 被踢成员
						noticeText = MyApplication.getInstance().getString(R.string.kick_group_msg, sb, resolver.getDisplayName(userJID));
					}

				}

			} else if(opt.equalsIgnoreCase("agree") && (memberJID.split("&&") != null && memberJID.split("&&").length > 0)) {
				// Approved joiners are listed with the same four-name cap and the same "you"
				// substitution.
				String[] inviteIds = memberJID.split("&&");
				for (int i = 0; i < inviteIds.length; i++) {
					if (i > 0) {
						sb.append(",");
					}
					if (inviteIds[i].equals(AccountManager.getInstance().getUsername())) {
						sb.append(MyApplication.getInstance().getString(R.string.you));
					} else {
						sb.append(resolver.getDisplayName(inviteIds[i]));
					}
					if (i == 3 && inviteIds.length > 3) {
						sb.append(MyApplication.getInstance().getString(R.string.etc));
						break;
					}
				}
				noticeText = MyApplication.getInstance().getString(R.string.join_group_msg2, sb);
			}


		} catch (Exception e)
		{
			// Failures are only logged; whatever noticeText held at that point is returned, often
			// "".
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}

        return noticeText;
    }

	// 判断自己是否在群消息中被踢
	public static boolean isSelfKicked(SIXmppMessage msg) {
		// Reads only memberJID and opt. Returns true only when opt is "kick" and one
		// "&&"-separated member id equals the current username exactly.
		boolean isSelfKicked = false;
		String memberJID = "";
		String opt = "";
		HashMap<String, String> map = ChatConstants.parseExtendMessage(msg.textContent);
		if (map != null && map.size() > 0) {
			if (map.containsKey("memberJID")) {
				memberJID = map.get("memberJID");
			}
			if (map.containsKey("opt")) {
				opt = map.get("opt");
			}
		}
		try {
			if (opt.equals("invite") && memberJID.split("&&") != null && memberJID.split("&&").length > 0) {
				// 邀请消息不算被踢
			} else if (opt.equals("kick") && memberJID.split("&&") != null && memberJID.split("&&").length > 0) {
				String[] inviteIds = memberJID.split("&&");
                for (int i=0;i<inviteIds.length;i++) {
					if (inviteIds[i].equals(AccountManager.getInstance().getUsername())) {
						isSelfKicked = true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
		return isSelfKicked;
	}

	/**
	 * 获取音频时长
	 */
	public static int getAudioDuration(String filePath)
	{
		// Returns 0 for an empty or invalid path, a missing file, an extension other than ".amr"
		// or ".caf", or any read error.
		int duration = 0;
		try
		{
			if (!TextUtils.isEmpty(filePath)
					&& FileUtil2.isValidPath(filePath))
			{
				File file = new File(filePath);
				if (file.exists())
				{
					if (filePath.endsWith(".amr"))
					{
						CheapAMR mFileCheapAMR;
						try
						{
							mFileCheapAMR = new CheapAMR();
							mFileCheapAMR.ReadFile(file);
							// The frame count is divided by 200 with integer division: 1000 frames
							// give 5, and fewer than 200 frames give 0.
							duration = mFileCheapAMR.getNumFrames() / 200;
						}
						catch (FileNotFoundException e)
						{
							Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
						}
						catch (IOException e)
						{
							Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
						}
					}
					else if (filePath.endsWith(".caf"))
					{

						// Estimated from the file size alone: 68 bytes are subtracted and the rest
						// is divided by 1900 with integer division. A 19068-byte file gives 10,
						// and files of 68 bytes or less give 0.
						duration = (int) ((file.length() - 68) / 1900);
					}

				}
			}
		}
		catch (Exception e)
		{
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
		return duration;
	}

	/**
	 * 入群审核通知
	 * subtype:
	 * 1 加入群组
	 * 2 准许加入
	 * 3 拒绝加入
	 */
	public static String buildGroupAuditText(SIXmppMessage msg)
	{

		// Fields default to "", so a message without them gives a sentence with empty slots rather
		// than failing.
		String groupName = "";
		String joinerName = "";
		String subtype = "";
		String adminName = "";

		HashMap<String, String> map = ChatConstants.parseExtendMessage(msg.textContent);
		if (map != null && map.size() > 0)
		{
			if (map.containsKey("groupName"))
			{
				groupName = map.get("groupName");
			}
			if (map.containsKey("joinerName"))
			{
				joinerName = map.get("joinerName");
			}
			if (map.containsKey("subtype"))
			{
				subtype = map.get("subtype");
			}
			if (map.containsKey("adminName"))
			{
				adminName = map.get("adminName");
			}
		}

		try
		{
			// Subtype "1" reports a join request naming the joiner and the group, "2" an approval
			// naming the admin, and "3" a refusal naming the admin. Any other or missing subtype
			// returns "".
			if ("1".equals(subtype))
			{
				return  MyApplication.getInstance().getString(R.string.join_group_msg, joinerName, groupName);
			}
			else if ("2".equals(subtype))
			{
				return  MyApplication.getInstance().getString(R.string.audit_ok_msg, adminName);
			}
			else if ("3".equals(subtype))
			{
				return  MyApplication.getInstance().getString(R.string.audit_refuse_msg, adminName);
			}
		}
		catch (Exception e)
		{
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}

		return "";
	}

	/**
	 * 客户端标识："3_android"，可带地址后6位及版本后缀
	 */
	public static String getClientVersionTag()
	{
		// Builds "3_android", then "_" and the last six characters of the network address, then
		// "_" and AppConstants.version. Each part is skipped on its own if it fails. A null
		// address or one shorter than six characters makes substring throw and drops only that
		// part, and an empty version adds nothing. For an address ending in "123456" and version
		// "5", the tag is "3_android_123456_5".
		String tag = "3_android";

		try
		{
			String ip = PhoneUtils.getNetworkAddress();
			tag = tag + "_" + ip.substring(ip.length() - 6);
		} catch (Exception e)
		{
		}

		try
		{
			String version = AppConstants.version;
			if (!TextUtils.isEmpty(version))
			{
				tag = tag + "_" + version;
			}
		} catch (Exception e1)
		{
		}

		return tag;
	}

	/**
	 * 对消息列表排序
	 */
	public static void sortMessagesByTime(List<SIXmppMessage> msgList)
	{
		try
		{
			// Sorts the caller's list in place with MessageComparator. A failure, such as an
			// unmodifiable list, is logged and the method returns normally.
			Collections.sort(msgList, new MessageComparator());
		}
		catch (Exception e)
		{
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * 查询Uri对应记录的第二列，失败返回null
	 */
	public static String getDisplayNameFromUri(Uri filePathnUri) {
		// Returns null for a null Uri, a null cursor, an empty result or any exception. It reads
		// column index 1 of the first row from a query that asks for all columns, so the result
		// depends on the provider's column order.
		if (filePathnUri == null) {
			return null;
		}
		ContentResolver resolver = MyApplication.getInstance().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(filePathnUri, null, null, null, null);
			if (cursor == null)
				return null;
			if (cursor.moveToFirst())
				return cursor.getString(1);
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			// The cursor is closed on every way out, including the early returns, and a failing
			// close is ignored.
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception ignored) {
				}
		}
	}

	/**
	 * Renders type-15 group system messages and type-22 video-conference messages into one
	 * sentence. It starts from the unknown-type text and replaces it only when a known type and
	 * subtype match, so unmatched input, or any exception (which is logged), gives that text.
	 * Fields default to "", and groupName falls back to the generic group label only when the
	 * parsed map is non-empty.
	 */
	public static String buildSystemMessageText(SIXmppMessage msg, DisplayNameResolver resolver)
	{
		String resultText = MyApplication.getInstance().getString(
				R.string.im_unknown_type_msg);
		String type = "";
		String subType = "";
		String group = "";
		String jid = "";
		String optJid = "";
		String userJid = "";
		String role = "";
		String groupName="";

		HashMap<String, String> map = ChatConstants.parseExtendMessage(msg.textContent);
		if (map != null && map.size() > 0)
		{
			if (map.containsKey("type"))
			{
				type = map.get("type");
			}
			if (map.containsKey("subtype"))
			{
				subType = map.get("subtype");
			}
			if (map.containsKey("groupId"))
			{
				group = map.get("groupId");
			}
			if (map.containsKey("jid"))
			{
				jid = map.get("jid");
			}
			if (map.containsKey("optjid"))
			{
				optJid = map.get("optjid");
			}
			if (map.containsKey("userjid"))
			{
				userJid = map.get("userjid");
			}
			if (map.containsKey("role"))
			{
				role = map.get("role");
			}

			if (map.containsKey("groupname")&&!TextUtils.isEmpty(map.get("groupname"))){
				groupName=map.get("groupname");
			}else{
				groupName= MyApplication.getInstance().getString(R.string.group);
			}
		}

		try
		{

			if ("15".equals(type))
			{
				// 1 群创建提示
				if ("1".equals(subType))
				{
					resultText = MyApplication.getInstance().getString(R.string.im_create_group_msg);
				}
				// 2 群销毁提示
				else if ("2".equals(subType))
				{
					String destoryName = "";
					// Subtype 2 names the remover, or "you" when jid matches the current username
					// ignoring case. It prefers the group's display name from MessageManager over
					// the parsed name.
					if (jid.equalsIgnoreCase(AccountManager.getInstance().getUsername()))
					{
						destoryName = MyApplication.getInstance().getString(R.string.you);
					}
					else
					{
						destoryName = resolver.getDisplayName(jid);
					}

					GroupChatInfo groupInfo = MessageManager.getInstance().getGroupInfo(group);
					if (groupInfo != null)
					{
						groupName = groupInfo.getDisplayName();
					}
					resultText = MyApplication.getInstance().getString(
							R.string.im_destory_group_msg, destoryName,groupName);
				}
				// 3 设置群主、群成员
				else if ("3".equals(subType))
				{
					String opt = "";
					String des = "";
					if (optJid.equalsIgnoreCase(AccountManager.getInstance().getUsername()))
					{
						opt = MyApplication.getInstance().getString(R.string.you);
					}
					else
					{
						opt = resolver.getDisplayName(optJid);
					}

					// des becomes the "self" word when the operator acted on their own id, the
					// "you" word when the target is the current user, and otherwise the target's
					// display name.
					if (optJid.equals(userJid))
					{
						des = MyApplication.getInstance().getString(R.string.self);
					}
					else
					{
						if (userJid.equalsIgnoreCase(AccountManager.getInstance().getUsername()))
						{
							des = MyApplication.getInstance().getString(R.string.you);
						}
						else
						{
							des = resolver.getDisplayName(userJid);
						}
					}

					// Role "owner" gives the set-owner sentence and "member" the cancel-owner
					// sentence; any other role leaves the unknown-type text.
					if ("owner".equalsIgnoreCase(role))
					{
						resultText = MyApplication.getInstance().getString(
								R.string.im_set_owner, opt, des);

					}
					else if ("member".equalsIgnoreCase(role))
					{
						resultText = MyApplication.getInstance().getString(
								R.string.im_cancel_owner, opt, des);
					}
				}
			}
			// 视频会议
			else if ("22".equals(type))
			{
				// 发起视频会议
				if ("0".equals(map.get("opt")))
				{
					// opt "0" marks a conference start. The map is parsed into a
					// SIXmppVideoConfInfo and the first member of ml is named. An empty member
					// list throws, and the catch leaves the unknown-type text.
					SIXmppVideoConfInfo vci = new SIXmppVideoConfInfo();
					vci.parse(map);
					resultText = MyApplication.getInstance().getString(
							R.string.im_video_start, resolver.getDisplayName(vci.ml.get(0).m));
				}

			}

		}
		catch (Exception e)
		{
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}

		return resultText;
	}

	/**
	 * Same layout as getClientVersionTag, but the last part is IMConfig.getInstance().APPKEY. A
	 * failure on the address part is logged here, while a failure on the key part is silent.
	 */
	public static String getAppKeyTag(Context context)
	{
		String tag = "3_android";

		try
		{
			String ip = PhoneUtils.getNetworkAddress();
			tag = tag + "_" + ip.substring(ip.length() - 6);
		} catch (Exception e)
		{
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}

		try
		{
			String appKey = IMConfig.getInstance().APPKEY;
			if (!TextUtils.isEmpty(appKey))
			{
				tag = tag + "_" + appKey ;
			}
		} catch (Exception e1)
		{
		}

		return tag;
	}


	/**
	 * 获取消息类型说明
	 */
	public static String getMessageTypeLabel(SIXmppMessage msg, DisplayNameResolver resolver, boolean showFullTitle)
	{
		// Gives short type names, without brackets and without the sender prefix, unlike
		// buildDisplayText. Text messages are reduced to plain text with Html.fromHtml, and each
		// HTML variant maps to the post label.
		String disPlay = null;

		switch (msg.contentType)
		{

			case TYPE_TEXT :
				disPlay = Html.fromHtml(msg.textContent).toString();
				break;
			case TYPE_TALK_PIC :
				disPlay =  MyApplication.getInstance().getString(R.string.talk_pic) ;
				break;
			case TYPE_SNAP_PIC :
				disPlay =  MyApplication.getInstance().getString(R.string.snap_pic) ;
				break;
			case TYPE_IMAGE :
				disPlay =  MyApplication.getInstance().getString(R.string.image) ;
				break;
			case TYPE_AUDIO :
				disPlay =  MyApplication.getInstance().getString(R.string.record) ;
				break;
			case TYPE_NEWS :
				disPlay =  MyApplication.getInstance().getString(R.string.news) ;
				break;
			case TYPE_LOC :
				disPlay =  MyApplication.getInstance().getString(R.string.location) ;
				break;
			case TYPE_DYN_EXP :
				disPlay =  MyApplication.getInstance().getString(R.string.dyn_exp) ;
				break;
			case TYPE_APP_MSG :
				disPlay =  MyApplication.getInstance().getString(R.string.app_msg);
				break;

			case TYPE_HTML_TEXT :
				disPlay =  MyApplication.getInstance().getString(R.string.post);
				break;

			case TYPE_HTML_TEXT_2 :
				disPlay =  MyApplication.getInstance().getString(R.string.post) ;
				break;

			case TYPE_HTML_TEXT_GENERAL :
				disPlay =  MyApplication.getInstance().getString(R.string.post);
				break;
			case TYPE_PUBLICACCOUNT_NAMECARD :
				disPlay =  MyApplication.getInstance().getString(R.string.name_card);
				break;
			case TYPE_IMAGE_TEXT :
				disPlay =  MyApplication.getInstance().getString(R.string.image_text) ;
				break;
			case TYPE_VIDEO:
				disPlay =  MyApplication.getInstance().getString(R.string.m_video);
				break;
			case TYPE_MUSIC:
				disPlay =  MyApplication.getInstance().getString(R.string.im_music);
				break;
			case TYPE_FILE:
				disPlay =  MyApplication.getInstance().getString(R.string.file_msg) ;
				break;
			case TYPE_LINK_MSG:
				disPlay =  MyApplication.getInstance().getString(R.string.link_msg);
				break;
			// System, intercom, video-conference, team, group-notice and other unlisted types get
			// ChatConstants.defaultText.
			default :
				disPlay = ChatConstants.defaultText;
				break;
		}

		return disPlay;
	}

}
