/*
 * Lets the user pick one image from a three-column grid of MediaStore images, or by taking a new
 * photo. onCreate reads isCrop and the picker's camera setting and registers a crop listener that
 * finishes this screen. It loads the image list at once if storage reading is already granted, and
 * otherwise asks for the permission and loads on grant. In single mode with isCrop, a picked path
 * goes to ImageCropActivity under key_pic_path; otherwise it goes back to the caller as a
 * RESULT_OK extra. With the camera cell shown, adapter position 0 is the camera and image i sits
 * at position i + 1.
 */
package com.renredex.imagepicker.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renredex.imagepicker.AndroidImagePicker;
import com.renredex.imagepicker.DefaultImagePresenter;
import com.renredex.imagepicker.R;
import com.renredex.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (newest first), with an optional camera cell first. Without the
 * storage permission it asks for it and shows the images once granted; refused, only the camera cell.
 * Picking one with "isCrop" opens ImageCropActivity; the grid closes once the crop completes.
 */
public class ImagesGridActivity extends AppCompatActivity {

    private static final String TAG = "ImagesGridActivity";
    private static final int REQ_CAMERA = 1431;
    private static final int REQ_STORAGE = 1432;
    private static final int NUM_COLUMNS = 3;

    private GridView gridView;
    private ImagesAdapter adapter;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private boolean isCrop;
    private boolean showCamera;
    private int cellSize;
    /**
     * The file handed to the camera app; onActivityResult checks that it exists before treating it
     * as the picked image.
     */
    private File photoFile;

    /**
     * Finishing here keeps the grid from staying on the back stack once the crop screen reports a
     * result.
     */
    private AndroidImagePicker.OnImageCropCompleteListener cropCompleteListener = new AndroidImagePicker.OnImageCropCompleteListener() {
        @Override
        public void onImageCropComplete(Bitmap bmp, float ratio) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);

        isCrop = getIntent().getBooleanExtra("isCrop", false);
        // The camera setting is read once, so a later change on the picker does not affect an open
        // grid.
        showCamera = AndroidImagePicker.getInstance().isShouldShowCamera();
        AndroidImagePicker.getInstance().addOnImageCropCompleteListener(cropCompleteListener);

        // Each cell is a third of the screen width, for example 360 px on a 1080 px screen, and
        // the same value is used as the Glide load size.
        cellSize = getResources().getDisplayMetrics().widthPixels / NUM_COLUMNS;
        gridView = (GridView) findViewById(R.id.gv_images);
        gridView.setNumColumns(NUM_COLUMNS);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_STORAGE);
        }
        // The adapter reads images on demand, so it works whether or not loadImages ran above; a
        // later load only needs notifyDataSetChanged.
        adapter = new ImagesAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    // getItem removes the camera offset, so with the camera cell shown, position 3
                    // maps to images.get(2).
                    onImagePicked(adapter.getItem(position).path);
                }
            }
        });
    }

    /**
     * Reads the images from MediaStore, newest first.
     */
    private void loadImages() {
        images.clear();
        // Asks only for the DATA column, which holds the file path, sorted by DATE_ADDED
        // descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty; rows with a null path are skipped below.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) {
                images.add(new ImageItem(path));
            }
        }
        cursor.close();
    }

    private void takePhoto() {
        // Prefers the app's external pictures directory and falls back to internal files when
        // getExternalFilesDir returns null.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content:// URI of the app's FileProvider.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Grants the camera app write access to this content URI for the capture.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQ_CAMERA);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no camera app", e);
        }
    }

    private void onImagePicked(String path) {
        // Cropping applies only in single-select mode with isCrop set; in every other case the
        // path is returned straight away.
        if (AndroidImagePicker.getInstance().getSelectMode() == AndroidImagePicker.SELECT_MODE_SINGLE && isCrop) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("key_pic_path", path);
            // The grid stays open behind the crop screen and is closed later by
            // cropCompleteListener.
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("key_pic_path", path);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left no file, is ignored.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            onImagePicked(photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads and redraws only when the permission is granted; a refusal leaves the grid as it
        // is.
        if (requestCode == REQ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the singleton from keeping and calling back into this finished
        // activity.
        AndroidImagePicker.getInstance().removeOnImageCropCompleteListener(cropCompleteListener);
        super.onDestroy();
    }

    private class ImagesAdapter extends BaseAdapter {

        private DefaultImagePresenter presenter = new DefaultImagePresenter();

        @Override
        public int getCount() {
            // One extra cell for the camera; for example 10 images give 11 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        /**
         * @return the image at the position, null for the camera cell
         */
        @Override
        public ImageItem getItem(int position) {
            if (showCamera) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, the camera text cell and the image cell, so a recycled view is
            // handed back only for the same kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // The instanceof checks build a new view whenever the recycled one is not of the
                // needed class.
                TextView cameraView = convertView instanceof TextView ? (TextView) convertView : null;
                if (cameraView == null) {
                    cameraView = new TextView(ImagesGridActivity.this);
                    cameraView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    cameraView.setGravity(Gravity.CENTER);
                    cameraView.setBackgroundColor(Color.DKGRAY);
                    cameraView.setTextColor(Color.WHITE);
                    cameraView.setText(R.string.take_photo);
                }
                return cameraView;
            }
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
            if (imageView == null) {
                imageView = new ImageView(ImagesGridActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Every bind reloads the image through Glide at cellSize, so a reused ImageView shows
            // the new item's picture.
            presenter.onPresentImage(imageView, getItem(position).path, cellSize);
            return imageView;
        }
    }
}
