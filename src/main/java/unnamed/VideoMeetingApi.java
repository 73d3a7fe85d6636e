/*
 * Requests the creation of a video conference. It builds a versioned request, fills in the caller
 * and called numbers, the conference name, the package name and the enterprise code, posts it and
 * parses the reply. An exception is logged and the empty ApiResult is returned.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class VideoMeetingApi extends BaseApi {

    public String apiVersion = "1.0";

    public VideoMeetingApi(Context ctx) {
        super(ctx);
    }

    /**
     * 创建视频会议
     */
    public ApiResult createVideoMeeting(String calledmobile,
                                        String conferencename, String entercode) {
        ApiResult base = new ApiResult();
        try {
            // json格式转换
            JSONObject reqJson = buildRequest(apiVersion,
                    "put_videomeeting_mng");
            // The caller is always the logged-in username from AccountManager, not a parameter.
            reqJson.put("callermobile", AccountManager.getInstance().getUsername());
            reqJson.put("calledmobile", calledmobile);
            reqJson.put("conferencename", conferencename);
            // The app's own package name is sent as appid.
            reqJson.put("appid", context.getPackageName());
            reqJson.put("entercode", entercode);
            String jsonStr = reqJson.toString();
            // The URL uses the method name video_conference, while the body was built with
            // put_videomeeting_mng.
            String response = post(
                    ServiceClient.buildCredentialUrl(
                            ServiceClient.appCredentialUrl,
                            "video_conference", apiVersion), jsonStr);
            base = parseResult(response);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return base;
    }

}
