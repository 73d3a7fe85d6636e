/*
 * Bridges a WebView page to native features. The page passes a JSON request string to deal(),
 * which copies the request's callback id into a reply object, picks the native action by the
 * "func" name and fills the reply's "__params.err_msg". Simple calls are answered at once. Device
 * features get a callback object that holds the reply, and names deal() does not know go to
 * dispatch(), which tries reflective JS handlers, dealers and the MyyuleDealer. Every answer ends
 * in UIHandler, which injects the reply into the page through a javascript: URL. The title view,
 * home page, help URL and share-title flag are shared between deal(), the handler and the getters.
 */
package com.ralreno.core.util.js;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.core.util.js.handler.BaseJSHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;

/**
 * One instance serves one WebView. The view and context given to the constructor are kept for the
 * object's whole life, and the title views are injected later through the setters.
 */
public class JSApi {

    /**
     * Set through setmTitleView. Every title change in UIHandler checks it for null, so until it
     * is set those calls still answer the page but change nothing on screen.
     */
    private TitleView mTitleView;
    private CustomWebTitleView mCustomWebTitleView;
    public boolean rightAlwaysShown = false;

    public void setmCustomWebTitleView(CustomWebTitleView customWebTitleView) {
        this.mCustomWebTitleView = customWebTitleView;
    }
    /**
     * Written only by UIHandler: true on HIDE_SHARE_TITLE and false on SHOW_SHARE_TITLE. It
     * therefore changes on the handler's thread after the page sends hideBrowseMenu, and
     * getHideShareTitle reads it.
     */
    private boolean hidesharetitle = false;
    /**
     * Returns the single menu URL stored by the last showMenu call that had exactly one entry, or
     * whatever setHomePage last wrote; null until either happens.
     */
    public String getHomePage() {
        return mHomePage;
    }

    /**
     * The help_url from the last browseHelp call; null until one arrives.
     */
    public String getHelpUrl() {
        return helpUrl;
    }

    public Boolean getHideShareTitle() {
        return hidesharetitle;
    }
    public Boolean setHideShareTitle(){
        return hidesharetitle;
    }
    /**
     * Overwrites what showMenu stored. UIHandler picks the home or scan icon from this value only
     * the next time it handles SET_HOME_PAGE.
     */
    public void setHomePage(String homePage) {
        mHomePage = homePage;
    }

    private String mHomePage;

    public TitleView getmTitleView() {
        return mTitleView;
    }

    public void setmTitleView(TitleView mTitleView) {
        this.mTitleView = mTitleView;
    }

    /*
      {
        func:'',
        params:{}
        __callback_id:'',
        __msg_type:'call'
      }
    * */
    private static final String PARAMS_FUNC = "func";
    /**
     * Key of the reply's payload. Requests carry their arguments under the plain key "params"
     * instead, which the branches below read by literal.
     */
    private static final String PARAMS_PARAMS = "__params";
    private static final String PARAMS_CALLBACK_ID = "__callback_id";
    /**
     * In a reply, the type "call" is turned into "callback"; any other type is copied back
     * unchanged.
     */
    private static final String PARAMS_MESSAGE_TYPE = "__msg_type";
    /**
     * Most branches put the result here as a JSON string nested inside the reply, such as the text
     * {"status":"1"}, rather than as an object, so the page has to parse it a second time.
     */
    private static final String PARAMS_ERR_MSG = "err_msg";//值：{参数:值};
    private static final String VAL_CALL = "call";
    private static final String VAL_CALLBACK = "callback";

    /**
     * Function names the page may send in "func". All of them are compared with equalsIgnoreCase,
     * so "GETNETWORKTYPE" also matches. The MyyuleDealer names in dispatch are the exception: they
     * are matched case-sensitively by a switch.
     */
    public static final String FUNC_GET_NETWORK_TYPE = "getNetworkType";
    public static final String FUNC_GET_CURRENT_POSITION = "getCurrentPosition";
    public static final String FUNC_GET_USER_INFO = "getUserInfo";
    public static final String FUNC_GET_ID_CARD = "getIdCard";
    public static final String FUNC_SET_WEB_TITLE = "setWebTitle";
    public static final String FUNC_GET_PHOTO = "getPhoto";
    public static final String FUNC_GET_VIDEO = "recordVideo";
    public static final String FUNC_GET_RECORD = "recordSound";
    public static final String FUNC_GET_RECORD_FILE = "recordFile";
    public static final String FUNC_GET_PHOTO_FILE = "getPhotoFile";
    public static final String FUNC_FILE_UPLOAD = "fileUpload";
    public static final String FUNC_OPEN_SCAN = "openScan";
    public static final String FUNC_SET_SHOW_MENU = "showMenu";
    public static final String FUNC_SHARE_TO_FRIEND = "shareToFriend";
    public static final String FUNC_SHARE_TO_QUAN = "shareToQuan";
    public static final String FUNC_SELECT_CONTACTS = "selectContacts";
    public static final String FUNC_GET_APP_ID = "getAppId";
    public static final String FUNC_SET_SESSION_ITEM = "setSessItem";
    public static final String FUNC_GET_SESSION_ITEM = "getSessItem";
    public static final String FUNC_REMOVE_SESSION_ITEM = "removeSessItem";
    public static final String FUNC_CLEAR_SESSION_ITEM = "clearSessStore";
    public static final String FUNC_GET_SESSION_LENGTH = "getSessLength";
    public static final String FUNC_GET_SESSION_ALL_KEY = "getSessAllKeys";

    public static final String FUNC_SET_LOCAL_ITEM = "setLocalItem";
    public static final String FUNC_GET_LOCAL_ITEM = "getLocalItem";
    public static final String FUNC_REMOVE_LOCAL_ITEM = "removeLocalItem";
    public static final String FUNC_CLEAR_LOCAL_ITEM = "clearLocalStore";
    public static final String FUNC_GET_LOCAL_LENGTH = "getLocalLength";
    public static final String FUNC_GET_LOCAL_ALL_KEY = "getLocalAllKeys";

    public static final String FUNC_EXECUTE_SQL = "executeSql";
    public static final String FUNC_EXECUTE_QUERY_SQL = "executeQuerySql";
    public static final String FUNC_COLL_TEXT = "saveText";
    public static final String FUNC_EXECUTE_BROWSERHELP = "browseHelp";
    public static final String FUNC_EXECUTE_SHOWTITLE = "showTitle";
    public static final String FUNC_EXECUTE_HIDETITLE = "hideTitle";
    public static final String FUNC_EXECUTE_EDITCONTACTS = "editContacts";
    /**
     * Lacks the FUNC_ prefix but is matched in deal() exactly like the others.
     */
    public static final String HIDE_BROESEMENU = "hideBrowseMenu";
    /**
     * None of these names is answered inside deal(). findHandler maps the first seven to handler
     * classes, and dispatch serves the rest.
     */
    public static final String FUNC_GET_PER_APP_INFO = "getPerAppInfo";
    public static final String FUNC_GET_PHOTO2 = "getPhoto2";
    public static final String FUNC_GET_POSITION = "getPosition";
    public static final String FUNC_GET_PHOTO_OR_VIDEO = "getPhotoOrVideo";
    public static final String FUNC_GET_WX_AUTH = "getWXAuth";
    public static final String FUNC_GET_WX_USER_INFO = "getWXUserInfo";
    public static final String FUNC_UPLOAD_FILE_LIST = "uploadFileList";
    public static final String FUNC_GET_TOKEN = "getToken";
    public static final String FUNC_PAY = "pay";
    public static final String FUNC_CLEAR_CACHE = "clearCache";
    public static final String FUNC_GET_BASE_APP_ID = "getBaseAppId";
    public static final String FUNC_GET_NETWORK_INFO = "getNetWorkInfo";
    public static final String FUNC_SELECT_APP_BAR = "selectAppBar";
    public static final String FUNC_SHARE_TO_SPEC_PLAT = "shareToSpecPlat";
    public static final String FUNC_GET_MULTIPLE_PHOTOS = "getMultiplePhotos";
    public static final String FUNC_GET_ELECTRONIC_SEAL = "getElectronicSeal";
    /**
     * Passed to every helper. SHARE casts it to WebViewActivity, so that path needs a
     * WebViewActivity context; selectAppBar and shareToSpecPlat test for Activity first.
     */
    Context mContext;
    /**
     * Set from outside. getAppId sends it back, and executeSql and executeQuerySql use it as their
     * database scope, where null becomes "".
     */
    public String mAppId;
    private WebView mWebView;
    /**
     * Written by deal() on the bridge thread before BROESERHELP is queued, and read by UIHandler
     * when that message runs.
     */
    private String helpUrl;

    /**
     * Values for Message.what, read by UIHandler. LOAD_URL carries a finished reply; the other
     * codes change the title bar or share menu before answering.
     */
    static final int LOAD_URL = 1;
    private final int SET_TITLE = 2;
    private final int SET_HOME_PAGE = 3;
    private final int SHARE = 4;
    private final int SHOW_TITLE = 5;
    private final int HIDE_TITLE = 6;
    private final int BROESERHELP = 7;
    private final int HIDE_SHARE_TITLE = 8;
    private final int SHOW_SHARE_TITLE = 9;
    UIHandler mHandler = new UIHandler();

    /**
     * Neither argument is checked. Every reply is injected into the WebView, and the context is
     * handed to every helper.
     */
    public JSApi(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /*
      res:
      {
        __params:{err_msg:""},
        __callback_id:'',
        __msg_type:'callback'
      }
    * */
    @JavascriptInterface
    public void deal(String req) {
        // The reply is created before parsing so that each branch only has to add __params. If
        // parsing or any later step throws, the catch at the end only logs, and the page never
        // gets its callback.
        JSONObject res = new JSONObject();
        try {
            Log.d(AppConstants.LOG_TAG, "JSApi.deal.req:" + req);
            JSONObject jsonObject = new JSONObject(req);
            // Example: {"func":"getAppId","__msg_type":"call","__callback_id":"7"} gives a reply
            // with __msg_type "callback" and __callback_id "7". A request missing either key
            // throws here and is dropped without an answer.
            res.put(PARAMS_MESSAGE_TYPE, VAL_CALL.equals(jsonObject.getString(PARAMS_MESSAGE_TYPE)) ? VAL_CALLBACK : jsonObject.getString(PARAMS_MESSAGE_TYPE));
            res.put(PARAMS_CALLBACK_ID, jsonObject.getString(PARAMS_CALLBACK_ID));

            //获取网络类型Api
            if (FUNC_GET_NETWORK_TYPE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, new GetNetWorkType().getNetWorkType());
                res.put(PARAMS_PARAMS, param);

                // Message.obtain reuses a pooled Message. The reply goes to UIHandler instead of
                // being injected here because WebView calls must not be made from this bridge
                // thread.
                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //获取地理位置Api
            else if (FUNC_GET_CURRENT_POSITION.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // No message is sent from this branch. The PositionCallback holds this JSApi and
                // the reply, so the answer depends on that callback.
                new GetPosition(mContext, new PositionCallback(this, res)).getCurrentPosition();
            }
            //获取用户信息Api
            else if (FUNC_GET_USER_INFO.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, new GetUserInfo().getUserInfo());
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //身份证扫描
            else if (FUNC_GET_ID_CARD.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                GetIDCard.getInstance(mContext, new IDCardCallback(this, res)).getIdCardInfo();
            }
            //设置页面title
            else if (FUNC_SET_WEB_TITLE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // The title reaches UIHandler as SET_TITLE, and the page's reply is the LOAD_URL
                // message queued right after it. Both run in that order on the handler's Looper.
                JSONObject params = jsonObject.getJSONObject("params");
                mHandler.obtainMessage(SET_TITLE, params.getString("title"))
                        .sendToTarget();
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //拍照、选照片Api
            else if (FUNC_GET_PHOTO.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // source is handed to GetPhoto unchanged. getPhoto and getPhotoFile differ only in
                // the callback class that formats the answer.
                GetPhoto.getInstance(mContext, new PhotoCallback(this, res)).getPhoto(params.getString("source"));
            }

            //拍照、选照片Api
            else if (FUNC_GET_PHOTO_FILE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                GetPhoto.getInstance(mContext, new PhotoFileCallback(this, res)).getPhoto(params.getString("source"));
            }
            //摄像Api
            else if (FUNC_GET_VIDEO.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                GetVideo.getInstance(mContext, new VideoCallback(this, res)).getVideo();
            }
            //录音
            else if (FUNC_GET_RECORD.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // recordSound and recordFile start the same recorder; only the callback that
                // builds the answer differs.
                GetRecord.getInstance(mContext, new RecordCallback(this, res)).getRecord();
            }
            //录音文件
            else if (FUNC_GET_RECORD_FILE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                GetRecord.getInstance(mContext, new RecordFileCallback(this, res)).getRecord();
            }
            //文件上传
            else if (FUNC_FILE_UPLOAD.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                String fileLocalPath = params.getString("file_path");
                // Only an empty file_path reaches this test, because a missing key throws in
                // getString. It is answered with status 0 at once, and no upload starts.
                if (TextUtils.isEmpty(fileLocalPath)) {
                    JSONObject param = new JSONObject();
                    param.put(PARAMS_ERR_MSG, "{\"status\":\"0\"}");
                    res.put(PARAMS_PARAMS, param);
                    Message message = Message.obtain();
                    message.what = LOAD_URL;
                    message.obj = res;
                    mHandler.sendMessage(message);
                    return;
                }
                // url defaults to "" and type defaults to "2"; FileUpload receives both as they
                // are.
                String upLoadUrl = params.has("url") ? params.getString("url") : "";
                String fileType = params.has("type") ? params.getString("type") : "2";
                new FileUpload().fileUpload(mContext, upLoadUrl, fileType, fileLocalPath, new FileUploadCallback(this, res));
            }
            //二维码扫描
            else if (FUNC_OPEN_SCAN.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                OpenScan.getInstance(mContext, new ScanCallback(this, res)).openScan();
            }
            //首页
            else if (FUNC_SET_SHOW_MENU.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // Only a list of exactly one menu stores its url as the home page; with zero or
                // several menus the old mHomePage stays. Example: menus [{"url":"a"},{"url":"b"}]
                // leaves it unchanged, yet SET_HOME_PAGE is still sent. A missing "menus" array
                // throws, and the call goes unanswered.
                JSONArray menus = null;
                if (params != null) {
                    menus = params.getJSONArray("menus");
                    if (menus.length() == 1) {
                        mHomePage = menus.getJSONObject(0).getString("url");
                    }
                }
                // The "" payload is not read. UIHandler takes mHomePage itself, which this thread
                // has already written.
                mHandler.obtainMessage(SET_HOME_PAGE, "")
                        .sendToTarget();
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //分享
            else if (FUNC_SHARE_TO_FRIEND.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // shareToFriend and shareToQuan queue identical SHARE messages. The raw request
                // params go on to showShareMenu, and UIHandler builds the reply, so no LOAD_URL is
                // sent here.
                JSONObject params = jsonObject.getJSONObject("params");
                Message message = Message.obtain();
                message.what = SHARE;
                message.obj = params;
                mHandler.sendMessage(message);
            }
            //分享到朋友圈
            else if (FUNC_SHARE_TO_QUAN.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                Message message = Message.obtain();
                message.what = SHARE;
                message.obj = params;
                mHandler.sendMessage(message);
            }
            //选择联系人
            else if (FUNC_SELECT_CONTACTS.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                SelectContacts.getInstance(mContext, new SelectContactsCallback(this, res)).selectContacts();
            }
            //基础功能Api
            //appId获取
            else if (FUNC_GET_APP_ID.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // err_msg becomes the text of {"status":"1","appid":...}. If mAppId is null, the
                // appid key is left out, because JSONObject.put with a null value removes the key.
                JSONObject param = new JSONObject();
                JSONObject identity = new JSONObject();
                identity.put("status", "1");
                identity.put("appid", mAppId);
                param.put(PARAMS_ERR_MSG, identity.toString());
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 设置
            else if (FUNC_SET_SESSION_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // The sessionStore calls read appid, key and value leniently: absent keys become
                // "". The SessionUtil result goes into err_msg as returned. Unlike the SQL calls,
                // the scope here is the appid the page supplies, not mAppId.
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                String value = params.has("value") ? params.getString("value") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().setSessionItem(mContext, appId, key, value));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 读取
            else if (FUNC_GET_SESSION_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().getSessionItem(mContext, appId, key));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 删除
            else if (FUNC_REMOVE_SESSION_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().removeSessionItem(mContext, appId, key));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 清空应用数据
            else if (FUNC_CLEAR_SESSION_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().clearSessionStore(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 获取应用总数据条数
            else if (FUNC_GET_SESSION_LENGTH.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().getSessionLength(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放sessionStore 获取应用所有key
            else if (FUNC_GET_SESSION_ALL_KEY.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, SessionUtil.getInstance().getSessionAllKeys(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 设置
            else if (FUNC_SET_LOCAL_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                // Same shape as the sessionStore branches, with LocalFileUtil as the store and the
                // page-supplied appid as the scope.
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                String value = params.has("value") ? params.getString("value") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().setLocalItem(mContext, appId, key, value));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 读取
            else if (FUNC_GET_LOCAL_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().getLocalItem(mContext, appId, key));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 删除
            else if (FUNC_REMOVE_LOCAL_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                String key = params.has("key") ? params.getString("key") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().removeLocalItem(mContext, appId, key));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 清空应用数据
            else if (FUNC_CLEAR_LOCAL_ITEM.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().clearLocalStore(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 获取应用总数据条数
            else if (FUNC_GET_LOCAL_LENGTH.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().getLocalLength(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //开放localStore 获取应用所有key
            else if (FUNC_GET_LOCAL_ALL_KEY.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();
                String appId = params.has("appid") ? params.getString("appid") : "";
                param.put(PARAMS_ERR_MSG, LocalFileUtil.getInstance().getLocalAllKeys(mContext, appId));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //执行增删改
            else if (FUNC_EXECUTE_SQL.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();

                // Each element is cast to String. A number or null in "parameter" throws
                // ClassCastException, and through the outer catch the call goes unanswered. An
                // absent or empty array gives an empty list.
                JSONArray array = params.has("parameter") ? params.getJSONArray("parameter") : null;
                List<String> paramList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        paramList.add((String) array.get(i));
                    }
                }
                // The database is chosen by mAppId, never by the page. A missing sql key becomes
                // "".
                param.put(PARAMS_ERR_MSG, DbUtil.getInstance().execSQL(mContext, mAppId != null ? mAppId : "", params.has("sql") ? params.getString("sql") : "", paramList
                ));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //执行查询
            else if (FUNC_EXECUTE_QUERY_SQL.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                JSONObject param = new JSONObject();

                // Same parameter handling as executeSql; only the DbUtil method called differs.
                JSONArray array = params.has("parameter") ? params.getJSONArray("parameter") : null;
                List<String> paramList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        paramList.add((String) array.get(i));
                    }
                }
                param.put(PARAMS_ERR_MSG, DbUtil.getInstance().query(mContext, mAppId != null ? mAppId : "", params.has("sql") ? params.getString("sql") : "", paramList
                ));
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }

            //保存文字信息
            else if (FUNC_COLL_TEXT.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                String content = params.has("text") ? params.getString("text") : "";
                String urlTitle = params.has("title") ? params.getString("title") : "";
                // The request's "type" value is passed as the third argument of collText.
                String urlHref = params.has("type") ? params.getString("type") : "";

                CollText.getInstance(mContext, new CollTextCallback(this, res)).collText(content, urlTitle, urlHref);
            }
            //显示帮助按钮
            else if (FUNC_EXECUTE_BROWSERHELP.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // helpUrl is stored before the message is queued so that UIHandler's BROESERHELP
                // case can read it. An empty help_url is stored but shows no icon.
                helpUrl = params.getString("help_url");
                mHandler.obtainMessage(BROESERHELP, helpUrl).sendToTarget();
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = LOAD_URL;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //显示标题栏
            else if (FUNC_EXECUTE_SHOWTITLE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // "Title" must be present, since getString throws otherwise, but its value is not
                // passed on. SHOW_TITLE carries the finished reply, so UIHandler both shows the
                // bar and answers the page.
                String Title = params.getString("Title");
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = SHOW_TITLE;
                message.obj = res;
                mHandler.sendMessage(message);
            }
            //隐藏标题栏
            else if (FUNC_EXECUTE_HIDETITLE.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // The same rule applies here: "Title" is required but not used, and HIDE_TITLE
                // carries the finished reply.
                String Title = params.getString("Title");
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);

                Message message = Message.obtain();
                message.what = HIDE_TITLE;
                message.obj = res;
                mHandler.sendMessage(message);
            }

            //编辑手机通讯录
            else if (FUNC_EXECUTE_EDITCONTACTS.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // enterNum is required; without it getString throws and no editor opens.
                String enterNum = params.getString("enterNum");
                EditContacts.getInstance(mContext, new EditContactsCallback(this, res)).openEditContacts(enterNum);
            }
            //显示隐藏设置栏目
            else if (HIDE_BROESEMENU.equalsIgnoreCase(jsonObject.getString(PARAMS_FUNC))) {
                JSONObject params = jsonObject.getJSONObject("params");
                // Only the exact string "hide" hides the button. Any other value, including
                // "Hide", shows it.
                String browseMenu = params.getString("browseMenu");
                JSONObject param = new JSONObject();
                param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                res.put(PARAMS_PARAMS, param);
                if ("hide".equals(browseMenu)) {
                    Message message = Message.obtain();
                    message.what = HIDE_SHARE_TITLE;
                    message.obj = res;
                    mHandler.sendMessage(message);

                } else {
                    Message message = Message.obtain();
                    message.what = SHOW_SHARE_TITLE;
                    message.obj = res;
                    mHandler.sendMessage(message);
                }
            }
            //其余接口：交给handler/*JSHandler或*Dealer
            else {
                // Every name not matched above, including the handler and dealer names, goes to
                // dispatch together with the reply already built.
                dispatch(jsonObject.getString(PARAMS_FUNC), jsonObject, res);
            }
        } catch (Exception e) {
            // This catch covers parse errors, missing required keys and helper exceptions alike.
            // No reply is sent, so the page's callback for this id never fires.
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Hands a call that deal() does not answer itself to its JS handler (made and run on the UI
     * thread, as the handlers create Handlers and start screens) or to the installed dealer. A
     * function that nothing serves is answered with status "0".
     */
    private void dispatch(String func, JSONObject req, JSONObject res) throws JSONException {
        // Handler names are checked first, so a function listed in findHandler never reaches the
        // dealer branches below.
        final String handlerClass = findHandler(func);
        if (handlerClass != null) {
            final JSONObject request = req;
            final JSONObject response = res;
            // The handler is built and run inside post, on the handler's Looper. The class must
            // extend BaseJSHandler and have a public no-argument constructor. Any failure is only
            // logged and the page gets no reply. The handler receives this call's reply object
            // through init.
            mHandler.post(() -> {
                try {
                    BaseJSHandler handler = Class.forName(handlerClass).asSubclass(BaseJSHandler.class).newInstance();
                    handler.init(mWebView, request, response);
                    handler.deal();
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
            });
            return;
        }
        // Unlike deal(), dispatch tolerates a missing or non-object "params" and replaces it with
        // an empty object, so the optString defaults below take effect.
        JSONObject params = req.has("params") ? req.optJSONObject("params") : null;
        if (params == null) {
            params = new JSONObject();
        }
        if (FUNC_GET_BASE_APP_ID.equalsIgnoreCase(func)) {
            sendResult(res, new GetBaseAppId().getBaseAppId());
            return;
        } else if (FUNC_GET_NETWORK_INFO.equalsIgnoreCase(func)) {
            sendResult(res, new GetNetWorkInfo().getNetWorkInfo());
            return;
        } else if (FUNC_SELECT_APP_BAR.equalsIgnoreCase(func) && mContext instanceof Activity) {
            // SelectAppBar.deal works on res directly. This branch adds no __params of its own and
            // sends res as SelectAppBar left it.
            new SelectAppBar((Activity) mContext).deal(req, res);
            Message message = Message.obtain();
            message.what = LOAD_URL;
            message.obj = res;
            mHandler.sendMessage(message);
            return;
        } else if (FUNC_SHARE_TO_SPEC_PLAT.equalsIgnoreCase(func) && mContext instanceof Activity) {
            final JSONObject request = req;
            final JSONObject response = res;
            // The share runs on the handler's Looper. The answer is status 1 if share returns and
            // status 0 if it throws.
            mHandler.post(() -> {
                try {
                    new ShareToSpecPlat((Activity) mContext).share(request, response);
                    sendResult(response, "{\"status\":\"1\"}");
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    sendResult(response, "{\"status\":\"0\"}");
                }
            });
            return;
        } else if (FUNC_GET_MULTIPLE_PHOTOS.equalsIgnoreCase(func)) {
            // The helper is cleared before getInstance, and Reply clears it again after answering.
            // maxNum defaults to "9" and rate to "1", both passed as strings.
            GetMultiplePhotos.clear();
            GetMultiplePhotos.getInstance(mContext, new Reply(res))
                    .getPhotos(params.optString("maxNum", "9"), params.optString("rate", "1"));
            return;
        } else if (FUNC_GET_ELECTRONIC_SEAL.equalsIgnoreCase(func)) {
            GetElectronicSeal.clear();
            GetElectronicSeal.getInstance(mContext, new Reply(res)).getElectronicSeal();
            return;
        } else if (FUNC_GET_TOKEN.equalsIgnoreCase(func)) {
            // If the dealer instance is null, this else-if chain ends and the call drops to the
            // final status 0 answer. The same holds for pay and clearCache.
            GetTokenDealer dealer = GetTokenDealer.getInstance();
            if (dealer != null) {
                dealer.setContext(mContext);
                // The dealer answers later through this listener; the lambda captures this call's
                // reply object.
                dealer.setResultListener(result -> sendResult(res, result));
                dealer.deal(params);
                return;
            }
        } else if (FUNC_PAY.equalsIgnoreCase(func)) {
            PayDealer dealer = PayDealer.getInstance();
            if (dealer != null) {
                dealer.setContext(mContext);
                dealer.setResultListener(result -> sendResult(res, result));
                dealer.deal(params);
                return;
            }
        } else if (FUNC_CLEAR_CACHE.equalsIgnoreCase(func)) {
            ClearCacheDealer dealer = ClearCacheDealer.getInstance();
            if (dealer != null) {
                dealer.setContext(mContext);
                // The answer is status 1 as soon as dealCache returns; no result from the dealer
                // is used.
                dealer.dealCache();
                sendResult(res, "{\"status\":\"1\"}");
                return;
            }
        } else if (MyyuleDealer.isInit()) {
            MyyuleDealer dealer = MyyuleDealer.getInstance();
            dealer.setContext(mContext);
            // id is the fallback argument. For params {"id":"42"}, a playMusic call with no
            // musicId plays "42".
            String arg = params.optString("id", "");
            JSONObject result = null;
            boolean known = true;
            // Unlike the rest of the bridge, these names match case-sensitively. "PlayMusic" falls
            // to default and is answered with status 0 below.
            switch (func) {
                case "openPlayer": result = dealer.openPlayer(params.optString("listId", arg)); break;
                case "playMusic": result = dealer.playMusic(params.optString("musicId", arg)); break;
                case "playVideo": result = dealer.playVideo(params.optString("musicId", arg)); break;
                case "stopMusic": result = dealer.stopMusic(); break;
                case "startMusic": result = dealer.startMusic(); break;
                case "lastMusic": result = dealer.lastMusic(); break;
                case "nextMusic": result = dealer.nextMusic(); break;
                case "getPlayerStatus": result = dealer.getPlayerStatus(); break;
                case "openChat": result = dealer.openChat(params.optString("callid", arg)); break;
                case "addPlayList": result = dealer.addPlayList(params.optString("search_id", arg)); break;
                case "myyuleShare": result = dealer.share(params.optString("search_id", arg)); break;
                case "getMyyuleUserInfo": result = dealer.getMyyuleUserInfo(); break;
                // These three calls return nothing, so they are reported as status 1 whenever they
                // do not throw.
                case "openMap": dealer.openMap(params.optString("hadLocation", arg)); result = new JSONObject().put("status", "1"); break;
                case "openPhotoAlbum": dealer.openPhotoAlbum(params.optString("url", arg)); result = new JSONObject().put("status", "1"); break;
                case "toLogin": dealer.toLogin(); result = new JSONObject().put("status", "1"); break;
                default: known = false; break;
            }
            if (known) {
                // A dealer method that returns null is answered as status 0, so a known name
                // always gets a reply.
                if (result == null) {
                    result = new JSONObject().put("status", "0");
                }
                sendResult(res, result.toString());
                return;
            }
        }
        // Final answer for any name nothing served, and for dealer names whose dealer instance was
        // null.
        Log.d(AppConstants.LOG_TAG, "JSApi.deal: nothing serves " + func);
        sendResult(res, "{\"status\":\"0\"}");
    }

    /** The handler class (handler package, made by name like the dealers) of a function, or null. */
    private static String findHandler(String func) {
        String name = null;
        if (FUNC_GET_PER_APP_INFO.equalsIgnoreCase(func)) {
            name = "GetPerAppInfoJSHandler";
        } else if (FUNC_GET_PHOTO2.equalsIgnoreCase(func)) {
            name = "GetPhoto2JSHandler";
        } else if (FUNC_GET_POSITION.equalsIgnoreCase(func)) {
            name = "GetPositionJSHandler";
        } else if (FUNC_GET_PHOTO_OR_VIDEO.equalsIgnoreCase(func)) {
            name = "GetPthotOrVideoJSHander";
        } else if (FUNC_GET_WX_AUTH.equalsIgnoreCase(func)) {
            name = "GetWXAuthJSHandler";
        } else if (FUNC_GET_WX_USER_INFO.equalsIgnoreCase(func)) {
            name = "GetWXUserInfoJSHandler";
        } else if (FUNC_UPLOAD_FILE_LIST.equalsIgnoreCase(func)) {
            name = "UpLoadFileListJSHandler";
        }
        return name == null ? null : "com.ralreno.core.util.js.handler." + name;
    }

    /** Answers a call with err_msg set to the given result, through the UI thread. */
    private void sendResult(JSONObject res, String errMsg) {
        // A JSONException only loses __params. The reply is still queued, so the page is answered
        // anyway.
        try {
            JSONObject param = new JSONObject();
            param.put(PARAMS_ERR_MSG, errMsg);
            res.put(PARAMS_PARAMS, param);
        } catch (JSONException e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        Message message = Message.obtain();
        message.what = LOAD_URL;
        message.obj = res;
        mHandler.sendMessage(message);
    }

    /** Answers a page's call with what a picture / seal helper hands back, then frees the helper. */
    class Reply implements GetMultiplePhotos.GetMultiplePhotosListener, GetElectronicSeal.GetElectronicSealListener {
        final JSONObject res;

        Reply(JSONObject res) {
            this.res = res;
        }

        @Override
        public void getPhoto(JSONObject object) {
            sendResult(res, String.valueOf(object));
            // clear() runs after the reply is queued, matching the clear() that dispatch calls
            // before getInstance.
            GetMultiplePhotos.clear();
        }

        @Override
        public void getSeal(JSONObject obj) {
            sendResult(res, String.valueOf(obj));
            GetElectronicSeal.clear();
        }
    }

    /** What a dealer or a calendar job answers: a JSON string with at least "status". */
    public interface ResultListener {
        void deal(String result);
    }

    /**
     * Runs every view and WebView change. LOAD_URL, SHOW_TITLE, HIDE_TITLE and the share-title
     * cases inject msg.obj, the reply that deal() built. SET_TITLE, SET_HOME_PAGE, SHARE and
     * BROESERHELP inject the local res, which holds only __params.
     */
    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            JSONObject res = new JSONObject();
            JSONObject param = new JSONObject();
            switch (msg.what) {
                case LOAD_URL:
                    JSONObject data = (JSONObject) msg.obj;
                    Log.d(AppConstants.LOG_TAG, "JSApi.deal.res:" + data);
                    // The reply's JSON text is pasted into the script as an object literal, for
                    // example
                    // _handleMessageFromYixin({"__msg_type":"callback","__callback_id":"7","__params":{...}}).
                    mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + data.toString() + ");");
                    break;
                case SET_TITLE:
                    if (mTitleView != null) {
                        mTitleView.setTitle((String) msg.obj);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        // This extra script carries no callback id. The page's own answer is the
                        // LOAD_URL message that deal() queues after SET_TITLE.
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_HOME_PAGE:
                    if (mTitleView != null) {
                        // A non-empty home page shows the back-home icon; otherwise the scan icon
                        // is shown.
                        if (!TextUtils.isEmpty(mHomePage)) {
                            mTitleView.setRightImg(R.drawable.btn_back_home);
                        } else {
                            mTitleView.setRightImg(R.drawable.ic_scan);
                        }
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE:
                    JSONObject obj = (JSONObject) msg.obj;
                    String status = "0";
                    if (obj != null) {
                        try {
                            ((WebViewActivity) mContext).showShareMenu(obj.getString("title"), obj.getString("link"), obj.getString("desc"), obj.getString("img_url"), obj.getString("source"));
                            status = "1";
                        } catch (Exception e) {
                            e.printStackTrace();
                            status = "1";
                        }
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"" + status + "\"}");
                        res.put(PARAMS_PARAMS, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");");
                    break;
                case SHOW_TITLE:
                    if (mTitleView != null) {
                        mTitleView.setVisibility(View.VISIBLE);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        // msg.obj is the full reply from deal(); the local res filled above is not
                        // what gets sent.
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + msg.obj + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HIDE_TITLE:
                    if (mTitleView != null) {
                        mTitleView.setVisibility(View.GONE);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + msg.obj + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case BROESERHELP:
                    // The help icon appears only if helpUrl is non-empty at the moment this
                    // message runs.
                    if (!TextUtils.isEmpty(helpUrl) && mTitleView != null) {
                        mTitleView.setRight2Img(R.drawable.helpw);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + res.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HIDE_SHARE_TITLE:
                    hidesharetitle = true;
                    if (mTitleView != null) {
                        mTitleView.setRightImgVisible(false);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        // evaluateJavascript exists only from API level 19, so older versions fall
                        // back to loadUrl with the same script.
                        if (Build.VERSION.SDK_INT < 19) {
                            mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + msg.obj + ");");
                        } else {
                            mWebView.evaluateJavascript("javascript:YixinJSBridge._handleMessageFromYixin(" + msg.obj + ");", null);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_SHARE_TITLE:
                    // Restores the share button and resets the flag that getHideShareTitle
                    // reports.
                    hidesharetitle = false;
                    if (mTitleView != null) {
                        mTitleView.setRightImgVisible(true);
                    }
                    try {
                        param.put(PARAMS_ERR_MSG, "{\"status\":\"1\"}");
                        res.put(PARAMS_PARAMS, param);
                        mWebView.loadUrl("javascript:YixinJSBridge._handleMessageFromYixin(" + msg.obj + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
