/*
 * Tests the settings screen of a user logged in by SMS through the test server: logout, changing
 * the nick and the set-password row. openSettings starts the server, logs in a new mobile and
 * builds the activity, so each test reads its own user. Results passed between the screens are
 * checked by code: 1000 when settings closes after a logout, 1001 for the nick screen and 1002 for
 * the set-password screen.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings parts on the server: logout, change nick, the set-password row. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    // logged in through the server with a fresh mobile
    private SettingActivity openSettings(String mobile) {
        TestNit.server();
        TestNit.loginBySms(RuntimeEnvironment.getApplication(), mobile);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void logoutClearsSessionWith1000() {
        SettingActivity settings = openSettings("13762001201");
        // The token is read before logout because logout clears it from the prefs; it is put back
        // afterwards to ask the server directly.
        String token = UserPrefs.getNitToken(settings);
        settings.findViewById(R.id.tv_logout).performClick();
        TestNit.waitFor(settings::isFinishing);
        assertEquals(1000, shadowOf(settings).getResultCode());
        assertFalse(UserPrefs.getLoginState(settings));
        assertNull(UserPrefs.getNitToken(settings));
        assertNull(UserPrefs.getNick(settings));

        // the server has ended that session: a copy of the old token is refused
        UserPrefs.setUser(settings, JsonUtils.getJsonBean("{\"data\":{\"nitToken\":\"" + token + "\"}}", UserDetailBean.class));
        // The old token gets 0025 from the collected-list call, showing that the logout ended the
        // session on the server and not only in the prefs.
        assertEquals("0025", TestNit.reply(cb -> NitApi.getCoollectList(settings, cb)).optString("code"));
    }

    @Test
    public void changedNickReachesServerAndSettings() {
        SettingActivity settings = openSettings("13762001202");
        TextView nickView = settings.findViewById(R.id.tv_nick);
        // The default nick is 用户 plus the mobile's last four digits: 13762001202 gives 用户1202.
        assertEquals("用户1202", nickView.getText().toString());

        settings.findViewById(R.id.rl_setting_nick).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ModifyNickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        // The nick screen is built from the intent that settings started, so it opens with the
        // current nick filled in.
        ModifyNickActivity modify = Robolectric.buildActivity(ModifyNickActivity.class, started.intent).setup().get();
        EditText nickInput = modify.findViewById(R.id.et_input_nick);
        assertEquals("用户1202", nickInput.getText().toString());
        nickInput.setText("新昵称1202");
        modify.findViewById(R.id.tv_confirm).performClick();
        TestNit.waitFor(modify::isFinishing);
        // 1001 is both the request code and the result code, and the prefs already hold the new
        // nick when the screen finishes.
        assertEquals(1001, shadowOf(modify).getResultCode());
        assertEquals("新昵称1202", UserPrefs.getNick(modify));
        // an empty modifyUser changes nothing and answers with the server's user
        assertEquals("新昵称1202", TestNit.reply(cb -> NitApi.modifyUser(modify, "", "", cb))
                .optJSONObject("data").optString("nickName"));

        // Handing the nick screen's result back to settings makes it show the new nick without
        // being rebuilt.
        shadowOf(settings).receiveResult(started.intent, 1001, shadowOf(modify).getResultIntent());
        assertEquals("新昵称1202", nickView.getText().toString());
    }

    @Test
    public void setPasswordRowOpensSettingPwdAnd1002ClosesWith1000() {
        SettingActivity settings = openSettings("13762001203");
        settings.findViewById(R.id.ll_reset_pwd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SettingPwdActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1002, started.requestCode);
        // An empty result intent with code 1002, as set-password returns after its logout, makes
        // settings close at once with 1000, the same code as a logout.
        shadowOf(settings).receiveResult(started.intent, 1002, new Intent());
        assertTrue(settings.isFinishing());
        assertEquals(1000, shadowOf(settings).getResultCode());
    }
}
