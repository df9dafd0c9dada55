/* Stand-in for Android-PickerView's TimePickerView: a dialog with a number wheel (android NumberPicker)
   for each field setType turns on (year, month, day, hour, minute, second), kept within setRangDate;
   the submit button calls onTimeSelect with the chosen date and the view given to show(View). */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Each show() builds a new dialog from the Builder's current settings and starts the wheels at the
 * last submitted date (at first the setDate value, else now), clamped to the range. The month
 * wheel shows 1–12 for Calendar's 0–11, and a change on the year or month wheel resets the day
 * wheel's maximum through pick. Submit clamps pick's date, keeps it as the next starting date,
 * closes the dialog and calls the listener. Fields whose wheel is off keep the starting value.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private int contentSize = 18, titleSize = 18;
        private boolean outSideCancelable = true, cyclic, centerLabel = true, dialog;
        private int titleColor = Color.BLACK, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE;
        private Calendar date, rangeStart, rangeEnd;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setSubmitText(String text) { submitText = text; return this; }

        public Builder setTitleText(String text) { titleText = text; return this; }

        public Builder setContentSize(int size) { contentSize = size; return this; }

        public Builder setTitleSize(int size) { titleSize = size; return this; }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public Builder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }

        public Builder setTitleColor(int color) { titleColor = color; return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setDate(Calendar date) { this.date = date; return this; }

        public Builder setRangDate(Calendar start, Calendar end) { rangeStart = start; rangeEnd = end; return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: one label beside each wheel; false: the label follows every number. */
        public Builder isCenterLabel(boolean centerLabel) { this.centerLabel = centerLabel; return this; }

        /** false: a panel at the bottom of the screen; true: a centred dialog. */
        public Builder isDialog(boolean dialog) { this.dialog = dialog; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MAX = {0, 12, 0, 23, 59, 59};
    private final Builder b;
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;

    private TimePickerView(Builder builder) {
        b = builder;
        if (b.date != null) selected.setTime(b.date.getTime());
    }

    public void show() {
        show(null);
    }

    public void show(final View v) {
        final Context ctx = b.context;
        final Calendar base = clamp((Calendar) selected.clone());
        final NumberPicker[] wheels = new NumberPicker[6];
        LinearLayout body = new LinearLayout(ctx);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(b.bgColor);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker wheel = wheels[i] = new NumberPicker(ctx);
            int value = base.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            // Here only the year wheel follows setRangDate, and the other fields are brought into
            // range only on submit; the library's picker also narrows the month and day wheels at
            // the range's first and last year.
            wheel.setMinValue(i == 0 ? (b.rangeStart != null ? b.rangeStart.get(Calendar.YEAR) : 1900) : i < 3 ? 1 : 0);
            wheel.setMaxValue(i == 0 ? (b.rangeEnd != null ? b.rangeEnd.get(Calendar.YEAR) : 2100)
                    : i == 2 ? base.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i]);
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(b.cyclic);
            final String label = b.labels[i];
            if (!b.centerLabel) wheel.setFormatter(n -> n + label);
            body.addView(wheel);
            if (b.centerLabel) body.addView(text(ctx, label, Color.BLACK, b.contentSize));
        }
        NumberPicker.OnValueChangeListener fitDays = (p, oldValue, newValue) -> {
            if (wheels[2] != null) wheels[2].setMaxValue(pick(wheels, base).getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        for (int i = 0; i < 2; i++) if (wheels[i] != null) wheels[i].setOnValueChangedListener(fitDays);

        final Dialog shown = dialog = new Dialog(ctx);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(b.titleBgColor);
        TextView cancel = text(ctx, b.cancelText, b.cancelColor, b.contentSize);
        cancel.setOnClickListener(x -> shown.dismiss());
        bar.addView(cancel);
        TextView title = text(ctx, b.titleText, b.titleColor, b.titleSize);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView submit = text(ctx, b.submitText, b.submitColor, b.contentSize);
        submit.setOnClickListener(x -> {
            Calendar chosen = clamp(pick(wheels, base));
            selected.setTime(chosen.getTime());
            shown.dismiss();
            b.listener.onTimeSelect(chosen.getTime(), v);
        });
        bar.addView(submit);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(body);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(root);
        shown.setCanceledOnTouchOutside(b.outSideCancelable);
        if (!b.dialog) {
            shown.getWindow().setGravity(Gravity.BOTTOM);
            shown.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        shown.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /** base with the fields of the shown wheels set; the day is kept within the chosen month. */
    private static Calendar pick(NumberPicker[] wheels, Calendar base) {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = wheels[2] != null ? wheels[2].getValue() : base.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (b.rangeStart != null && c.before(b.rangeStart)) c.setTime(b.rangeStart.getTime());
        if (b.rangeEnd != null && c.after(b.rangeEnd)) c.setTime(b.rangeEnd.getTime());
        return c;
    }

    private static TextView text(Context ctx, String s, int color, int sizeSp) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sizeSp);
        t.setGravity(Gravity.CENTER);
        t.setPadding(30, 24, 30, 24);
        return t;
    }
}
