/*
 * Manages the user's product categories as a paged list with pull-to-refresh, load-more and
 * swipeable rows that offer delete, add-product and edit. typeList posts the current page, and
 * success (REQUEST0) either replaces or appends rows depending on load_or_refresh. delType posts a
 * removal, and success (REQUEST1) drops the row saved in deleteposition. The fields page,
 * load_or_refresh and deleteposition, plus the shared params map, tie each request to its
 * response. Adding or editing a category reloads from page 1, while saving a product closes this
 * screen; either change is reported to the caller with RESULT_OK.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.adapter.RecyclerAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CATEGORYLIST;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.alvivia.alvivia.widget.recycler.MRecyclerView;
import com.alvivia.alvivia.widget.recycler.RecyclerViewDivider;
import com.alvivia.alvivia.widget.recycler.SwipeWraper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Classified_Management_Activity extends BaseActivity implements View.OnClickListener, RequestCallback {
    private MRecyclerView recyclerView;
    /**
     * 16 means the next list response replaces the rows (first load, refresh, reload after an
     * edit); 17 means it is appended (load more). Starting at 16 makes the first response after
     * onCreate a replacement.
     */
    private int load_or_refresh = 16;
    private ImageView empty;
    private RecyclerAdapter adapter;
    /**
     * Backs both the adapter and the row listeners, which index it by the position given to
     * convert.
     */
    private ArrayList<CATEGORYLIST.DataBean> mArrayList; //所有的条目
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classified_management);
        initInfo();
        recyclerViewInit();
        typeList();
    }

    private void initInfo() {
        showBackLable();
        setRightStrClick(getResources().getString(R.string.add_classified), R.color.maintain_status, this);
        setTitleStr(getResources().getString(R.string.classified_management));
        userInfo = WGApplication.getUserInfo();
        vlyUtils = new VolleyUtils(this);
    }

    private void recyclerViewInit() {

        recyclerView = findViewById(R.id.id_item_remove_recyclerview);
        empty = findViewById(android.R.id.empty);
        // The recycler view shows this image when the list has no rows, for example after a
        // refresh that returned no categories.
        recyclerView.setEmptyView(empty);
        mArrayList = new ArrayList<>();
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, 1, getResources()
                .getColor(R.color.color_d6))
        );
        recyclerView.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list at once, so the old rows vanish while page 1 reloads.
                page = 1;
                mArrayList.clear();//清除所有数据，重置重新加载
                adapter.notifyDataSetChanged();
                load_or_refresh = 16;
                typeList();

            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page: after page 1, page becomes 2 and the response
                // is appended.
                page++;
                load_or_refresh = 17;
                typeList();


            }
        });

        adapter = new RecyclerAdapter(this, mArrayList) {
            @Override
            public void convert(final RecylcerViewHolder holder, final int position) {
                // This row's swipe layout is closed once a delete is confirmed.
                final SwipeWraper swipelayout = holder.itemView.findViewById(R.id.swipelayout);

                holder.tv_delete.setOnClickListener(new View.OnClickListener() {//删除
                    @Override
                    public void onClick(View v) {
                        new AlertDialog(Classified_Management_Activity.this).builder().setTitle("提示")
                                .setMsg("您确定要删除分类？")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // delType only queues the request; the response arrives later
                                // through success, by which point deleteposition holds this
                                // position for the REQUEST1 branch to remove.
                                delType(position);
                                swipelayout.close(true);
                                deleteposition = position;
                            }
                        }).show();
                    }
                });


                holder.tvAddShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Commodity_Activity.class);
                        // The product screen receives the category's id and title and returns
                        // through request 19.
                        intent.putExtra("type_id", mArrayList.get(position).getId());
                        intent.putExtra("type", mArrayList.get(position).getTitle());
                        startActivityForResult(intent, 19);
                    }
                });//新增商品
                holder.tvEditor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), Add_Classified_Activity.class);
                        intent.putExtra("tid", mArrayList.get(position).getTid());
                        intent.putExtra("tid_name", mArrayList.get(position).getTid_name());
                        intent.putExtra("tids", mArrayList.get(position).getTids());
                        intent.putExtra("tids_name", mArrayList.get(position).getTids_name());
                        intent.putExtra("id", mArrayList.get(position).getId());
                        intent.putExtra("title", mArrayList.get(position).getTitle());
                        // Editing passes the category's current fields to Add_Classified_Activity,
                        // while the plain add in onClick passes none; both use request code 22.
                        startActivityForResult(intent, 22);
                    }
                });//编辑分类


            }
        };
        recyclerView.setAdapter(adapter);
    }


    private void typeList() {//分类列表
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        // The page number is sent as a string, and error checks this same map for the page key to
        // tell a list request from a delete.
        params.put("page", String.valueOf(page));
        vlyUtils.requestPostParams(Config.TYPELIST, this, RequestType.REQUEST0, params);
    }

    private int deleteposition;//条目位置

    private void delType(int postion) {//删除分类
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type_id", mArrayList.get(postion).getId());
        // REQUEST1 routes the response to the delete branch in success; no progress dialog is
        // shown for it.
        vlyUtils.requestPostParams(Config.delType, this, RequestType.REQUEST1, params, true);
    }


    @Override
    public void success(String result, RequestType rType) {
        LogUtil.d(result);
        dismissDialog();
        switch (rType) {
            case REQUEST0:
                // Both indicators are stopped on every list response, since this branch does not
                // know whether a refresh or a load more started it.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                try {
                    JSONObject object = new JSONObject(result);
                    // Gson parses before the status check, but its data is used only when the
                    // status is "1".
                    CATEGORYLIST categorylist = new Gson().fromJson(result, CATEGORYLIST.class);//全部分类
                    // The clear runs before the status check, so a refresh whose status is not "1"
                    // leaves the list empty.
                    if (load_or_refresh == 16) {
                        mArrayList.clear();
                    }
                    String status = object.getString("status");
                    if ("1".equals(status)) {
                        mArrayList.addAll(categorylist.getData());
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's message is shown whether or not the delete succeeded.
                    showToast(object.getString("message"));
                    String status = object.getString("status");
                    if ("1".equals(status)) {
                        // Removes by saved position rather than by id, so the row must still be at
                        // that index. notifyDataSetChanged then rebinds every row, so the
                        // positions captured in convert are rebuilt.
                        mArrayList.remove(deleteposition);
                        adapter.notifyDataSetChanged();
                        // Tells the caller the categories changed, even if the user then leaves
                        // with back.
                        setResult(RESULT_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void error(String error) {
        dismissDialog();
        // A failed request also ends the refresh and load-more indicators; a failed load more
        // steps the page back, so the next one asks for the same page.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (params.containsKey("page") && page > 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(), Add_Classified_Activity.class);
        startActivityForResult(intent, 22);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved add or edit reloads page 1 and keeps this screen open, and it also marks the
        // result so the caller refreshes.
        if (resultCode == RESULT_OK && requestCode == 22) {
            page = 1;
            typeList();
            load_or_refresh = 16;
            setResult(RESULT_OK);
        } else if (resultCode == RESULT_OK) {
            // A product saved from a row's add-goods screen (request 19) closes this screen,
            // reporting RESULT_OK so the caller reloads; backing out of a screen changes nothing.
            setResult(RESULT_OK);
            finish();
        }


    }


}
