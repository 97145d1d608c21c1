package com.lordeto.topInfo.ui.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.api.NitApi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Test steps shared by the account screens' tests: password check and the picture-code dialog. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** True when the server takes this password (hashed here, lower-case MD5 hex) for the mobile. */
    static boolean passwordWorks(Context context, String mobile, String password) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        String hash = String.format("%032x", new BigInteger(1, md5));
        return "0000".equals(TestNit.reply(cb -> NitApi.loginByPwd(context, mobile, hash, cb)).optString("code"));
    }

    /**
     * Taps "send SMS" once more for a mobile that already had its SMS: the server refuses, its msg
     * shows as a toast and the picture-code dialog comes up. A wrong picture code brings a new
     * picture; the right one closes the dialog and a new SMS code is sent.
     */
    static void passPicCodeDialog(View sendButton, String mobile) {
        String smsBefore = TestNit.server().lastSmsCode(mobile);
        sendButton.performClick();
        TestNit.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText codeInput = dialog.findViewById(R.id.et_input_code);
        ImageView picture = dialog.findViewById(R.id.iv_dialog_code);
        TestNit.waitFor(() -> TestNit.shown(picture) != null);
        Bitmap firstPicture = TestNit.shown(picture).copy(TestNit.shown(picture).getConfig(), false);

        String picBefore = TestNit.server().lastPicCode(mobile);
        codeInput.setText("0000"); // not in the server's picture alphabet
        dialog.findViewById(R.id.tv_code_dialog_confirm).performClick();
        TestNit.waitFor(() -> !picBefore.equals(TestNit.server().lastPicCode(mobile)));
        // the dialog shows the new picture, not the first one again
        TestNit.waitFor(() -> TestNit.shown(picture) != null && !TestNit.shown(picture).sameAs(firstPicture));
        assertTrue(dialog.isShowing());
        assertEquals(smsBefore, TestNit.server().lastSmsCode(mobile));

        codeInput.setText(TestNit.server().lastPicCode(mobile));
        dialog.findViewById(R.id.tv_code_dialog_confirm).performClick();
        TestNit.waitFor(() -> !smsBefore.equals(TestNit.server().lastSmsCode(mobile)));
        assertFalse(dialog.isShowing());
    }
}
