/*
 * Lets the user edit a shop's main business text, prefilled from the "main_business" intent extra.
 * On save, the text goes back to the caller as the "main_business" result extra with RESULT_OK.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;

public class MainBusiness_Activity extends BaseActivity {
    @BindView(R.id.edit_main_business)
    EditText editMainBusiness;

    private String main_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_business);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        showGiveUpLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.shope_main_business));
        main_business = getIntent().getStringExtra("main_business");
        if (main_business != null) {
            editMainBusiness.setText(main_business);
            // Puts the cursor at the end of the prefilled text.
            editMainBusiness.setSelection(main_business.length());
        }
    }

    @OnClick(R.id.right_Layout)
    public void onClick() {
        // Only an exactly empty field is refused. Whitespace-only text is accepted and returned
        // untrimmed.
        if (editMainBusiness.getText().toString().equals("")) {
            showToast("请输入店铺主营");
        } else {
            Intent intent = new Intent();
            intent.putExtra("main_business", editMainBusiness.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
