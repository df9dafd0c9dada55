/*
 * Plays the raw resource R.raw.order each time the service is started, reusing one MediaPlayer
 * while it exists. onStartCommand calls setMediaPlayer, which builds the player and its listeners
 * only when the field is null. It then resets the player, points it at the resource URI and
 * prepares asynchronously, and onPrepared starts playback. Completion or error releases the player
 * and nulls the field, so the next start builds a fresh one.
 */
package com.alvivia.alvivia.jpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alvivia.alvivia.R;

public class VideoSerVice extends Service {
    MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("player","onStartCommand+++");
            setMediaPlayer(this,R.raw.order);
        return super.onStartCommand(intent, flags, startId);
    }

    void  setMediaPlayer( Context ctx, int id){
        if (mediaPlayer == null) {
            Log.e("player", "new  palyer++++++++++++++");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mPlayer, int what, int extra) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    // Handled: false would make the player call onCompletion, which releases the
                    // field just cleared.
                    return true;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        }
        Uri uri =Uri.parse("android.resource://" + ctx.getApplicationInfo().packageName + "/" + id);
        try {
            // reset returns a reused player, which may still be playing, to the idle state that
            // setDataSource requires, so a repeated start restarts the sound from the beginning.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(ctx, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null field means no player exists; otherwise any playback is stopped before the player
        // is freed.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
