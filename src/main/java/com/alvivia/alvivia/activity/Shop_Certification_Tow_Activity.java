/*
 * Second step of merchant certification. The user picks take-out, in-store or both with two
 * checkboxes, encoded as business_type "1", "2" or "3", and that choice is forwarded with the
 * first step's extras to Shop_Certification_Three_Activity. On re-certification the checkboxes are
 * preset from the incoming business_type, and the stored identity data is passed along as well.
 * When the third step returns RESULT_OK, this screen returns the same result and closes, so the
 * whole chain unwinds.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.config.Config;

public class Shop_Certification_Tow_Activity extends BaseActivity{


    @BindView(R.id.shop_cbox)
    CheckBox shopCbox;
    @BindView(R.id.take_out_cbox)
    CheckBox takeOutCbox;


    private String business_type;

    private boolean again_certification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_certification_tow);
        ButterKnife.bind(this);
        initInfo();
    }

    private void initInfo() {
        showBackLable();
        setTitleStr(getResources().getString(R.string.merchants_certification));

        // Presetting happens only on re-certification; a first visit starts from the layout's own
        // checkbox states.
        again_certification = getIntent().getBooleanExtra("again_certification",false);
        business_type = getIntent().getStringExtra("business_type");

        if(again_certification){

            // Same encoding as next_Text: "1" is take-out only, "2" is shop only, "3" is both. Any
            // other value leaves the checkboxes as laid out.
            if(business_type.equals("1")){
                takeOutCbox.setChecked(true);
                shopCbox.setChecked(false);

            }else if(business_type.equals("2")){
                takeOutCbox.setChecked(false);
                shopCbox.setChecked(true);

            }else if(business_type.equals("3")){
                takeOutCbox.setChecked(true);
                shopCbox.setChecked(true);
            }
        }

    }

    @OnClick({R.id.comm_back_lable, R.id.next_Text, R.id.tv_toShipping, R.id.tv_toStore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_Text:
                Intent intent = new Intent(getApplication(), Shop_Certification_Three_Activity.class);
                // The checkbox pair maps to exactly one code; for example, take-out checked and
                // shop unchecked gives "1".
                if(takeOutCbox.isChecked() && !shopCbox.isChecked()){
                       intent.putExtra("business_type","1");
                }else if(!takeOutCbox.isChecked() && shopCbox.isChecked()){
                       intent.putExtra("business_type","2");
                }else if(takeOutCbox.isChecked() && shopCbox.isChecked()){
                       intent.putExtra("business_type","3");
                }else if(!takeOutCbox.isChecked() && !shopCbox.isChecked()){
                    showToast(getResources().getString(R.string.lest_one));
                    return;
                }

                // First-step values pass through unchanged so the third step can send them with
                // its request.
                intent.putExtra("shang_name",getIntent().getStringExtra("shang_name"));
                intent.putExtra("province",getIntent().getStringExtra("province"));
                intent.putExtra("city",getIntent().getStringExtra("city"));
                intent.putExtra("district",getIntent().getStringExtra("district"));
                intent.putExtra("lat",getIntent().getStringExtra("lat"));
                intent.putExtra("lng",getIntent().getStringExtra("lng"));
                intent.putExtra("address",getIntent().getStringExtra("address"));
                intent.putExtra("door_number",getIntent().getStringExtra("door_number"));
                intent.putExtra("identify_type",getIntent().getStringExtra("identify_type"));

                // The stored record's id, legal person, identity number and image paths go forward
                // so the third step can pre-fill its form and keep unchanged images.
                if(again_certification){

                    intent.putExtra("again_certification",true);
                    intent.putExtra("identify_id",getIntent().getStringExtra("identify_id"));
                    intent.putExtra("legal_person",getIntent().getStringExtra("legal_person"));
                    intent.putExtra("identity_number",getIntent().getStringExtra("identity_number"));
                    intent.putExtra("identity_front",getIntent().getStringExtra("identity_front"));
                    intent.putExtra("food_license",getIntent().getStringExtra("food_license"));
                }

                // Request code 19 is matched in onActivityResult to close this screen after a
                // successful submit.
                startActivityForResult(intent,19);
                break;
            // Both links open information pages in CommonWebActivity and do not change the form.
            case R.id.tv_toShipping:
                Intent it = new Intent(getApplicationContext(), CommonWebActivity.class);
                it.putExtra("url", Config.toShipping);
                startActivity(it);
                break;
            case R.id.tv_toStore:
                Intent it2 = new Intent(getApplicationContext(), CommonWebActivity.class);
                it2.putExtra("url", Config.toStore);
                startActivity(it2);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success from the third step is passed further back and this screen closes; other results
        // leave it open.
        if(requestCode == 19 && resultCode == RESULT_OK ){

            setResult(RESULT_OK);
            finish();

        }
    }
}
