/*
 * Rotates the fragment's floating action icon from 0 to 45 degrees when the action menu opens and
 * back to 0 when it closes; OrganizationFragment registers it through setStateChangeListener.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

class ActionMenuRotator implements FabMenu.MenuStateChangeListener
{
    final OrganizationFragment fragment;

    ActionMenuRotator(OrganizationFragment orgFragment)
    {
        fragment = orgFragment;
    }

    @Override
    public void onMenuOpened(FabMenu menu)
    {
        // Each animation starts from a fixed angle, so a toggle made mid-animation snaps to that
        // angle and does not continue from the current one.
        fragment.actionIcon.setRotation(0f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
                View.ROTATION, 45f);
        ObjectAnimator.ofPropertyValuesHolder(
                fragment.actionIcon, pvhRotation).start();
    }

    @Override
    public void onMenuClosed(FabMenu menu)
    {
        fragment.actionIcon.setRotation(45f);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(
                View.ROTATION, 0f);
        ObjectAnimator.ofPropertyValuesHolder(
                fragment.actionIcon, pvhRotation).start();
    }
}
