/*
 * Ties a DomainFollowNum to the ApiHelper.ApiCallback type; it declares no methods of its own.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.DomainFollowNum;

public class DomainFollowCallback implements ApiHelper.ApiCallback {
    final DomainFollowNum owner;

    public DomainFollowCallback(DomainFollowNum owner) {
        this.owner = owner;
    }
}
