/*
 * Collects bank-card details for the signed-in user and posts them to the add-card address. The
 * bank is chosen on a separate list screen opened for a result, and its id and name come back in
 * onActivityResult. Submitting runs the field checks in order and sends the request only when all
 * of them pass. A reply with status "1" shows the server message, returns RESULT_OK and closes the
 * screen.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.TelNumMatch;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_BandCard_Activity extends BaseActivity
  implements RequestCallback
{

  @BindView(R.id.tv_bank)
  TextView tvBank;

  @BindView(R.id.edit_account_number)
  EditText editAccountNumber;

  @BindView(R.id.edit_account_name)
  EditText editAccountName;

  @BindView(R.id.edit_mobile)
  EditText editMobile;
  /**
   * Taken from the application object in initInfo; it supplies user_id and key for the request.
   */
  private UserInfo userInfo;
  /**
   * Stays null until a bank is picked, and the first check in addCard relies on that.
   */
  private String bank_id;
  private String bank_name;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_bandcard);
    ButterKnife.bind(this);
    initInfo();
  }

  private void initInfo()
  {
    showBackLable();
    setTitleStr(getResources().getString(R.string.add_bankcard));
    this.userInfo = WGApplication.getUserInfo();
    this.vlyUtils = new VolleyUtils(this);
  }

  /**
   * Checks stop at the first failure and show a toast: a bank is chosen, the number is not empty,
   * the number is at least 16 characters after trimming, the name is not empty, and TelNumMatch
   * accepts the phone number. For example, a number of three spaces passes the empty check, trims
   * to length 0 and is rejected as too short.
   */
  private void addCard()
  {
    if (this.bank_id == null)
    {
      showToast(getResources().getString(R.string.choose_bankcard));
    }
    else if (this.editAccountNumber.getText().toString().equals(""))
    {
      showToast(getResources().getString(R.string.input_bandcardnum_null));
    }
    else if (this.editAccountNumber.getText().toString().trim().length() < 16)
    {
      showToast(getResources().getString(R.string.input_ture_bandcardnum));
    }
    else if (this.editAccountName.getText().toString().equals(""))
    {
      showToast(getResources().getString(R.string.input_bandcard_name));
    }
    else if (!TelNumMatch.isValidPhoneNumber(this.editMobile.getText().toString()))
    {
      showToast(getResources().getString(R.string.input_contract_phone));
    }
    else
    {
      // Values are sent as typed; only the length check trims the card number.
      this.params = new HashMap<>();
      this.params.put("user_id", this.userInfo.getUser_id());
      this.params.put("key", this.userInfo.getKey());
      this.params.put("bank_id", this.bank_id);
      this.params.put("account_name", this.editAccountName.getText().toString());
      this.params.put("account_number", this.editAccountNumber.getText().toString());
      this.params.put("mobile", this.editMobile.getText().toString());
      this.vlyUtils.requestPostParams(Config.AddCard, this, RequestType.REQUEST0, this.params, true);
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // 17 is the request code of the bank list picker
    if ((resultCode == RESULT_OK) && (requestCode == 17))
    {
      // Extras are read only on RESULT_OK, so a cancelled pick keeps the bank chosen earlier.
      this.bank_id = data.getStringExtra("bank_id");
      this.bank_name = data.getStringExtra("bank_name");
      this.tvBank.setText(this.bank_name);
    }
  }

  @OnClick({R.id.tv_bank, R.id.submit_text})
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.tv_bank:
        // Started for a result so the picked bank comes back to onActivityResult.
        Intent intent = new Intent(getApplication(), BankList_Activity.class);
        startActivityForResult(intent, 17);
        break;
    case R.id.submit_text:
      addCard();
    }
  }

  public void success(String response, RequestType type)
  {
    LogUtil.d(response);
    dismissDialog();
    switch (type)
    {
    case REQUEST0:
        try
        {
          JSONObject root = new JSONObject(response);
          // Any other status leaves the screen open without a message.
          if ("1".equals(root.getString("status")))
          {
            showToast(root.getString("message"));
            // Tells the opening screen that a card was added.
            setResult(RESULT_OK);
            finish();
          }
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
    }
  }

  /**
   * A failure only closes the dialog, so the entered fields stay for another try.
   */
  public void error(String response)
  {
    dismissDialog();
  }
}
