package unnamed;

import android.content.Context;

import com.ralreno.oncon.app.home.model.EpTopicM;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业资讯接口 (business API, type m1_get_ep_topics): the news of the user's enterprise, a page at
 * a time, those whose title holds the keyword when one is given. Answer {"status":"0",
 * "list":[{id, title, url, cover, browse_count, type_name}]}; the result's data is the
 * ArrayList<EpTopicM>.
 */
public class EpTopicApi extends BaseApi {
    private static final String TYPE = "m1_get_ep_topics";
    private static final String VERSION = "1.0";

    public EpTopicApi(Context context) {
        super(context);
    }

    public ApiResult searchTopics(String keyword, String pageNo, int pageSize) {
        JSONObject req = buildRequest(VERSION, TYPE);
        try {
            req.put("appid", context.getPackageName());
            req.put("enterid", StringUtils3.nullToEmpty(MyApplication.getInstance().enterpriseInfo.getEnterId()));
            req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
            req.put("keyword", keyword == null ? "" : keyword);
            req.put("pageno", pageNo);
            req.put("pagesize", String.valueOf(pageSize));
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        ApiResult result = parseResult(post(OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl, TYPE, VERSION), req.toString()));
        if ("0".equals(result.getStatus())) {
            JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
            ArrayList<EpTopicM> topics = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }
                    EpTopicM topic = new EpTopicM();
                    topic.topicId = o.optString("id");
                    topic.topicTitle = o.optString("title");
                    topic.topicUrl = o.optString("url");
                    topic.coverUrl = o.optString("cover");
                    topic.browseCount = o.optString("browse_count", "0");
                    topic.typeName = o.optString("type_name");
                    topics.add(topic);
                }
            }
            result.setData(topics);
        }
        return result;
    }
}
