/*
 * Shows one goods category as a list that can be pulled to refresh and scrolled to load more, and
 * lets the user sort it, take items on or off sale, edit them and delete them. onActivityCreated
 * builds the widgets once and then loads the first page. Every list load goes through goodsList,
 * which posts the shared page, order and type_id fields, and success receives the reply as
 * REQUEST1; onSale and delGoods send REQUEST2 and REQUEST3 the same way. Since replies come back
 * later, fields hold the pending state: listRefrshLoad says whether a reply replaces or extends
 * the list, and onSalepos and delpos name the row a reply belongs to. Each request shows a
 * blocking dialog that success or error dismisses.
 */
package com.alvivia.alvivia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.Commodity_Activity;
import com.alvivia.alvivia.activity.Commodity_Manage_Activity;
import com.alvivia.alvivia.adapter.CommodityAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.GoodsBean;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.alvivia.alvivia.widget.dialog.BlockDialog;
import com.alvivia.alvivia.widget.recycler.MRecyclerView;
import com.alvivia.alvivia.widget.recycler.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request replies reach this class through RequestCallback, and the list's pull and load-more
 * gestures through MRecyclerView.LoadingListener, so both network and gesture flow end in methods
 * of this class.
 */
public class CommondityFragment extends Fragment implements RequestCallback, MRecyclerView.LoadingListener {
    @BindView(R.id.checkbox_sales)
    CheckBox checkboxSales;
    @BindView(R.id.checkbox_inventory)
    CheckBox checkboxInventory;
    @BindView(R.id.check_shelves)
    CheckBox checkShelves;
    @BindView(R.id.check_shelves_down)
    CheckBox checkShelvesDown;
    /**
     * Shown by the list in place of rows when it has none (see setEmptyView in initWidget).
     */
    @BindView(android.R.id.empty)
    ImageView empty;
    @BindView(R.id.shop_recyclerlist)
    MRecyclerView shopRecyclerlist;
    /**
     * Inflated once and kept; later onCreateView calls return this same view instead of a new one.
     */
    private View view;
    /**
     * Serves only as a first-run flag: onActivityCreated does its setup while this is null and
     * assigns it afterwards, so a reused fragment is not set up twice.
     */
    private ArrayList<String> arrayTypeList;

    private Commodity_Manage_Activity ctx;
    /**
     * The same list object is handed to commodityAdapter, so every clear, add or remove here is
     * what the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<GoodsBean> arrayList;
    private boolean isPull = false;
    /**
     * Read from the "id" argument and sent with every list request.
     */
    private String type_id;
    private VolleyUtils vlyUtils;
    private UserInfo userInfo;
    /**
     * Replaced by each request; error reads it to tell whether the failed request was a paged list
     * load.
     */
    private HashMap<String, String> params;
    /**
     * Sort code sent with list requests; each sort box writes its own value, and the start value
     * "1" is the one the sales box uses.
     */
    private String order = "1";
    /**
     * One-based page of the list to load; onLoadMore raises it and error steps it back.
     */
    private int page = 1;
    private BlockDialog blockDialog;
    private CommodityAdapter commodityAdapter;
    /**
     * Row index of the pending delete or sale change, read again when that request's reply reaches
     * success.
     */
    private int delpos, onSalepos;
    /**
     * Set before each list request to tell success how to apply the reply; see the REQUEST1 case.
     */
    private int listRefrshLoad = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view made by an earlier call so the list and its state survive view
        // recreation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_commodity, container, false);
        }

        // A reused view may still sit in its old container, and Android throws if a view with a
        // parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Rebinds the @BindView fields on every call, including when the view is reused.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (arrayTypeList == null) {
            type_id = getArguments().getString("id");
            // The host must be a Commodity_Manage_Activity, or this cast throws.
            ctx = (Commodity_Manage_Activity) getActivity();
            userInfo = WGApplication.getUserInfo();
            vlyUtils = new VolleyUtils(ctx);
            arrayTypeList = new ArrayList<>();
            blockDialog = new BlockDialog(ctx);
            initWidget();
            setClick();
            goodsList();
            LogUtil.e("type_id" + type_id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's refresh flag asks for a page-1 reload when this fragment resumes; it is
        // cleared afterwards so the reload runs once.
        if (ctx.refresh) {
            isPull = true;
            page = 1;
            listRefrshLoad = 1;
            goodsList();
            ctx.refresh = false;
        }
    }

    /**
     * The four sort boxes act as a radio group: checking one clears the list, loads page 1 with
     * that box's order code, unchecks the other three and disables itself so a second tap can't
     * uncheck it.
     */
    private void setClick() {
        checkboxSales.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the change to checked acts; unchecking the other boxes below calls their
                // listeners with false, which do nothing.
                if (b) {
                    isPull = true;
                    page = 1;
                    arrayList.clear();
                    commodityAdapter.notifyDataSetChanged();
                    order = "1";
                    goodsList();
                    // The request has already gone out before the other boxes are reset, so
                    // resetting them starts no second load.
                    checkboxInventory.setChecked(false);
                    checkboxInventory.setEnabled(true);
                    checkShelves.setChecked(false);
                    checkShelves.setEnabled(true);
                    checkShelvesDown.setChecked(false);
                    checkShelvesDown.setEnabled(true);
                    checkboxSales.setEnabled(false);
                }
            }
        });

        checkboxInventory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isPull = true;
                    page = 1;
                    arrayList.clear();
                    commodityAdapter.notifyDataSetChanged();
                    order = "4";
                    goodsList();
                    checkboxSales.setChecked(false);
                    checkboxSales.setEnabled(true);
                    checkShelves.setChecked(false);
                    checkShelves.setEnabled(true);
                    checkShelvesDown.setChecked(false);
                    checkShelvesDown.setEnabled(true);
                    checkboxInventory.setEnabled(false);
                }
            }
        });

        checkShelves.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isPull = true;
                    page = 1;
                    arrayList.clear();
                    commodityAdapter.notifyDataSetChanged();
                    order = "5";
                    goodsList();
                    checkboxInventory.setChecked(false);
                    checkboxInventory.setEnabled(true);
                    checkboxSales.setChecked(false);
                    checkboxSales.setEnabled(true);
                    checkShelvesDown.setChecked(false);
                    checkShelvesDown.setEnabled(true);
                    checkShelves.setEnabled(false);
                }
            }
        });

        checkShelvesDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isPull = true;
                    page = 1;
                    arrayList.clear();
                    commodityAdapter.notifyDataSetChanged();
                    order = "6";
                    goodsList();
                    checkboxInventory.setChecked(false);
                    checkboxInventory.setEnabled(true);
                    checkboxSales.setChecked(false);
                    checkboxSales.setEnabled(true);
                    checkShelves.setChecked(false);
                    checkShelves.setEnabled(true);
                    checkShelvesDown.setEnabled(false);
                }
            }
        });

    }

    /**
     * Must run before setClick and goodsList, because both use arrayList and commodityAdapter.
     */
    private void initWidget() {
        // Must exist before the adapter is built below, since the adapter is given this list.
        arrayList = new ArrayList<>();
        shopRecyclerlist.setPullRefreshEnabled(true);
        shopRecyclerlist.setLoadingMoreEnabled(true);
        shopRecyclerlist.setLayoutManager(new LinearLayoutManager(ctx.getApplicationContext()));
        RecyclerViewDivider divider = new RecyclerViewDivider(ctx.getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.white));
        shopRecyclerlist.addItemDecoration(divider);
        // Pull and load-more gestures call onRefresh and onLoadMore in this class.
        shopRecyclerlist.setLoadingListener(this);
        shopRecyclerlist.setEmptyView(empty);
        // convert wires each row's three buttons on every bind; position is captured per bind, so
        // each handler works on the row index it was bound with.
        commodityAdapter = new CommodityAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(RecylcerViewHolder holder, final int position) {
                holder.tvOnsale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Remembered so the REQUEST2 reply in success knows which row's flag to
                        // flip.
                        onSalepos = position;
                        // The current flag picks the action: an item whose flag is "1" is offered
                        // for taking off sale and sent "0"; any other value is offered for putting
                        // on sale and sent "1".
                        if (arrayList.get(position).getIs_on_sale().equals("1")) {
                            new AlertDialog(ctx).builder().setTitle("提示").setMsg("您确定下架当前商品？")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onSale(arrayList.get(position).getId(), "0");
                                        }
                                    }).show();
                        } else {
                            new AlertDialog(ctx).builder().setTitle("提示").setMsg("您确定要上架商品？")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onSale(arrayList.get(position).getId(), "1");
                                        }
                                    }).show();
                        }

                    }
                });

                holder.tvEditor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx.getApplicationContext(), Commodity_Activity.class);
                        intent.putExtra("shop_id", arrayList.get(position).getId());
                        // Request code 20 makes onActivityResult reload page 1 when the editor
                        // finishes with RESULT_OK.
                        startActivityForResult(intent, 20);
                    }
                });

                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog(ctx).builder().setTitle("提示").setMsg("您确定要删除当前商品？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Set only after the user confirms, so cancelling leaves
                                        // the previous value untouched.
                                        delpos = position;
                                        delGoods(position);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                });
            }

        };
        shopRecyclerlist.setAdapter(commodityAdapter);

    }

    /**
     * Posts a request for one page with the current page, order and type_id, and the reply comes
     * back to success as REQUEST1. Callers set page and listRefrshLoad before calling.
     */
    private void goodsList() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("page", String.valueOf(page));
        params.put("order", order);
        params.put("type_id", type_id);
        vlyUtils.requestPostParams(Config.goodsList, this, RequestType.REQUEST1, params);
    }

    /**
     * Posts the new sale flag for one goods id; success handles the reply as REQUEST2 and then
     * reloads page 1.
     */
    private void onSale(String goods_id, String is_on_sale) {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("goods_id", goods_id);
        params.put("is_on_sale", is_on_sale);
        vlyUtils.requestPostParams(Config.onSale, this, RequestType.REQUEST2, params);
    }

    /**
     * Takes the goods id from the list at the given row, so that row must still exist; the
     * REQUEST3 reply removes the row at delpos.
     */
    private void delGoods(int position) {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("goods_id", arrayList.get(position).getId());
        vlyUtils.requestPostParams(Config.delGoods, this, RequestType.REQUEST3, params);
    }

    public void dismissDialog() {
        blockDialog.dismiss();
    }

    public void showDialog() {
        blockDialog.show();
    }

    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        dismissDialog();
        switch (type) {
            case REQUEST1:
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("data");
                    // listRefrshLoad 1 replaces the list and ends the refresh indicator; 2 keeps
                    // the list and ends the load-more indicator. Every reload of page 1 sets 1 but
                    // a sort box's, which clears the list itself.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                        commodityAdapter.notifyDataSetChanged();
                        if (object.getString("status").equals("1")) {
                            shopRecyclerlist.refreshComplete();
                        } else {
                            shopRecyclerlist.refreshComplete();
                        }
                    } else {
                        if (array.length() > 0) {
                            shopRecyclerlist.loadMoreComplete();
                        } else {
                            shopRecyclerlist.loadMoreComplete();
                        }
                    }
                    // Items are appended only when status is "1". With listRefrshLoad 1 the list
                    // was just cleared, so page 1 replaces it; with 2, the new page follows the
                    // earlier ones. For example, ten rows from page 1 plus ten from page 2 give
                    // twenty rows.
                    if ("1".equals(object.getString("status"))) {
                        for (int i = 0; array.length() > i; i++) {
                            // Each array element is parsed on its own into a GoodsBean.
                            GoodsBean goodsBean = new Gson().fromJson(array.getString(i), GoodsBean.class);
                            arrayList.add(goodsBean);
                        }
                        commodityAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("error", e.getMessage() + "******************************");
                }
                break;
            case REQUEST2:
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("status"))) {
                        ToastUtil.showToast(ctx.getApplication(), object.getString("message"));
                        // On success the local flag is flipped at once, so the row shows its new
                        // state before the reload below finishes.
                        if (arrayList.get(onSalepos).getIs_on_sale().equals("1")) {
                            arrayList.get(onSalepos).setIs_on_sale("0");
                        } else {
                            arrayList.get(onSalepos).setIs_on_sale("1");
                        }
                        commodityAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the change succeeded, reloading page 1 so the list matches
                // the server again.
                isPull = true;
                page = 1;
                listRefrshLoad = 1;
                goodsList();
                break;
            case REQUEST3:
                try {
                    JSONObject object = new JSONObject(response);
                    if ("1".equals(object.getString("status"))) {
                        ToastUtil.showToast(ctx.getApplication(), object.getString("message"));
                        // Removes the row remembered at confirmation time; unlike the sale change,
                        // no reload follows.
                        arrayList.remove(delpos);
                        commodityAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void error(String response) {
        dismissDialog();
        // A failed request also ends the refresh and load-more indicators; a failed load more
        // steps the page back, so the next one asks for the same page.
        shopRecyclerlist.refreshComplete();
        shopRecyclerlist.loadMoreComplete();
        // Only list loads put "page" into params, so no other failed request lowers it. For
        // example, load more raises page from 1 to 2; if that fails, page returns to 1 and the
        // next load more asks for 2 again. A failed refresh leaves page at 1.
        if (params.containsKey("page") && page > 1) {
            page--;
        }
    }

    /**
     * Reloads page 1 and replaces the list.
     */
    @Override
    public void onRefresh() {
        isPull = true;
        page = 1;
        listRefrshLoad = 1;
        goodsList();
    }

    /**
     * Requests the next page and appends it to the list; a failure undoes the page step in error.
     */
    @Override
    public void onLoadMore() {
        isPull = true;
        page++;
        listRefrshLoad = 2;
        goodsList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result triggers a reload. Code 20 comes from the row's edit button, and
        // code 6 gets the same page-1 reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                isPull = true;
                page = 1;
                listRefrshLoad = 1;
                goodsList();
            } else if (requestCode == 6) {
                isPull = true;
                page = 1;
                listRefrshLoad = 1;
                goodsList();
            }
        }
    }


}
