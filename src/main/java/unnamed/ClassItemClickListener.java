/*
 * Click handler for one category tile. It refreshes the fragment's org id and code from
 * preferences, with null turned into empty strings, and opens MoreAppByClassActivity with the
 * category name under the extra key "name".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

class ClassItemClickListener implements View.OnClickListener {
	final AppCentreFragment fragment;
	final AppClass classItem;

	ClassItemClickListener(AppCentreFragment fragment, AppClass classItem) {
		this.fragment = fragment;
		this.classItem = classItem;
	}

	@Override
	public void onClick(View v) {
		fragment.orgId = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgId());
		fragment.orgCode = StringUtils2.nullToEmpty(MyApplication.getInstance().preferences.getOrgCode());

        Bundle bundle = new Bundle();
        bundle.putString("name", classItem.name);
        Intent intent = new Intent(fragment.activity, MoreAppByClassActivity.class);
        intent.putExtras(bundle);
        fragment.activity.startActivity(intent);
	}
}
