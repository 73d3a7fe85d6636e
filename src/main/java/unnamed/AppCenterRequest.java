package unnamed;

import android.content.Context;

/**
 * The app centre's requests to the business API, each run in the background with the result handed
 * to the callback: whether the enterprise business of the user is opened (audit, flag, isadmin),
 * and the apps of a company by category.
 */
public class AppCenterRequest extends AccountRequester {

    public AppCenterRequest(Context context, AccountRequester.ResultCallback callback) {
        super(context, callback);
    }

    /**
     * Asks about the current account's mobile number. The progress setting is set before the
     * request starts.
     */
    public void getCompanyInfo(boolean showProgress) {
        setShowProgress(showProgress);
        cancelItem(AccountManager.getInstance().getMobile());
    }

    public void getCompanyApps(String companyId, String companyCode, String userId) {
        verifyCode(companyId, companyCode, userId);
    }
}
