/*
 * Picks a picture source for the caller. Camera or gallery sets RESULT_OK with the choice in the
 * result Intent and closes; anything else closes without a result.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Columns;

/**
 * 选择图片来源：拍照返回 BUNDLE_KEY=6，相册返回 7，取消不返回数据。
 */
public class CamearActivity extends BaseActivity {

    private static final int CAMERA = 6;
    private static final int GALLERY = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camear);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_camera, R.id.tv_gallery, R.id.tv_cancel, R.id.camear_root})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:     //拍照
                choose(CAMERA);
                break;
            case R.id.tv_gallery:    //从相册中选择
                choose(GALLERY);
                break;
            // Covers tv_cancel and taps on camear_root, so tapping outside the panel dismisses
            // like cancel. setResult is not called, so the caller gets RESULT_CANCELED.
            default:                 //取消
                finish();
                break;
        }
    }

    private void choose(int type) {
        Intent intent = new Intent();
        // The caller reads the choice back under Columns.BUNDLE_KEY.
        intent.putExtra(Columns.BUNDLE_KEY, type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
