package unnamed;

import android.os.AsyncTask;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.AttentionRecommendHelper;
import com.ralreno.oncon.service.NewRecommendAttentionService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server whom to recommend the user to follow and keeps the new ones (unread) in
 * attention_recommend, where RecommendAttentionActivity shows them; then stores the time of the
 * check, so that the next one waits a day.
 */
public class RecommendAttentionTask extends AsyncTask<String, Void, Integer> {

    @Override
    protected Integer doInBackground(String... params) {
        int added = 0;
        try {
            String userId = AccountManager.getInstance().getUserId();
            ApiResult result = new ServiceClient(MyApplication.getInstance()).queryRecommendAttention(userId);
            if ("0".equals(result.getStatus()) && result.getData() instanceof JSONObject) {
                JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
                AttentionRecommendHelper helper = new AttentionRecommendHelper(AccountManager.getInstance().getDbName());
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null || StringUtils2.isEmpty(o.optString("attention_account"))) {
                        continue;
                    }
                    if (helper.addRecommend(userId, o.optString("attention_account"), o.optString("nickname"),
                            o.optString("source"))) {
                        added++;
                    }
                }
                MyApplication.getInstance().config.put(NewRecommendAttentionService.checkTimeKey,
                        String.valueOf(System.currentTimeMillis()));
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return added;
    }
}
