/* Stand-in for EaseUI's EaseConversationList: a ListView showing each conversation's user and last text. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * refresh needs init first and redraws rows from the list given to init, so changes must be made
 * to that list object.
 */
public class EaseConversationList extends ListView {
    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversations) {
        adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                List<String> messages = conversation.getAllMessages();
                ((TextView) row.findViewById(android.R.id.text1)).setText(conversation.conversationId());
                ((TextView) row.findViewById(android.R.id.text2)).setText(messages.isEmpty() ? "" : messages.get(messages.size() - 1));
                return row;
            }
        };
        setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
