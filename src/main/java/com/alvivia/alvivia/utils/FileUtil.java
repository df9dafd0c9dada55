package com.alvivia.alvivia.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the bitmap as a new JPEG file and returns its path, or null when writing fails.
     */
    public static String saveBitmapFile(Bitmap bitmap) {
        return writeJpeg(bitmap, "img_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Files go to java.io.tmpdir, which Android points at the app's own cache directory, so no
     * storage permission is needed.
     */
    static String writeJpeg(Bitmap bitmap, String fileName) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
