/*
 * Pull-to-refresh header for a PtrFrameLayout: it inflates the xlistview_header layout and reacts
 * to the frame's PtrUIHandler callbacks. While the user pulls, it shows a pull or release hint
 * together with how long ago the last refresh finished. During a refresh, it runs a frame
 * animation on the progress image. Completing a refresh stores the current time in the default
 * SharedPreferences under "MainTime", which refreshUpdatedAtValue later reads back. The time text
 * is therefore "not updated yet" until one refresh has completed.
 */
package com.alvivia.alvivia.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.alvivia.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

public class LoadingHeader extends FrameLayout implements PtrUIHandler {
    private ImageView xlistview_header_progressbar;
    PtrFrameLayout  mPtrFrameLayout;
    private long lastUpdateTime;
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Months count as 30 days and years as 12 such months, 360 days, so the longer units are
     * approximate.
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 12 * ONE_MONTH;
    private static final String UPDATED_AT = "updated_at";

    private TextView tvLoading;
    private View view;
    private int mId = -1;
    private SharedPreferences preferences;
    private PtrTensionIndicator mPtrTensionIndicator;


    private ImageView xlistviewHeaderProgressbar;
    private AnimationDrawable loadingAnimation;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private AnimationDrawable ad;
    private void init() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Inflated without attaching and then added explicitly, so the layout's root becomes the
        // single child of this FrameLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, this, false);
        addView(view);
        tvLoading = view.findViewById(R.id.xlistview_header_hint_textview);
        xlistviewHeaderProgressbar = view.findViewById(R.id.xlistview_header_progressbar);
        xlistviewHeaderProgressbar.setBackgroundResource(R.drawable.load_anim);
        // The cast assumes load_anim is a frame-animation drawable; any other drawable type throws
        // ClassCastException here.
        loadingAnimation = (AnimationDrawable) xlistviewHeaderProgressbar.getBackground();
        // Searching from the header itself finds ids inside the child view, so this lookup depends
        // on addView having run first.
        tvLoadingtime= findViewById(R.id.xlistview_header_time);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The animation keeps running until onUIRefreshComplete stops it.
        loadingAnimation.start();
        tvLoading.setText("刷新中");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tvLoading.setText("刷新完成");
        // The Handler uses the calling thread's looper, and stopping 300 ms later keeps the
        // animation visible briefly while the completion text shows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadingAnimation.stop();
            }
        }, 300);
        // Remember when the last refresh finished
        SharedPreferences.Editor editor = preferences.edit();
        // This timestamp is what refreshUpdatedAtValue compares against. commit writes it
        // synchronously before returning.
        editor.putLong("MainTime", System.currentTimeMillis());
        editor.commit();

    }

    /**
     * Updates the hint text while the header is being pulled.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        ptrIndicator.getLastPosY();
        // Below the refresh offset the pull hint is shown, at or above it the release hint; a
        // position exactly equal to the offset matches neither branch and leaves the text
        // unchanged.
        if (currentPos < mOffsetToRefresh) {

            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvLoading.setText("下拉刷新");
                // The elapsed-time text is recomputed on every position change while the header is
                // still short of the offset in the prepare state.
                refreshUpdatedAtValue();

            }
        } else if (currentPos > mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvLoading.setText("释放刷新");
            }
        }
    }

//    tvLoadingTime刷新时间
    private TextView tvLoadingtime;


    /**
     * A stored value of -1 means no refresh has completed yet, and a negative elapsed time, from a
     * clock set backwards, shows time_error. Otherwise the first unit the elapsed time falls below
     * picks the next smaller unit, counted by integer division. For example, 90 minutes (5,400,000
     * ms) is under ONE_DAY but not under ONE_HOUR, giving 1小时, which is passed to String.format
     * with the updated_at string as its pattern.
     */
    public void refreshUpdatedAtValue() {
        lastUpdateTime = preferences.getLong("MainTime", -1);
        long currentTime = System.currentTimeMillis();
        long timePassed = currentTime - lastUpdateTime;
        long timeIntoFormat;
        String updateAtValue;
        if (lastUpdateTime == -1) {
            updateAtValue = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updateAtValue = getResources().getString(R.string.time_error);
        } else if (timePassed < ONE_MINUTE) {
            updateAtValue = getResources().getString(R.string.updated_just_now);
        } else if (timePassed < ONE_HOUR) {
            timeIntoFormat = timePassed / ONE_MINUTE;
            String value = timeIntoFormat + "分钟";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_DAY) {
            timeIntoFormat = timePassed / ONE_HOUR;
            String value = timeIntoFormat + "小时";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_MONTH) {
            timeIntoFormat = timePassed / ONE_DAY;
            String value = timeIntoFormat + "天";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else if (timePassed < ONE_YEAR) {
            timeIntoFormat = timePassed / ONE_MONTH;
            String value = timeIntoFormat + "个月";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        } else {
            timeIntoFormat = timePassed / ONE_YEAR;
            String value = timeIntoFormat + "年";
            updateAtValue = String.format(getResources().getString(R.string.updated_at), value);
        }
        tvLoadingtime.setText(updateAtValue);
    }
    public void setHeadColor(int color) {
        // Colours the inflated child view, which fills the header, rather than this FrameLayout
        // itself.
        view.setBackgroundColor(color);
    }
}
