/*
 * Confirms that an activity is in AppManager's singleton set after setup and is gone once it has
 * been destroyed, reading the private activities field by reflection.
 */
package com.lordeto.topInfo.manager;

import android.app.Activity;

import com.lordeto.topInfo.ui.personal.activity.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A screen is in AppManager's set while it lives and leaves it when destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void screenIsAddedOnCreateAndRemovedOnDestroy() {
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertTrue(open().contains(about.get()));
        // Runs the full pause, stop, destroy sequence, so removal is checked through the normal
        // teardown order.
        about.pause().stop().destroy();
        assertFalse(open().contains(about.get()));
    }

    private static Set<Activity> open() {
        // Depends on the field being named "activities"; a rename fails only at run time.
        return ReflectionHelpers.getField(AppManager.getInstance(), "activities");
    }
}
