/*
 * Wraps the song and friend-circle HTTP endpoints so that each call is one method returning a
 * parsed ApiResult or a raw JSONObject. Each public method fills a string map with fixed source
 * and version keys and its own arguments. When the endpoint takes isSign, it also signs the map
 * with SignUtils before handing it to the private request method, which sends through ApiHelper
 * and logs the body in chunks. The returned text is parsed with JsonUtils: the response node's
 * result string becomes the status and its object part becomes the data. shareToFriends is the
 * exception: it posts a JSON body through AccountStore instead of request, and the two inner
 * comparators order the grouped feed that getMyFeedList builds.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method returns only after httpClient.send or uploader.post has handed back a body,
 * because the parsed result is built from that body on the same call. One instance owns one
 * ApiHelper, so cancel reaches whatever that helper is sending for this instance.
 */
public class ApiRequest {
    /**
     * Read only in getFeedList and getMyFeedList, for AppConfig.getMetaData and
     * TimeFormatter.formatDateLabel; the other calls do not touch it.
     */
    private Context context = null;

    /**
     * Built once in the constructor around the same listener. Every call except shareToFriends
     * goes through it, and it is what cancel stops.
     */
    private ApiHelper httpClient = null;
    /**
     * Given to the ApiHelper constructor and passed again on each send call in request, so the
     * helper receives it twice.
     */
    private ApiHelper.ApiCallback listener = null;
    /**
     * Used only by shareToFriends, which posts a raw JSON body instead of a signed form map.
     */
    private AccountStore uploader = null;

    /**
     * Both helpers are created here, so no separate setup call is needed before the first request
     * on this instance.
     */
    public ApiRequest(Context context, ApiHelper.ApiCallback listener) {
        this.context = context;
        this.listener = listener;

        httpClient = new ApiHelper(listener);
        uploader = new AccountStore();

    }

    /**
     * Delegates to ApiHelper.cancel only. A post already running through uploader in
     * shareToFriends is not affected by this call.
     */
    public void cancel() {
        httpClient.cancel();
    }

    /**
     * 网络请求方法
     *
     * @param url
     * @param params
     * @param timeout
     * @return
     */
    private String request(final String url, final Map<String, String> params, final int timeout, final String method) {
        // Returns the raw body, null when send throws or yields an empty body, or the text of the
        // net_address_is_empty resource when url is empty or equals the fixed value checked below.
        // Callers parse whatever string comes back, so that resource text reaches
        // JsonUtils.toJsonObject the same way a server body does.
        String response = "";
        // Two cases skip the network: an empty url and a url equal to this one fixed value.
        // Neither case logs anything or calls send.
        if (TextUtils.isEmpty(url) || url.equals("B0q9Mon934TYmffcw9b1FFEJv3E7D3JS")) {
            response = MyApplication.getInstance().getResources().getString(R.string.net_address_is_empty);
        } else {
            // 打印请求的接口地址
            LogUtil.debug(AppConstants.TAG, url);
            try {
                LogUtil.debug(AppConstants.TAG, url);
                // Any exception from send, such as a timeout or an I/O failure, is swallowed here
                // and turned into the empty string, which the check below maps to null.
                response = httpClient.send(url, params, timeout, method, listener);
            } catch (Exception e) {
                response = "";
            }
            // 打印返回值（按1000字符分段）
            if (StringUtils.isEmpty(response)) {
                // Callers see null, not "", for a failed or empty call. Every caller guards with
                // StringUtils.isEmpty or TextUtils.isEmpty before parsing, except followUser and
                // cancelFollow, which hand the value straight on.
                response = null;
            } else {
                // The chunk count is the ceiling of length/1000. For 2500 characters, 2500 % 1000
                // = 500 is not zero, so the count is 2 + 1 = 3. For exactly 2000 characters the
                // remainder is zero, giving 2.
                int len = response.length() % 1000 == 0 ? response.length() / 1000 : response.length() / 1000 + 1;
                for (int i = 0; i < len; i++) {
                    // Each line is tagged with the chunk count and a zero-based index. The end
                    // index is clamped to the length, so for 2500 characters the chunks run
                    // 0–1000, 1000–2000 and 2000–2500, and no log line carries the whole body.
                    LogUtil.debug(AppConstants.TAG, "res:" + len + ":" + i + ":" + response.substring(i * 1000,
                            (i + 1) * 1000 > response.length() ? response.length() : (i + 1) * 1000));
                }
            }
        }
        return response;
    }

    /**
     * 播放歌曲，准备播放url
     *
     * @param songId
     * @return
     */
    public ApiResult getSongPlay(String songId) {
        // Posts the song id to /song/play.json and returns the mp3 address as data[0]. Status is
        // set only when the body parses and carries a response node. An empty body returns a
        // result with neither status nor data.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("songId", songId);
            params.put("source", "android");
            params.put("version", "1.0");
            String response = request(AppConstants.BASE_URL + "/song/play.json",
                    params, 30 * 1000, "post");

            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtils.toJsonObject(response);

                if (!jsonObject.isNull("response")) {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");
                    if (!StringUtils.isEmpty(res.getString("object"))) {
                        // Here object arrives as a string holding JSON rather than a nested
                        // object, so its text is parsed a second time with toJsonObject instead of
                        // read with getObject.
                        JSONObject re = JsonUtils.toJsonObject(res.getString("object"));
                        Object[] datas = new Object[1];
                        datas[0] = re.getString("mp3");
                        result.setData(datas);
                    }
                    // Status comes from result whether or not an object came back, so a non-zero
                    // code arrives without data. It is set after the data, which means a
                    // JSONException while reading mp3 leaves the status unset.
                    result.setStatus(res.getString("result"));
                }
            }

        } catch (JSONException e) {
            // A JSONException, for example from a missing mp3 or result key, ends parsing here,
            // and the result is returned with whatever had been set before the throw.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取歌曲详情
     *
     * @param songId
     * @return
     */
    public ApiResult getSongDetail(String songId) {
        // GETs one song from /song/show.json and maps it into a SongInfo. Status "1" marks every
        // local failure: an empty body, no response node, or no result node. Otherwise the
        // server's result string is used. Each SongInfo field is set only when its key is present
        // and non-null, so an absent key leaves that field at the SongInfo default.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("songId", songId);
            params.put("source", "android");
            params.put("version", "1.0");
            String response = request(AppConstants.BASE_URL + "/song/show.json",
                    params, 30 * 1000, "get");
            if (StringUtils.isEmpty(response)) {
                result.setStatus("1");
            } else {
                JSONObject jsonObject = JsonUtils.toJsonObject(response);

                if (jsonObject.isNull("response")) {
                    result.setStatus("1");
                } else {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");
                    if (res.isNull("result")) {
                        result.setStatus("1");
                    } else {
                        // Status is recorded before the object is parsed, so a parse failure
                        // further down still returns the server's status, just without a SongInfo.
                        result.setStatus(res.getString("result"));
                        // The object is skipped both when empty and when its text is the word null
                        // in any case. Either way the caller gets a status without data.
                        if (!StringUtils.isEmpty(res.getString("object"))
                                && !res.getString("object").equalsIgnoreCase("null")) {
                            // Here object is a real nested JSON object and is read with getObject,
                            // unlike getSongPlay, where it arrives as text.
                            JSONObject songObj = JsonUtils.getObject(res, "object");
                            SongInfo song = new SongInfo();
                            if (!songObj.isNull("songId")) {
                                song.setSongId(songObj.getString("songId"));
                            }
                            if (!songObj.isNull("typeId")) {
                                song.setTypeId(songObj.getString("typeId"));
                            }
                            if (!songObj.isNull("userId")) {
                                song.setUserId(songObj.getString("userId"));
                            }
                            if (!songObj.isNull("nickName")) {
                                song.setNickName(songObj.getString("nickName"));
                            }
                            if (!songObj.isNull("title")) {
                                song.setTitle(songObj.getString("title"));
                            }
                            if (!songObj.isNull("songDescn")) {
                                song.setSongDescn(songObj.getString("songDescn"));
                            }
                            // savePath 是一段JSON，取其中的mp3地址
                            String savePath;
                            if (!songObj.isNull("savePath")) {
                                savePath = songObj.getString("savePath");
                            } else {
                                savePath = "";
                            }
                            // mp3 stays "" unless savePath parses and holds a non-null mp3 key, so
                            // setMp3 always receives a string. An absent savePath becomes "" above
                            // and skips the inner parse entirely.
                            String mp3 = "";
                            if (!StringUtils.isEmpty(savePath)) {
                                // Parsing this inner text can throw JSONException, which abandons
                                // the whole song. Status is already set by then, so the caller
                                // sees the server status and no data.
                                JSONObject pathObj = JsonUtils.toJsonObject(savePath);
                                if (!pathObj.isNull("mp3")) {
                                    mp3 = pathObj.getString("mp3");
                                }
                            }
                            song.setMp3(mp3);
                            if (!songObj.isNull("tag")) {
                                song.setTag(songObj.getString("tag"));
                            }
                            if (!songObj.isNull("viewSum")) {
                                song.setViewSum(songObj.getString("viewSum"));
                            }
                            if (!songObj.isNull("trySum")) {
                                song.setTrySum(songObj.getString("trySum"));
                            }
                            if (!songObj.isNull("shareSum")) {
                                song.setShareSum(songObj.getString("shareSum"));
                            }
                            if (!songObj.isNull("downloadSum")) {
                                song.setDownloadSum(songObj.getString("downloadSum"));
                            }
                            if (!songObj.isNull("collectSum")) {
                                song.setCollectSum(songObj.getString("collectSum"));
                            }
                            if (!songObj.isNull("createTime")) {
                                song.setCreateTime(songObj.getString("createTime"));
                            }
                            if (!songObj.isNull("status")) {
                                song.setStatus(songObj.getString("status"));
                            }
                            if (!songObj.isNull("money")) {
                                song.setMoney(songObj.getString("money"));
                            }
                            if (!songObj.isNull("valuationScore")) {
                                song.setValuationScore(songObj.getString("valuationScore"));
                            }
                            if (!songObj.isNull("valuationUser")) {
                                song.setValuationUser(songObj.getString("valuationUser"));
                            }
                            if (!songObj.isNull("singer")) {
                                song.setSinger(songObj.getString("singer"));
                            }
                            if (!songObj.isNull("smallCover")) {
                                song.setSmallCover(songObj.getString("smallCover"));
                            }
                            if (!songObj.isNull("largeCover")) {
                                song.setLargeCover(songObj.getString("largeCover"));
                            }
                            if (!songObj.isNull("coloringRingAddr")) {
                                song.setColoringRingAddr(songObj.getString("coloringRingAddr"));
                            }
                            if (!songObj.isNull("songStyle")) {
                                song.setSongStyle(songObj.getString("songStyle"));
                            }
                            if (!songObj.isNull("songAlbumId")) {
                                song.setSongAlbumId(songObj.getString("songAlbumId"));
                            }
                            if (!songObj.isNull("albumTitle")) {
                                song.setAlbumTitle(songObj.getString("albumTitle"));
                            }
                            // Data is attached only after every field has been copied. A failure
                            // partway through leaves the result with no SongInfo at all, never a
                            // half-filled one.
                            result.setData(song);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 搜索
     *
     * @param type     类型
     * @param pageNo   页码
     * @param pageSize 每页条数
     * @param term     检索条件
     * @return
     */
    public ApiResult search(String type, String pageNo, String pageSize, String term) {
        // GETs one page from /search.json for a term. The type argument picks the item class:
        // "usr" in any letter case gives CircleUser items with three extra counters, and anything
        // else gives CircleRecord items. An empty body or a missing response node sets status "1".
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", type);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("term", term);

            params.put("source", "android");
            params.put("version", "1.0");

            String response = request(AppConstants.BASE_URL + "/search.json",
                    params, 30 * 1000, "get");
            if (StringUtils.isEmpty(response)) {
                result.setStatus("1");
            } else {

                JSONObject jsonObject = JsonUtils.toJsonObject(response);

                if (jsonObject.isNull("response")) {
                    result.setStatus("1");
                } else {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");

                    // Status is copied before the object is examined, so it survives any later
                    // parse failure. If the result key itself is missing, this getString throws
                    // and status stays unset.
                    result.setStatus(res.getString("result"));
                    // 0成功 其他 失败 msg
                    if (StringUtils.isEmpty(res.getString("object"))
                            || res.getString("object").equalsIgnoreCase("null")) {

                    } else {
                        JSONObject objObj = JsonUtils.getObject(res, "object");
                        // getJSONArray throws JSONException when result is missing or is not an
                        // array. That ends the search with the status already set and no data.
                        JSONArray array = objObj.getJSONArray("result");

                        // An empty array leaves data unset; the caller does not get an empty list.
                        if (array != null && array.length() > 0) {
                            // The choice is made on the type argument the caller passed, not on a
                            // field in the response, so the caller decides which item class comes
                            // back.
                            if ("usr".equalsIgnoreCase(type)) {
                                ArrayList<CircleUser> list = new ArrayList<CircleUser>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObj = array.getJSONObject(i);
                                    CircleUser circleUser = new CircleUser();
                                    // Fields are read with getString and no isNull checks, so one
                                    // item missing any of these keys throws and discards the whole
                                    // list, including items already built.
                                    circleUser.setResourceId(jsonObj.getString("resourceId"));
                                    circleUser.setTitle(jsonObj.getString("title"));
                                    circleUser.setType(jsonObj.getString("type"));
                                    circleUser.setStatus(jsonObj.getString("status"));
                                    circleUser.setTag(jsonObj.getString("tag"));

                                    circleUser.setUserId(jsonObj.getString("userId"));
                                    circleUser.setNickName(jsonObj.getString("nickName"));
                                    circleUser.setLogo(jsonObj.getString("logo"));
                                    circleUser.setContent(jsonObj.getString("content"));
                                    circleUser.setCreateTime(jsonObj.getString("createTime"));
                                    circleUser.setUserType(jsonObj.getString("userType"));
                                    circleUser.setSongCount(jsonObj.getString("songCount"));
                                    circleUser.setSongAlbumCount(jsonObj.getString("songAlbumCount"));
                                    circleUser.setFollowerCount(jsonObj.getString("followerCount"));
                                    list.add(circleUser);
                                }
                                result.setData(list);
                            } else {
                                // Records read the same eleven keys as users but not songCount,
                                // songAlbumCount or followerCount. A missing key here likewise
                                // discards the whole page.
                                ArrayList<CircleRecord> list = new ArrayList<CircleRecord>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObj = array.getJSONObject(i);
                                    CircleRecord record = new CircleRecord();
                                    record.setResourceId(jsonObj.getString("resourceId"));
                                    record.setTitle(jsonObj.getString("title"));
                                    record.setType(jsonObj.getString("type"));
                                    record.setStatus(jsonObj.getString("status"));
                                    record.setTag(jsonObj.getString("tag"));

                                    record.setUserId(jsonObj.getString("userId"));
                                    record.setNickName(jsonObj.getString("nickName"));
                                    record.setLogo(jsonObj.getString("logo"));
                                    record.setContent(jsonObj.getString("content"));
                                    record.setCreateTime(jsonObj.getString("createTime"));
                                    record.setUserType(jsonObj.getString("userType"));
                                    list.add(record);
                                }
                                result.setData(list);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取好友动态
     *
     * @param phone
     * @param pageNo
     * @param readTime
     * @param pageSize
     * @return
     */
    public ApiResult getFeedList(final String phone, final String pageNo, final String readTime, int pageSize) {
        // Loads one signed page of the friend-circle feed for phone and returns a DomainData whose
        // sources hold one SourceDynamic per item, in server order. Status becomes "0" only when
        // the server's result is exactly "0"; any other result is copied as is. A missing response
        // or result node leaves status untouched. A "null" object or an empty result array leaves
        // status "0" with no data.
        ApiResult result = null;
        result = new ApiResult();

        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            params.put("rtype", "blog");
            params.put("phone", phone);
            params.put("pageNo", pageNo);
            params.put("pageSize", String.valueOf(pageSize));
            params.put("readTime", readTime);
            params.put("isSign", "true");
            // appId is read through AppConfig.getMetaData with this instance's context under the
            // friendcircle.appid key. It must be put before the signature is computed so that it
            // is covered by it.
            params.put("appId", AppConfig.getMetaData(context, "friendcircle.appid"));
            // The signature is computed over every key put so far, and sign is added afterwards so
            // it is not part of its own input. A parameter put after this line would go out
            // without being covered by the signature.
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            // POST with a 30 000 ms timeout. getMyFeedList uses the same endpoint and differs only
            // by sending type=my.
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/list4followerByPhone.json", params, 30 * 1000, "post");
            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtils.toJsonObject(response);
                // The response node is rejected both when it is JSON null and when its text reads
                // "null" in any case. In both cases status is left unset.
                if (!jsonObject.isNull("response") && !"null".equalsIgnoreCase(jsonObject.getString("response"))) {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");

                    if (!res.isNull("result") && !"null".equalsIgnoreCase(res.getString("result"))) {
                        // Only the exact string "0" counts as success here; any other value,
                        // including "00" or " 0", goes to the else branch and is copied verbatim.
                        if ("0".equals(res.getString("result"))) {
                            result.setStatus("0");

                            // An object whose text is "null" means no feed. Status stays "0" and
                            // data stays unset.
                            if (res.getString("object").equalsIgnoreCase("null")) {

                            } else {
                                JSONObject contentObj = JsonUtils.getObject(res, "object");
                                // contentObj wraps the page, and its own result key holds the
                                // array of feed items. It is checked for the text "null" before
                                // the array is read.
                                if (contentObj.getString("result").equalsIgnoreCase("null")) {

                                } else {
                                    JSONArray list = JsonUtils.getArray(contentObj, "result");

                                    // An empty array also leaves data unset, with status still
                                    // "0", exactly as for a "null" object.
                                    if (list != null && list.length() > 0) {
                                        DomainData data = new DomainData();

                                        List<SourceDynamic> feedNoticeList = new ArrayList<SourceDynamic>();

                                        for (int i = 0; i < list.length(); i++) {
                                            SourceDynamic feedNotice = new SourceDynamic();
                                            JSONObject j = list.getJSONObject(i);
                                            // Every field defaults to "" rather than null when
                                            // absent, so readers of SourceDynamic never have to
                                            // null-check strings. The list fields (photoList,
                                            // commentList, likeUserList) are set only when they
                                            // are non-empty.
                                            feedNotice.id = j.isNull("id") ? "" : j.getString("id");
                                            feedNotice.resId = j.isNull("resId") ? "" : j.getString("resId");
                                            feedNotice.resType = j.isNull("resType") ? "" : j.getString("resType");
                                            feedNotice.title = j.isNull("title") ? "" : j.getString("title");
                                            feedNotice.userId = j.isNull("userId") ? "" : j.getString("userId");
                                            feedNotice.nickName = j.isNull("nickName") ? "" : j.getString("nickName");
                                            feedNotice.source = j.isNull("source") ? "" : j.getString("source");
                                            feedNotice.mobile = j.isNull("mobile") ? "" : j.getString("mobile");
                                            feedNotice.createTime = j.isNull("createTime") ? "" : j.getString("createTime");

                                            //photoList
                                            if (j.isNull("photoList") || "null".equalsIgnoreCase(j.getString("photoList"))) {

                                            } else {
                                                JSONArray photoList = JsonUtils.getArray(j, "photoList");
                                                if (photoList != null && photoList.length() > 0) {

                                                    ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                                                    for (int k = 0; k < photoList.length(); k++) {
                                                        JSONObject itemObject = photoList.getJSONObject(k);
                                                        // Each photo maps small to size, mid to thumbUrl and
                                                        // src to name. An item lacking one of these keys
                                                        // gets "" for that field rather than being skipped.
                                                        PhotoInfo p = new PhotoInfo();
                                                        p.size = itemObject.isNull("small") ? "" : itemObject.getString("small");
                                                        p.thumbUrl = itemObject.isNull("mid") ? "" : itemObject.getString("mid");
                                                        p.name = itemObject.isNull("src") ? "" : itemObject.getString("src");
                                                        photos.add(p);
                                                    }
                                                    feedNotice.photos = photos;
                                                }
                                            }
                                            feedNotice.detail = j.isNull("detail") ? "" : j.getString("detail");
                                            feedNotice.likeNum = j.isNull("likeNum") ? "" : j.getString("likeNum");

                                            // Seventeen comment keys are read here. module,
                                            // belongId, nickName, commentAvatar and toNickName,
                                            // which addComment reads, are not read, so those
                                            // CommentItem fields keep their defaults.
                                            if (j.isNull("commentList") || "null".equalsIgnoreCase(j.getString("commentList"))) {

                                            } else {
                                                JSONArray commentList = JsonUtils.getArray(j, "commentList");
                                                if (commentList != null && commentList.length() > 0) {
                                                    ArrayList<CommentItem> cs = new ArrayList<CommentItem>();
                                                    for (int k = 0; k < commentList.length(); k++) {
                                                        JSONObject citem = commentList.getJSONObject(k);
                                                        CommentItem c = new CommentItem();
                                                        c.id = citem.isNull("id") ? "" : citem.getString("id");
                                                        c.type = citem.isNull("type") ? "" : citem.getString("type");
                                                        c.content = citem.isNull("content") ? "" : citem.getString("content");
                                                        c.source = citem.isNull("source") ? "" : citem.getString("source");
                                                        c.userId = citem.isNull("userId") ? "" : citem.getString("userId");
                                                        c.mobile = citem.isNull("mobile") ? "" : citem.getString("mobile");
                                                        c.commentTopicEntity = citem.isNull("commentTopicEntity") ? "" : citem.getString("commentTopicEntity");
                                                        c.createTime = citem.isNull("createTime") ? "" : citem.getString("createTime");
                                                        c.resId = citem.isNull("resId") ? "" : citem.getString("resId");
                                                        c.resUserId = citem.isNull("resUserId") ? "" : citem.getString("resUserId");
                                                        c.topicId = citem.isNull("topicId") ? "" : citem.getString("topicId");
                                                        c.toUserId = citem.isNull("toUserId") ? "" : citem.getString("toUserId");
                                                        c.resType = citem.isNull("resType") ? "" : citem.getString("resType");
                                                        c.parentId = citem.isNull("parentId") ? "" : citem.getString("parentId");
                                                        c.dynamicType = citem.isNull("dynamicType") ? "" : citem.getString("dynamicType");
                                                        c.feedId = citem.isNull("feedId") ? "" : citem.getString("feedId");
                                                        c.toMobile = citem.isNull("toMobile") ? "" : citem.getString("toMobile");
                                                        cs.add(c);
                                                    }
                                                    feedNotice.comments = cs;
                                                }
                                            }

                                            //like
                                            if (j.isNull("feedLikeUserList") || "null".equalsIgnoreCase(j.getString("feedLikeUserList"))) {

                                            } else {

                                                // Each liker's six keys default to "" when absent,
                                                // and the whole list is attached as ups only when it
                                                // holds at least one entry.
                                                JSONArray lieUserlist = JsonUtils.getArray(j, "feedLikeUserList");
                                                if (lieUserlist != null && lieUserlist.length() > 0) {
                                                    ArrayList<SourceUp> likeList = new ArrayList<SourceUp>();
                                                    for (int l = 0; l < lieUserlist.length(); l++) {
                                                        JSONObject like = lieUserlist.getJSONObject(l);
                                                        SourceUp item = new SourceUp();
                                                        item.id = like.isNull("id") ? "" : like.getString("id");
                                                        item.userId = like.isNull("userId") ? "" : like.getString("userId");
                                                        item.feedId = like.isNull("feedId") ? "" : like.getString("feedId");
                                                        item.nickname = like.isNull("nickname") ? "" : like.getString("nickname");
                                                        item.createTime = like.isNull("createTime") ? "" : like.getString("createTime");
                                                        item.phone = like.isNull("phone") ? "" : like.getString("phone");

                                                        likeList.add(item);
                                                    }
                                                    feedNotice.ups = likeList;
                                                }
                                            }

                                            feedNotice.singer = j.isNull("singer") ? "" : j.getString("singer");
                                            feedNotice.commentNum = j.isNull("commentNum") ? "" : j.getString("commentNum");

                                            // Three server keys differ from the field they fill:
                                            // location goes to locationName, postType to
                                            // sourceType, and type to subType.
                                            feedNotice.locationName = j.isNull("location") ? "" : j.getString("location");
                                            feedNotice.link = j.isNull("link") ? "" : j.getString("link");
                                            feedNotice.icon = j.isNull("icon") ? "" : j.getString("icon");
                                            feedNotice.shareContent = j.isNull("shareContent") ? "" : j.getString("shareContent");
                                            feedNotice.shareType = j.isNull("shareType") ? "" : j.getString("shareType");
                                            feedNotice.sourceType = j.isNull("postType") ? "" : j.getString("postType");
                                            feedNotice.subType = j.isNull("type") ? "" : j.getString("type");
                                            feedNoticeList.add(feedNotice);
                                        }
                                        // sources keeps the order of the server's array; no
                                        // sorting is applied in this method, unlike getMyFeedList.
                                        data.setSources(feedNoticeList);
                                        result.setData(data);
                                    }

                                }
                            }
                        } else {
                            // A non-zero result is copied verbatim, and no data is attached.
                            result.setStatus(res.getString("result"));
                        }
                    }

                }
            }

        } catch (JSONException e) {
            // Status "0" is set before the items are parsed, so a JSONException on any single item
            // returns status "0" with no data at all.
            e.printStackTrace();
            LogUtil.debug(AppConstants.TAG, e.toString());
        }
        return result;
    }

    /**
     * 获取我的动态
     *
     * @param phone
     * @param pageNo
     * @param readTime
     * @return
     */
    public ApiResult getMyFeedList(final String phone, final String pageNo, final String readTime, int pageSize) {
        // Uses the same endpoint and the same per-item parsing as getFeedList, plus type=my. Items
        // are grouped by a day label from TimeFormatter and returned as DayGroup lists in
        // DomainData.groups instead of sources. Each group is sorted newest first by createTime,
        // and then the groups are sorted by their dayLabel.
        ApiResult result = null;
        result = new ApiResult();

        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("pageNo", pageNo);
            params.put("pageSize", String.valueOf(pageSize));
            params.put("readTime", readTime);
            // type=my is included in the signed set, and it is the only parameter that separates
            // this call from getFeedList on the same URL.
            params.put("type", "my");
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            // As in getFeedList, appId must be in the map before the signature below is computed
            // so that it is covered by it.
            params.put("appId", AppConfig.getMetaData(context, "friendcircle.appid"));
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/list4followerByPhone.json", params, 30 * 1000, "post");
            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtils.toJsonObject(response);
                if (!jsonObject.isNull("response") && !"null".equalsIgnoreCase(jsonObject.getString("response"))) {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");

                    if (!res.isNull("result") && !"null".equalsIgnoreCase(res.getString("result"))) {

                        if ("0".equals(res.getString("result"))) {
                            result.setStatus("0");
                            if (res.getString("object").equalsIgnoreCase("null")) {

                            } else {
                                JSONObject contentObj = JsonUtils.getObject(res, "object");

                                if (contentObj.getString("result").equalsIgnoreCase("null")) {

                                } else {
                                    JSONArray list = JsonUtils.getArray(contentObj, "result");

                                    if (list != null && list.length() > 0) {
                                        DomainData data = new DomainData();
                                        //DayGroup：按日期分组
                                        ArrayList<DayGroup> myList = new ArrayList<DayGroup>();
                                        // The map keeps keys in first-seen order. The final sort
                                        // at the end reorders the groups, and because
                                        // Collections.sort is stable, insertion order decides only
                                        // between groups with equal dayLabel.
                                        LinkedHashMap<String, ArrayList<SourceDynamic>> groupMap = new LinkedHashMap<String, ArrayList<SourceDynamic>>();

                                        for (int i = 0; i < list.length(); i++) {
                                            SourceDynamic feedNotice = new SourceDynamic();
                                            JSONObject j = list.getJSONObject(i);
                                            feedNotice.id = j.isNull("id") ? "" : j.getString("id");
                                            feedNotice.resId = j.isNull("resId") ? "" : j.getString("resId");
                                            feedNotice.resType = j.isNull("resType") ? "" : j.getString("resType");
                                            feedNotice.title = j.isNull("title") ? "" : j.getString("title");
                                            feedNotice.userId = j.isNull("userId") ? "" : j.getString("userId");
                                            feedNotice.nickName = j.isNull("nickName") ? "" : j.getString("nickName");
                                            feedNotice.source = j.isNull("source") ? "" : j.getString("source");
                                            feedNotice.mobile = j.isNull("mobile") ? "" : j.getString("mobile");
                                            feedNotice.createTime = j.isNull("createTime") ? "" : j.getString("createTime");

                                            //photoList
                                            if (j.isNull("photoList") || "null".equalsIgnoreCase(j.getString("photoList"))) {

                                            } else {
                                                JSONArray photoList = JsonUtils.getArray(j, "photoList");
                                                if (photoList != null && photoList.length() > 0) {

                                                    ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                                                    for (int k = 0; k < photoList.length(); k++) {
                                                        JSONObject itemObject = photoList.getJSONObject(k);
                                                        PhotoInfo p = new PhotoInfo();
                                                        p.size = itemObject.isNull("small") ? "" : itemObject.getString("small");
                                                        p.thumbUrl = itemObject.isNull("mid") ? "" : itemObject.getString("mid");
                                                        p.name = itemObject.isNull("src") ? "" : itemObject.getString("src");
                                                        photos.add(p);
                                                    }
                                                    feedNotice.photos = photos;
                                                }
                                            }
                                            feedNotice.detail = j.isNull("detail") ? "" : j.getString("detail");
                                            feedNotice.likeNum = j.isNull("likeNum") ? "" : j.getString("likeNum");

                                            if (j.isNull("commentList") || "null".equalsIgnoreCase(j.getString("commentList"))) {

                                            } else {
                                                JSONArray commentList = JsonUtils.getArray(j, "commentList");
                                                if (commentList != null && commentList.length() > 0) {
                                                    ArrayList<CommentItem> cs = new ArrayList<CommentItem>();
                                                    for (int k = 0; k < commentList.length(); k++) {
                                                        JSONObject citem = commentList.getJSONObject(k);
                                                        CommentItem c = new CommentItem();
                                                        c.id = citem.isNull("id") ? "" : citem.getString("id");
                                                        c.type = citem.isNull("type") ? "" : citem.getString("type");
                                                        c.content = citem.isNull("content") ? "" : citem.getString("content");
                                                        c.source = citem.isNull("source") ? "" : citem.getString("source");
                                                        c.userId = citem.isNull("userId") ? "" : citem.getString("userId");
                                                        c.mobile = citem.isNull("mobile") ? "" : citem.getString("mobile");
                                                        c.commentTopicEntity = citem.isNull("commentTopicEntity") ? "" : citem.getString("commentTopicEntity");
                                                        c.createTime = citem.isNull("createTime") ? "" : citem.getString("createTime");
                                                        c.resId = citem.isNull("resId") ? "" : citem.getString("resId");
                                                        c.resUserId = citem.isNull("resUserId") ? "" : citem.getString("resUserId");
                                                        c.topicId = citem.isNull("topicId") ? "" : citem.getString("topicId");
                                                        c.toUserId = citem.isNull("toUserId") ? "" : citem.getString("toUserId");
                                                        c.resType = citem.isNull("resType") ? "" : citem.getString("resType");
                                                        c.parentId = citem.isNull("parentId") ? "" : citem.getString("parentId");
                                                        c.dynamicType = citem.isNull("dynamicType") ? "" : citem.getString("dynamicType");
                                                        c.feedId = citem.isNull("feedId") ? "" : citem.getString("feedId");
                                                        c.toMobile = citem.isNull("toMobile") ? "" : citem.getString("toMobile");
                                                        cs.add(c);
                                                    }
                                                    feedNotice.comments = cs;
                                                }
                                            }


                                            //like
                                            if (j.isNull("feedLikeUserList") || "null".equalsIgnoreCase(j.getString("feedLikeUserList"))) {

                                            } else {

                                                JSONArray lieUserlist = JsonUtils.getArray(j, "feedLikeUserList");

                                                if (lieUserlist != null && lieUserlist.length() > 0) {
                                                    ArrayList<SourceUp> likeList = new ArrayList<SourceUp>();
                                                    for (int l = 0; l < lieUserlist.length(); l++) {
                                                        JSONObject like = lieUserlist.getJSONObject(l);
                                                        SourceUp item = new SourceUp();
                                                        item.id = like.isNull("id") ? "" : like.getString("id");
                                                        item.userId = like.isNull("userId") ? "" : like.getString("userId");
                                                        item.feedId = like.isNull("feedId") ? "" : like.getString("feedId");
                                                        item.nickname = like.isNull("nickname") ? "" : like.getString("nickname");
                                                        item.createTime = like.isNull("createTime") ? "" : like.getString("createTime");
                                                        item.phone = like.isNull("phone") ? "" : like.getString("phone");
                                                        likeList.add(item);
                                                    }
                                                    feedNotice.ups = likeList;
                                                }
                                            }
                                            feedNotice.singer = j.isNull("singer") ? "" : j.getString("singer");
                                            feedNotice.commentNum = j.isNull("commentNum") ? "" : j.getString("commentNum");

                                            feedNotice.locationName = j.isNull("location") ? "" : j.getString("location");
                                            feedNotice.link = j.isNull("link") ? "" : j.getString("link");
                                            feedNotice.icon = j.isNull("icon") ? "" : j.getString("icon");
                                            feedNotice.shareContent = j.isNull("shareContent") ? "" : j.getString("shareContent");
                                            feedNotice.shareType = j.isNull("shareType") ? "" : j.getString("shareType");
                                            feedNotice.sourceType = j.isNull("postType") ? "" : j.getString("postType");
                                            feedNotice.subType = j.isNull("type") ? "" : j.getString("type");
                                            // createTime must parse as a long. An absent field
                                            // becomes "" and Long.parseLong throws
                                            // NumberFormatException, which the handler below
                                            // catches.
                                            String formatedDate = TimeFormatter.formatDateLabel(context, Long.parseLong(feedNotice.createTime));

                                            // Items whose createTime formats to the same label
                                            // share one list. That label is the map key and later
                                            // becomes the group's date.
                                            if (groupMap.containsKey(formatedDate)) {
                                                ArrayList<SourceDynamic> feeds = groupMap.get(formatedDate);
                                                feeds.add(feedNotice);
                                            } else {
                                                ArrayList<SourceDynamic> feeds = new ArrayList<SourceDynamic>();
                                                feeds.add(feedNotice);
                                                groupMap.put(formatedDate, feeds);
                                            }
                                        }
                                        if (groupMap != null && groupMap.size() > 0) {
                                            Set<String> set = groupMap.keySet();
                                            for (String key : set) {
                                                String formatedDate = key.toString();
                                                ArrayList<SourceDynamic> feeds = groupMap.get(formatedDate);
                                                // The group is sorted before its label is picked, so
                                                // feeds.get(0) is the entry with the greatest
                                                // createTime string.
                                                Collections.sort(feeds, new FeedTimeComparator());

                                                if (feeds != null && feeds.size() > 0) {
                                                    DayGroup domainItem = new DayGroup();
                                                    // dayLabel holds the raw createTime of the group's
                                                    // newest item, while date holds the formatted label.
                                                    // FeedGroupComparator sorts on dayLabel, so groups
                                                    // whose newest items have createTime "1700000500000"
                                                    // and "1700000400000" end up in that order.
                                                    domainItem.setDayLabel(feeds.get(0).createTime);
                                                    domainItem.setDate(formatedDate);
                                                    domainItem.setItems(feeds);
                                                    myList.add(domainItem);
                                                }
                                            }
                                        }

                                        // Groups end up ordered by each group's newest createTime
                                        // as a string, descending, rather than by the formatted
                                        // date text.
                                        Collections.sort(myList, new FeedGroupComparator());

                                        data.setGroups(myList);
                                        result.setData(data);
                                    }

                                }
                            }
                        } else {
                            result.setStatus(res.getString("result"));
                        }

                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            // Status was already set to "0" before the items were parsed, so this path returns
            // status "0" with no groups.
            e.printStackTrace();
            LogUtil.debug(AppConstants.TAG, e.toString());
        }
        return result;
    }

    /**
     * 添加评论
     *
     * @param resId
     * @param rType
     * @param pId
     * @param feedId
     * @param comment
     * @return
     */
    public ApiResult addComment(String phone, String resId, String rType, String pId, String feedId, String comment) {
        // Posts a comment or a reply, signed, with feedType fixed to friendsCircle, and returns
        // the stored comment as a CommentItem. Status is copied from any non-null result, success
        // or not. Data is set only when a non-null object comes back.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("comment", comment);
            params.put("rtype", rType);
            //如果是评论：评论微博id（这个参数是主评论时传），如果是回复：回复的显示评论id（即json返回的某个评论id）
            params.put("rid", resId);
            params.put("pid", pId);//如果是回复，会话id（json返回的会话id）
            //信息流id,如说说主key 如果是 评论，那么就是微博id，如果是回复，那么就是当前回复的id
            params.put("phone", phone);
            params.put("feedId", feedId);
            params.put("feedType", "friendsCircle");
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            // The signature covers all eleven keys put above, including the comment text, and sign
            // is added only after it.
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/comment/add2.json", params, 30 * 1000, "post");
            if (!StringUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response") && !"null".equalsIgnoreCase(jobject.getString("response"))) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result") && !"null".equalsIgnoreCase(objResponse.getString("result"))) {
                        result.setStatus(objResponse.getString("result"));
                        // A JSON-null object and an object whose text is "null" are both treated
                        // as no object. Status stays set either way.
                        if ("null".equalsIgnoreCase(objResponse.getString("object")) || objResponse.isNull("object")) {
                        } else {
                            JSONObject j = JsonUtils.getObject(objResponse, "object");
                            CommentItem item = new CommentItem();
                            // Twenty-one keys are copied, each defaulting to "" when absent. These
                            // include nickName, commentAvatar and toNickName, which the feed
                            // parsers do not read.
                            item.id = j.isNull("id") ? "" : j.getString("id");
                            item.topicId = j.isNull("topicId") ? "" : j.getString("topicId");
                            item.type = j.isNull("type") ? "" : j.getString("type");
                            item.content = j.isNull("content") ? "" : j.getString("content");
                            item.source = j.isNull("source") ? "" : j.getString("source");
                            item.module = j.isNull("module") ? "" : j.getString("module");
                            item.belongId = j.isNull("belongId") ? "" : j.getString("belongId");
                            item.userId = j.isNull("userId") ? "" : j.getString("userId");
                            item.nickName = j.isNull("nickName") ? "" : j.getString("nickName");
                            item.commentAvatar = j.isNull("commentAvatar") ? "" : j.getString("commentAvatar");
                            item.resId = j.isNull("resId") ? "" : j.getString("resId");
                            item.resType = j.isNull("resType") ? "" : j.getString("resType");
                            item.resUserId = j.isNull("resUserId") ? "" : j.getString("resUserId");
                            item.createTime = j.isNull("createTime") ? "" : j.getString("createTime");
                            item.toUserId = j.isNull("toUserId") ? "" : j.getString("toUserId");
                            item.toNickName = j.isNull("toNickName") ? "" : j.getString("toNickName");
                            item.parentId = j.isNull("parentId") ? "" : j.getString("parentId");
                            item.dynamicType = j.isNull("dynamicType") ? "" : j.getString("dynamicType");
                            item.feedId = j.isNull("feedId") ? "" : j.getString("feedId");
                            item.mobile = j.isNull("mobile") ? "" : j.getString("mobile");
                            item.toMobile = j.isNull("toMobile") ? "" : j.getString("toMobile");
                            result.setData(item);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Signed POST that deletes one comment on behalf of phone. Only the status is returned, and it
     * is not set when the body is empty or lacks a response or result node.
     */
    public ApiResult deleteComment(String commentId, String phone) {
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("commentId", commentId);//评论id
            params.put("phone", phone);
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/comment/delete2.json", params, 30 * 1000, "post");
            // TextUtils.isEmpty is true for both null and "", so a failed request from request
            // skips parsing and returns the result with no status.
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 点赞
     *
     * @param phone
     * @param feedId
     * @return
     */
    public ApiResult likeFeed(String phone, String feedId) {
        // Signed POST that likes feedId for phone and returns the status only. Nothing is set when
        // the body is empty or lacks a response or result node.
        ApiResult result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            params.put("phone", phone);
            params.put("feedId", feedId);
            params.put("isSign", "true");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/like/feedLike.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消点赞
     *
     * @param phone
     * @param feedId
     * @return
     */
    public ApiResult cancelLikeFeed(String phone, String feedId) {
        // Signed POST against cancelFeedLike.json, with exactly the parameters that likeFeed
        // sends. Only the status is returned.
        ApiResult result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            params.put("phone", phone);
            params.put("feedId", feedId);
            params.put("isSign", "true");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/like/cancelFeedLike.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更改封面
     *
     * @param phone
     * @param url
     * @return
     */
    public ApiResult upsertCover(String phone, String url) {
        // Signed POST that stores url as the cover for phone. Only the status is returned; the
        // server's object, if any, is ignored.
        ApiResult result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            params.put("phone", phone);
            params.put("url", url);
            params.put("isSign", "true");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/upsertCover.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取封面
     *
     * @param phone
     * @return
     */
    public ApiResult findCover(String phone) {
        // Signed POST that fetches the cover for phone. Status is copied from any non-null result.
        // A DomainImage is attached only on "0" with a non-empty object.
        ApiResult result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            params.put("phone", phone);
            params.put("isSign", "true");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/findCover.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                        if ("0".equals(objResponse.getString("result"))) {
                            // An absent or JSON-null object becomes "", which skips the image. A
                            // non-empty text goes on to getObject.
                            String content = objResponse.isNull("object") ? "" : objResponse.getString("object");
                            if (!StringUtils.isEmpty(content)) {
                                JSONObject cover = JsonUtils.getObject(objResponse, "object");
                                // Each DomainImage field is copied only when present, so missing
                                // keys keep the class default; the image is attached even if none
                                // of the four keys exist.
                                if (cover != null) {
                                    DomainImage image = new DomainImage();
                                    if (!cover.isNull("id")) {
                                        image.id = cover.getString("id");
                                    }
                                    if (!cover.isNull("url")) {
                                        image.url = cover.getString("url");
                                    }
                                    if (!cover.isNull("phone")) {
                                        image.phone = cover.getString("phone");
                                    }
                                    if (!cover.isNull("createTime")) {
                                        image.createTime = cover.getString("createTime");
                                    }
                                    result.setData(image);
                                }
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关注某人
     *
     * @param fromPhone 关注人
     * @param toPhone   被关注人
     * @return
     */
    public JSONObject followUser(final String fromPhone, final String toPhone) {
        // Formats toPhone with StringUtils.formatPhone before it is signed and sent, while
        // fromPhone goes out unchanged. The parsed body is returned directly without reading
        // result, so callers check the status themselves. No JSONException can arise on this path,
        // hence there is no try block.
        String phone = toPhone;
        //根据手机格式化手机号码
        phone = StringUtils.formatPhone(phone);
        String content = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "android");
        params.put("version", "1.0");
        params.put("publicKey", "YOUR_PUBLIC_KEY");
        params.put("fromPhone", fromPhone);
        params.put("toPhone", phone);
        params.put("isSign", "true");
        String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
        params.put("sign", sign);

        content = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/follow.json", params, 30 * 1000, "post");
        // content is null when the request failed or came back empty, and whatever
        // JsonUtils.toJsonObject yields for it is returned as is.
        JSONObject object = JsonUtils.toJsonObject(content);
        return object;
    }

    /**
     * 取消关注某人
     *
     * @param fromPhone
     * @param toPhone
     * @return
     */
    public JSONObject cancelFollow(final String fromPhone, final String toPhone) {
        // Same as followUser but against cancelFollow.json: toPhone is formatted before signing,
        // fromPhone is sent as given, and the raw parsed body is returned.
        String phone = toPhone;
        //根据手机格式化手机号码
        phone = StringUtils.formatPhone(phone);
        String content = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", "android");
        params.put("version", "1.0");
        params.put("publicKey", "YOUR_PUBLIC_KEY");
        params.put("fromPhone", fromPhone);
        params.put("toPhone", phone);
        params.put("isSign", "true");
        String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
        params.put("sign", sign);
        content = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/cancelFollow.json", params, 30 * 1000, "post");
        JSONObject object = JsonUtils.toJsonObject(content);
        return object;
    }


    /**
     * 删除Feed
     *
     * @param feedId
     * @param phone
     * @return
     */
    public ApiResult deleteFeed(String feedId, String phone) {
        // Signed POST that deletes feedId for phone. Only the status is returned, and it is not
        // set on an empty body or a missing response or result node.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("feedId", feedId);
            params.put("phone", phone);
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/del.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取关注人数,粉丝人数
     *
     * @param phone
     * @return
     */
    public ApiResult getFollowCount(String phone) {
        // Signed POST for the following and follower counts of phone. version is "2.0.0" here, not
        // the "1.0" used elsewhere, and it is part of the signed set. On "0" a DomainFollowInfo is
        // always attached, even when object is null, and counts missing from the object keep the
        // class default.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("source", "android");
            params.put("version", "2.0.0");
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);

            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/user/getFollowCount.json", params, 30 * 1000, "post");
            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObject = JsonUtils.toJsonObject(response);

                if (!jsonObject.isNull("response") && !"null".equalsIgnoreCase(jsonObject.getString("response"))) {
                    JSONObject res = JsonUtils.getObject(jsonObject, "response");

                    if (!res.isNull("result") && !"null".equalsIgnoreCase(res.getString("result"))) {
                        // Any result other than "0" is copied verbatim with no data. A missing or
                        // "null" result leaves status unset.
                        if ("0".equals(res.getString("result"))) {
                            DomainFollowInfo user = new DomainFollowInfo();
                            result.setStatus("0");
                            if (res.isNull("object")) {
                            } else {
                                JSONObject jsonObj = JsonUtils.getObject(res, "object");
                                if (!jsonObj.isNull("followingCount"))
                                    user.followingCount = jsonObj.getString("followingCount");
                                if (!jsonObj.isNull("followerCount"))
                                    user.followerCount = jsonObj.getString("followerCount");
                            }
                            result.setData(user);
                        } else {
                            result.setStatus(res.getString("result"));
                        }
                    }
                } else {
                    // Only a missing or "null" response node reports "1". An empty body skips this
                    // branch entirely and sets nothing.
                    result.setStatus("1");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 个人时光相册
     *
     * @param phone
     */
    public ApiResult getSpacePics(String phone) {
        // Signed POST that lists the pictures for phone. Status is copied from any non-null
        // result, and the list is built only on "0".
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);

            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/spacePic.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");
                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                        if ("0".equals(objResponse.getString("result"))) {
                            String content = objResponse.isNull("object") ? "" : objResponse.getString("object");
                            if (!StringUtils.isEmpty(content)) {
                                // object is an array of plain strings rather than objects. Each
                                // string is stored whole in PhotoInfo.size, and the other
                                // PhotoInfo fields are not filled.
                                JSONArray list = JsonUtils.getArray(objResponse, "object");
                                if (list != null && list.length() > 0) {
                                    ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                                    for (int i = 0; i < list.length(); i++) {
                                        PhotoInfo p = new PhotoInfo();
                                        String pic = list.getString(i);
                                        // Empty strings are dropped, so the list can be shorter
                                        // than the array. It can even be empty and still be set as
                                        // data.
                                        if (!StringUtils.isEmpty(pic)) {
                                            p.size = pic;
                                            photos.add(p);
                                        }
                                    }
                                    result.setData(photos);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关注关系
     *
     * @param phone
     * @param toPhone
     * @return
     */
    public ApiResult getRelation(String phone, String toPhone) {
        // Signed POST asking how phone relates to toPhone. On "0" with a non-null, non-empty
        // object, data[0] holds the object's text exactly as received, with no further parsing.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("phone", phone);
            params.put("toPhone", toPhone);
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);
            String response = request(AppConstants.FRIEND_CIRCLE_URL + "/feed/getRelation.json", params, 30 * 1000, "post");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                        if ("0".equals(objResponse.getString("result"))
                                && ((!objResponse.isNull("object")))
                                && !TextUtils.isEmpty(objResponse.getString("object"))) {
                            result.setData(new Object[]{objResponse.getString("object")});
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 共享到朋友圈
     *
     * @param phone        手机
     * @param icon         图片
     * @param shareContent original content
     * @param myContent    current description
     * @param shareType
     * @return
     */
    public ApiResult shareToFriends(String phone, String icon, String shareContent, String myContent, String shareType, String link, String location) {
        // The same values go into a map, used only to compute the signature, and into a JSONObject
        // that is posted as the body. Null arguments become "" in both, except shareType, which
        // goes in as given. The post goes through uploader rather than request, so the body is not
        // logged and cancel has no effect on it.
        ApiResult result = null;
        result = new ApiResult();
        try {
            Map<String, String> params = new HashMap<>();
            JSONObject param2Json = new JSONObject();
            params.put("source", "android");
            params.put("version", "1.0");
            params.put("phone", phone == null ? "" : phone);
            params.put("icon", icon == null ? "" : icon);
            params.put("shareContent", shareContent == null ? "" : shareContent);
            params.put("myContent", myContent == null ? "" : myContent);
            params.put("shareType", shareType);
            params.put("link", link == null ? "" : link);
            params.put("location", location == null ? "" : location);
            params.put("isSign", "true");
            params.put("publicKey", "YOUR_PUBLIC_KEY");
            // The signature is computed from the map, so both copies must carry identical values.
            // Any field added or changed in one must be changed in the other, and sign goes into
            // the JSON only after this line.
            String sign = SignUtils.sign(params, "YOUR_SIGN_SECRET");
            params.put("sign", sign);

            param2Json.put("source", "android");
            param2Json.put("version", "1.0");
            param2Json.put("phone", phone == null ? "" : phone);
            param2Json.put("icon", icon == null ? "" : icon);
            param2Json.put("shareContent", shareContent == null ? "" : shareContent);
            param2Json.put("myContent", myContent == null ? "" : myContent);
            param2Json.put("shareType", shareType);
            param2Json.put("link", link == null ? "" : link);
            param2Json.put("location", location == null ? "" : location);
            param2Json.put("isSign", "true");
            param2Json.put("publicKey", "YOUR_PUBLIC_KEY");
            param2Json.put("sign", sign);

            String json = param2Json.toString();

            // The body is the JSON text's bytes in the platform default charset, which is UTF-8 on
            // Android and matches the declared content type. The timeout is 30 000 ms.
            String response = uploader.post(AppConstants.FRIEND_CIRCLE_URL + "/feed/share2Friends2.json", json.getBytes(), 30 * 1000, "text/plain;charset=UTF-8");

            if (!TextUtils.isEmpty(response)) {
                JSONObject jobject = JsonUtils.toJsonObject(response);
                if (!jobject.isNull("response")) {
                    JSONObject objResponse = JsonUtils.getObject(jobject, "response");

                    // Status is copied from any non-null result. On "0" with a non-empty object,
                    // data[0] holds that object's text, as in getRelation.
                    if (!objResponse.isNull("result")) {
                        result.setStatus(objResponse.getString("result"));
                        if ("0".equals(objResponse.getString("result"))
                                && ((!objResponse.isNull("object")))
                                && !TextUtils.isEmpty(objResponse.getString("object"))) {
                            result.setData(new Object[]{objResponse.getString("object")});
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Orders the groups by dayLabel in descending order as strings. It expects DayGroup only,
     * and any other type fails the cast.
     */
    class FeedGroupComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            DayGroup item1 = (DayGroup) lhs;
            DayGroup item2 = (DayGroup) rhs;

            // The operands are swapped (item2 against item1), which makes the order descending:
            // "1700000500000" sorts before "1700000400000". Because the comparison is on strings,
            // it matches numeric order only while the labels have the same number of digits.
            return item2.getDayLabel().compareTo(item1.getDayLabel());
        }
    }


    /**
     * 组内Feed按时间倒序排序
     */
    class FeedTimeComparator implements Comparator {

        /**
         * Raw Comparator, so the casts below are unchecked. It is used only in getMyFeedList, on
         * lists that hold nothing but SourceDynamic items.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            SourceDynamic item1 = (SourceDynamic) lhs;
            SourceDynamic item2 = (SourceDynamic) rhs;

            // Swapped operands again give descending order, so among items in one group
            // "1700000900000" comes before "1700000100000". The order is by characters, as for
            // dayLabel.
            return item2.createTime.compareTo(item1.createTime);
        }
    }
}
