/*
 * Handler for the import-contact screen that acts on message codes posted to it. 3003 and 3004 add
 * or remove a contact in both the selected-list view and the activity's allContacts list, which
 * ImportContactSubmitListener requires to be non-empty. 3008 attaches the adapter built by
 * ImportContactLoadTask. 3033 finishes the submit started by ImportContactSubmitTask, using the
 * status that task stored through setFilterKey.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

import java.util.ArrayList;
import java.util.List;

public class ImportContactHandler extends Handler {

    final EnterpriseImportContactActivity activity;

    public ImportContactHandler(EnterpriseImportContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3003: {
                // For 3003, msg.obj must be a ContactItem. Its status is set to "-1" and its email
                // is looked up by mobile number before it is added.
                ContactItem item = (ContactItem) msg.obj;
                item.status = "-1";
                String email = ContactsProvider.getInstance(activity).getEmailAddress(item.mobile);
                Log.d("jordan", " email：" + email);
                item.email = email;
                EnterpriseImportContactActivity.getSelectedListView(activity).addMember(item.contactId, item, activity.contactAdapter);
                activity.allContacts.add(item);
            }
            break;
            case 3004: {
                // For 3004, msg.obj is the contact id, and every allContacts entry with that id is
                // removed, including duplicates.
                String itemId = (String) msg.obj;
                EnterpriseImportContactActivity.getSelectedListView(activity).removeMember(itemId, activity.contactAdapter);
                // Matches are collected first and removed afterwards, because removing from
                // allContacts inside the for-each loop would throw
                // ConcurrentModificationException.
                List<ContactItem> itemsToRemove = new ArrayList<ContactItem>();
                for (ContactItem admin : activity.allContacts) {
                    if (admin.contactId.equals(itemId)) {
                        itemsToRemove.add(admin);
                    }
                }
                activity.allContacts.removeAll(itemsToRemove);
            }
            break;
            case 3008: {
                // 3008 only attaches the adapter, so contactAdapter must already be set when the
                // message arrives.
                EnterpriseImportContactActivity.getContactListView(activity).setAdapter(activity.contactAdapter);
            }
            break;
            case 3033: {
                activity.hideProgressDialog();
                // The filter key holds the server status stored by ImportContactSubmitTask, and
                // "0" means the members were added.
                String filterKey = EnterpriseImportContactActivity.getFilterKey(activity);
                if ("0".equals(filterKey)) {
                    EnterpriseEditTreeActivity.needRefresh = true;
                    activity.toastToMessage(R.string.toast_enter_add_branch_suc);
                    // MAIN returns result code 1 to the caller, and LISTITEM reopens the edit-tree
                    // screen for the current enterprise. In every mode the activity finishes
                    // below.
                    if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.MAIN) {
                        activity.setResult(1);
                        activity.finish();
                    } else if (EnterpriseEditTreeActivity.displayMode == EnterpriseEditTreeActivity.DisplayMode.LISTITEM) {
                        Intent i = new Intent(activity, EnterpriseEditTreeActivity.class);
                        i.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
                        activity.startActivity(i);
                    }
                    activity.finish();
                } else {
                    // On failure the dialog shows the failure text followed by the server's
                    // description, and its only button closes the dialog.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.memo))
                            .setMessage(
                                    activity.getString(R.string.toast_enter_add_branch_fail)
                                            + EnterpriseImportContactActivity.getFilterValue(activity))
                            .setPositiveButton(activity.getString(R.string.confirm),
                                    new ImportContactErrorDialogListener(this)).show();
                }
            }
            break;
        }
    }
}
