package com.alvivia.alvivia.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alvivia.alvivia.R;

/**
 * Loading dialog shown while a request runs. It stays up on outside touches; back closes it.
 */
public class BlockDialog extends Dialog {

    public BlockDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.widgets_block_dialog);
        setCanceledOnTouchOutside(false);
    }
}
