/*
 * UI-thread task that shows a toast made of the add_contact string followed by the success or fail
 * string, chosen by the flag from InviteMembersTask. Any exception while building or showing it is
 * printed and swallowed.
 */
package unnamed;

import com.ralreno.oncon.R;

/**
 * 根据添加/邀请结果显示toast
 */
class InviteResultToast implements Runnable {
    final InviteMembersTask parent;
    final boolean success;

    InviteResultToast(InviteMembersTask parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
                    try {
                        if (success) {
                            parent.activity.toastToMessage(parent.activity.getString(R.string.add_contact) + parent.activity.getString(R.string.success));
                        } else {
                            parent.activity.toastToMessage(parent.activity.getString(R.string.add_contact) + parent.activity.getString(R.string.fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
}
