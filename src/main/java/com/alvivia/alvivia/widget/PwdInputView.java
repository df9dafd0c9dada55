/*
 * An EditText that accepts at most six digits and paints its own face: a bordered row of six equal
 * boxes, each entered character centred in its box. The character itself is drawn when
 * setDisplayPasswords(true) was called, otherwise a dot. The constructor sets the length limit and
 * numeric input type, hides the cursor and background, and turns off long press. onDraw never
 * calls super, so the boxes are all that shows. onSelectionChanged pins the caret to the end, so
 * digits are only appended or deleted from the back.
 */
package com.alvivia.alvivia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alvivia.alvivia.R;

/**
 * Six-digit password field drawn as a row of boxes, one digit per box. Digits show as dots unless
 * setDisplayPasswords(true).
 */
public class PwdInputView extends EditText {
    private static final int PWD_LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDisplayPasswords;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter drops input past six characters, which keeps text.length() within the six
        // boxes onDraw paints.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(getResources().getColor(R.color.widgets_pwd_border));
        mTextPaint.setColor(getResources().getColor(R.color.widgets_pwd_text));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayPasswords(boolean display) {
        mDisplayPasswords = display;
        invalidate();
    }

    // Typing always goes to the end.
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Any selection other than a caret at the end is moved there. The setSelection call
        // re-enters this method with both ends equal to end, and that call reaches super; with
        // text "123", a tap that puts the caret at 1 becomes selection 3.
        int end = getText() == null ? 0 : getText().length();
        if (selStart != end || selEnd != end) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Each box is a sixth of the width: a 300-pixel-wide view gives 50-pixel boxes, with
        // dividers at x = 50, 100 … 250.
        float box = width / PWD_LENGTH;
        // The frame is inset by one pixel so the outer half of the two-pixel stroke is not cut off
        // at the view's edges.
        canvas.drawRect(1, 1, width - 1, height - 1, mBorderPaint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, height, mBorderPaint);
        }
        CharSequence text = getText();
        mTextPaint.setTextSize(height * 0.45f);
        // ascent is negative and descent positive, so subtracting their mean from mid-height
        // centres the glyphs vertically instead of sitting them on the midline.
        float baseline = height / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < text.length(); i++) {
            float cx = box * i + box / 2;
            if (mDisplayPasswords) {
                canvas.drawText(String.valueOf(text.charAt(i)), cx, baseline, mTextPaint);
            } else {
                // The dot radius is an eighth of the box's shorter side, so a dot stays inside its
                // box whether the view is wide or tall.
                canvas.drawCircle(cx, height / 2, Math.min(box, height) / 8, mTextPaint);
            }
        }
    }
}
