/*
 * Static helpers with no shared state: a phone-number check, upper-case MD5 hex, fixed file paths
 * under the app's files directory, Base64-to-file writing and size formatting. It also covers
 * recursive directory sizing and deletion, bitmap scaling, PNG encoding and a full-height
 * ScrollView screenshot. The screenshot is written to the path getScreenShotImgPath returns, so
 * anything reading that path sees the latest capture.
 */
package com.lordeto.topInfo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ScrollView;

import com.lordeto.topInfo.prefs.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用工具：手机号、MD5、图片文件、缓存大小、截图
 */
public class AppUtils {

    /**
     * Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 9; for example
     * 13800000000 passes and 12800000000 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是11位手机号
     */
    public static boolean checkPhoneNumer(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 32位MD5（大写十六进制）
     */
    public static String getMd5Value(String text) {
        try {
            // The digest is taken over the UTF-8 bytes; a null text throws NullPointerException
            // here, which the catch below does not handle.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so %02X writes two upper-case hex
                // digits; for example -1 becomes FF, and 16 bytes give 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** 图形验证码图片路径 */
    public static String getCodeImgPath(Context context) {
        return new File(context.getFilesDir(), "pic_code.png").getPath();
    }

    /** 当前登录用户的头像图片路径 */
    public static String getAvaImgPath(Context context) {
        // The file name carries the current user's id, so each user gets a separate avatar file;
        // for example user 42 gives avatar_42.png.
        return new File(context.getFilesDir(), "avatar_" + UserPrefs.getUser(context).getUserId() + ".png").getPath();
    }

    /** 分享截图路径 */
    public static String getScreenShotImgPath(Context context) {
        return new File(context.getFilesDir(), "share_screenshot.png").getPath();
    }

    /** 裁剪后头像的保存文件 */
    public static File getFileForSavingImage(Context context) {
        // The millisecond timestamp gives each call a new name, but two calls within the same
        // millisecond get the same file.
        return new File(context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Null or empty paths are skipped, and the result of delete is not passed back to the
            // caller.
            new File(path).delete();
        }
    }

    /**
     * 把Base64图片数据写到文件，返回文件路径；数据为空或无法解码时返回null
     */
    public static String GenerateImage(Context context, String filePath, String base64) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // turns that into a null return.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(bytes);
            fos.close();
            return filePath;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    /**
     * Picks the largest unit the size stays under, in steps of 1024, with two decimals: 512 gives
     * 512B, 1536 gives 1.50KB and 3145728 gives 3.00MB. Plain bytes get no decimals.
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** 目录下所有文件的大小 */
    public static long GetDirSize(File dir) {
        // A null or missing path counts as 0 and a plain file as its length; a directory sums its
        // children recursively.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable directory, which then adds nothing to the
        // total.
        if (files != null) {
            for (File file : files) {
                size += GetDirSize(file);
            }
        }
        return size;
    }

    /**
     * 删除目录下的文件，deleteThisPath为true时连目录本身一起删除
     */
    public static void DeleteFolderFile(File file, boolean deleteThisPath) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Every child is deleted with its own path, because a subdirectory must be emptied
                // before File.delete can remove it.
                DeleteFolderFile(child, true);
            }
        }
        // The top path itself is deleted only when deleteThisPath is set or it is a file, so
        // DeleteFolderFile(dir, false) empties dir but keeps it.
        if (deleteThisPath || file.isFile()) {
            file.delete();
        }
    }

    /**
     * 按比例缩小到不超过reqWidth x reqHeight
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bmp, int reqWidth, int reqHeight) {
        // Uses the smaller of the two ratios so both sides fit; for example 2000x1000 into 500x500
        // gives scale 0.25 and a 500x250 result.
        float scale = Math.min((float) reqWidth / bmp.getWidth(), (float) reqHeight / bmp.getHeight());
        // An image already within the bounds is returned unchanged and never enlarged.
        if (scale >= 1) {
            return bmp;
        }
        // max(1, …) keeps a very thin image from rounding down to a zero width or height, which
        // createScaledBitmap would reject.
        return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
                Math.max(1, (int) (bmp.getHeight() * scale)), true);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled only
        // after compress has finished reading it.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 把ScrollView的全部内容画成图片，保存到分享截图路径
     */
    public static void screenShot(Activity activity, ScrollView scrollView) {
        int height = 0;
        // The height is the sum of the children's heights rather than the visible height, so
        // content scrolled out of view is included in the image.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Returns without writing anything before layout, because createBitmap rejects zero sizes.
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        try {
            FileOutputStream fos = new FileOutputStream(getScreenShotImgPath(activity));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
