/*
 * Builds the about-us activity and checks that its title view shows the about_us string. It then
 * builds the WeChat test activity through the full setup and checks that it is not finishing
 * afterwards.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.ui.TestWxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * About us shows its title; the WeChat test screen registers the API and stays up.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutUsShowsTitleAndWxTestScreenStarts() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tv_title)).getText().toString());

        // No server is started in this test; the check only needs the activity to get through
        // create, start and resume.
        TestWxActivity testWx = Robolectric.buildActivity(TestWxActivity.class).setup().get();
        assertFalse(testWx.isFinishing());
    }
}
