package com.alvivia.alvivia.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivia.alvivia.R;

/**
 * Load-more footer shared by XListView and MRecyclerView. Pulling up past the end of an XListView
 * lifts it by a bottom margin.
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private View mContent;
    private View mProgress;
    private TextView mHint;

    public XListViewFooter(Context context) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        addView(mContent);
        mProgress = mContent.findViewById(R.id.xlistview_footer_progressbar);
        mHint = mContent.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            mHint.setText("正在加载...");
        } else {
            mHint.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    /**
     * Replaces the hint until the next state change, e.g. with the outcome of a load.
     */
    public void setHint(String hint) {
        mHint.setText(hint);
    }

    public void setBottomMargin(int margin) {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    /**
     * Hidden, the footer takes no height.
     */
    public void hide() {
        mContent.setVisibility(View.GONE);
    }

    public void show() {
        mContent.setVisibility(View.VISIBLE);
    }
}
