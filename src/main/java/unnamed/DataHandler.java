package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The contact chooser's handler: picking and dropping people (3003 / 3009 pick an item, 3004 a
 * contact and 3010 a key drop one; the pick goes to the shared selection and to the strip of
 * picked people), "select all" done or undone (3028 / 3027 switch the title's action), the strip
 * brought in line with the selection (3013), a receiver who doesn't use the app (3026, the SMS
 * offer), the chat picked in chat mode (3099), a task finished (9999), and what the search tasks
 * found (SEARCH_RESULT, PHONE_CONTACTS).
 */
public class DataHandler extends Handler {

    public static final int SEARCH_RESULT = 3101;
    public static final int PHONE_CONTACTS = 3102;

    final ContactMsgCenterActivity activity;

    public DataHandler(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    /** The key an item is picked under. */
    static String keyOf(Object item) {
        if (item instanceof Member) {
            Member m = (Member) item;
            return StringUtils2.isEmpty(m.onconId) ? m.mobile : m.onconId;
        } else if (item instanceof PhoneBookContact) {
            return ((PhoneBookContact) item).mobile;
        } else if (item instanceof PublicAccount) {
            return ((PublicAccount) item).id;
        } else if (item instanceof SIXmppGroupInfo) {
            return ((SIXmppGroupInfo) item).groupid;
        } else if (item instanceof String) {
            return (String) item;
        }
        return null;
    }

    private BaseAdapter shownAdapter() {
        if (activity.memberAdapter != null) {
            return activity.memberAdapter;
        }
        return activity.employeeAdapter;
    }

    private void refreshLists() {
        if (activity.employeeAdapter != null) {
            activity.employeeAdapter.notifyDataSetChanged();
        }
        if (activity.memberAdapter != null) {
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    private void pick(Object item) {
        String key = keyOf(item);
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        SelectionManager.getInstance().select(key, item);
        ContactMsgCenterActivity.getSelectedListView(activity).addMember(key, item, shownAdapter());
        refreshLists();
    }

    private void drop(String key) {
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        SelectionManager.getInstance().deselect(key);
        ContactMsgCenterActivity.getSelectedListView(activity).removeMember(key, shownAdapter());
        refreshLists();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3003:
            case 3009:
                pick(msg.obj);
                break;
            case 3004:
                drop(keyOf(msg.obj));
                break;
            case 3010:
                drop((String) msg.obj);
                break;
            case 3027:
                activity.titleView.setRightValue(activity.getString(R.string.all_chooser_contact));
                break;
            case 3028:
                activity.titleView.setRightValue(activity.getString(R.string.cancal_chooser_contact));
                break;
            case 3013: {
                ChooserSelectedListView strip = ContactMsgCenterActivity.getSelectedListView(activity);
                for (Map.Entry<String, Object> e : SelectionManager.getInstance().getSelectedItems().entrySet()) {
                    strip.addMember(e.getKey(), e.getValue(), shownAdapter());
                }
                for (String key : strip.getMemberNumber()) {
                    if (!SelectionManager.getInstance().isSelected(key)) {
                        strip.removeMember(key, shownAdapter());
                    }
                }
                refreshLists();
                break;
            }
            case 3026:
                activity.showDialog(1);
                break;
            case 3099: {
                String to = (String) msg.obj;
                Intent intent = new Intent(activity, ContactMsgCenterActivity.isChatGroupSelected(activity)
                        ? IMGroupMessageListActivity.class : IMMessageListActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                intent.putExtra("data", to);
                intent.putExtra("mLaunchMode", ContactMsgCenterActivity.getLaunchMode(activity));
                activity.startActivity(intent);
                SelectionManager.getInstance().clearAll();
                activity.finish();
                break;
            }
            case 9999:
                activity.hideProgressDialog();
                break;
            case SEARCH_RESULT:
                activity.hideProgressDialog();
                activity.showSearchResults((ArrayList) msg.obj);
                break;
            case PHONE_CONTACTS:
                activity.hideProgressDialog();
                activity.showPhoneContacts((ArrayList<PhoneBookContact>) msg.obj);
                break;
            default:
                break;
        }
    }
}
