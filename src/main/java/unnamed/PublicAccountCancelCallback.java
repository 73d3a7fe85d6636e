/*
 * Handles the server's answer to a cancel-follow request for one public account. On status "0" it
 * saves the account through the adapter's storage, deletes it from the follow store (created on
 * first use for the current username), drops it from the adapter's page list and notifies
 * listeners registered under LISTENER_PUBLIC_ACCOUNT_SYN with the account id. Every result,
 * success or not, is then posted to the adapter's handler as message 2 for the toast.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

class PublicAccountCancelCallback implements ApiClient.ResponseCallback {
    final PublicAccountDeleteListener parent;
    final PublicAccount contact;
    final int position;

    PublicAccountCancelCallback(PublicAccountDeleteListener parent, PublicAccount contact, int position) {
        this.parent = parent;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onResult(ApiResult result) {

        if ("0".equals(result.getStatus())) {
            this.parent.adapter.storage.saveAccount(contact);
            if (parent.adapter.storage.attentionStore == null) {
                parent.adapter.storage.attentionStore = new PublicAccountDao(AccountManager.getInstance().getUsername());
            }
            parent.adapter.storage.attentionStore.delete(contact);
            // Removes the account itself rather than the stored index, so later list changes do
            // not affect which item is removed.
            this.parent.adapter.contacts.remove(contact);
            List list = MyApplication.getInstance().getListeners(
                    "LISTENER_PUBLIC_ACCOUNT_SYN");
            if (list != null && list.size() > 0) {
                // Iterates a copy, so a listener that changes the registrations during its call
                // does not disturb the loop; each listener's exception is swallowed so the rest
                // still run.
                List listener = new ArrayList();
                listener.addAll(list);
                for (int i = 0; i < listener.size(); i++) {
                    try {
                        ((Listener) listener.get(i)).onLabel(contact.id);
                    } catch (Exception e) {
                    }
                }
            }

        }
        this.parent.adapter.handler.obtainMessage(2, result).sendToTarget();
    }
}
