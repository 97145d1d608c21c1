/*
 * Builds the share screen from three extras and the nick stored in UserPrefs, then checks it in
 * stages. The fields are filled at setup. A picture of the whole page is written to the screenshot
 * path once the main Looper has advanced 2 s. Both share buttons must send that same picture
 * through the static wxApi field, which the test replaces with a proxy that records requests. The
 * close button must finish the activity.
 */
package com.lordeto.topInfo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordeto.topInfo.R;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share page is filled from the extras and the stored nick, its picture is saved 2 s
 * later, both WeChat buttons send that picture, close finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareNewsDetailActivityTest {

    @Test
    public void fillsPageSavesPictureAndSendsItToWeChat() {
        // The nick is stored before the activity is built, so it is read during setup.
        UserPrefs.setNick(RuntimeEnvironment.getApplication(), "Share Nick");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareNewsDetailActivity.class)
                .putExtra("share_title", "A title")
                .putExtra("share_content", "Some content")
                .putExtra("share_date", "2018-05-01");
        ShareNewsDetailActivity activity = Robolectric.buildActivity(ShareNewsDetailActivity.class, intent).setup().get();
        assertEquals("A title", text(activity, R.id.tv_share_title));
        assertEquals("Some content", text(activity, R.id.tv_share_content));
        assertEquals("2018-05-01", text(activity, R.id.tv_share_date));
        assertEquals("Share Nick", text(activity, R.id.tv_share_nick));

        File picture = new File(AppUtils.getScreenShotImgPath(activity));
        // Not written yet, because the main Looper has not advanced past setup.
        assertFalse(picture.exists());
        // Runs the tasks due within the next 2 s, including the delayed save.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds only fills outWidth and outHeight in size; no bitmap is built.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        // the whole page: the scroll view's width, its content's height
        ScrollView page = activity.findViewById(R.id.sv_share_detail);
        // Without this, a page of zero height would let the size checks below pass as 0 == 0.
        assertTrue(page.getChildAt(0).getHeight() > 0);
        assertEquals(page.getWidth(), size.outWidth);
        assertEquals(page.getChildAt(0).getHeight(), size.outHeight);

        List<BaseReq> sent = new ArrayList<>();
        // The proxy records each sendReq request and returns true; any other method returns false
        // if it returns boolean and null otherwise. It is set on the static field before the
        // clicks, so the activity uses it.
        ShareNewsDetailActivity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        activity.findViewById(R.id.iv_wx_circle).performClick();
        activity.findViewById(R.id.iv_wx_friend).performClick();
        assertEquals(2, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
        // The friend button's request must carry scene 0, while the circle button's carries
        // WXSceneTimeline.
        assertEquals(0, ((SendMessageToWX.Req) sent.get(1)).scene);
        for (BaseReq req : sent) {
            SendMessageToWX.Req shareReq = (SendMessageToWX.Req) req;
            // Each request must carry the full page picture as bytes, with the same dimensions as
            // the saved file, plus a non-empty thumbnail.
            byte[] image = ((WXImageObject) shareReq.message.mediaObject).imageData;
            Bitmap sentPicture = BitmapFactory.decodeByteArray(image, 0, image.length);
            assertEquals(size.outWidth, sentPicture.getWidth());
            assertEquals(size.outHeight, sentPicture.getHeight());
            assertTrue(shareReq.message.thumbData.length > 0);
        }

        activity.findViewById(R.id.iv_share_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(ShareNewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
