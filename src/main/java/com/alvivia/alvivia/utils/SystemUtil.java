package com.alvivia.alvivia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class SystemUtil {

    /**
     * Opens the camera. With external storage mounted the photo is written to
     * external-storage-root/fileName, the path the callers read back when the result comes in.
     */
    public static void openCamera(Activity activity, int requestCode, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Picks one image; the result's getData() is its Uri.
     */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Square crop; the cropped Bitmap comes back inline as the "data" extra.
     */
    public static void cropImage(Activity activity, Uri uri, int requestCode) {
        crop(activity, uri, requestCode, 1, 1, 300, 300);
    }

    /**
     * 3:2 crop, for photos of documents; the Bitmap comes back as the "data" extra.
     */
    public static void cropImageRectangle(Activity activity, Uri uri, int requestCode) {
        crop(activity, uri, requestCode, 3, 2, 450, 300);
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // The output stays small because an inline bitmap must fit in the result Intent.
    private static void crop(Activity activity, Uri uri, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
