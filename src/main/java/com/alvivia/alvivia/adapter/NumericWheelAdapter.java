package com.alvivia.alvivia.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivia.alvivia.R;

/**
 * Wheel items for the numbers minValue..maxValue: item i shows String.format(format, minValue + i)
 * followed by the label, centred, in the set text size (sp) and colour. Changing size, colour or
 * label tells the registered observers (the wheel) to redraw.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private LayoutInflater inflater;
    private int minValue;
    private int maxValue;
    private String format;
    private String label = "";
    private int textSize = 24;
    private int textColor = 0xFF585858;
    private DataSetObservable observable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.inflater = LayoutInflater.from(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        observable.notifyChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        observable.notifyChanged();
    }

    public void setLabel(String label) {
        this.label = label;
        observable.notifyChanged();
    }

    /**
     * The formatted value alone, without the label; e.g. index 5 with "%02d" from 0 gives "05".
     */
    public CharSequence getItemText(int index) {
        return String.format(format, minValue + index);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return getEmptyItem(convertView, parent);
        }
        TextView textView = textView(convertView, parent);
        textView.setText(getItemText(index) + label);
        return textView;
    }

    /**
     * A blank item of the same height, for the rows above the first and below the last value.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = textView(convertView, parent);
        textView.setText("");
        return textView;
    }

    private TextView textView(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.item_wheel_text, parent, false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
