/*
 * Static accessors for the logged-in user's profile and session, all stored through
 * SharedPrefsUtils in the preferences file named user.sp.data.name. setUser saves the login
 * response's fields, getUser rebuilds a DataBean from what is stored, and clearUser resets them;
 * BaseActivity calls clearUser when a reply has code 0025. Each getter supplies its own default
 * for a missing key.
 */
package com.lordeto.topInfo.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.utils.SharedPrefsUtils;

public class UserPrefs {


    public static void setRunCount(Context context, int count) {
        SharedPrefsUtils.putInt(context, "run.app.count", count, "user.sp.data.name");
    }

    public static int getRunCount(Context context) {
        // Defaults to 1 when no count has been stored yet.
        return SharedPrefsUtils.getInt(context, "run.app.count", 1, "user.sp.data.name");
    }

    public static void setLoginState(Context context, boolean isLogin) {
        SharedPrefsUtils.putBoolean(context, "user.login.flag", isLogin, "user.sp.data.name");
    }

    public static boolean getLoginState(Context context) {
        return SharedPrefsUtils.getBoolean(context, "user.login.flag", false, "user.sp.data.name");
    }

    public static void setAvaData(Context context, String data) {
        SharedPrefsUtils.putString(context, "user.ava.url", data, "user.sp.data.name");
    }

    public static String getAvaData(Context context) {
        return SharedPrefsUtils.getString(context, "user.ava.url", null, "user.sp.data.name");
    }


    public static String getNick(Context context) {
        return SharedPrefsUtils.getString(context, "user.nick", null, "user.sp.data.name");
    }

    public static void setNick(Context context, String data) {
        // An empty or null nickname is ignored, so the previous one is kept.
        if (!TextUtils.isEmpty(data)) {
            SharedPrefsUtils.putString(context, "user.nick", data, "user.sp.data.name");
        }
    }


    public static int getBindWxFlag(Context context) {
        // Returns 0 when nothing is stored, the same value clearUser writes back.
        return SharedPrefsUtils.getInt(context, "bind.wx", 0, "user.sp.data.name");
    }

    public static void setUser(Context context, UserDetailBean userDetailBean) {
        // A response with no data leaves every stored value untouched; a null userDetailBean
        // itself throws here.
        if (userDetailBean.getData() == null) return;

        int user_id = userDetailBean.getData().getUserId();
        String token = userDetailBean.getData().getNitToken();
        String avaUrl = userDetailBean.getData().getHeadImgUrl();
        String nick = userDetailBean.getData().getNickName();
        int bindWx = userDetailBean.getData().getIsBindWeChat();

        // The id and the WeChat flag are written unconditionally, while the token, avatar and
        // nickname are written only when non-empty, so a response lacking them keeps the old
        // stored values.
        SharedPrefsUtils.putInt(context, "user.id", user_id, "user.sp.data.name");

        if (!TextUtils.isEmpty(token)) {
            SharedPrefsUtils.putString(context, "token", token, "user.sp.data.name");
        }

        if (!TextUtils.isEmpty(avaUrl)) {
            SharedPrefsUtils.putString(context, "user.ava.url", avaUrl, "user.sp.data.name");
        }

        if (!TextUtils.isEmpty(nick)) {
            SharedPrefsUtils.putString(context, "user.nick", nick, "user.sp.data.name");
        }

        SharedPrefsUtils.putInt(context, "bind.wx", bindWx, "user.sp.data.name");
    }


    public static UserDetailBean.DataBean getUser(Context context) {
        // Starts from a new bean and copies in only non-empty stored strings, so missing fields
        // keep the bean's own defaults; the user id falls back to 0.
        UserDetailBean.DataBean dataBean = new UserDetailBean.DataBean();

        int user_id = SharedPrefsUtils.getInt(context, "user.id", 0, "user.sp.data.name");
        String token = SharedPrefsUtils.getString(context, "token", null, "user.sp.data.name");
        String avaUrl = SharedPrefsUtils.getString(context, "user.ava.url", null, "user.sp.data.name");
        String nick = SharedPrefsUtils.getString(context, "user.nick", null, "user.sp.data.name");
        String mobile = SharedPrefsUtils.getString(context, "user.phone", null, "user.sp.data.name");

        if (!TextUtils.isEmpty(avaUrl)) {
            dataBean.setHeadImgUrl(avaUrl);
        }

        if (!TextUtils.isEmpty(nick)) {
            dataBean.setNickName(nick);
        }

        dataBean.setUserId(user_id);


        if (!TextUtils.isEmpty(token))
            dataBean.setNitToken(token);

        return dataBean;
    }


    /**
     * get login token
     */
    public static String getNitToken(Context context) {
        // Reads the same token key that setUser writes; returns null when it is absent.
        return SharedPrefsUtils.getString(context, "token", null, "user.sp.data.name");
    }


    public static void clearUser(Context context) {
        // Overwrites the session keys: strings with null, the login flag with false and the WeChat
        // flag with 0.
        SharedPrefsUtils.putString(context, "user.id", null, "user.sp.data.name");
        SharedPrefsUtils.putString(context, "token", null, "user.sp.data.name");
        SharedPrefsUtils.putString(context, "user.ava.url", null, "user.sp.data.name");
        SharedPrefsUtils.putString(context, "user.nick", null, "user.sp.data.name");
        SharedPrefsUtils.putString(context, "user.phone", null, "user.sp.data.name");
        SharedPrefsUtils.putBoolean(context, "user.login.flag", false, "user.sp.data.name");
        SharedPrefsUtils.putInt(context, "bind.wx", 0, "user.sp.data.name");
    }
}
