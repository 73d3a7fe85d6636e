package unnamed;

import android.content.Context;

/**
 * 号码对应的显示名（DisplayNameResolver）
 */
public class ContactInfoManager extends DisplayNameResolver {

    /**
     * Adds nothing to DisplayNameResolver and passes the context straight on.
     */
    public ContactInfoManager(Context context) {
        super(context);
    }
}
