/*
 * Tests WXEntryActivity.onResp with WeChat SDK replies built by hand. An OK auth reply with a code
 * must leave the user logged in, with bind flag 1, a 32-character token and a nick with a fixed
 * prefix. With the login URL pointed at a closed port or a refusing route, the screen must finish
 * with a toast and no login. Denied or cancelled auth and a share reply close the screen at once.
 */
package com.lordeto.topInfo.wxapi;

import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * WeChat's auth reply logs in through wechat/wechatLogin, and a failed or refused login
 * closes with its message; a denied or cancelled reply and a share reply close the callback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void authCodeLogsInAsWeChatUser() {
        TestNit.server();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-b1001";
        entry.onResp(resp);
        // Login runs asynchronously, so the test waits for the screen to finish before reading
        // prefs.
        TestNit.waitFor(entry::isFinishing);
        assertTrue(UserPrefs.getLoginState(entry));
        assertEquals(1, UserPrefs.getBindWxFlag(entry));
        assertEquals(32, UserPrefs.getNitToken(entry).length());
        assertTrue(UserPrefs.getNick(entry).startsWith("微信用户"));
    }

    @Test
    public void failedOrRefusedLoginClosesWithMessageAndNoLogin() throws Exception {
        // NitApi.wechatLoginUrl is static and shared with other tests, so it is saved here and
        // restored in finally even if an assertion fails.
        String url = NitApi.wechatLoginUrl;
        String refusing;
        // Port 0 asks for a free loopback port; the socket closes at the end of the try block, so
        // a connection there is refused.
        try (ServerSocket freed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            refusing = "http://127.0.0.1:" + freed.getLocalPort() + "/nit/wechat/wechatLogin";
        }
        // nothing listens at the first; the second is a server route that refuses the request
        String[] urls = {refusing, TestNit.server().baseUrl() + "user/loginByPassword"};
        try {
            for (String loginUrl : urls) {
                NitApi.wechatLoginUrl = loginUrl;
                // Reset so the toast checked belongs to this round and not the previous one.
                ShadowToast.reset();
                WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "wx-auth-code-b1002";
                entry.onResp(resp);
                TestNit.waitFor(entry::isFinishing);
                assertNotNull(ShadowToast.getTextOfLatestToast());
                assertFalse(UserPrefs.getLoginState(entry));
            }
        } finally {
            NitApi.wechatLoginUrl = url;
        }
    }

    @Test
    public void deniedCancelledAndShareRepliesClose() {
        BaseResp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        BaseResp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        BaseResp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        for (BaseResp resp : new BaseResp[]{denied, cancelled, shared}) {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            activity.onResp(resp);
            // No wait: the screen must finish within onResp itself.
            assertTrue(activity.isFinishing());
        }
    }
}
