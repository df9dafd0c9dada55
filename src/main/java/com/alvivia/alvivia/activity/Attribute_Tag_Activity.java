/*
 * Lets the user edit a list of named tags, each holding several values, and returns the edited
 * list as JSON to the calling screen. Rows come from the "tags" extra when it is non-empty;
 * otherwise, if a shop_id is given, default tags are requested from the server and added in
 * success. The adapter's convert attaches listeners that write each edit straight into arrayList
 * and call notifyDataSetChanged, so arrayList is the single state every handler reads and changes.
 * Leaving by the back label or the complete label turns arrayList into a JSON array of {tag_name,
 * tag_value} objects with comma-joined values, put in the "list" extra with RESULT_OK.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.AttributeTagAdpter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.GoodsTagsBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**属性 标签
 */

public class Attribute_Tag_Activity extends BaseActivity implements RequestCallback {

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.attributeTagList)
    ListView attributeTagList;
    /**
     * The same list instance is given to attributeTagAdpter, so adding or removing here and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private ArrayList<GoodsTagsBean> arrayList;
    /**
     * JSON snapshot of the rows after default tags load, in the same {tag_name, tag_value} shape
     * that onClick returns.
     */
    private String olddata;
    /**
     * tags is the JSON array text passed in by the caller; shop_id is sent with the default-tag
     * request.
     */
    private String tags, shop_id;
    private AttributeTagAdpter attributeTagAdpter;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initlist must run before getIntentDate, because parsing the "tags" extra adds rows to
        // arrayList and refreshes attributeTagAdpter, and both are created in initlist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute_tag);
        ButterKnife.bind(this);
        // initInfo creates userInfo and vlyUtils, which goodsTags needs when getIntentDate calls
        // it, so it must run first.
        initInfo();
        initlist();
        getIntentDate();
    }

    private void initInfo() {
        showGiveUpLable();
        setTitleStr(getResources().getString(R.string.attribute_tag), false);
        setRightStr(getResources().getString(R.string.complete));//完成
        userInfo = WGApplication.getUserInfo();

        vlyUtils = new VolleyUtils(this);
    }

    /**
     * Each array entry becomes one GoodsTagsBean. For example
     * '[{"tag_name":"Color","tag_value":"red,blue"}]' gives one row named Color with values [red,
     * blue].
     */
    private void getIntentDate() {
        shop_id = getIntent().getStringExtra("shop_id");
        tags = getIntent().getStringExtra("tags");
        if (!tags.equals("")){
            try {
                JSONArray mJSONArray = new JSONArray(tags);
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                    GoodsTagsBean goodsTagsBean = new GoodsTagsBean("");
                    goodsTagsBean.setTag_name(mJSONObject.getString("tag_name"));
                    // Values travel as one comma-joined string, the same form onClick writes, so a
                    // list survives a round trip through this screen.
                    String[] tagValues = mJSONObject.getString("tag_value").split(",");
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < tagValues.length; j++) {
                        list.add(tagValues[j]);
                    }
                    goodsTagsBean.setTag_value(list);
                    arrayList.add(goodsTagsBean);
                }
                attributeTagAdpter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // With no tags and no shop_id, the list starts empty and rows are added only through
            // tv_add_attribute.
            if (shop_id != null){
                goodsTags();//获取 默认标签
            }
        }
    }

    private void initlist() {
        arrayList = new ArrayList<>();
        // Anonymous subclass so that each row's listeners can reach this activity's arrayList, the
        // adapter and showToast.
        attributeTagAdpter = new AttributeTagAdpter(getApplicationContext(), arrayList) {
            @Override
            public void convert(final ViewHolder holder, final int position) {
                // The position is captured at bind time; delete, add-value and tag-click all act
                // on this index.
                final int fintalposition = position;
                arrayList.get(position).setIs_obtain("1");
                holder.editTagName.addTextChangedListener(new TextWatcher() {//标签名
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Any change to the name clears the value being typed for that row.
                        holder.editTagValue.setText("");//切换标签
                        // The row index comes from the Integer stored as editTagName's view tag
                        // rather than from the captured position.
                        arrayList.get((Integer) holder.editTagName.getTag()).setTag_name(s.toString());
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {//删除
                    @Override
                    public void onClick(View v) {
                        // After removal, notifyDataSetChanged rebinds the rows, so the remaining
                        // rows capture their new positions.
                        arrayList.remove(fintalposition);//删除属性
                        attributeTagAdpter.notifyDataSetChanged();
                    }
                });

                holder.tvAddTag.setOnClickListener(new View.OnClickListener() {//添加
                    @Override
                    public void onClick(View v) {
                        // 添加标签
                        if (!holder.editTagValue.getText().toString().equals("")){
                            // The typed text is appended to that row's value list as it stands; an
                            // empty field is refused with a toast instead.
                            arrayList.get(fintalposition).getTag_value().add(holder.editTagValue.getText().toString());
                            attributeTagAdpter.notifyDataSetChanged();
                            //隐藏输入法
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.editTagValue.getWindowToken(), 0);
                        }else {
                            showToast(getResources().getString(R.string.input_attribute));
                        }
                    }
                });

                holder.tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(ImageView img, int postions) {
                        // postions is the index of the clicked value within this row's value list.
                        arrayList.get(fintalposition).getTag_value().remove(postions);
                        attributeTagAdpter.notifyDataSetChanged();
                    }
                });
            }
        };
        attributeTagList.setAdapter(attributeTagAdpter);
    }

    /**
     * Posts user_id, key and shop_id to Config.goodsTags; the answer arrives in success as
     * REQUEST0, and success or error closes the dialog opened here.
     */
    private void goodsTags(){
        showDialog();
        params = new HashMap<>();
        params.put("user_id",userInfo.getUser_id());
        params.put("key",userInfo.getKey());
        params.put("shop_id",shop_id);
        vlyUtils.requestPostParams(Config.goodsTags,this,RequestType.REQUEST0,params);
    }

    @OnClick({R.id.comm_back_lable, R.id.comm_right_lable,R.id.tv_add_attribute})
    public void onClick(View view) {
        Intent intent = new Intent();
        JSONArray mJSONArray = new JSONArray();
        // Only used by the two closing branches; adding a row does not read it.
        int count = arrayList.size();
        switch (view.getId()) {
            case R.id.comm_back_lable:
                for (int i = 0; i < count; i++) {
                    JSONObject mJSONObject = new JSONObject();
                    try {
                        StringBuffer str_buf = new StringBuffer();
                        // Joins the row's values with commas, so [red, blue] becomes "red,blue"
                        // and an empty list becomes "".
                        for (int m = 0; m < arrayList.get(i).getTag_value().size(); m++) {
                            if (m == 0)
                                str_buf.append(arrayList.get(i).getTag_value().get(m).toString());
                            else
                                str_buf.append(",").append(arrayList.get(i).getTag_value().get(m).toString());
                        }
                        // When closing with back, a row with no values or no name is left out
                        // without any message.
                        if (!str_buf.toString().equals("") && !arrayList.get(i).getTag_name().toString().equals("")){
                            mJSONObject.put("tag_value",str_buf.toString());
                            mJSONObject.put("tag_name", arrayList.get(i).getTag_name());
                            mJSONArray.put(mJSONObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The caller reads the result from the "list" extra.
                intent.putExtra("list", TextUtils.isEmpty(mJSONArray.toString())?"1":mJSONArray.toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.comm_right_lable://完成
                for (int i = 0; i < count; i++) {
                    JSONObject mJSONObject = new JSONObject();
                    try {
                        StringBuffer str_buf = new StringBuffer();
                        for (int m = 0; m < arrayList.get(i).getTag_value().size(); m++) {
                            if (m == 0)
                                str_buf.append(arrayList.get(i).getTag_value().get(m).toString());
                            else
                                str_buf.append(",").append(arrayList.get(i).getTag_value().get(m).toString());
                        }
                        // On complete, the first row with no values or no name shows a toast and
                        // returns, so the screen stays open and no result is set.
                        if (str_buf.toString().equals("")){
                            showToast("每种标签至少要有一种标签属性");
                            return;
                        }
                        if (arrayList.get(i).getTag_name().toString().equals("")){
                            showToast("填写标签名称");
                            return;
                        }
                        mJSONObject.put("tag_value",str_buf.toString());
                        mJSONObject.put("tag_name", arrayList.get(i).getTag_name());
                        mJSONArray.put(mJSONObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("list", TextUtils.isEmpty(mJSONArray.toString())?"1":mJSONArray.toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.tv_add_attribute://增加属性
                // A new row starts blank; its name and values are filled in later through the row
                // listeners.
                GoodsTagsBean goodsTagsBean = new GoodsTagsBean("");
                arrayList.add(goodsTagsBean);
                attributeTagAdpter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void success(String result, RequestType type) {
        LogUtil.d(result);
        dismissDialog();
        switch (type){
            case REQUEST0:
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    // "data" is read before status is checked, so a reply without it throws and is
                    // caught at the end.
                    JSONArray jsonArray = mJSONObject.getJSONArray("data");
                    if ("1".equals(mJSONObject.getString("status"))){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned into a GoodsTagsBean by Gson and appended
                            // after any rows already present.
                            GoodsTagsBean bean = new Gson().fromJson(jsonArray.getString(i), GoodsTagsBean.class);
                            arrayList.add(bean);
                        }
                        JSONArray mJSONArray = new JSONArray();
                        int count1 = arrayList.size();
                        // Same join as onClick, but every row is kept, even one with an empty name
                        // or no values.
                        for (int i = 0; i < count1; i++) {
                            JSONObject mJSONObject1 = new JSONObject();
                            try {
                                StringBuffer str_buf = new StringBuffer();
                                for (int m = 0; m < arrayList.get(i).getTag_value().size(); m++) {
                                    if (m == 0)
                                        str_buf.append(arrayList.get(i).getTag_value().get(m).toString());
                                    else
                                        str_buf.append(",").append(arrayList.get(i).getTag_value().get(m).toString());
                                }
                                mJSONObject1.put("tag_value",str_buf.toString());
                                mJSONObject1.put("tag_name", arrayList.get(i).getTag_name());
                                mJSONArray.put(mJSONObject1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        olddata = mJSONArray.toString();
                        attributeTagAdpter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void error(String result) {
        // On a failed request only the dialog is closed; the list stays as it was.
        dismissDialog();
    }
}
