/*
 * Sets up an edit-category screen with a back label, a save label on the right and the
 * edit_classified title.
 */
package com.alvivia.alvivia.activity;

import android.os.Bundle;

import com.alvivia.alvivia.R;

public class Edit_Classified_Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_classified);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.edit_classified));

    }
}
