package com.alvivia.alvivia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.alvivia.alvivia.R;

/**
 * Five stars filled to the score: setStar(3.5f) fills three stars and half of the fourth. Star
 * size follows the view's height (or a fifth of its width if that is smaller).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mStarValue;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(getResources().getColor(R.color.widgets_star_on));
        mOffPaint.setColor(getResources().getColor(R.color.widgets_star_off));
    }

    /**
     * Score from 0 to 5; values outside are clamped.
     */
    public void setStar(float star) {
        mStarValue = Math.max(0, Math.min(star, STAR_COUNT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * getWidth() / (float) STAR_COUNT, (getHeight() - size) / 2);
            canvas.drawPath(mStar, mOffPaint);
            float fill = Math.max(0, Math.min(1, mStarValue - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                canvas.drawPath(mStar, mOnPaint);
            }
            canvas.restore();
        }
    }

    // A five-pointed star inside a size x size square, points alternating with inner corners.
    private void buildStar(float size) {
        mStar.reset();
        float c = size / 2;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? c : c * 0.4f;
            float x = (float) (c + r * Math.cos(angle));
            float y = (float) (c - r * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
