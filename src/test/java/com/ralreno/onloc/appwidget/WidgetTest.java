package com.ralreno.onloc.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: its update service hands the widget's views to the widget manager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void anAddedWidgetIsUpdatedByItsService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Without this, the shadow applies each update onto the existing view. With it, every
        // update inflates a fresh view, so the assertNotSame below can tell that an update
        // happened.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(OnlocWidgetProvider.class, R.layout.w_update_widget);
        // Creating the widget starts the update service but does not run it. The test takes that
        // start intent here and runs the service by hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(OnlocWidgetProvider.UpdateService.class.getName(), start.getComponent().getClassName());

        View before = widgets.getViewFor(id);
        Robolectric.buildService(OnlocWidgetProvider.UpdateService.class, start).create().startCommand(0, 1);
        assertNotSame(before, widgets.getViewFor(id));
    }
}
