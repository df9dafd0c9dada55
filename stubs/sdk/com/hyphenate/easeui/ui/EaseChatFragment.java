/* Stand-in for EaseUI's EaseChatFragment: the chat with the user of the "userId" argument (chat type
   in "chatType"); shows the conversation's texts, and a text box and send button add to it. */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * onCreate needs the arguments bundle; the list view shows the conversation's own text list, which
 * sendTextMessage grows in place.
 */
public class EaseChatFragment extends Fragment {
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatType = getArguments().getInt("chatType");
        toChatUsername = getArguments().getString("userId");
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(toChatUsername);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, conversation.getAllMessages());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                sendTextMessage(text);
                input.setText("");
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    /**
     * Only appends to the in-memory conversation and scrolls to it; EaseUI's method builds a text
     * message and sends it through the chat server.
     */
    protected void sendTextMessage(String content) {
        conversation.getAllMessages().add(content);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
