/*
 * Closes the guide screen on any click by finishing its activity; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.NewFuncGuideActivity;

public class GuideClickListener
    implements android.view.View.OnClickListener
{

    final NewFuncGuideActivity activity;

    public GuideClickListener(NewFuncGuideActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
