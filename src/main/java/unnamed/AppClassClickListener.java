package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.activity.MoreAppByClassActivity;

/**
 * A class of the app centre was tapped: the apps of that class are listed (by its name).
 */
public class AppClassClickListener implements View.OnClickListener {
    final AppCenterNewActivity activity;
    final AppClass appClass;

    public AppClassClickListener(AppCenterNewActivity activity, AppClass appClass) {
        this.activity = activity;
        this.appClass = appClass;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only the name is passed, so the apps of the class are looked up by name, not code.
        bundle.putString("name", appClass.name);
        Intent intent = new Intent(activity, MoreAppByClassActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
