package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.SettingAreaActivity;

import java.util.ArrayList;

/**
 * Drills down the area list: a tapped province adds its name and shows its cities; a tapped city
 * adds its name and returns its code as the chosen area.
 */
public class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final SettingAreaActivity activity;

    public AreaItemClickListener(SettingAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressItem item = (AddressItem) parent.getAdapter().getItem(position);
        // The name is appended before branching, so both a province and a city add to the shown
        // path.
        activity.appendAreaName(item.name);
        // Anything whose type is not "province" is taken as the final choice and ends the screen
        // with its code.
        if ("province".equals(item.type)) {
            ArrayList<AddressItem> cities = AddressDataLoader.getInstance(activity.getApplicationContext())
                    .getCities(item.code);
            SettingAreaActivity.getAreaAdapter(activity).setAreas(cities);
        } else {
            SettingAreaActivity.finishWithArea(activity, item.code);
        }
    }
}
