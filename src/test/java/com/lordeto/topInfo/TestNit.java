package com.lordeto.topInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.lordeto.topInfo.api.ApiCallback;
import com.lordeto.topInfo.api.NitApi;
import com.lordeto.topInfo.bean.UserDetailBean;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.JsonUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import nit.server.NitServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one nit server stand-in per Robolectric sandbox, started before NitApi builds its
 * URLs, a wait that idles the main Looper until Volley's reply has been handled, a server
 * session for tests that need one, and the picture Glide shows on an image view.
 */
public final class TestNit {

    private static NitServer server;

    public static synchronized NitServer server() {
        if (server == null) {
            try {
                server = NitServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("nit.base.url", server.baseUrl());
        }
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply from the nit server in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the server's reply to one NitApi call. */
    public static JSONObject reply(Consumer<ApiCallback> call) {
        final JSONObject[] reply = new JSONObject[1];
        call.accept(new ApiCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                reply[0] = result;
            }

            @Override
            public void onErrorResponse(String error) {
                fail("request failed: " + error);
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Logs the mobile in with its first SMS code and stores the session as the login screen does. */
    public static void loginBySms(Context context, String mobile) {
        reply(cb -> NitApi.getSmsCode(context, mobile, cb));
        JSONObject user = reply(cb -> NitApi.loginBySmsCode(context, mobile, server().lastSmsCode(mobile), cb));
        UserPrefs.setLoginState(context, true);
        UserPrefs.setUser(context, JsonUtils.getJsonBean(user.toString(), UserDetailBean.class));
    }

    /** The bitmap that Glide put on the image view, also while it fades in; null before that. */
    public static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }
}
