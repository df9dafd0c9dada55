/*
 * Edits the specifications of a goods item; each row holds a title, a price, a stock count and an
 * is_nums flag that decides whether a count must be entered. Rows start either from a JSON array
 * passed in the "spec" extra or, when that is empty and a shop_id is given, from the server reply
 * handled in success. The adapter's row views write each edit straight back into the GoodsSpecBean
 * at their row index, so arrayList holds the current state. The give-up and complete buttons both
 * return the rows as a JSON array in the "list" extra. Complete rejects an incomplete row with a
 * message, while give-up silently leaves such rows out.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.SpecificationsAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.GoodsSpecBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格
 */
public class Specifications_Goods_Activity extends BaseActivity implements RequestCallback {
    @BindView(R.id.specificationList)
    ListView specificationList;
    private UserInfo userInfo;
    private ArrayList<GoodsSpecBean> arrayList;
    private SpecificationsAdpter specificationsAdpter;
    private String shop_id;
    private String spec;
    /**
     * Snapshot of the rows loaded from the server as a JSON string, set in success.
     */
    private String olddata = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_specifications);
        ButterKnife.bind(this);
        // initlist must come before getIntentDate, which adds to arrayList and notifies the
        // adapter that initlist creates.
        initInfo();
        initlist();
        getIntentDate();

    }

    private void initInfo() {
        showGiveUpLable();
        setTitleStr(getResources().getString(R.string.goods_specifications), false);
        setRightStr(getResources().getString(R.string.complete));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void getIntentDate() {
        shop_id = getIntent().getStringExtra("shop_id");
        spec = getIntent().getStringExtra("spec");

        // An empty spec string means the caller passed no rows; then they are fetched by shop_id
        // if one is given, and with neither the list starts empty.
        if (!spec.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(spec);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is mapped by Gson onto GoodsSpecBean fields.
                    GoodsSpecBean goodsSpecBean = new Gson().fromJson(jsonArray.getString(i), GoodsSpecBean.class);
                    arrayList.add(goodsSpecBean);
                }
                specificationsAdpter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (shop_id != null) {
                goodsSpec();
            }
        }
    }

    /**
     * The reply comes back to success as REQUEST0.
     */
    private void goodsSpec() {
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("shop_id", shop_id);
        vlyUtils.requestPostParams(Config.goodsSpec, Specifications_Goods_Activity.this, RequestType.REQUEST0, params);
    }

    private void initlist() {
        arrayList = new ArrayList<>();
        // convert runs for each bound row and wires the row's views to the bean they display.
        specificationsAdpter = new SpecificationsAdpter(getApplicationContext(), arrayList) {
            @Override
            public void convert(final ViewHolder holder, final int position) {
                // Every row that gets bound is marked obtain "1".
                arrayList.get(position).setObtain("1");
                holder.editTitle.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // The index is read from the tag on editNums rather than from position, so
                        // all of the row's listeners act on the row the holder currently shows;
                        // each edit overwrites the field with the full text.
                        arrayList.get((Integer) holder.editNums.getTag()).setTitle(s.toString());
                    }
                });

                holder.edittPrices.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        arrayList.get((Integer) holder.editNums.getTag()).setPrices(s.toString());
                    }
                });

                holder.editNums.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        arrayList.get((Integer) holder.editNums.getTag()).setNums(s.toString());
                    }
                });
                holder.swchbtnIsNums.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        // Checked sets is_nums "1" and hides the count line, since such rows send
                        // nums "0" on complete; unchecked sets "2" and shows it again.
                        if (isChecked) {
                            arrayList.get((Integer) holder.editNums.getTag()).setIs_nums("1");
                            holder.lineNum.setVisibility(View.GONE);
                        } else {
                            arrayList.get((Integer) holder.editNums.getTag()).setIs_nums("2");
                            holder.lineNum.setVisibility(View.VISIBLE);
                        }
                    }
                });
                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this row was bound.
                        arrayList.remove(position);
                        specificationsAdpter.notifyDataSetChanged();
                    }
                });

            }
        };
        specificationList.setAdapter(specificationsAdpter);
    }

    @Override
    public void success(String result, RequestType type) {
        LogUtil.d(result);
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read before status is checked, so a reply without it falls into the
                    // catch and adds nothing.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if ("1".equals(jsonObject.getString("status"))) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GoodsSpecBean goodsSpecBean = new Gson().fromJson(jsonArray.getString(i), GoodsSpecBean.class);
                            arrayList.add(goodsSpecBean);
                        }
                        // Serializes the loaded rows with the same four keys the buttons return,
                        // and stores the result in olddata.
                        JSONArray gsonJsonArray = new JSONArray();

                        int size = arrayList.size();
                        for (int i = 0; i < size; i++) {
                            JSONObject specJson = new JSONObject();
                            try {
                                specJson.put("is_nums", arrayList.get(i).getIs_nums().toString());
                                specJson.put("nums", arrayList.get(i).getNums());
                                specJson.put("prices", arrayList.get(i).getPrices());
                                specJson.put("title", arrayList.get(i).getTitle());
                                gsonJsonArray.put(specJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        olddata = gsonJsonArray.toString();
                        specificationsAdpter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String result) {
        // On failure only the dialog is dismissed, leaving the list as it is.
        dismissDialog();
    }

    @OnClick({R.id.comm_back_lable, R.id.comm_right_lable, R.id.tv_add_spec})
    public void onClick(View view) {
        Intent intent = new Intent();
        JSONArray gsonJsonArray = new JSONArray();
        int size = arrayList.size();

        switch (view.getId()) {
            // Give-up keeps only complete rows and leaves out the rest without a message: a row is
            // left out when its title or price is empty, or when its count is empty while is_nums
            // is "2".
            case R.id.comm_back_lable:
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (arrayList.get(i).getTitle().toString().equals("") || arrayList.get(i).getPrices().toString().equals("") || (arrayList.get(i).getNums().toString().equals("") && arrayList.get(i).getIs_nums().toString().equals("2"))) {
                        } else {
                            jsonObject.put("is_nums", arrayList.get(i).getIs_nums().toString());
                            jsonObject.put("nums", arrayList.get(i).getNums());
                            jsonObject.put("prices", arrayList.get(i).getPrices());
                            jsonObject.put("title", arrayList.get(i).getTitle());
                            gsonJsonArray.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("list", TextUtils.isEmpty(gsonJsonArray.toString()) ? "1" : gsonJsonArray.toString());
                // setResult comes before finish so the caller receives "list".
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.comm_right_lable:
                // Complete checks rows in order and stops at the first invalid one with a toast,
                // leaving the screen open and returning nothing.
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (arrayList.get(i).getTitle().toString().equals("")) {
                            showToast("请输入商品规格名称");
                            return;
                        } else if (arrayList.get(i).getPrices().toString().equals("")) {
                            showToast("请输入商品价格");
                            return;
                        } else {
                            // is_nums "1" sends nums "0" whatever was typed; otherwise the count
                            // must be non-empty and not made only of zeros, so "000" is rejected
                            // and "10" passes.
                            if (arrayList.get(i).getIs_nums().toString().equals("1")) {
                                jsonObject.put("nums", "0");
                            } else if (arrayList.get(i).getNums().toString().equals("")) {
                                showToast("请输入库存数量");
                                return;
                            } else if (arrayList.get(i).getNums().toString().matches("0+")) {
                                showToast("库存数量必须大于0");
                                return;
                            } else {
                                jsonObject.put("nums", arrayList.get(i).getNums());
                            }
                            jsonObject.put("is_nums", arrayList.get(i).getIs_nums().toString());
                            jsonObject.put("prices", arrayList.get(i).getPrices());
                            jsonObject.put("title", arrayList.get(i).getTitle());
                            gsonJsonArray.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Once every row passes, all rows go back under "list" with is_nums, nums, prices
                // and title.
                intent.putExtra("list", TextUtils.isEmpty(gsonJsonArray.toString()) ? "1" : gsonJsonArray.toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_add_spec:
                // Appends a new GoodsSpecBean built with "0"; its fields are then filled in by the
                // row's listeners as the user types.
                arrayList.add(new GoodsSpecBean("0"));
                specificationsAdpter.notifyDataSetChanged();
                break;
        }
    }
}
