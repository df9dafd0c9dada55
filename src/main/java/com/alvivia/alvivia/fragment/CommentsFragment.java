/*
 * Shows a paged list of comments filtered by the "type" argument, with pull-to-refresh and
 * load-more, and lets the user reply to a comment through a bottom popup input bar. Requests go
 * through VolleyUtils with this fragment as the callback, and success() branches on REQUEST0 (a
 * page of comments) or REQUEST1 (a reply). The page and listRefrshLoad fields decide whether a
 * page replaces or extends the list and how the list's indicator stops. replypos and replaStr
 * carry the chosen row and the typed text from the popup to the reply response. The host must be
 * an All_Comments_Activity, and setup runs only once, in onActivityCreated().
 */
package com.alvivia.alvivia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.alvivia.alvivia.R;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.All_Comments_Activity;
import com.alvivia.alvivia.adapter.All_CommentsAdapter;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;
import com.alvivia.alvivia.model.CommentsBean;
import com.alvivia.alvivia.model.CommentsBeanSpare;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.LogUtil;
import com.alvivia.alvivia.utils.ToastUtil;
import com.alvivia.alvivia.utils.VolleyUtils;
import com.alvivia.alvivia.widget.dialog.BlockDialog;
import com.alvivia.alvivia.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsFragment extends Fragment implements RequestCallback, XListView.IXListViewListener {

    /**
     * The inflated layout is cached so it and its bound views are reused when the view is
     * recreated.
     */
    private View view = null;


    private All_Comments_Activity ctx;

    @BindView(R.id.refres_common_List)
    XListView commentListView;

    @BindView(R.id.common_list_layout)
    View common_list_layout;

    /**
     * Number of the next page to request; it starts at 1, goes back to 1 on refresh and advances
     * after a page loads.
     */
    private int page = 1;
    /**
     * 1 means refresh mode, where results replace the list; 2 means load-more mode, where results
     * are appended. The initial load runs in mode 1.
     */
    private int listRefrshLoad = 1;
    private BlockDialog dialog;

    private UserInfo userInfo;
    private HashMap<String, String> params;
    private VolleyUtils vlyUtils;         //用来请求网络数据的
    private All_CommentsAdapter commentsAdapter;
    private ArrayList<CommentsBean> arrayList;
    /**
     * Also works as the once-only setup flag: it is null until the first onActivityCreated() reads
     * it from the arguments.
     */
    private String type;
    private PopupWindow popWindow;
    /**
     * Position of the row whose edit icon opened the popup; both the send handler and the reply
     * response use it.
     */
    private int replypos;
    /**
     * Text that was sent as a reply; on success it is written into the row directly instead of
     * reloading the list.
     */
    private String replaStr;


    //绘画重点在此初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_common_refresh_list, container, false);
            // Binding happens only on first inflation, because later calls return the same cached
            // view.
            ButterKnife.bind(this, view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // The empty-state layout is hidden each time the view is created, and nothing in this
        // class shows it again.
        common_list_layout.setVisibility(View.GONE);      //隐藏掉，督导无数据的界面

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host activity to be an All_Comments_Activity; any other host throws
        // ClassCastException.
        if (type == null) {
            type = getArguments().getString("type");        //用来判断那个界面的参数
            ctx = (All_Comments_Activity) getActivity();
            userInfo = WGApplication.getUserInfo();
            vlyUtils = new VolleyUtils(ctx);
            dialog = new BlockDialog(ctx);
            initWidget();

            // The popup is built once here and reused for every reply.
            initPopWindow(ctx.getApplication());

        }

        // Fetches only while the list is empty, i.e. on first creation or after an empty result,
        // so a recreated view with data keeps it.
        if (arrayList.size() == 0) {

            //请求网络
            comments();
        }


    }


    //  初始化数据
    private void initWidget() {
        arrayList = new ArrayList<>();

        // convert() wires each row's edit icon to open the reply popup for that row.
        commentsAdapter = new All_CommentsAdapter(ctx.getApplicationContext(), arrayList) {
            @Override
            public void convert(final ViewHolder holder, final int position) {

                holder.imgCommentsEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is recorded before the popup opens, so the send handler replies
                        // to the comment that was tapped.
                        replypos = position;
                        showPopupWindow(holder.imgCommentsEdit);
                    }
                });

            }
        };
        commentListView.setAdapter(commentsAdapter);
        commentListView.setXListViewListener(this);
        commentListView.setPullLoadEnable(true);
    }


    //请求comment
    private void comments() {
        showDialog();
        params = new HashMap<>();

        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        vlyUtils.requestPostParams(Config.comments, this, RequestType.REQUEST0, params);

    }


    //回复
    private void reply(String comment_id, String content) {
        showDialog();
        params = new HashMap<>();

        params.put("user_id", userInfo.getUser_id());
        params.put("key", userInfo.getKey());
        params.put("id", comment_id);
        params.put("content", content);
        vlyUtils.requestPostParams(Config.reply, this, RequestType.REQUEST1, params);


    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }


    @Override
    public void success(String response, RequestType type) {
        LogUtil.d(response);

        // Dismissed first, so the dialog closes whichever branch runs and even if parsing fails.
        dismissDialog();
        switch (type) {
            case REQUEST0:
                try {
                    JSONObject root = new JSONObject(response);
                    // data.comment is read before the status check, so a response without it
                    // throws JSONException; the catch then stops the indicator as error() does.
                    JSONArray list = root.getJSONObject("data").getJSONArray("comment");

                    // In refresh mode the list is cleared before the status is checked, so a
                    // failed refresh leaves it empty. Example: refresh sets page to 1, and a
                    // status-"1" response moves it to 2 for the next load-more.
                    if (listRefrshLoad == 1) {
                        arrayList.clear();
                        commentsAdapter.notifyDataSetChanged();

                        if (root.getString("status").equals("1")) {
                            commentListView.stopRefresh(true);
                            page++;
                        } else {
                            commentListView.stopRefresh(false);
                        }

                    } else {
                        // In load-more mode the page advances only when this page had items, so
                        // after an empty page the next load-more asks for the same page number
                        // again.
                        if (list.length() > 0) {
                            page++;
                            commentListView.stopLoadMore("数据加载成功");
                        } else {
                            commentListView.stopLoadMore("没有更多数据");
                        }

                    }

                    // Each element is parsed as a CommentsBean first; if Gson throws for any
                    // reason, it is parsed as a CommentsBeanSpare and copied field by field, with
                    // goods_info left null.
                    if (("1").equals(root.getString("status"))) {
                        CommentsBean commentsBean = null;
                        CommentsBeanSpare commentsBeanSpare = null;

                        for (int count = 0; list.length() > count; count++) {
                            try {
                                commentsBean = new Gson().fromJson(list.getString(count), CommentsBean.class);
                                arrayList.add(commentsBean);
                            } catch (Exception e) {
                                commentsBeanSpare = new Gson().fromJson(list.getString(count), CommentsBeanSpare.class);
                                commentsBean = new CommentsBean();
                                commentsBean.setAdd_time(commentsBeanSpare.getAdd_time());
                                commentsBean.setFood_score(commentsBeanSpare.getFood_score());
                                commentsBean.setGoods_id(commentsBeanSpare.getGoods_id());
                                commentsBean.setGoods_info(null);
                                commentsBean.setId(commentsBeanSpare.getId());
                                commentsBean.setImg(commentsBeanSpare.getImg());
                                commentsBean.setNickname(commentsBeanSpare.getNickname());
                                commentsBean.setOrder_id(commentsBeanSpare.getOrder_id());
                                commentsBean.setContent(commentsBeanSpare.getContent());
                                commentsBean.setReply_content(commentsBeanSpare.getReply_content());
                                commentsBean.setReply_time(commentsBeanSpare.getReply_time());
                                commentsBean.setStore_score(commentsBeanSpare.getStore_score());
                                commentsBean.setStore_tags(commentsBeanSpare.getStore_tags());
                                commentsBean.setType(commentsBeanSpare.getType());
                                commentsBean.setUser_id(commentsBeanSpare.getUser_id());
                                arrayList.add(commentsBean);
                            }

                        }
                        commentsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    error(response);
                }
                break;
                case REQUEST1:              //回复
                    try {
                        JSONObject root = new JSONObject(response);
                        // The server message is shown whatever the status is.
                        ToastUtil.showToast(ctx.getApplicationContext(), root.getString("message"));

                        if (("1").equals(root.getString("status"))) {
                            // On success the typed text is written into the replied row in place,
                            // without fetching the list again.
                            popWindow.dismiss();
                            arrayList.get(replypos).setReply_content(replaStr);
                            commentsAdapter.notifyDataSetChanged();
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

        // Stops the indicator that matches the current mode, so the list does not keep spinning
        // after a failure.
        if (listRefrshLoad == 1)
            commentListView.stopRefresh(false);
        else {
            commentListView.stopLoadMore("网络错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls through to super; this fragment starts no activities for a result.
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Inflates the input bar with the given context and sets up the popup so it takes focus,
     * passes touches through and restores the window alpha when dismissed.
     */
    private void initPopWindow(Context ctx) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopWindow = inflater.inflate(R.layout.my_input_bar, null, false);
        popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText ed_comment = vPopWindow.findViewById(R.id.ed_comment);
        TextView btnSend = vPopWindow.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup closes before the text is checked, so an empty input closes it without
                // sending a request.
                popWindow.dismiss();
                if (!ed_comment.getText().toString().equals("")) {
                    replaStr = ed_comment.getText().toString();
                    // Replies to the comment at replypos, the row whose edit icon opened the
                    // popup.
                    reply(arrayList.get(replypos).getId(), ed_comment.getText().toString());
                }
            }
        });
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        popWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.maintain_status_translucent));
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A focusable popup lets the EditText take keyboard input.
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The listener restores full opacity however the popup is dismissed, including by the send
        // button.
        popWindow.setOnDismissListener(new poponDismissListener());

    }

    private void showPopupWindow(View view) {
        // Anchored at the bottom of the window that holds the tapped view, and the host window is
        // dimmed to half opacity while the popup is open.
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    //*********设置透明度*********
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ctx.getWindow().setAttributes(lp);
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 in refresh mode, so the response replaces the list.
        listRefrshLoad = 1;
        page = 1;
        comments();
    }

    @Override
    public void onLoadMore() {
        // Keeps the current page value, which the previous successful response has already moved
        // forward.
        listRefrshLoad = 2;

        comments();
    }
}
