/* Stand-in for PhotoPicker's PhotoPickerIntent: starts the stand-in picker me.iwf.photopicker.PhotoPickerActivity. */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** There is no camera here: the picker offers files only. */
    public void setShowCamera(boolean showCamera) {
    }
}
