package com.alvivia.alvivia.fragment;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 与顾客的单聊界面（EaseChatActivity 传入 chatType、userId）。聊天和返回键都用 EaseUI 的实现，
 * 这里没有需要改动的地方。
 */
public class MyEaseChatFragment extends EaseChatFragment {
}
