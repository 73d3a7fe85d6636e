/*
 * Returns the template text picked from a list to the calling screen. The listener's category text
 * chooses one of six models strings. That string is split by the activity's separator, and the
 * clicked position picks one piece. The piece is returned as the "model" extra with RESULT_OK, and
 * then the screen finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.mas.activity.MasAddTextModelActivity;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.oncon.R;

public class ModelItemClickListener implements AdapterView.OnItemClickListener {

	final MasAddTextModelActivity activity;

	final String text;

	public ModelItemClickListener(MasAddTextModelActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The model stays empty when the text matches none of the six category names, and the
		// empty string is returned as the model.
		String model = "";
		if (text.equals(activity.getString(R.string.sms_model_hot))) {
			// String.split treats getSplit as a regular expression. For example, models[0] "a#b#c"
			// split on "#" gives "b" at position 1. The position must fall within the number of
			// pieces.
			model = MasAddTextModelActivity.getModels(activity)[0].split(MasAddTextModelActivity.getSplit(activity))[position];
		} else if (text.equals(activity.getString(R.string.sms_model_daily))) {
			model = MasAddTextModelActivity.getModels(activity)[1].split(MasAddTextModelActivity.getSplit(activity))[position];
		} else if (text
				.equals(activity.getString(R.string.sms_model_congratulate))) {
			model = MasAddTextModelActivity.getModels(activity)[2].split(MasAddTextModelActivity.getSplit(activity))[position];
		} else if (text.equals(activity.getString(R.string.sms_model_festival))) {
			model = MasAddTextModelActivity.getModels(activity)[3].split(MasAddTextModelActivity.getSplit(activity))[position];
		} else if (text.equals(activity.getString(R.string.sms_model_weather))) {
			model = MasAddTextModelActivity.getModels(activity)[4].split(MasAddTextModelActivity.getSplit(activity))[position];
		} else if (text.equals(activity.getString(R.string.sms_model_happy))) {
			model = MasAddTextModelActivity.getModels(activity)[5].split(MasAddTextModelActivity.getSplit(activity))[position];
		}
		// Calling setResult before finish delivers this intent to the screen that started this one
		// for a result.
		Intent intent = new Intent(activity, SMSActivity.class);
		intent.putExtra("model", model);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
