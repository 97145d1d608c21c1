/*
 * Shows a drawable fit-centred and lets a two-finger pinch zoom it between 1x and 4x of that
 * fitted size, around the gesture's focal point. Touch events feed a ScaleGestureDetector whose
 * listener calls zoom. On the first zoom of an image, zoom builds the fit-centre matrix itself and
 * switches the view to matrix scaling. Each later step scales the shared matrix, pulls it back
 * into view with keepInView and applies it. currentScale and imageMatrix carry the zoom between
 * steps, and a new drawable resets both so the next pinch starts over.
 */
package com.renredex.imagepicker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x..4x of the fit-centre size).
 */
public class PinchImageView extends ImageView {

    /**
     * Upper limit for currentScale, measured against the fit-centre size, which counts as 1f.
     */
    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    /**
     * Reused across scale steps and only in effect while the scale type is MATRIX; zoom rebuilds
     * it from the fit-centre layout whenever the type is anything else.
     */
    private Matrix imageMatrix = new Matrix();
    /**
     * Zoom relative to the fit-centre size, kept within 1..MAX_SCALE by zoom.
     */
    private float currentScale = 1f;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false when there is no drawable makes the detector drop the gesture,
                // so onScale is never called for it.
                return getDrawable() != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous scale event, so zoom multiplies
                // it onto currentScale rather than replacing it.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public float getCurrentScale() {
        return currentScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fit-centred again (null check: called from the super constructor).
        if (scaleDetector != null) {
            // Going back to FIT_CENTER also makes the next zoom rebuild imageMatrix, because zoom
            // checks for MATRIX.
            currentScale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the superclass does, and returning true keeps the
        // rest of the gesture coming to this view even when super would not consume the down
        // event.
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        Drawable d = getDrawable();
        // A drawable without a positive intrinsic size gives no source rectangle to fit, so there
        // is nothing to scale.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // Start from the fit-centre matrix the view showed so far.
            imageMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            currentScale = 1f;
            setScaleType(ScaleType.MATRIX);
        }
        // Clamps first and then derives the factor actually applied. For example, currentScale 3.5
        // with factor 1.5 gives 5.25, clamped to 4, so factor becomes 4 / 3.5 ≈ 1.143 and the
        // matrix stops exactly at the limit; at 1x a factor of 0.8 becomes 1 and nothing shrinks.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
        factor = newScale / currentScale;
        currentScale = newScale;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        // Runs after the scale and before setImageMatrix, so the view never shows a frame with the
        // image pushed out of bounds.
        keepInView(d);
        setImageMatrix(imageMatrix);
    }

    /**
     * Centres the image when smaller than the view, else keeps its edges on the view's edges.
     */
    private void keepInView(Drawable d) {
        // Maps the drawable's bounds through the current matrix to find where the image sits on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // An image narrower than the view is centred. For example, view 1000 and image 600
            // with its left edge at 100 gives dx = 200 - 100 = 100, which moves the image to
            // 200..800.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // Wider than the view with a gap on the left: shift left so the image's left edge
            // meets the view's left edge.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        // The vertical axis follows the same three cases as the horizontal one.
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }
}
