/*
 * Creates a classified category, or edits one when the starting Intent carries an id. The user
 * picks a main and a child category from a bottom popup list and enters a title. On start the
 * category tree is fetched as REQUEST0 and kept in arrayList. Opening either picker rebuilds the
 * shared hashMaps list from that tree and sets type, so the item listener knows which choice is
 * being made. Saving checks the fields and posts them as REQUEST1, after a confirm dialog in edit
 * mode; status "1" returns RESULT_OK and closes the screen.
 */
package com.alvivia.alvivia.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CATEGORY;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_Classified_Activity extends BaseActivity
        implements RequestCallback
{
    /**
     * Id of the chosen main category; it stays empty until one is picked, and addType treats empty
     * as not chosen.
     */
    private String tids;
    /**
     * Id of the chosen child category, with the same rule that empty means not set.
     */
    private String tid;

    @BindView(R.id.tv_category_type_name)
    TextView tvCategoryTypeName;

    @BindView(R.id.tv_category_child_cat)
    TextView tvCategoryChildCat;

    @BindView(R.id.edit_title)
    EditText editTitle;
    private UserInfo userInfo;
    /**
     * Main categories from the server, each with its own child list. If the fetch fails it stays
     * empty, and the main picker then shows only the empty view.
     */
    private ArrayList<CATEGORY.DataBean> arrayList;
    private CATEGORY category;
    /**
     * Rows shown in the popup, each with the keys tid and type_name. The list is cleared and
     * refilled each time a picker opens, and the item listener reads it by position.
     */
    private ArrayList<HashMap<String, String>> hashMaps;
    private PopupWindow popupWindow;
    private ListView list;
    /**
     * "1" while the main list is open, "2" while the child list is open.
     */
    private String type;
    private ImageView empty;
    /**
     * Set only in edit mode; it is sent as type_id so the request names the category being
     * changed.
     */
    private String id;
    /**
     * List position of the chosen main category, kept as text; empty means no main category is
     * chosen yet. Edit mode leaves it empty, so the child picker asks for a main pick first even
     * though tids is already filled.
     */
    private String mainCategoryPosition = "";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_classified);
        ButterKnife.bind(this);
        // The defaults are set before initInfo so that edit mode can overwrite them with the
        // Intent values.
        this.tids = "";
        this.tid = "";
        initInfo();
        initPopupWindow();
        category();
    }

    private void initInfo()
    {
        showBackLable();
        setRightStr(getResources().getString(R.string.save));
        setTitleStr(getResources().getString(R.string.add_classified));
        this.userInfo = WGApplication.getUserInfo();
        this.vlyUtils = new VolleyUtils(this);
        this.id = getIntent().getStringExtra("id");
        // An id means an existing category is being edited
        if (this.id != null)
        {
            this.tid = getIntent().getStringExtra("tid");
            this.tids = getIntent().getStringExtra("tids");
            this.tvCategoryTypeName.setText(getIntent().getStringExtra("tids_name"));
            this.tvCategoryChildCat.setText(getIntent().getStringExtra("tid_name"));
            this.editTitle.setText(getIntent().getStringExtra("title"));
            // Puts the cursor after the loaded title.
            this.editTitle.setSelection(this.editTitle.getText().toString().length());
            setTitleStr(getResources().getString(R.string.edit_classified));
        }
        this.arrayList = new ArrayList<>();
        this.hashMaps = new ArrayList<>();
    }

    private void category()
    {
        showDialog();
        LogUtil.d(Config.CATEGORY);
        // The reply comes back in success as REQUEST0.
        this.vlyUtils.requestPostParams(Config.CATEGORY, this, RequestType.REQUEST0);
    }

    /**
     * Checks run in order: main category, child category, title. The first failure shows a toast
     * and nothing is sent. In edit mode the request goes out only after the user confirms; in
     * create mode it goes out at once, with type_id holding the null id.
     */
    private void addType()
    {
        if (this.tids.equals(""))
            showToast("请选择主分类");
        else if (this.tid.equals(""))
            showToast("请选择次分类");
        else if (this.editTitle.getText().toString().equals(""))
            showToast("请输入分类名称");
        else if (this.id != null)
            new AlertDialog(this).builder().setTitle("提示").setMsg("你确定修改保存当前分类？").setPositiveButton("确定", new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Add_Classified_Activity.this.showDialog();
                    LogUtil.d(Config.ADDTYPE);
                    Add_Classified_Activity.this.params = new HashMap<>();
                    Add_Classified_Activity.this.params.put("user_id", Add_Classified_Activity.this.userInfo.getUser_id());
                    Add_Classified_Activity.this.params.put("key", Add_Classified_Activity.this.userInfo.getKey());
                    Add_Classified_Activity.this.params.put("tids", Add_Classified_Activity.this.tids);
                    Add_Classified_Activity.this.params.put("tid", Add_Classified_Activity.this.tid);
                    Add_Classified_Activity.this.params.put("title", Add_Classified_Activity.this.editTitle.getText().toString());
                    Add_Classified_Activity.this.params.put("type_id", Add_Classified_Activity.this.id);
                    Add_Classified_Activity.this.vlyUtils.requestPostParams(Config.ADDTYPE, Add_Classified_Activity.this, RequestType.REQUEST1, Add_Classified_Activity.this.params);
                }
            }).setNegativeButton("取消", new View.OnClickListener()
            {
                // Choosing cancel adds no action of its own, so no request is sent.
                public void onClick(View view)
                {
                }
            }).show();
        else {
            showDialog();
            LogUtil.d(Config.ADDTYPE);
            this.params = new HashMap<>();
            this.params.put("user_id", this.userInfo.getUser_id());
            this.params.put("key", this.userInfo.getKey());
            this.params.put("tids", this.tids);
            this.params.put("tid", this.tid);
            this.params.put("title", this.editTitle.getText().toString());
            this.params.put("type_id", this.id);
            this.vlyUtils.requestPostParams(Config.ADDTYPE, this, RequestType.REQUEST1, this.params);
            this.params.put("type_id", "");
        }
    }

    private void initPopupWindow()
    {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_common_list, null);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // The height is half the screen, e.g. 1920 gives 960. true makes the popup focusable.
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height / 2, true);
        View titleLayout = contentView.findViewById(R.id.common_list_layout);
        this.list = contentView.findViewById(R.id.common_list);
        this.empty = contentView.findViewById(android.R.id.empty);
        // The list's title row is hidden.
        titleLayout.setVisibility(View.GONE);
        // One listener serves both pickers and tells them apart by type.
        this.list.setOnItemClickListener(this.itemClickListener);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false leaves touches unconsumed, so the popup goes on handling them
                // normally.
                return false;
            }
        });
        this.popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
        this.popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // However the popup closes, this listener restores full opacity.
        this.popupWindow.setOnDismissListener(new poponDismissListener());
    }

    private void showPopupWindow(View view, ArrayList<HashMap<String, String>> items)
    {
        // Only type_name is displayed. SimpleAdapter pairs keys with view ids by index and the to
        // array holds one id, so tid is carried in the row data but not shown.
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.item_common, new String[] { "type_name", "tid" }, new int[] { R.id.m_checkbox });
        this.list.setAdapter(adapter);
        this.list.setEmptyView(this.empty);
        this.list.setDivider(getResources().getDrawable(R.drawable.background_color));
        this.list.setDividerHeight(1);
        // The window behind is dimmed to 0.5 until dismissal restores it.
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5F);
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
                    String status = root.getString("status");
                    if ("1".equals(status))
                    {
                        this.category = new Gson().fromJson(response, CATEGORY.class);
                        // addAll appends, so the tree is loaded only once per screen, from
                        // onCreate.
                        this.arrayList.addAll(this.category.getData());
                    }
                }
                catch (JSONException e)
                {
                    // A malformed reply on the first load leaves arrayList empty, so the pickers
                    // show nothing.
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try
                {
                    JSONObject root = new JSONObject(response);
                    // The server message is shown whatever the status; only status "1" closes the
                    // screen.
                    showToast(root.getString("message"));
                    if ("1".equals(root.getString("status")))
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    public void error(String response)
    {
        dismissDialog();
    }

    /**
     * position indexes hashMaps, which matches the list on screen because each picker fills it
     * just before showing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            // type "1" is the main category list, otherwise the child category list
            if ("1".equals(Add_Classified_Activity.this.type))
            {
                Add_Classified_Activity.this.tids = Add_Classified_Activity.this.hashMaps.get(position).get("tid");
                Add_Classified_Activity.this.tvCategoryTypeName.setText(Add_Classified_Activity.this.hashMaps.get(position).get("type_name"));
                Add_Classified_Activity.this.popupWindow.dismiss();
                // Stored so the child picker can find this category's children in arrayList.
                Add_Classified_Activity.this.mainCategoryPosition = ("" + position);
            }
            else
            {
                Add_Classified_Activity.this.tid = Add_Classified_Activity.this.hashMaps.get(position).get("tid");
                Add_Classified_Activity.this.tvCategoryChildCat.setText(Add_Classified_Activity.this.hashMaps.get(position).get("type_name"));
                Add_Classified_Activity.this.popupWindow.dismiss();
            }
        }
    };

    @OnClick({R.id.tv_category_type_name, R.id.tv_category_child_cat, R.id.comm_right_lable})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_category_type_name:
                // type is set before the popup opens, so the item listener handles the pick as a
                // main category.
                this.type = "1";
                this.hashMaps.clear();
                for (int k = 0; k < this.arrayList.size(); k++)
                {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tid", this.arrayList.get(k).getType_id());
                    hashMap.put("type_name", this.arrayList.get(k).getType_name());
                    this.hashMaps.add(hashMap);
                }
                hideSoftInput();
                showPopupWindow(this.tvCategoryTypeName, this.hashMaps);
                break;
            case R.id.tv_category_child_cat:
                hideSoftInput();
                // For example, after the third main row is picked this holds "2", and the child
                // list is built from arrayList.get(2).getChild_cat().
                if ("".equals(this.mainCategoryPosition))
                {
                    showToast("请选择主类");
                }
                else
                {
                    this.type = "2";
                    this.hashMaps.clear();
                    // mainCategoryPosition always holds a position from the main list, so parseInt
                    // gets a valid index.
                    for (int i = 0; i < this.arrayList.get(Integer.parseInt(this.mainCategoryPosition)).getChild_cat().size(); i++)
                    {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tid", this.arrayList.get(Integer.parseInt(this.mainCategoryPosition)).getChild_cat().get(i).getType_id());
                        hashMap.put("type_name", this.arrayList.get(Integer.parseInt(this.mainCategoryPosition)).getChild_cat().get(i).getType_name());
                        this.hashMaps.add(hashMap);
                    }
                    showPopupWindow(this.tvCategoryChildCat, this.hashMaps);
                }
                break;
            case R.id.comm_right_lable:
                    // The right title label, set to the save text in initInfo, starts validation
                    // and saving.
                    addType();
        }
    }

    class poponDismissListener
            implements PopupWindow.OnDismissListener
    {
        poponDismissListener()
        {
        }

        public void onDismiss()
        {
            // Undoes the 0.5 dimming applied when the popup was shown.
            Add_Classified_Activity.this.backgroundAlpha(1.0F);
        }
    }
}
