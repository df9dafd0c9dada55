package com.alvivia.alvivia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
    private static final int MAX_SIDE = 800;

    /**
     * Decodes the image file subsampled so its longer side is at most about 800 px, then
     * compresses it with BitmapUtil. Returns null when the file cannot be decoded.
     */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : BitmapUtil.compressImage(bitmap);
    }

    /**
     * Saves the bitmap as a JPEG named after name (a prefix plus the source path, so characters
     * that can't be in a file name become "_") and a time stamp, and returns the file's path.
     */
    public static String saveCroppedImage(Bitmap bitmap, String name) {
        String fileName = System.currentTimeMillis() + "_" + name.replaceAll("[^\\w.-]", "_");
        if (!fileName.toLowerCase().endsWith(".jpg")) {
            fileName += ".jpg";
        }
        return FileUtil.writeJpeg(bitmap, fileName);
    }
}
