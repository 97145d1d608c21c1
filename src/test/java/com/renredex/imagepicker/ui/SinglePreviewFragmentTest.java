/*
 * Adds SinglePreviewFragment to a bare FragmentActivity with a 200 x 100 PNG as its ImageItem
 * argument. It waits until the PinchImageView, the fragment's root view, has a drawable. It then
 * sends a two-finger spread and checks that the horizontal scale of the image matrix grew by more
 * than half.
 */
package com.renredex.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.lordeto.topInfo.TestNit;
import com.renredex.imagepicker.bean.ImageItem;
import com.renredex.imagepicker.widget.PinchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview shows a picked image in a PinchImageView and two fingers zoom it.
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePreviewFragmentTest {

    @Test
    public void showsPickedImageAndPinchZooms() throws IOException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File file = new File(host.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle args = new Bundle();
        args.putBoolean("KEY_ENABLE_SINGLE_TAP", true);
        args.putSerializable("key_url", new ImageItem(file.getPath()));
        SinglePreviewFragment fragment = new SinglePreviewFragment();
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously; the idle then runs any work it posted to the
        // main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();

        // The cast relies on the fragment's root view being the PinchImageView.
        PinchImageView image = (PinchImageView) fragment.getView();
        TestNit.waitFor(() -> image.getDrawable() != null);
        float before = scale(image);
        pinch(image);
        // The fingers end 11 times farther apart (440 / 40); the test asks for only a 1.5x scale
        // gain.
        assertTrue(scale(image) > before * 1.5f);
    }

    private static float scale(PinchImageView image) {
        // getValues fills all 9 matrix entries; MSCALE_X is the horizontal scale.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers 40 px apart on the centre spread to 440 px apart. */
    private static void pinch(PinchImageView image) {
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, cx, cy - 20, 0, 0));
        // Second finger down: pointer index 1 is shifted into the action, both fingers 20 px above
        // and below the centre.
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy - 20, cx, cy + 20));
        for (int step = 1; step <= 10; step++) {
            // Each step moves each finger another 20 px out; at step 10 they sit at cy - 220 and
            // cy + 220, 440 px apart, 10 ms per step.
            image.dispatchTouchEvent(event(t + step * 10, MotionEvent.ACTION_MOVE, 2, cx, cy - 20 - step * 20, cx, cy + 20 + step * 20));
        }
        // The second finger lifts first at the final spread, then ACTION_UP ends the gesture with
        // one pointer.
        image.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy - 220, cx, cy + 220));
        image.dispatchTouchEvent(event(t + 130, MotionEvent.ACTION_UP, 1, cx, cy - 220, 0, 0));
    }

    private static MotionEvent event(long time, int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        // The second pair is read only when count is 2.
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their indexes, 0 and 1.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // Each event uses its own time as both down and event time, with meta state, button state,
        // device, edge flags, source and flags all 0, and precision 1.
        return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
