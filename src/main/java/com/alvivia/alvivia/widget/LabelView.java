/*
 * Draws a three-step progress bar: three circles of radius 20 joined by 16-pixel-high bars, with a
 * step label under each circle. The status field, read from the certification_status XML attribute
 * or set through setStatus, picks which parts are painted in maintain_status and which in
 * text_color9D. Drawing is driven entirely by getWidth() and getHeight() at draw time, so the view
 * has no measuring logic of its own.
 */
package com.alvivia.alvivia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvivia.alvivia.R;

public class LabelView extends View {
    /**
     * Step to highlight: 1, 2 or 3. The switch in onDraw has no default, so any other value draws
     * nothing.
     */
    private int satatus = 1;

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to 1 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CertificationStatus);
        satatus = a.getInteger(R.styleable.CertificationStatus_certification_status, 1);
        a.recycle();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CertificationStatus);
        satatus = a.getInteger(R.styleable.CertificationStatus_certification_status, 1);
        a.recycle();
    }

    public void setStatus(int status) {
        satatus = status;
        // Queues a redraw so the new status shows without waiting for another layout pass.
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw. Text size 25 is in pixels, not scaled for density.
        Paint p = new Paint();
        p.setTextSize(25);
        // x of the current circle's centre; starting at 20, equal to the radius, puts the first
        // circle flush with the left edge.
        float star = 20;
        // Shapes centre on a third of getHeight(), using integer division. With a height of 100,
        // circles centre at 33, bars span 25 to 41 and labels sit at 83.
        switch (satatus) {
            // Status 1: only the first circle, its label and the bar to mid-width use
            // maintain_status; everything from the second circle on is text_color9D.
            case 1:
                p.setColor(getResources().getColor(R.color.maintain_status));
                p.setAntiAlias(true);
                canvas.drawCircle(star, getHeight() / 3, 20, p);
                canvas.drawRect(star, getHeight() / 3 - 8, getWidth() / 2, getHeight() / 3 + 8, p);
                canvas.drawText("第一步", star - 25, getHeight() / 3 + 50, p);

                // With a width of 300, the second circle centres at 130, its bar runs to 240, and
                // the third circle below centres at 240 (star 260 minus 20) with its label
                // starting at 195.
                star = getWidth() / 2 - 20;
                p.setColor(getResources().getColor(R.color.text_color9D));
                canvas.drawCircle(star, getHeight() / 3, 20, p);
                canvas.drawRect(star, getHeight() / 3 - 8, getWidth() - 60, getHeight() / 3 + 8, p);
                canvas.drawText("第二步", star -35, getHeight() / 3 + 50, p);

                star = getWidth() - 40;
                canvas.drawCircle(star - 20, getHeight() / 3, 20, p);
                canvas.drawText("第三步", star - 65, getHeight() / 3 + 50, p);
                break;
            // Status 2: the first two circles and labels and the first bar use maintain_status;
            // the bar after step two and all of step three are text_color9D.
            case 2:
                p.setColor(getResources().getColor(R.color.maintain_status));
                p.setAntiAlias(true);
                canvas.drawCircle(star, getHeight() / 3, 20, p);
                canvas.drawRect(star, getHeight() / 3 - 8, getWidth() / 2, getHeight() / 3 + 8, p);
                canvas.drawText("第一步", star - 25, getHeight() / 3 + 50, p);

                star = getWidth() / 2;
                // The label is drawn before the colour switch, so it keeps maintain_status.
                canvas.drawText("第二步", star -35, getHeight() / 3 + 50, p);
                p.setColor(getResources().getColor(R.color.text_color9D));
                canvas.drawRect(star + 20, getHeight() / 3 - 8, getWidth() - 40, getHeight() / 3 + 8, p);

                // The second circle is drawn after the grey bar so it covers the bar's start:
                // centred at mid+5 with radius 20, it spans past mid+20.
                p.setColor(getResources().getColor(R.color.maintain_status));
                canvas.drawCircle(star + 5, getHeight() / 3, 20, p);
                star = getWidth() - 40;
                p.setColor(getResources().getColor(R.color.text_color9D));
                canvas.drawCircle(star - 20, getHeight() / 3, 20, p);
                canvas.drawText("第三步", star - 65, getHeight() / 3 + 50, p);
                break;
            // Status 3: the colour is set once and never changed, so all three circles, both bars
            // and all labels use maintain_status.
            case 3:
                p.setColor(getResources().getColor(R.color.maintain_status));
                p.setAntiAlias(true);
                canvas.drawCircle(star, getHeight() / 3, 20, p);
                canvas.drawRect(star, getHeight() / 3 - 8, getWidth() / 2, getHeight() / 3 + 8, p);
                canvas.drawText("第一步", star - 25, getHeight() / 3 + 50, p);

                star = getWidth() / 2 - 20;
                canvas.drawCircle(star, getHeight() / 3, 20, p);
                canvas.drawRect(star, getHeight() / 3 - 8, getWidth() - 60, getHeight() / 3 + 8, p);
                canvas.drawText("第二步", star - 35, getHeight() / 3 + 50, p);

                star = getWidth() - 40;
                canvas.drawCircle(star - 20, getHeight() / 3, 20, p);
                canvas.drawText("第三步", star - 65, getHeight() / 3 + 50, p);
                break;
        }
    }
}
