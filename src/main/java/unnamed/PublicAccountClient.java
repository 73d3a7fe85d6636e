package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The merchants' part of the business API: a merchant's details (m1_get_merchant_detail, with
 * the user's position for the distance), its public-account info and menu (m1_get_merchant_info),
 * its comments (m1_query_merchant_comments, a page at a time) and posting a comment
 * (m1_post_merchant_comment). Answers {"status":"0", ...}; the result's data is a Merchant or a
 * CompanyDiscussInfo.
 */
public class PublicAccountClient extends BaseApi {
    private static final String VERSION = "1.0";

    public PublicAccountClient(Context context) {
        super(context);
    }

    private ApiResult call(String type, Object... params) {
        JSONObject req = buildRequest(VERSION, type);
        try {
            req.put("appid", context.getPackageName());
            req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
            putFields(req, params);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return parseResult(post(OnconServiceClient.buildCredentialUrl(OnconServiceClient.appCredentialUrl, type, VERSION),
                req.toString()));
    }

    private static boolean ok(ApiResult result) {
        return "0".equals(result.getStatus()) && result.getData() instanceof JSONObject;
    }

    public ApiResult getMerchantDetail(String enterCode, String type, String longitude, String latitude) {
        ApiResult result = call("m1_get_merchant_detail", "enter_code", enterCode, "merchantType", type,
                "longitude", longitude, "latitude", latitude);
        if (ok(result)) {
            result.setData(toBusi((JSONObject) result.getData()));
        }
        return result;
    }

    public ApiResult getMerchantInfo(String enterCode) {
        ApiResult result = call("m1_get_merchant_info", "enter_code", enterCode);
        if (ok(result)) {
            result.setData(toBusi((JSONObject) result.getData()));
        }
        return result;
    }

    public ApiResult queryComments(String enterCode, String keyword, String pageNo) {
        ApiResult result = call("m1_query_merchant_comments", "enter_code", enterCode, "keyword", keyword,
                "pageno", pageNo);
        if (ok(result)) {
            JSONObject res = (JSONObject) result.getData();
            CompanyDiscussInfo info = new CompanyDiscussInfo();
            info.score = res.optString("score", "0");
            info.totalCount = res.optString("total_count", "0");
            JSONArray list = res.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                AppComment comment = new AppComment();
                comment.id = o.optString("id");
                comment.merchantId = o.optString("merchant_id");
                comment.userId = o.optString("userid");
                comment.userName = o.optString("username");
                comment.nickname = o.optString("nickname");
                comment.anonymous = o.optString("anonymous", "0");
                comment.score = o.optString("score");
                comment.rating = comment.score;
                comment.content = o.optString("content");
                comment.commentTime = o.optString("time");
                comment.time = comment.commentTime;
                info.comments.add(comment);
            }
            result.setData(info);
        }
        return result;
    }

    public ApiResult postComment(String enterCode, int merchantId, String anonymous, String content, int score) {
        return call("m1_post_merchant_comment", "enter_code", enterCode, "merchant_id", String.valueOf(merchantId),
                "anonymous", anonymous, "content", content, "score", String.valueOf(score));
    }

    /**
     * The merchants of the business square (m1_search_merchants), a page of 15, filtered by
     * category, service, business, name, tenant and tag; lat/lng give the distances. Data: an
     * ArrayList of Merchant from the reply's "list".
     */
    public ApiResult searchMerchants(String category, String service, String business, String name, String tenant,
                                     String tag, String lat, String lng, String page) {
        ApiResult result = call("m1_search_merchants", "category", category, "service", service,
                "business", business, "name", name, "tenant", tenant, "tag", tag, "lat", lat, "lng", lng,
                "page", page, "pagesize", "15");
        if (ok(result)) {
            ArrayList<Merchant> list = new ArrayList<Merchant>();
            JSONArray array = ((JSONObject) result.getData()).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(toBusi(o));
                }
            }
            result.setData(list);
        }
        return result;
    }

    private static Merchant toBusi(JSONObject o) {
        Merchant busi = new Merchant();
        busi.id = o.optString("id");
        busi.enterCode = o.optString("enter_code");
        busi.name = o.optString("name");
        busi.summary = o.optString("summary");
        busi.description = o.optString("description");
        busi.desc = busi.summary;
        busi.headImageUrl = o.optString("head_image");
        busi.headUrl = busi.headImageUrl;
        busi.logoUrl = o.optString("logo");
        busi.shareImageUrl = o.optString("share_image", null);
        busi.rating = o.optString("rating");
        busi.scoreSize = o.optString("score_size");
        busi.address = o.optString("address");
        busi.distance = o.optString("distance");
        busi.phone = o.optString("phone");
        busi.followStatus = o.optString("follow_status", "0");
        JSONArray photos = o.optJSONArray("photos");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            JSONObject p = photos.optJSONObject(i);
            if (p != null) {
                PhotoInfo photo = new PhotoInfo();
                photo.name = p.optString("name");
                photo.url = p.optString("url");
                photo.thumbUrl = p.optString("thumb_url");
                busi.photos.add(photo);
            }
        }
        JSONArray buttons = o.optJSONArray("buttons");
        if (buttons != null) {
            busi.menus = MenuButton.parseButtons(buttons.toString());
        }
        return busi;
    }
}
