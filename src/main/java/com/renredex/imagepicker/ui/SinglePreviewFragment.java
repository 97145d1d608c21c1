/*
 * Shows one image full screen in a pinch-zoom view. onCreate reads the image path and a tap flag
 * from the arguments, builds the view and asks DefaultImagePresenter to load the image.
 * onCreateView then returns that view.
 */
package com.renredex.imagepicker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renredex.imagepicker.bean.ImageItem;
import com.renredex.imagepicker.DefaultImagePresenter;
import com.renredex.imagepicker.widget.PinchImageView;

public class SinglePreviewFragment extends Fragment {
    private String imagePath;
    private PinchImageView imageView;
    private boolean enableSingleTap = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getBoolean returns false when the key is missing, which overrides the field's true
        // default.
        enableSingleTap = bundle.getBoolean("KEY_ENABLE_SINGLE_TAP");
        // The arguments must hold an ImageItem under "key_url". If they don't, the cast or the
        // .path read throws.
        imagePath = ((ImageItem) bundle.getSerializable("key_url")).path;
        imageView = new PinchImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        DefaultImagePresenter presenter = new DefaultImagePresenter();
        // The view is new and not yet laid out, so getWidth() passes 0 here.
        presenter.onPresentImage(imageView,imagePath,imageView.getWidth());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the instance built in onCreate rather than inflating a layout, so later calls
        // get that same view.
        return imageView;
    }


}
