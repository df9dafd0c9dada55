/* Stand-in for the zxing capture module's BaseCaptureActivity: there is no camera here. The decoded
   text comes from the intent extra "scan_result" and is handed to dealDecode once the screen is up. */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class BaseCaptureActivity extends Activity {
    protected CameraManager cameraManager;
    private boolean delivered;

    /** The preview surface of the subclass's layout; with no camera nothing is shown on it. */
    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        final String text = getIntent().getStringExtra("scan_result");
        if (text != null && !delivered) {
            delivered = true;
            new Handler().post(() -> dealDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f));
        }
    }

    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
        if (playBeep) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler().postDelayed(tone::release, 300);
        }
        if (vibrate) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
    }
}
