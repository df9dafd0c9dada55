/*
 * Hosts one MyEaseChatFragment for the user named in the "username" extra, passing chatType 1 and
 * that name as userId in its arguments. onNewIntent keeps a single chat screen: an intent for the
 * same user stays in this instance, and one for a different user finishes this screen and starts a
 * new one with the incoming intent. Back presses are handed to the fragment.
 */
package com.alvivia.alvivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivia.alvivia.R;
import com.alvivia.alvivia.fragment.MyEaseChatFragment;

public class EaseChatActivity extends FragmentActivity {
    @BindView(R.id.easeChat_frame)
    FrameLayout easeChatFrame;

    String      toChatUsername;
    MyEaseChatFragment chatFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ease_chat);
        ButterKnife.bind(this);
        toChatUsername = getIntent().getStringExtra("username");
        chatFragment = new MyEaseChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        bundle.putString("userId", toChatUsername);
        chatFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.easeChat_frame, chatFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("username");
        // toChatUsername was set in onCreate; it is compared with the new intent's user to decide
        // whether to reuse this screen.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; the fragment decides what back does.
        chatFragment.onBackPressed();
    }


}
