/*
 * An ApiClient bound to an AppCenterApi; its one request looks up an enterprise by code through
 * EnterCodeQuery, using the shared loading dialog and callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class OrgUpdateRequest extends ApiClient implements DialogInterface.OnCancelListener {

    public OrgUpdateRequest(Context context, ResponseCallback callback) {
        super(context, callback);
        api = new AppCenterApi(context);
    }

    public void queryByEnterCode(final String enterCode) {
        execute(new EnterCodeQuery(this, enterCode));
    }
}
