/*
 * Client for the topic endpoints. Each method builds a request with the inherited createRequest,
 * adds its fields, posts the JSON text to baseUrl plus an endpoint path through postRequest, and
 * turns the reply into an ApiResult with parseResult. getRoomGroups then replaces the result's
 * data with a list of TopicType, while putUpTopic returns the parsed result unchanged. Both catch
 * every exception, log it and return the ApiResult they hold at that moment, so a failure yields a
 * result object rather than a thrown exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态接口客户端
 */
public class TopicApiClient extends BaseApi {

    public static String baseUrl = "https://api.example:9110/apis/";

    /**
     * Passed to createRequest with each action name.
     */
    public String apiVersion = "1.0";

    public TopicApiClient(Context context) {
        super(context);
    }

    /**
     * 动态分类
     */
    public ApiResult getRoomGroups(String enterCode, String groupId) {
        // This fresh ApiResult is returned if anything fails before parseResult assigns the parsed
        // one.
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject jsonObject = createRequest(apiVersion, "get_room_group");
            jsonObject.put("entercode", enterCode);
            jsonObject.put("groupId", groupId);

            String params = jsonObject.toString();
            params = postRequest(baseUrl + "get_room_group/v1.0", params);
            apiResult = parseResult(params);

            ArrayList<TopicType> topicTypes = new ArrayList<TopicType>();
            // The cast expects the parsed data to be a JSONObject. If it is anything else, the
            // exception is logged and the parsed result comes back with its original data.
            JSONObject subList = (JSONObject) apiResult.getData();
            if (subList != null && subList.has("list")) {
                JSONArray jsonArray = subList.getJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TopicType topicType = new TopicType();
                        JSONObject userObj = (JSONObject) jsonArray.get(i);
                        topicType.typeId = userObj.getString("typeId");
                        // Type names arrive Base64-encoded and are decoded into a String with the
                        // platform default charset.
                        topicType.typeName = new String(Base64.decode(userObj.getString("typeName"), Base64.DEFAULT));
                        topicTypes.add(topicType);
                    }
                }
            }
            // A reply with no list, or an empty list, still ends with an empty ArrayList as the
            // data, never the raw JSON.
            apiResult.setData(topicTypes);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return apiResult;
    }

    /**
     * 发表动态
     */
    public ApiResult putUpTopic(PostBlogRequest postBlogRequest) {
        // This fresh ApiResult is returned when building or sending the request throws.
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject jsonObject = createRequest(apiVersion, "put_up_topic");
            jsonObject.put("webappid", postBlogRequest.webAppId);
            jsonObject.put("roomname", postBlogRequest.roomName);
            jsonObject.put("topictype", postBlogRequest.topicType);

            // Each optional field is sent only when it is non-empty, so both null and "" leave the
            // key out.
            if (!TextUtils.isEmpty(postBlogRequest.viewPriv))
                jsonObject.put("viewPriv", postBlogRequest.viewPriv);
            if (!TextUtils.isEmpty(postBlogRequest.editPriv))
                jsonObject.put("editPriv", postBlogRequest.editPriv);
            if (!TextUtils.isEmpty(postBlogRequest.gmVisible))
                jsonObject.put("isGMVisible", postBlogRequest.gmVisible);
            if (!TextUtils.isEmpty(postBlogRequest.attachStr))
                jsonObject.put("attachStr", postBlogRequest.attachStr);
            if (!TextUtils.isEmpty(postBlogRequest.noticeStr))
                jsonObject.put("noticeStr", postBlogRequest.noticeStr);
            if (!TextUtils.isEmpty(postBlogRequest.sendType))
                jsonObject.put("sendType", postBlogRequest.sendType);

            // With a topic present, a null title or content throws inside the try, so nothing is
            // posted and the empty ApiResult is returned.
            if (postBlogRequest.topic != null) {
                JSONObject aObj = new JSONObject();
                //groupId , typeId , isFrom , topicTitle , topicContent,

                aObj.put("groupId", postBlogRequest.topic.groupId);
                aObj.put("typeId", postBlogRequest.topic.typeId);
                aObj.put("isFrom", postBlogRequest.topic.isFrom);
                // Title and content are sent as Base64 of their default-charset bytes.
                // Base64.DEFAULT adds line breaks to long output.
                aObj.put("topicTitle", new String(Base64.encode(postBlogRequest.topic.topicTitle.getBytes(), Base64.DEFAULT)));
                aObj.put("topicContent", new String(Base64.encode(postBlogRequest.topic.topicContent.getBytes(), Base64.DEFAULT)));
                //templateId, viewRight, replyRight,haveAttach, reqSource, isValid
                aObj.put("templateId", postBlogRequest.topic.templateId);
                aObj.put("viewRight", postBlogRequest.topic.viewRight);
                aObj.put("replyRight", postBlogRequest.topic.replyRight);
                aObj.put("haveAttach", postBlogRequest.topic.haveAttach);
                aObj.put("reqSource", postBlogRequest.topic.reqSource);
                aObj.put("isValid", postBlogRequest.topic.isValid);

                jsonObject.put("topic", aObj);
            }

            String params = jsonObject.toString();
            params = postRequest(baseUrl + "put_up_topic/v1.0", params);
            apiResult = parseResult(params);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        return apiResult;
    }

}
