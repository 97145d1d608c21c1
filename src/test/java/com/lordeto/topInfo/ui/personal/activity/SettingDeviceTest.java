/*
 * Robolectric tests for the settings screen. The first test checks cache size display and
 * clearing. The second follows an avatar from the image grid, through the camera or a fake media
 * provider, then crop and upload, and checks that a second account does not see it. The third
 * answers the grid's storage permission request with a denial and then a grant. The last starts
 * the nick screen with no extras. PictureStore and image() supply the pictures these tests need.
 */
package com.lordeto.topInfo.ui.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.lordeto.topInfo.R;
import com.lordeto.topInfo.TestNit;
import com.lordeto.topInfo.prefs.UserPrefs;
import com.lordeto.topInfo.utils.AppUtils;
import com.renredex.imagepicker.ui.ImageCropActivity;
import com.renredex.imagepicker.ui.ImagesGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings parts on the device: cache size and clearing, avatar pick (picture store or camera)
 * -> crop -> upload, and the nick screen without a nick.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDeviceTest {

    /** The device's picture store: one image. */
    public static class PictureStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; each test sets it
         * before registering the provider, and every query returns it as the DATA column.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, projection, selection and sort order are ignored, so every query gets the
            // same one-row cursor and the grid sees exactly one stored picture.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            cursor.addRow(new Object[]{path, "store.png", 1L});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The Robolectric application of the running test, used for files, prefs and permission
     * grants.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // Runs before every test, including those that make no request.
        TestNit.server();
    }

    @Test
    public void showsCacheSizeAndClearsIt() throws IOException {
        File cached = new File(context.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 = 3072 bytes, which the screen must show as "3.00KB" inside the cache_used
            // text, and as "0B" once cleared.
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView cacheView = setting.findViewById(R.id.tv_cache);
        // The wait is needed because the size text is not checked right after setup but only once
        // it matches.
        TestNit.waitFor(() -> cacheView.getText().toString().equals(setting.getString(R.string.cache_used, "3.00KB")));

        setting.findViewById(R.id.ll_clear_cache).performClick();
        TestNit.waitFor(() -> cacheView.getText().toString().equals(setting.getString(R.string.cache_used, "0B")));
        // Clearing must delete the file itself, not just reset the shown size.
        assertFalse(cached.exists());
        assertEquals(setting.getString(R.string.cache_clear_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedOrShotAvatarIsCroppedShownAndUploaded() throws IOException {
        // Logs in with one number here and a different number after logout, so the last check
        // concerns a second account.
        TestNit.loginBySms(context, "13900001201");
        PictureStore.path = image(new File(context.getFilesDir(), "store.png"));
        // "media" is MediaStore's authority, so the grid's MediaStore queries reach PictureStore.
        Robolectric.setupContentProvider(PictureStore.class, "media");
        // Granted before the grid opens, so it lists the stored picture at once; the permission
        // test below covers the ungranted case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_setting_ava).performClick();
        // The avatar row opens the grid for a result, with isCrop set so a chosen picture goes on
        // to cropping.
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(ImagesGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isCrop", false));
        // Built from the captured intent so the grid gets the same extras.
        ImagesGridActivity grid = Robolectric.buildActivity(ImagesGridActivity.class, pick.intent).setup().get();
        GridView cells = grid.findViewById(R.id.gv_images);
        // 2 cells: the camera cell plus the single provider row.
        assertEquals(2, cells.getAdapter().getCount());

        // the camera cell: the picture taken is cropped like a picked one
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Intent camera = shadowOf(grid).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes to a content:// URI of the app's FileProvider
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.lordeto.topInfo.fileprovider", output.getAuthority());
        // Without this flag the camera app could not write through the content URI.
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The test writes the photo itself, as the camera would, naming the file after the URI's
        // last path segment under the external Pictures directory.
        String shot = image(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // The result intent is empty, so the grid must find the photo through the output URI it
        // chose, not through result data.
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(shot, shadowOf(grid).getNextStartedActivity().getStringExtra("key_pic_path"));

        // a picture from the store
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent crop = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The DATA path from the provider reaches the crop screen unchanged.
        assertEquals(PictureStore.path, crop.getStringExtra("key_pic_path"));
        ImageCropActivity cropActivity = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.btn_pic_ok).performClick();
        assertTrue(cropActivity.isFinishing());
        // Confirming the crop must close both the crop screen and the grid, returning to settings.
        assertTrue(grid.isFinishing());

        TestNit.waitFor(() -> setting.getString(R.string.upload_ava_successed).equals(ShadowToast.getTextOfLatestToast()));
        byte[] png = Base64.decode(UserPrefs.getAvaData(context), Base64.DEFAULT);
        // 0x89 'P' 'N' 'G' are the first four bytes of the PNG signature, so the saved avatar data
        // is Base64 of a PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // The cropped avatar is also kept as a file at the avatar path.
        assertTrue(new File(AppUtils.getAvaImgPath(context)).exists());
        ImageView avatar = setting.findViewById(R.id.iv_ava);
        // the new picture fades in over the placeholder
        TestNit.waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof GlideDrawable);

        // after logout, the next account on this device is not shown that avatar
        setting.findViewById(R.id.tv_logout).performClick();
        // Logout finishes the settings screen.
        TestNit.waitFor(setting::isFinishing);
        TestNit.loginBySms(context, "13900001202");
        ImageView otherAvatar = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.iv_ava);
        // The cast relies on Glide storing its Request as the ImageView's tag.
        Request load = (Request) otherAvatar.getTag();
        TestNit.waitFor(() -> load.isComplete() || load.isFailed());
        // The load is awaited until it completes or fails, so a null drawable means the first
        // account's avatar was not loaded, not that loading had yet to start.
        assertNull(otherAvatar.getDrawable());
    }

    @Test
    public void gridAsksForStorageAndShowsImagesOnceGranted() throws IOException {
        PictureStore.path = image(new File(context.getFilesDir(), "store.png"));
        Robolectric.setupContentProvider(PictureStore.class, "media");
        ImagesGridActivity grid = Robolectric.buildActivity(ImagesGridActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.gv_images);
        // No storage permission yet, so only the camera cell is shown and READ_EXTERNAL_STORAGE is
        // requested.
        assertEquals(1, cells.getAdapter().getCount()); // the camera cell only
        ShadowActivity.PermissionsRequest asked = shadowOf(grid).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // The system's reply is delivered by calling the callback directly; a denial leaves the
        // grid at one cell.
        grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, cells.getAdapter().getCount());
        // The grant is recorded before the second reply so a permission check by the grid agrees
        // with the GRANTED result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, cells.getAdapter().getCount());
    }

    @Test
    public void nickScreenWithoutNickCloses() {
        // With no nick passed in, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(ModifyNickActivity.class).setup().get().isFinishing());
    }

    private static String image(File file) throws IOException {
        // mkdirs, since the external Pictures directory may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 300 x 200 bitmap saved as PNG; PNG is lossless, so the quality argument of
            // 100 has no effect.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path is returned because the tests compare it with the key_pic_path extra.
        return file.getAbsolutePath();
    }
}
