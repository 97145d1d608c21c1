/*
 * Hosts a crop fragment for one image and returns the cropped result. onCreate takes the path from
 * the "key_pic_path" extra, passes it to AvatarCropFragment under the same key, and wires the two
 * buttons. Confirming asks the fragment for a bitmap, reports it to the AndroidImagePicker
 * singleton and closes. Rechoosing closes without reporting anything.
 */
package com.renredex.imagepicker.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renredex.imagepicker.R;
import com.renredex.imagepicker.AndroidImagePicker;

public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView previewImage;
    private TextView okButton ;
    private TextView rechooseButton ;
    String imagePath ;
    AvatarCropFragment cropFragment ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        okButton = (TextView) findViewById(R.id.btn_pic_ok);
        rechooseButton = (TextView) findViewById(R.id.btn_pic_rechoose);
        previewImage = (ImageView) findViewById(R.id.iv_show);

        okButton.setOnClickListener(this);
        rechooseButton.setOnClickListener(this);
        // If the extra is absent this is null, and the fragment receives that null as its
        // argument.
        imagePath = getIntent().getStringExtra("key_pic_path") ;

        cropFragment = new AvatarCropFragment() ;

        Bundle args = new Bundle();
        args.putString("key_pic_path", imagePath);
        cropFragment.setArguments(args);
        // replace swaps out whatever fragment is in the container, so only this crop fragment is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.container , cropFragment).commit() ;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_pic_rechoose) {
            // Closes without calling notifyImageCropComplete, so the picker gets no result for
            // this crop.
            finish();
        } else if (viewId == R.id.btn_pic_ok) {
            // The bitmap is built from the fragment's current crop only when the user confirms,
            // then handed to the picker with 0.
            Bitmap bitmap = cropFragment.getCropBitmap(120) ;
            AndroidImagePicker.getInstance().notifyImageCropComplete(bitmap, 0);
            finish();
        }
    }
}
