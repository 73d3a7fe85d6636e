/*
 * Keeps one shared, insertion-ordered map from selection keys to items, and tells every registered
 * listener after each change. select ignores null or already-present keys, and deselect reports
 * where the removed key sat. clearAll drops both the selections and the listeners.
 * buildSelectionResult turns the map into comma-terminated key and name strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 选择人员队列
 */
public class SelectionManager {
    private static SelectionManager instance = null;

    /**
     * Insertion order is what deselect's returned index and the order of buildSelectionResult's
     * strings rely on.
     */
    private LinkedHashMap<String, Object> selectedItems = new LinkedHashMap<String, Object>();

    private ArrayList<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public static SelectionManager getInstance() {
        if (instance == null)
            instance = new SelectionManager();
        return instance;
    }

    private SelectionManager() {
    }

    /**
     * 选择人员
     */
    public void select(String key, Object item) {
        // Listeners fire only when something is added. Selecting an existing key keeps the item
        // first stored under it.
        if (key != null && !selectedItems.containsKey(key)) {
            selectedItems.put(key, item);

            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((SelectionListener) it.next()).onChanged();
            }
        }
    }

    /**
     * 解除选择
     *
     * @return key在队列中的位置
     */
    public int deselect(String key) {
        // Walks the keys to find the position; for keys a, b, c, deselecting b returns 1. A null
        // or missing key returns -1 and notifies no one.
        int index = -1;
        if (key != null && selectedItems.containsKey(key)) {
            int i = 0;
            for (Object item : selectedItems.keySet()) {
                if (item.equals(key)) {
                    index = i;
                    selectedItems.remove(key);
                    break;
                }
                i++;
            }
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((SelectionListener) it.next()).onChanged();
            }
        }
        return index;
    }

    /**
     * 清除所有已选人员的选择
     */
    public void clearSelection() {
        // Listeners are told even when the map was already empty.
        selectedItems.clear();
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((SelectionListener) it.next()).onChanged();
        }
    }

    /**
     * 获得已选择人员数量
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the live map, not a copy, so changes made through it skip the listeners.
     */
    public HashMap<String, Object> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Items that are not PhoneBookContact or Member, such as public accounts, are left out.
     */
    public HashMap<String, String> getSelectedNames() {
        HashMap<String, String> result = new HashMap<String, String>();
        Object temp;
        for (String key : selectedItems.keySet()) {
            temp = selectedItems.get(key);
            if (temp instanceof PhoneBookContact) {
                result.put(key, ((PhoneBookContact) temp).name);
            } else if (temp instanceof Member) {
                result.put(key, ((Member) temp).name);
            }
        }
        return result;
    }

    /**
     * Copies the keys in selection order, so later changes do not affect the list.
     */
    public ArrayList<String> getSelectedKeys() {
        ArrayList<String> result = new ArrayList<String>();
        for (String key : selectedItems.keySet()) {
            result.add(key);
        }
        return result;
    }

    /**
     * 该人员是否已被选择
     */
    public boolean isSelected(String key) {
        return key != null && selectedItems.containsKey(key);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * addListener does not skip duplicates, so a listener added twice is called twice until this
     * clears it.
     */
    public void clearListeners() {
        listeners.clear();
    }

    public void clearAll() {
        clearSelection();
        clearListeners();
    }


    /**
     * 选择人员变化回调接口
     */
    public interface SelectionListener {
        void onChanged();
    }
    /**
     * With keys k1 and k2 named n1 and n2, code is "k1,k2," and text is "n1,n2,". An item that is
     * neither a contact nor a member uses its key as its name. The headers map each key to that
     * name.
     */
    public SelectionResult buildSelectionResult(){
        SelectionResult result = new SelectionResult();
        SelectionManager manager = SelectionManager.getInstance();
        HashMap receiverMap = new HashMap();
        HashMap<String, Object> temp = manager.getSelectedItems();
        String selectedName = "";
        String selectedMobile = "";
        if (temp != null) {
            for (Map.Entry<String, Object> entry : temp.entrySet()) {
                String name = entry.getKey();
                if (entry.getValue() instanceof PhoneBookContact) {
                    name = ((PhoneBookContact) entry.getValue()).name;
                } else if (entry.getValue() instanceof Member) {
                    name = ((Member) entry.getValue()).name;
                }
                selectedName = selectedName.concat(name).concat(",");
                selectedMobile = selectedMobile.concat(entry.getKey()).concat(",");
                receiverMap.put(entry.getKey(),name);
            }
        }
        result.setCode(selectedMobile);
        result.setText(selectedName);
        result.setHeaders(receiverMap);
        return result;
    }
}
