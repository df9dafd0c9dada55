/*
 * Edits a store phone number: the caller's "tel" extra prefills the field, and submitting
 * non-blank text returns it as the "tel" result extra with RESULT_OK, then closes the screen.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;

/*修改店铺电话*/
public class Tel_Activity extends BaseActivity {


    @BindView(R.id.edit_tel)
    EditText editTel;
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {

        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.shop_phone));
        tel = getIntent().getStringExtra("tel");
        // Without the extra, the field starts empty.
        if (tel != null) {
            editTel.setText(tel);
            editTel.setSelection(tel.length());   //将光标移至文字末尾
        }
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        // The check trims the text, but the returned number is the untrimmed text, so any
        // surrounding spaces go back to the caller.
        if (TextUtils.isEmpty(editTel.getText().toString().trim())) {
            showToast("请输入店铺电话");
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("tel", editTel.getText().toString());
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }
}
