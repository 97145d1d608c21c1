/*
 * Pins down how UserPrefs.setUser merges a parsed user into stored prefs and how clearUser ends
 * the session. Beans come from JSON through Gson, so fields missing from the JSON keep their Java
 * defaults.
 */
package com.lordeto.topInfo.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.lordeto.topInfo.bean.UserDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The session rules of setUser and clearUser.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void setUserKeepsEarlierValuesForEmptyOnesAndClearUserLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefs.setLoginState(context, true);
        UserPrefs.setUser(context, user("{\"data\":{\"userId\":7,\"nitToken\":\"t1\",\"headImgUrl\":\"head\",\"nickName\":\"nick\",\"isBindWeChat\":1}}"));
        // empty strings keep the earlier values; id and bind flag are always written
        UserPrefs.setUser(context, user("{\"data\":{\"userId\":8,\"nitToken\":\"\",\"headImgUrl\":\"\",\"nickName\":\"\",\"isBindWeChat\":0}}"));
        // no data: nothing is written
        UserPrefs.setUser(context, user("{\"code\":\"0000\"}"));
        // After three writes: the id and bind flag come from the second write, and the token, head
        // and nick come from the first, because the second's were empty strings and the third had
        // no data.
        UserDetailBean.DataBean stored = UserPrefs.getUser(context);
        assertEquals(8, stored.getUserId());
        assertEquals("t1", stored.getNitToken());
        assertEquals("head", stored.getHeadImgUrl());
        assertEquals("nick", UserPrefs.getNick(context));
        assertEquals(0, UserPrefs.getBindWxFlag(context));

        // Stores a non-default token and bind flag so the clear below has something to erase.
        UserPrefs.setUser(context, user("{\"data\":{\"userId\":8,\"nitToken\":\"t2\",\"isBindWeChat\":1}}"));
        UserPrefs.clearUser(context);
        assertFalse(UserPrefs.getLoginState(context));
        assertEquals(0, UserPrefs.getBindWxFlag(context));
        // After clearing, the token reads as null, not as an empty string.
        assertNull(UserPrefs.getNitToken(context));
    }

    private static UserDetailBean user(String json) {
        // Gson leaves absent fields unset, so JSON without "data" yields a bean whose data is
        // null.
        return new Gson().fromJson(json, UserDetailBean.class);
    }
}
