/*
 * Tests the forgot-password and set-password screens against the test server. Each test gets an
 * SMS code for its own mobile, types a new password, checks the show-password eye and confirms.
 * AccountSteps.passwordWorks then logs in by password through the API to prove the server stored
 * the new password. The picture-code dialog from AccountSteps covers a refused repeat SMS on both
 * screens.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.prefs.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password and set password against the nit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {

    @Before
    public void startServer() {
        TestNit.server();
    }

    /**
     * Looks up an EditText by id on the given activity and replaces its text.
     */
    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // the eye shows the password, a second tap hides it again
    private static void checkEyeToggle(Activity activity) {
        // PasswordTransformationMethod masks the characters and HideReturnsTransformationMethod
        // shows them; the check starts and ends in the masked state.
        EditText pwdInput = activity.findViewById(R.id.et_input_pwd);
        assertTrue(pwdInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.iv_pwd_event).performClick();
        assertTrue(pwdInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.iv_pwd_event).performClick();
        assertTrue(pwdInput.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordSetsNewPasswordOnServer() throws Exception {
        String mobile = "13762001101";
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        setText(forgot, R.id.et_input_mobile, mobile);
        forgot.findViewById(R.id.tv_get_sms_code).performClick();
        TestNit.waitFor(() -> TestNit.server().lastSmsCode(mobile) != null);
        // The code typed here is the one the server last sent to this mobile.
        setText(forgot, R.id.et_input_code, TestNit.server().lastSmsCode(mobile));
        setText(forgot, R.id.et_input_pwd, "newPwd77");
        checkEyeToggle(forgot);

        forgot.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the screen with the success toast; the new password is then checked
        // on the server, not in the screen.
        TestNit.waitFor(forgot::isFinishing);
        assertEquals(forgot.getString(R.string.setting_pwd_successed), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountSteps.passwordWorks(forgot, mobile, "newPwd77"));
    }

    @Test
    public void forgotPasswordRefusedSmsGoesThroughPicCodeDialog() {
        String mobile = "13762001102";
        ForgotPwdActivity forgot = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        setText(forgot, R.id.et_input_mobile, mobile);
        forgot.findViewById(R.id.tv_get_sms_code).performClick();
        // The first code must exist before the second tap, because the dialog only comes up for a
        // mobile that already had its SMS.
        TestNit.waitFor(() -> TestNit.server().lastSmsCode(mobile) != null);
        AccountSteps.passPicCodeDialog(forgot.findViewById(R.id.tv_get_sms_code), mobile);
    }

    @Test
    public void setPasswordThenLogsOutWith1002() throws Exception {
        String mobile = "13762001103";
        // logged in by SMS, so the next SMS for this mobile needs the picture code
        TestNit.loginBySms(RuntimeEnvironment.getApplication(), mobile);
        SettingPwdActivity setPwd = Robolectric.buildActivity(SettingPwdActivity.class).setup().get();
        setText(setPwd, R.id.et_input_mobile, mobile);
        // The first tap on this screen already counts as a repeated SMS, because loginBySms used
        // this mobile's first one.
        AccountSteps.passPicCodeDialog(setPwd.findViewById(R.id.tv_get_sms_code), mobile);
        setText(setPwd, R.id.et_input_code, TestNit.server().lastSmsCode(mobile));
        setText(setPwd, R.id.et_input_pwd, "setPwd88");
        checkEyeToggle(setPwd);

        setPwd.findViewById(R.id.tv_confirm).performClick();
        TestNit.waitFor(setPwd::isFinishing);
        // Result 1002 comes with a full local logout: the login flag is off and the token and nick
        // are gone.
        assertEquals(1002, shadowOf(setPwd).getResultCode());
        assertFalse(UserPrefs.getLoginState(setPwd));
        assertNull(UserPrefs.getNitToken(setPwd));
        assertNull(UserPrefs.getNick(setPwd));
        assertTrue(AccountSteps.passwordWorks(setPwd, mobile, "setPwd88"));
    }
}
