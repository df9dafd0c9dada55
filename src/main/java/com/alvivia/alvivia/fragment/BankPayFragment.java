/*
 * Shows the logged-in user's bank cards in a list and lets the user pick one, delete one or add a
 * new one. On first attach it fetches the whole list in one POST. Each request goes through
 * VolleyUtils with this fragment as the RequestCallback, and success() branches on the RequestType
 * tag: REQUEST0 carries the card list and REQUEST1 carries a deletion. A blocking dialog is shown
 * before each request and dismissed in success() or error(). initInfo() must run before any
 * request or click, because all of them use ctx, vlyUtils, dialog and arrayList.
 */
package com.alvivia.alvivia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.Add_BandCard_Activity;
import com.alvivia.alvivia.adapter.CardBankAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CardList;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.AutoSizeLayoutManager;
import com.alvivia.alvivia.widget.dialog.AlertDialog;
import com.alvivia.alvivia.widget.dialog.BlockDialog;
import com.alvivia.alvivia.widget.recycler.MRecyclerView;
import com.alvivia.alvivia.widget.recycler.RecyclerViewDivider;
import com.alvivia.alvivia.widget.recycler.SwipeWraper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的银行卡界面
 */

public class BankPayFragment extends Fragment implements RequestCallback {

    private FragmentActivity ctx;

    /**
     * The inflated layout is kept across onCreateView calls, so the list, its adapter and the
     * loaded cards survive when the fragment's view is recreated.
     */
    private View view;

    @BindView(R.id.cardList)
    MRecyclerView cardList;

    /**
     * Also serves as a one-time flag: it stays null until initInfo() runs, and onActivityCreated()
     * checks it to skip a second load.
     */
    private UserInfo userInfo;

    private BlockDialog dialog;    //加载对话框

    private CardBankAdapter cardBankAdapter;
    private ArrayList<CardList.DataBean> arrayList;
    /**
     * Index of the row whose delete was confirmed; the REQUEST1 branch of success() removes this
     * row once the server reports success.
     */
    private int deleteposition;
    private VolleyUtils vlyUtils;
    /**
     * Rebuilt as a new map for each request rather than reused.
     */
    private HashMap<String, String> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bank, container, false);
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned; otherwise adding it to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding runs on every call, so the cardList field always points at the list inside the
        // cached view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the list only once per fragment instance; when the view is recreated later, the
        // existing data and adapter are kept.
        if (userInfo == null) {
            initInfo();

            cardList();      //请求网络
        }
    }

    /*
     * 初始化参数
     */
    private void initInfo() {
        ctx = getActivity();
        userInfo = WGApplication.getUserInfo();
        arrayList = new ArrayList<>();
        // The anonymous subclass wires click handlers in convert(), and each handler captures the
        // row position it was bound with.
        cardBankAdapter = new CardBankAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(CardBankAdapter.RecylcerViewHolder holder, final int position) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap selects a card only when the host activity's intent has a
                        // "withdras" extra; otherwise the tap does nothing.
                        if (ctx.getIntent().getStringExtra("withdras") != null) {
                            // Keeps the last four characters of the account number, e.g. a
                            // 16-character number gives size 12, so substring(12) returns the
                            // final four.
                            int size = arrayList.get(position).getAccount_number().length() - 4;
                            Intent intent = new Intent();
                            intent.putExtra("account_name", arrayList.get(position).getOpen_bank());
                            intent.putExtra("account_number", arrayList.get(position).getAccount_number().substring(size));
                            intent.putExtra("id", arrayList.get(position).getId());
                            intent.putExtra("img", arrayList.get(position).getImg());
                            intent.putExtra("type", "1");

                            // Sets the result before finishing the host, so whoever started it
                            // receives the chosen card in its onActivityResult.
                            ctx.setResult(Activity.RESULT_OK, intent);
                            ctx.finish();
                        }
                    }
                });

                // The row's swipe layout is captured so it can be closed once deletion is
                // confirmed.
                final SwipeWraper swipelayout = holder.itemView.findViewById(R.id.swipelayout);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The negative button's listener is empty, so cancelling sends nothing and
                        // leaves the row as it is.
                        new AlertDialog(ctx).builder().setTitle("提示")
                                .setMsg("您确定要删除当前银行卡账号？")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Only sends the request; the row leaves the list when success()
                                // handles the REQUEST1 response, using the index stored just
                                // below.
                                delCard(arrayList.get(position).getId());

                                swipelayout.close(true);
                                deleteposition = position;
                            }
                        }).show();
                    }
                });


            }
        };


        // Pull-to-refresh and load-more are off because the list comes back in a single unpaged
        // request.
        cardList.setPullRefreshEnabled(false);
        cardList.setLoadingMoreEnabled(false);
        cardList.setAdapter(cardBankAdapter);
        AutoSizeLayoutManager manager = new AutoSizeLayoutManager(ctx);

        //中间分割图
        cardList.setLayoutManager(manager);
        cardList.addItemDecoration(new RecyclerViewDivider(ctx.getApplicationContext(),
                LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.color_d6)));
        // Passing null removes the LayoutTransition, so adding and removing children is not
        // animated.
        cardList.setLayoutTransition(null);
        // The helper and the dialog are created last, before any request can be made.
        vlyUtils = new VolleyUtils(ctx);
        dialog = new BlockDialog(ctx);
    }

    //删除交易卡
    private void delCard(String id) {
        // Tagged REQUEST1 so the response is routed to the delete branch of success().
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("card_id", id);
        vlyUtils.requestPostParams(Config.delCard, this, RequestType.REQUEST1, params);
    }


    private void cardList() {
        // Tagged REQUEST0; the response is appended to arrayList, so a reload must clear the list
        // first.
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", "1");
        vlyUtils.requestPostParams(Config.cardList, this, RequestType.REQUEST0, params);
    }


    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);
        // Dismissed before parsing, so the dialog closes even when the response fails to parse or
        // has a status other than "1".
        dismissDialog();
        switch (type) {

            case REQUEST0:
                Log.e("mohao", "bank = " + response);
                try {
                    JSONObject root = new JSONObject(response);
                    // Any status other than "1" leaves the list unchanged without telling the
                    // user.
                    if (("1").equals(root.getString("status"))) {
                        CardList cardList = new Gson().fromJson(response, CardList.class);
                        // An empty or missing data array adds nothing; otherwise the cards are
                        // appended after any existing rows.
                        if (cardList != null && cardList.getData() != null && cardList.getData().size() > 0) {
                            arrayList.addAll(cardList.getData());
                            cardBankAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:    //删除
                try {
                    JSONObject root = new JSONObject(response);
                    if ("1".equals(root.getString("status"))) {
                        ToastUtil.showToast(ctx, root.getString("message"));
                        // Removes the row by the index recorded when deletion was confirmed.
                        arrayList.remove(deleteposition);
                        cardBankAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * On network failure only the dialog is closed; the list is left as it is.
     */
    @Override
    public void error(String response) {
        dismissDialog();
    }


    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }


    /**
     * Opens the add-card screen with request code 17, which onActivityResult() checks for.
     */
    @OnClick(R.id.btn_add_bank)
    public void onClick() {

        Intent intent = new Intent(ctx.getApplicationContext(), Add_BandCard_Activity.class);
        startActivityForResult(intent, 17);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is cleared before it is fetched again, because REQUEST0 appends and would
        // otherwise show every card twice.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            arrayList.clear();
            cardBankAdapter.notifyDataSetChanged();
            cardList();
        }
    }


}
