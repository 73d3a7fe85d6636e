/*
 * Adapter for a popup menu list: each row shows a PopMenuItem title, shows an icon when the item's
 * type is nonzero, and gets a click listener that closes the popup window and then runs the item's
 * own listener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class PopMenuAdapter extends ArrayAdapter<PopMenuItem> {

    /**
     * Row layout inflated when no reusable view is passed in; it matches the layout given to
     * super.
     */
    int layoutRes = R.layout.connections_pop_menu_item;
    PopupWindow popupWindow;

    public PopMenuAdapter(final Context context, final List<PopMenuItem> objects,
            PopupWindow popupWindow) {
        super(context, R.layout.connections_pop_menu_item, objects);
        this.popupWindow = popupWindow;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Context context = getContext();

        if (null == view) {
            // Inflated with no parent, so layout parameters on the layout's root element are not
            // applied.
            view = View.inflate(context, layoutRes, null);
        }

        PopMenuItem item = getItem(position);

        TextView txt = (TextView) view.findViewById(R.id.pop_menu_item_txt);
        ImageView icon = (ImageView) view.findViewById(R.id.pop_menu_item_icon);
        // type is used directly as a drawable resource id; 0 means no icon and a centered title,
        // otherwise the title is left-aligned beside the icon. Both branches set visibility and
        // gravity because reused rows keep their previous settings.
        if (item.type != 0) {
            icon.setImageResource(item.type);
            icon.setVisibility(View.VISIBLE);
            txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else {
            icon.setVisibility(View.GONE);
            txt.setGravity(Gravity.CENTER);
        }
        txt.setText(item.title);

        // A fresh listener is bound on every call, so a reused row always acts for its current
        // item.
        view.setOnClickListener(new PopMenuItemClickListener(this, item));

        return view;
    }
}
