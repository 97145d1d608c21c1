/*
 * Tests the login screen against the test server: SMS-code login with its countdown, the refused
 * second SMS, password login, a non-JSON reply, mode switching, the WeChat button, an already
 * logged-in start and the input checks. Setup builds a new activity for each test and keeps its
 * phone field, the shared code-or-password field and the tips view. The tips view sends a code in
 * SMS mode and links to forgot-password in password mode. A successful login ends with the
 * activity finishing with result 999 and the prefs holding the login flag, the nick and a
 * 32-character token.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen against the nit server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;
    private EditText phoneInput;
    private EditText pwdInput;
    private TextView tipsView;

    @Before
    public void setUp() {
        TestNit.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phoneInput = login.findViewById(R.id.et_input_phone);
        pwdInput = login.findViewById(R.id.et_input_pwd);
        tipsView = login.findViewById(R.id.tv_input_pwd_tips);
    }

    private void tapLogin() {
        login.findViewById(R.id.tv_login_button).performClick();
    }

    @Test
    public void smsCodeLoginWithCountdown() {
        String mobile = "13762000901";
        phoneInput.setText(mobile);
        tipsView.performClick();
        // The wait ends once the server has issued a code for this mobile; one more second of
        // main-looper time moves the countdown to 59s, and the tips view stays unclickable while
        // it runs.
        TestNit.waitFor(() -> TestNit.server().lastSmsCode(mobile) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", tipsView.getText().toString());
        assertFalse(tipsView.isClickable());

        // The field that takes the password in password mode takes the SMS code in this mode.
        pwdInput.setText(TestNit.server().lastSmsCode(mobile));
        tapLogin();
        TestNit.waitFor(login::isFinishing);
        assertTrue(UserPrefs.getLoginState(login));
        // The nick the server gives a new mobile is 用户 followed by the mobile's last four digits,
        // here 0901 from 13762000901.
        assertEquals("用户0901", UserPrefs.getNick(login));
        assertEquals(32, UserPrefs.getNitToken(login).length());
        assertEquals(999, shadowOf(login).getResultCode());
    }

    @Test
    public void refusedSecondSmsGoesThroughPicCodeDialog() {
        String mobile = "13762000902";
        phoneInput.setText(mobile);
        tipsView.performClick();
        TestNit.waitFor(() -> TestNit.server().lastSmsCode(mobile) != null);
        // Sixty seconds of looper time run the countdown out, so the tips view shows the send
        // label again and can be tapped for the second SMS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(login.getString(R.string.send_verify_code), tipsView.getText().toString());
        assertTrue(tipsView.isClickable());

        // The second tap is refused and goes through the picture-code dialog; the screen stays
        // open because no login was made.
        AccountSteps.passPicCodeDialog(tipsView, mobile);
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginAfterWrongPassword() {
        // tv_login_type switches to password mode, where the same field takes the password and the
        // tips view becomes the forgot-password link.
        login.findViewById(R.id.tv_login_type).performClick();
        phoneInput.setText("13800000000");
        pwdInput.setText("654321");
        tapLogin();
        // The wrong password is answered with a toast and no login; the second attempt on the same
        // screen then succeeds.
        TestNit.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.getLoginState(login));

        pwdInput.setText("123456");
        tapLogin();
        TestNit.waitFor(login::isFinishing);
        assertTrue(UserPrefs.getLoginState(login));
        assertEquals(32, UserPrefs.getNitToken(login).length());
        assertEquals(999, shadowOf(login).getResultCode());
    }

    @Test
    public void replyThatIsNotJsonShowsAsError() {
        // loginByPasswordUrl is a static field, so its value is kept here and put back in the
        // finally block, even when an assertion fails.
        String url = NitApi.loginByPasswordUrl;
        // a server that answers with something else than a JSON object: here one of its pictures
        NitApi.loginByPasswordUrl = TestNit.server().baseUrl() + "img/d9534f.png";
        try {
            login.findViewById(R.id.tv_login_type).performClick();
            phoneInput.setText("13800000000");
            pwdInput.setText("123456");
            tapLogin();
            // Any toast counts; the test only requires that the unparsable reply surfaces as one
            // and leaves the user logged out.
            TestNit.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(login.isFinishing());
            assertFalse(UserPrefs.getLoginState(login));
        } finally {
            NitApi.loginByPasswordUrl = url;
        }
    }

    @Test
    public void switchingModesChangesLabelsAndForgotLinkOpensForgotPwd() {
        TextView typeView = login.findViewById(R.id.tv_login_type);
        // Switching mode clears this field, which is why text typed before the tap must be gone
        // afterwards.
        pwdInput.setText("1234");
        typeView.performClick();
        assertEquals(login.getString(R.string.login_by_code), typeView.getText().toString());
        assertEquals(login.getString(R.string.hint_input_pwd), pwdInput.getHint().toString());
        assertEquals(login.getString(R.string.forgot_pwd), tipsView.getText().toString());
        assertEquals("", pwdInput.getText().toString());

        // In password mode, the tips view opens the forgot-password screen instead of sending a
        // code.
        tipsView.performClick();
        assertEquals(ForgotPwdActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        typeView.performClick();
        assertEquals(login.getString(R.string.login_by_pwd), typeView.getText().toString());
        assertEquals(login.getString(R.string.hint_input_code), pwdInput.getHint().toString());
        assertEquals(login.getString(R.string.get_sms_code), tipsView.getText().toString());
    }

    @Test
    public void wxButtonSendsAuthRequest() {
        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy replaces the static wxApi. It records each sendReq argument and answers
        // true, and any other method gets false, 0 or null, so calls with a boolean or int result
        // do not fail when a null result is unboxed.
        LoginActivity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals(1, sent.size());
        // One click sends exactly one request, a SendAuth.Req asking for the snsapi_userinfo
        // scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
    }

    @Test
    public void alreadyLoggedInClosesWith999() {
        // The login flag is set in the prefs before the activity is built, so the check runs
        // during setup and the new screen is already finishing.
        UserPrefs.setLoginState(RuntimeEnvironment.getApplication(), true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(999, shadowOf(again).getResultCode());
    }

    @Test
    public void badInputGivesToastsAndSendsNothing() {
        // A seven-digit number fails the phone check both for sending a code and for logging in;
        // the tips label staying at get_sms_code shows that no countdown started.
        phoneInput.setText("1380000");
        tipsView.performClick();
        assertEquals(login.getString(R.string.err_phone), ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.get_sms_code), tipsView.getText().toString());
        // Resetting the toasts makes the next assertion see the toast from the login tap, not the
        // one left by the send tap.
        ShadowToast.reset();
        pwdInput.setText("123456");
        tapLogin();
        assertEquals(login.getString(R.string.err_phone), ShadowToast.getTextOfLatestToast());

        phoneInput.setText("13800000000");
        pwdInput.setText("");
        // With a valid phone and an empty field, SMS mode asks for the code and, after the switch,
        // password mode asks for the password.
        tapLogin();
        assertEquals(login.getString(R.string.empty_sms_code), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_type).performClick();
        tapLogin();
        assertEquals(login.getString(R.string.empty_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
