/*
 * Opens the detail screen for a tapped experience row, choosing by the activity's experience type.
 * For work_ex it opens the work detail with request code 1; for edu_ex it opens the education
 * detail with request code 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;
import com.ralreno.oncon.activity.ExperienceActivity;
import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

import java.io.Serializable;

public class ExperienceItemClickListener implements AdapterView.OnItemClickListener {
    final ExperienceActivity activity;

    public ExperienceItemClickListener(ExperienceActivity experienceActivity) {
        this.activity = experienceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any other type value opens nothing. Position i indexes straight into the matching list,
        // so that list's order must match the rows the list view shows.
        if ("work_ex".equals(ExperienceActivity.getExperienceType(activity))) {
            Intent workIntent = new Intent(activity, WorkExperienceDetailActivity.class);
            // The row item is sent under detail_data and is cast to Serializable, so an element
            // that is not Serializable throws ClassCastException here.
            workIntent.putExtra("detail_data", (Serializable) ExperienceActivity.getWorkList(activity).get(i));
            activity.startActivityForResult(workIntent, 1);
        } else if ("edu_ex".equals(ExperienceActivity.getExperienceType(activity))) {
            Intent workIntent = new Intent(activity, EduExperienceDetailActivity.class);
            workIntent.putExtra("detail_data", (Serializable) ExperienceActivity.getEduList(activity).get(i));
            activity.startActivityForResult(workIntent, 2);
        }
    }
}
