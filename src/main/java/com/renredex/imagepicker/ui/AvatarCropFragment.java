/*
 * Shows one image file, passed as the key_pic_path argument, on black inside a square frame with a
 * white outline, and crops the same centred square on request. The file is decoded lazily through
 * getBitmap, once per fragment, so the view and getCropBitmap share one bitmap. A missing path or
 * unreadable file leaves that bitmap null, which gives an empty image and a null crop. onCreate
 * must have read the argument before either of them runs.
 */
package com.renredex.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the image of "key_pic_path" in a square frame; getCropBitmap gives that centred square.
 */
public class AvatarCropFragment extends Fragment {

    /**
     * Longest side, in pixels, that the decoded bitmap may keep after sampling.
     */
    private static final int MAX_DECODE_SIZE = 1024;

    private String imagePath;
    private Bitmap bitmap;
    /**
     * Records that a decode was attempted, so a failed decode that left bitmap null is not
     * retried.
     */
    private boolean decoded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePath = getArguments().getString("key_pic_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);

        // A frame as wide as the smaller side of the screen area.
        FrameLayout squareFrame = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int w = MeasureSpec.getSize(widthMeasureSpec);
                int h = MeasureSpec.getSize(heightMeasureSpec);
                // Takes the smaller of the offered width and height as the side, or the non-zero
                // one when a side comes in as 0; for example 1080x1500 gives a 1080 square.
                int side = (w == 0 || h == 0) ? Math.max(w, h) : Math.min(w, h);
                int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
                super.onMeasure(spec, spec);
            }
        };
        // Gravity.CENTER keeps the square in the middle of the black root.
        root.addView(squareFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP shows the centred square of the bitmap, the same region getCropBitmap cuts,
        // so the frame previews the crop.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(getBitmap());
        squareFrame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Square outline over the image.
        View outline = new View(getContext());
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The outline is 2 dp wide and at least 1 px; for example it is 6 px at density 3.0.
        border.setStroke(Math.max(1, (int) (2 * getResources().getDisplayMetrics().density)), Color.WHITE);
        outline.setBackground(border);
        squareFrame.addView(outline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * @return the centred square of the image scaled to size x size, null when no image was decoded
     */
    public Bitmap getCropBitmap(int size) {
        Bitmap src = getBitmap();
        if (src == null || size <= 0) {
            return null;
        }
        // For example an 800x600 bitmap gives side 600, cut starting at x 100 and then scaled to
        // size x size; a size of 0 or less returned null above.
        int side = Math.min(src.getWidth(), src.getHeight());
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    private Bitmap getBitmap() {
        if (!decoded) {
            decoded = true;
            bitmap = decodeSampled(imagePath);
        }
        return bitmap;
    }

    /**
     * Decodes the file sampled down so its longer side is at most about 1024 px.
     */
    private static Bitmap decodeSampled(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the bounds; when the file can't be decoded, outWidth and
        // outHeight stay non-positive and the method returns null.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until the longer side fits; for example 4000 px needs sample 4, since
        // 4000/2 is 2000 and 4000/4 is 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
