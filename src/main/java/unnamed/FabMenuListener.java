/*
 * Animates the organization screen's floating button icon when its menu toggles. Expanding turns
 * the icon from 0 to 45 degrees, and collapsing turns it from 45 back to 0. Each handler first
 * sets the start angle, then starts an ObjectAnimator on the rotation property with the default
 * duration.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.view.View;

import com.ralreno.oncon.activity.OrganizationActivity;

public class FabMenuListener
    implements FabMenu.OnToggleListener
{

    final OrganizationActivity activity;

    public FabMenuListener(OrganizationActivity organizationactivity)
    {
        activity = organizationactivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCollapse(FabMenu fabmenu)
    {
        // Setting 45 first makes every collapse run the full turn, even if an earlier animation
        // stopped part way.
        OrganizationActivity.getNewFabIcon(activity).setRotation(45F);
        // With one value given, the animator takes the property's current value as the start,
        // which is the 45 just set.
        android.animation.PropertyValuesHolder propertyvaluesholder = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] {
            0.0F
        });
        ObjectAnimator.ofPropertyValuesHolder(OrganizationActivity.getNewFabIcon(activity), new PropertyValuesHolder[] {
            propertyvaluesholder
        }).start();
    }

    @Override
    @SuppressLint("NewApi")
    public void onExpand(FabMenu fabmenu)
    {
        // Resetting to 0 before animating to 45 gives the same full turn on every expand.
        OrganizationActivity.getNewFabIcon(activity).setRotation(0.0F);
        android.animation.PropertyValuesHolder propertyvaluesholder = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] {
            45F
        });
        ObjectAnimator.ofPropertyValuesHolder(OrganizationActivity.getNewFabIcon(activity), new PropertyValuesHolder[] {
            propertyvaluesholder
        }).start();
    }
}
