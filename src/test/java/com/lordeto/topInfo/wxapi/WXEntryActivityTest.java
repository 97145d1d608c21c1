package com.lordeto.topInfo.wxapi;

import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: WeChat's auth reply logs in through wechat/wechatLogin. */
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
        TestNit.waitFor(entry::isFinishing);
        assertTrue(UserPrefs.getLoginState(entry));
        assertEquals(1, UserPrefs.getBindWxFlag(entry));
        assertEquals(32, UserPrefs.getNitToken(entry).length());
        assertTrue(UserPrefs.getNick(entry).startsWith("微信用户"));
    }
}
