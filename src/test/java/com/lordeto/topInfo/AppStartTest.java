/*
 * Drives one end-to-end flow under Robolectric against the nit server started before the test. The
 * splash screen hands off to MainActivity after a delay, the home list fills from the server, the
 * header link switches to the news fragment, and the personal tab's rows open login or their own
 * screens depending on the stored login state. The main Looper only runs timers and posted work
 * when the test idles it. Network replies are awaited with TestNit.waitFor. The steps build on
 * each other and must stay in this order.
 */
package com.lordeto.topInfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.ui.SplashActivity;
import com.lordeto.topInfo.ui.personal.activity.AboutUsActivity;
import com.lordeto.topInfo.ui.personal.activity.CoollectListActivity;
import com.lordeto.topInfo.ui.personal.activity.LoginActivity;
import com.lordeto.topInfo.ui.personal.activity.MessageListActivity;
import com.lordeto.topInfo.ui.personal.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the launcher opens MainActivity after 300 ms; home loads from the server, its
 * header switches to the news tab, and the personal centre opens its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startServer() {
        // Sets the nit.base.url system property before any activity is built, so requests made
        // during setup go to this server.
        TestNit.server();
    }

    @Test
    public void splashOpensMainThenTabsAndPersonalCentreWork() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling 299 ms and then 1 ms pins the hand-off to exactly 300 ms: one millisecond earlier
        // the splash is not finishing, at 300 it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the intent the splash actually started, so any extras it
        // carries are kept.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainController.get();
        RecyclerView homeList = main.findViewById(R.id.recycler);
        // header + three special reports from the server
        TestNit.waitFor(() -> homeList.getAdapter().getItemCount() == 4);

        main.findViewById(R.id.rl_view_more).performClick();
        // Idling runs any work the click posted, such as fragment changes, before the hidden flags
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The test relies on the fragment manager's list order: index 0 is hidden by the link, 1
        // shows news, and 2 is the personal tab checked below.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isHidden());
        ViewPager pager = main.findViewById(R.id.vp_news);
        assertEquals(2, pager.getAdapter().getCount());

        main.findViewById(R.id.tv_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().getFragments().get(2).isHidden());
        TextView nick = main.findViewById(R.id.tv_personal_nick);
        // While logged out, the nick field shows the login prompt string.
        assertEquals(main.getString(R.string.login_now), nick.getText().toString());
        main.findViewById(R.id.rl_my_setting).performClick();
        // getNextStartedActivity takes intents off the queue in order, so each assert sees only
        // what the preceding click started.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // back from a login: the nick shows and the rows open their own screens
        UserPrefs.setLoginState(main, true);
        UserPrefs.setNick(main, "测试昵称");
        // The pause/resume cycle is how the test gets the screen to re-read UserPrefs; the same
        // nick view is checked afterwards.
        mainController.pause().resume();
        assertEquals("测试昵称", nick.getText().toString());
        main.findViewById(R.id.rl_my_coollect).performClick();
        assertEquals(CoollectListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_my_message).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The same row that opened LoginActivity above now opens SettingActivity, because the
        // stored login state is true.
        main.findViewById(R.id.rl_my_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
