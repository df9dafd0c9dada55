/*
 * A LinearLayout that holds the inflated header content and shows only as much of it as the
 * current height allows. The content's natural height is measured once in the constructor and kept
 * as the refresh threshold. The shown height is stored as the content's own layout height.
 * setVisibleHeight changes it directly, and smoothTo changes it frame by frame through a single
 * ValueAnimator; each new change cancels a running animation. setState swaps the hint text and
 * starts or stops the frame animation, and setRefreshTime formats the time since the last update.
 */
package com.alvivia.alvivia.widget.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivia.alvivia.R;

/**
 * Pull-to-refresh header shared by XListView and MRecyclerView. Its shown height follows the
 * finger; the xlistview_header content sits at its bottom and is revealed as it grows.
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private View mContainer;
    private TextView mHint;
    private TextView mTime;
    private AnimationDrawable mAnimation;
    private int mContentHeight;
    private int mState = STATE_NORMAL;
    private ValueAnimator mAnimator;

    public XListViewHeader(Context context) {
        super(context);
        mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        // Measured unconstrained before it is attached, which gives the content's full height;
        // that value is mContentHeight for the life of the view.
        mContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mContentHeight = mContainer.getMeasuredHeight();
        // The content starts zero high, so a new header takes no space.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mHint = mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mTime = mContainer.findViewById(R.id.xlistview_header_time);
        mAnimation = (AnimationDrawable) mContainer.findViewById(R.id.xlistview_header_progressbar).getBackground();
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so move events do not restart the animation or
        // rewrite the hint.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mAnimation.start();
            mHint.setText("刷新中");
        } else {
            mAnimation.stop();
            mHint.setText(state == STATE_READY ? "释放刷新" : "下拉刷新");
        }
        mState = state;
    }

    public void setVisibleHeight(int height) {
        // A direct height set wins over a running smoothTo, which would otherwise overwrite it on
        // its next frame.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        applyHeight(height);
    }

    public int getVisibleHeight() {
        // The shown height is the content's layout height, not this view's own.
        return mContainer.getLayoutParams().height;
    }

    /**
     * The height at which a release starts a refresh, and which the header keeps meanwhile.
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    /**
     * Animates the shown height to height.
     */
    public void smoothTo(int height) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current shown height, so an animation begun mid-drag continues smoothly;
        // it always takes 250 ms, whatever the distance.
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), height).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Shows how long ago lastTime (millis, -1 for never) was, in whole minutes, hours or days.
     */
    public void setRefreshTime(long lastTime) {
        // Each unit is whole and rounded down: 59 s reads as just now, and 150 minutes (9,000,000
        // ms) as 2 hours.
        long passed = System.currentTimeMillis() - lastTime;
        String text;
        // -1 is checked first because passed has no meaning for it.
        if (lastTime == -1) {
            text = getResources().getString(R.string.not_updated_yet);
        } else if (passed < ONE_MINUTE) {
            text = getResources().getString(R.string.updated_just_now);
        } else if (passed < ONE_HOUR) {
            text = getResources().getString(R.string.updated_at, passed / ONE_MINUTE + "分钟");
        } else if (passed < ONE_DAY) {
            text = getResources().getString(R.string.updated_at, passed / ONE_HOUR + "小时");
        } else {
            text = getResources().getString(R.string.updated_at, passed / ONE_DAY + "天");
        }
        mTime.setText(text);
    }

    private void applyHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Negative heights from an upward drag are clamped to zero.
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }
}
