/*
 * Process-wide singleton that holds picker settings and the crop-complete listeners. The grid
 * screen reads selectMode and shouldShowCamera, then registers a listener that finishes it when
 * notifyImageCropComplete runs. Listeners are kept once each, in the order they were added, until
 * they are removed or clear() is called.
 */
package com.renredex.imagepicker;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker state shared by the grid and crop screens: select mode, camera cell and the
 * crop-complete listeners.
 */
public class AndroidImagePicker {

    public static final int SELECT_MODE_SINGLE = 0;

    private static AndroidImagePicker instance;

    private int selectMode = SELECT_MODE_SINGLE;
    private boolean shouldShowCamera = true;
    private List<OnImageCropCompleteListener> cropCompleteListeners = new ArrayList<OnImageCropCompleteListener>();

    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }

    private AndroidImagePicker() {
    }

    /**
     * synchronized so two threads calling at the same time cannot create two instances; the
     * instance then lasts for the life of the process.
     */
    public static synchronized AndroidImagePicker getInstance() {
        if (instance == null) {
            instance = new AndroidImagePicker();
        }
        return instance;
    }

    /**
     * Drops the listeners; the picker keeps no picked images of its own.
     */
    public void clear() {
        cropCompleteListeners.clear();
    }

    public void addOnImageCropCompleteListener(OnImageCropCompleteListener l) {
        // Null and already-added listeners are ignored, so each listener gets one callback per
        // notify.
        if (l != null && !cropCompleteListeners.contains(l)) {
            cropCompleteListeners.add(l);
        }
    }

    public void removeOnImageCropCompleteListener(OnImageCropCompleteListener l) {
        cropCompleteListeners.remove(l);
    }

    public void notifyImageCropComplete(Bitmap bmp, float ratio) {
        // Iterate over a copy: a listener may remove itself.
        List<OnImageCropCompleteListener> listeners = new ArrayList<OnImageCropCompleteListener>(cropCompleteListeners);
        for (OnImageCropCompleteListener l : listeners) {
            l.onImageCropComplete(bmp, ratio);
        }
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isShouldShowCamera() {
        return shouldShowCamera;
    }

    public void setShouldShowCamera(boolean shouldShowCamera) {
        this.shouldShowCamera = shouldShowCamera;
    }
}
