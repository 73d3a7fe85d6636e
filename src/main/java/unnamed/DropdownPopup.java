package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list of options dropped down under an anchor view. The option equal to getSelectedValue() is
 * checked; tapping an option hands it to setSelectedValue and closes the list. Subclasses keep the
 * selection where they need it and call initItems once it is known.
 */
public class DropdownPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private final View anchor;
    private final ListView listView;
    /**
     * Never null, so initItems and onItemClick need no null check.
     */
    private String[] items = new String[0];
    private String selectedValue;

    public DropdownPopup(Context context, View anchor, String[] data, int width) {
        super(context);
        this.anchor = anchor;
        listView = new ListView(context);
        // Single choice, so setItemChecked marks one option at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable outside, so a touch outside the list or Back closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** Fills the list with the options and checks the selected one. */
    public void initItems(Context context, String[] data) {
        // Null data shows an empty list.
        items = data == null ? new String[0] : data;
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, items));
        // Compared with equals; a null selection or a null option checks nothing.
        String selected = getSelectedValue();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].equals(selected)) {
                listView.setItemChecked(i, true);
            }
        }
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /** Shows the list under the anchor. */
    public void show() {
        // Drops down from the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through setSelectedValue, so a subclass that overrides it receives the choice.
        setSelectedValue(items[position]);
        dismiss();
    }
}
