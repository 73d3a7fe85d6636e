package unnamed;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.MemberData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The contacts picked in the contact chooser, for the screen that started it (a chat, a group, a
 * conference, a location query): the chooser's selection queue ({@link SelectionManager}) under
 * the names these screens use, with the selection as a conference's launch info (numbers and names
 * in the same order).
 */
public class ConfSession {

    private static ConfSession instance;

    public static synchronized ConfSession getInstance() {
        if (instance == null) {
            instance = new ConfSession();
        }
        return instance;
    }

    private SelectionManager selection() {
        return SelectionManager.getInstance();
    }

    public void put(String id, Object item) {
        selection().select(id, item);
    }

    public void remove(String id) {
        selection().deselect(id);
    }

    public boolean contains(String id) {
        return selection().isSelected(id);
    }

    public int size() {
        return selection().getSelectedCount();
    }

    /** The picked items by id (the live selection). */
    public HashMap<String, Object> getSelectedObjects() {
        return selection().getSelectedItems();
    }

    /** The picked items by id, as a copy. */
    public HashMap<String, Object> getMembers() {
        return new LinkedHashMap<String, Object>(selection().getSelectedItems());
    }

    public ArrayList<String> getSelectedIds() {
        return selection().getSelectedKeys();
    }

    /** The picked ids with their names (the id when the item has no name), in picking order. */
    public HashMap<String, String> getSelectedNames() {
        LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : selection().getSelectedItems().entrySet()) {
            String name = nameOf(e.getValue());
            names.put(e.getKey(), StringUtils3.isEmpty(name) ? e.getKey() : name);
        }
        return names;
    }

    private static String nameOf(Object item) {
        if (item instanceof PhoneBookContact) {
            return ((PhoneBookContact) item).name;
        } else if (item instanceof Member) {
            return ((Member) item).name;
        } else if (item instanceof CurrentData) {
            return ((CurrentData) item).name;
        } else if (item instanceof MemberData) {
            return ((MemberData) item).name;
        } else if (item instanceof FriendData) {
            return ((FriendData) item).contactName;
        } else if (item instanceof CustomerData) {
            return ((CustomerData) item).customerName;
        } else if (item instanceof LinkManFriend) {
            return ((LinkManFriend) item).remark;
        } else if (item instanceof SIXmppGroupInfo) {
            return ((SIXmppGroupInfo) item).name;
        }
        return null;
    }

    /** The selection for a conference: the numbers and the names, each joined by ",". */
    public ConfLaunchInfo getLaunchInfo() {
        StringBuilder numbers = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Map.Entry<String, String> e : getSelectedNames().entrySet()) {
            if (numbers.length() > 0) {
                numbers.append(',');
                names.append(',');
            }
            numbers.append(e.getKey());
            names.append(e.getValue().replace(",", " "));
        }
        return new ConfLaunchInfo(numbers.toString(), names.toString());
    }

    /** The launch info has been used: the selection is dropped. */
    public void clearLaunchInfo() {
        selection().clearSelection();
    }

    public void clear() {
        selection().clearSelection();
    }

    /** Drops the selection and the selection's listeners (the chooser is gone). */
    public void release() {
        selection().clearAll();
    }
}
