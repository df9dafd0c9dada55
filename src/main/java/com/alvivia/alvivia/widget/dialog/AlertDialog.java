/*
 * Wraps a platform Dialog built from the widgets_alert_dialog layout. builder() must be called
 * first: it inflates the layout and creates the dialog that every setter and show() use. Setters
 * fill and reveal the title and message and bind the buttons, recording which buttons were set.
 * show() then derives button and divider visibility from those flags. Each button click runs the
 * caller's listener, if any, and then dismisses.
 */
package com.alvivia.alvivia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivia.alvivia.R;

/**
 * Builder-style confirm dialog: new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).show(). A button runs its listener and then closes the dialog; with no
 * button set, a lone "确定" closes it.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View btnLine;
    private boolean showPosBtn;
    private boolean showNegBtn;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Any setter or show() called before this method finds the view fields and dialog still null.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.widgets_alert_dialog, null);
        txtTitle = view.findViewById(R.id.alert_txt_title);
        txtMsg = view.findViewById(R.id.alert_txt_msg);
        btnNeg = view.findViewById(R.id.alert_btn_neg);
        btnPos = view.findViewById(R.id.alert_btn_pos);
        btnLine = view.findViewById(R.id.alert_btn_line);
        dialog = new Dialog(context, R.style.MyDialog);
        // The dialog is 80% of the screen width (864 px on a 1080-px-wide display) and as tall as
        // its content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        // Title and message become visible only when set, so an unset one keeps the visibility the
        // layout gives it.
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPosBtn = true;
        bindButton(btnPos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNegBtn = true;
        bindButton(btnNeg, text, listener);
        return this;
    }

    public void show() {
        // With neither button set, the positive button gets the default text and a null listener,
        // so clicking it only dismisses.
        if (!showPosBtn && !showNegBtn) {
            bindButton(btnPos, "确定", null);
            showPosBtn = true;
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons shows only when both buttons are visible.
        btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal comes after the listener returns, so every click closes the dialog,
                // whatever the listener does.
                dialog.dismiss();
            }
        });
    }
}
