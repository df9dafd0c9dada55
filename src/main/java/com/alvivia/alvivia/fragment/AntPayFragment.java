/*
 * Shows the user's Alipay accounts (card type "2") in a list, and lets the user delete one, pick
 * one to hand back to a withdrawal screen, or add a new one. Loading runs from onActivityCreated:
 * initInfo builds the adapter and helpers, then cardList POSTs to Config.cardList tagged REQUEST0,
 * and success appends the parsed accounts. Deleting confirms in a dialog, records the row index in
 * deleteposition and POSTs to Config.delCard tagged REQUEST1; success then removes that row. A
 * blocking dialog is shown before each request and dismissed in both success and error.
 */
package com.alvivia.alvivia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.Add_PayAnt_Activity;
import com.alvivia.alvivia.adapter.CardAntAdapter;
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

public class AntPayFragment extends Fragment implements RequestCallback {
    @BindView(R.id.cardList)
    MRecyclerView cardList;
    private View view;
    private FragmentActivity ctx;
    private VolleyUtils vlyUtils;
    private HashMap<String, String> params;
    private UserInfo userInfo;
    private BlockDialog dialog;

    private CardAntAdapter cardAntAdapter;
    private ArrayList<CardList.DataBean> arrayList;
    private int deleteposition;

    public AntPayFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView reuses it instead of
        // inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ant_pay, container, false);
        }
        // A reused view may still be attached to its previous container; a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userInfo is only null before the first setup, so the adapter is built and the list
        // fetched once per fragment instance, not on every activity recreation.
        if (userInfo == null) {
            initInfo();
            cardList();
        }
    }

    private void initInfo() {
        ctx = getActivity();
        userInfo = WGApplication.getUserInfo();

        arrayList = new ArrayList<>();
        // The adapter shares arrayList, so success changes that same list and then notifies the
        // adapter.
        cardAntAdapter = new CardAntAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(final ViewHolder holder, final int position) {
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only when the hosting activity was started with a "withdras" extra does
                        // tapping a row return the account; otherwise the tap does nothing.
                        if (ctx.getIntent().getStringExtra("withdras") != null) {
                            // Index where the last four characters begin: for account number
                            // "6222021234" (length 10) it is 6, and substring(6) gives "1234".
                            int last_four = arrayList.get(position).getAccount_number().length() - 4;

                            Intent intent = new Intent();
                            intent.putExtra("account_name", arrayList.get(position).getAccount_name());
                            intent.putExtra("account_number",
                                    arrayList.get(position).getAccount_number().substring(last_four));
                            intent.putExtra("id", arrayList.get(position).getId());
                            intent.putExtra("img", arrayList.get(position).getImg());
                            intent.putExtra("type","2");
                            // Returns RESULT_OK with the chosen account to whatever started the
                            // hosting activity, then closes it.
                            ctx.setResult(Activity.RESULT_OK,intent);
                            ctx.finish();
                        }
                    }
                });
                // Looked up on each bind and captured so the confirm handler can close this row's
                // swipe menu.
                final SwipeWraper swipelayout = holder.itemView.findViewById(R.id.swipelayout);

                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog(ctx)
                                .builder()
                                .setTitle("提示")
                                .setMsg("您确定要删除当前支付宝账号？")
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The row index is saved so the REQUEST1 response knows
                                        // which row to drop; only one pending delete is tracked,
                                        // so a second confirm before the reply replaces it.
                                        delCard(arrayList.get(position).getId());
                                        swipelayout.close(true);
                                        deleteposition = position;
                                    }
                                }).show();

                    }
                });
            }
        };
        // Refresh and paging are off because cardList fetches the whole account list in one
        // request.
        cardList.setPullRefreshEnabled(false);
        cardList.setLoadingMoreEnabled(false);
        cardList.setAdapter(cardAntAdapter);
        AutoSizeLayoutManager ml = new AutoSizeLayoutManager(ctx);
        cardList.setLayoutManager(ml);

        cardList.addItemDecoration(new RecyclerViewDivider(ctx.getApplicationContext(), LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.color_d6)));
        cardList.setLayoutTransition(null);
        // The request helper and dialog are created here, before cardList runs right after
        // initInfo, because showDialog and requestPostParams use them.
        vlyUtils = new VolleyUtils(ctx);
        dialog = new BlockDialog(ctx);
    }

    /**
     * Sends the user's id and key with the card id; the REQUEST1 tag routes the reply to the
     * delete branch of success.
     */
    private void delCard(String id) {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("card_id", id);
        vlyUtils.requestPostParams(Config.delCard, this, RequestType.REQUEST1, params);
    }

    private void cardList() {
        showDialog();
        params = new HashMap<>();
        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", "2"); // 提现 1,银行卡,2支付宝

        // Tagged REQUEST0 so success treats the reply as the account list.
        vlyUtils.requestPostParams(Config.cardList, this, RequestType.REQUEST0, params);
    }

    @Override
    public void success(String response, RequestType requestType) {
        LogUtil.d(response);
        // The dialog is dismissed before parsing, so it closes even when the reply is malformed or
        // reports failure.
        dismissDialog();
        switch (requestType) {
            case REQUEST0:
                try {
                    // The reply is parsed twice: once as JSONObject to check that status is "1",
                    // then by Gson into CardList; other status values are ignored without any
                    // message, and only JSONException is caught here.
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        CardList info = new Gson().fromJson(response, CardList.class);
                        if (info.getData().size() > 0) {
                            // Accounts are appended, not replaced, so the list must be cleared
                            // before any reload, as onActivityResult does.
                            arrayList.addAll(info.getData());
                            cardAntAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST1:

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        ToastUtil.showToast(ctx, jsonObject.getString("message"));
                        // Removes by the saved index, which relies on the list not having changed
                        // since the delete was confirmed.
                        arrayList.remove(deleteposition);
                        cardAntAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void error(String error) {
        // Failures only close the dialog; the list stays as it was and no message is shown.
        dismissDialog();
    }

    private void showDialog() {
        dialog.show();
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    @OnClick(R.id.bindcard)
    public void onClick() {
        Intent intent = new Intent(ctx.getApplicationContext(), Add_PayAnt_Activity.class);
        // Request code 17 is the value onActivityResult checks to know an account was added.
        startActivityForResult(intent, 17);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // After a successful add, the list is emptied and fetched again, because the REQUEST0
            // handler appends to whatever is already there.
            arrayList.clear();
            cardAntAdapter.notifyDataSetChanged();
            cardList();
        }
    }
}
