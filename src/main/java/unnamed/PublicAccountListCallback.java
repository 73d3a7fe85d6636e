/*
 * Handles the server reply for the public account list: on a refresh it rebuilds and stores the
 * industry tabs, then parses the accounts, saves each through the DAO and signals the activity's
 * handler. All state lives in the activity and is reached through its static accessors. Handler
 * codes 5, 6 and 11 are sent; a non-"0" status or any parse error ends in code 11.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicAccountListCallback implements ApiClient.ResponseCallback {

    final PublicAccountListActivity activity;
    final String keyword;
    final boolean refresh;

    public PublicAccountListCallback(
            PublicAccountListActivity activity,
            String keyword,
            boolean refresh) {
        this.activity = activity;
        this.keyword = keyword;
        this.refresh = refresh;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            try {
                // A local copy is used because a refresh may replace it with the first industry
                // code; the field keeps the caller's value.
                String keyword = TextUtils.isEmpty(this.keyword) ? "" : this.keyword;
                if (refresh) {
                    JSONObject jsonObject = (JSONObject) result.getData();
                    // 刷新所属行业
                    if (jsonObject != null && !jsonObject.isNull("industry")) {
                        JSONArray industryArr = jsonObject.getJSONArray("industry");
                        ArrayList<PublicAccountIndicator> indicators = new ArrayList<PublicAccountIndicator>();
                        // The indicator list is replaced with an empty one as soon as an industry
                        // key is present, even when the array turns out to be empty.
                        PublicAccountListActivity.setIndicators(activity, indicators);
                        if (industryArr.length() > 0) {
                            for (int i = 0; i < industryArr.length(); i++) {
                                PublicAccountIndicator indicator = new PublicAccountIndicator();
                                JSONObject industryObject = industryArr.getJSONObject(i);
                                indicator.id = industryObject.has("code") ? industryObject.getString("code") : "";
                                indicator.name = industryObject.has("name") ? industryObject.getString("name") : "";
                                // Each indicator is stamped with the current local time string
                                // from DateUtils, not a server time.
                                indicator.updTime = DateUtils.getFullDateTimeString("-", ":");
                                PublicAccountListActivity.getIndicators(activity).add(indicator);
                                if (i == 0) {//第一个是默认的
                                    // Message 6 then carries this first industry code instead of
                                    // the caller's keyword.
                                    keyword = indicator.id;
                                }
                            }
                            // The stored indicators are cleared and rewritten only when at least
                            // one industry came back.
                            PublicAccountListActivity.getIndicatorDao(activity).clear();
                            PublicAccountListActivity.getIndicatorDao(activity).insertAll(PublicAccountListActivity.getIndicators(activity));
                        }
                    }
                    if (PublicAccountListActivity.getIndicators(activity) != null) {
                        // Message 5 is sent whenever the indicator list is non-null, including a
                        // list set before this reply.
                        PublicAccountListActivity.getHandler(activity).obtainMessage(5).sendToTarget();
                    }
                }
                JSONObject jsonObject = (JSONObject) result.getData();
                if (jsonObject != null && !jsonObject.isNull("data")) {
                    JSONArray accountArr = jsonObject.getJSONArray("data");
                    if (accountArr.length() > 0) {
                        // The account list is cleared only when the reply holds at least one
                        // account; an empty array leaves the previous accounts in place.
                        PublicAccountListActivity.getPublicAccounts(activity).clear();
                        for (int i = 0; i < accountArr.length(); i++) {
                            PublicAccount ai = new PublicAccount();
                            JSONObject accountObject = accountArr.getJSONObject(i);
                            ai.id = accountObject.has("pubaccount_id") ? accountObject.getString("pubaccount_id") : "";
                            ai.name = accountObject.has("pubaccount_name") ? accountObject.getString("pubaccount_name") : "";
                            ai.categoryId = accountObject.has("industry_code") ? accountObject.getString("industry_code") : "";
                            ai.description = accountObject.has("pubaccount_desc") ? accountObject.getString("pubaccount_desc") : "";
                            ai.isAuth = accountObject.has("is_auth") ? accountObject.getString("is_auth") : "";
                            ai.isAttend = accountObject.has("is_attend") ? accountObject.getString("is_attend") : "";
                            // Each account's updTime is the local time of this parse;
                            // PublicAccountListTabListener later reads it to decide whether the
                            // cached list is older than a day.
                            ai.updTime = DateUtils.getFullDateTimeString("-", ":");
                            PublicAccountListActivity.getPublicAccounts(activity).add(ai);
                        }
                        // Whether or not a keyword was given, every parsed account is saved
                        // through the DAO.
                        if (StringUtils2.isEmpty(this.keyword)) {
                            for (Object saved : PublicAccountListActivity.getPublicAccounts(activity)) {
                                PublicAccountListActivity.getPublicAccDao(activity).save((PublicAccount) saved);
                            }
                            
                        } else {
                            for (Object saved : PublicAccountListActivity.getPublicAccounts(activity)) {
                                PublicAccountListActivity.getPublicAccDao(activity).save((PublicAccount) saved);
                            }
                            
                        }
                    }
                }
                if (PublicAccountListActivity.getPublicAccounts(activity) != null) {
                    Message msg = new Message();
                    msg.what = 6;
                    // After a refresh with industries this is the first industry code; otherwise
                    // it is the given keyword, or an empty string when none was given.
                    msg.obj = keyword;
                    PublicAccountListActivity.getHandler(activity).sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of the result data, is reported with code
                // 11 like a failed status.
                e.printStackTrace();
                PublicAccountListActivity.getHandler(activity).sendEmptyMessage(11);
            }
        } else {
            PublicAccountListActivity.getHandler(activity).sendEmptyMessage(11);
        }
    }
}
