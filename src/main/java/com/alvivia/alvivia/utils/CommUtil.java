package com.alvivia.alvivia.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class CommUtil {

    /**
     * Gives every tab an equal share of the width with the given side margins (dip), which also
     * narrows the selected-tab indicator to the tab minus its margins. The tab strip is a private
     * field of TabLayout, so it is reached by reflection; if that fails the tabs stay as they are.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip;
        try {
            Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            strip = (LinearLayout) field.get(tabs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int left = DensityUtil.dip2px(tabs.getContext(), leftDip);
        int right = DensityUtil.dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Returns the string resource with its single %s filled by value.
     */
    public static String setDynamicString(Context context, int resId, String value) {
        return context.getString(resId, value);
    }
}
