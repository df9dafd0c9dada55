/*
 * Walks from the home screen into the message hub, the order and system message lists, a chat with
 * a customer, the feedback form and its history, and two web pages, all against the shared
 * StubServer. Private helpers read rows by adapter position, click them, and tap the load-more
 * footer. In the XListView lists position 0 is the refresh header, so data rows are counted from
 * 1. The stub.pagesize system property shrinks the server's pages for the paging tests and is
 * cleared after every test.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.alvivia.activity.About_us_Activity;
import com.alvivia.alvivia.activity.CommonWebActivity;
import com.alvivia.alvivia.activity.Discount_Activity;
import com.alvivia.alvivia.activity.EaseChatActivity;
import com.alvivia.alvivia.activity.HistorySuggestionActivity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.MessageDetailsActivity;
import com.alvivia.alvivia.activity.My_Message_activity;
import com.alvivia.alvivia.activity.Order_Message_Activity;
import com.alvivia.alvivia.activity.SuggestionActivity;
import com.alvivia.alvivia.activity.System_Message_Activity;
import com.alvivia.alvivia.config.Config;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/** Messages, chat with customers, feedback and the information pages, from the home screen. */
public class MessagesTest extends AppTest {

    /**
     * Runs after every test, including failing ones, so a shrunk page size never carries into the
     * next test.
     */
    @After
    public void defaultPageSize() {
        System.clearProperty("stub.pagesize");
    }

    @Test
    public void openingAnOrderMessageMarksItReadAndTheCountsFollow() {
        MainActivity main = signIn();
        My_Message_activity hub = openMessages(main);
        // The hub's texts come from a reply, so the order line is waited on before the system line
        // is read.
        waitFor(() -> text(hub, R.id.tv_order_msg).equals("您有2条未读消息"));
        assertEquals("您有1条未读消息", text(hub, R.id.tv_system_msg));
        click(hub, R.id.tv_order_msg);
        Order_Message_Activity orders = open(Order_Message_Activity.class);
        ListView list = orders.findViewById(R.id.refres_common_List);
        // Three order messages. Row 1 is the first data row after the header.
        waitFor(() -> rows(list) == 3);
        assertTrue(unread(list, 1));
        assertFalse(unread(list, 3));
        clickRow(list, 1);
        MessageDetailsActivity details = open(MessageDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_title).equals("您有一笔新订单 WG2024060202"));
        assertEquals("顾客李女士下单了白切鸡等2种商品，请及时接单。", text(details, R.id.tv_content));
        // Opening the message clears its unread dot in the list that is still open, without any
        // reload.
        assertFalse(unread(list, 1));

        // Opening the hub again from main shows the count dropped from 2 unread to 1, so the read
        // state persists.
        My_Message_activity again = openMessages(main);
        waitFor(() -> text(again, R.id.tv_order_msg).equals("您有1条未读消息"));
        click(again, R.id.tv_order_msg);
        ListView reopened = open(Order_Message_Activity.class).findViewById(R.id.refres_common_List);
        waitFor(() -> rows(reopened) == 3);
        assertFalse(unread(reopened, 1));
        // Row 2 was never opened and keeps its dot.
        assertTrue(unread(reopened, 2));
    }

    @Test
    public void systemMessagesComePageByPage() {
        // With pages of two, the three system messages arrive as two rows, then one, then nothing
        // more.
        System.setProperty("stub.pagesize", "2");
        My_Message_activity hub = openMessages(signIn());
        click(hub, R.id.tv_system_msg);
        System_Message_Activity system = open(System_Message_Activity.class);
        ListView list = system.findViewById(R.id.refres_common_List);
        waitFor(() -> rows(list) == 2);
        loadMore(system);
        waitFor(() -> rows(list) == 3);
        assertEquals("店铺认证已通过", text(row(list, 3), R.id.tv_message_title));
        loadMore(system);
        // The third request adds nothing: the footer switches to its no-more-data text and the
        // count stays at 3.
        waitFor(() -> text(system, R.id.xlistview_footer_hint_textview).equals("没有更多数据"));
        assertEquals(3, rows(list));
    }

    @Test
    public void aChatWithACustomerShowsTheSentTextsAndStaysInTheList() {
        MainActivity main = signIn();
        // a customer writes to the shop
        EMClient.getInstance().chatManager().getConversation("wg_customer_li").getAllMessages().add("老板，今天营业吗？");
        My_Message_activity hub = openMessages(main);
        ListView chats = hub.findViewById(R.id.message_chat_list);
        // The position is looked up by the user name shown in text1 rather than fixed, since the
        // order of conversations is not asserted.
        int position = positionOf(chats, "wg_customer_li");
        clickRow(chats, position);
        EaseChatActivity chat = open(EaseChatActivity.class);
        // The chat screen's views are found by type, taking the first EditText and the first
        // Button in a depth-first walk of its window.
        find(chat.getWindow().getDecorView(), EditText.class).setText("营业到晚上十点");
        click(find(chat.getWindow().getDecorView(), Button.class));
        ListView texts = find(chat.getWindow().getDecorView(), ListView.class);
        // This list has no header, so row 0 is the customer's first message and the last row is
        // the text just sent.
        assertEquals("老板，今天营业吗？", ((TextView) row(texts, 0)).getText().toString());
        assertEquals("营业到晚上十点", ((TextView) row(texts, texts.getCount() - 1)).getText().toString());

        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Once the finished chat's result reaches the hub, the row for this customer should show
        // the last text sent.
        giveResult(chat, hub);
        // Looked up again because the list may have changed after the result.
        position = positionOf(chats, "wg_customer_li");
        assertEquals("营业到晚上十点", text(row(chats, position), android.R.id.text2));
    }

    @Test
    public void feedbackIsSentAndItsRepliesReadPageByPage() {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        click(main, R.id.sugesstionText);
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        type(suggestion, R.id.content, "希望增加夜间订单提醒。");
        click(suggestion, R.id.tv_submit);
        waitForToast("提交成功，感谢您的反馈");
        // the main thread stays free while the message shows; the form closes a second later
        assertFalse(suggestion.isFinishing());
        waitFor(suggestion::isFinishing);

        // Set only after the submission, so it affects just the history: pages of two rows.
        System.setProperty("stub.pagesize", "2");
        HistorySuggestionActivity history = openHistory(main);
        ListView list = history.findViewById(R.id.history_suggestion_List);
        waitFor(() -> rows(list) == 2);
        // Row 1 is the feedback just sent. It has no reply yet, so its step box is unchecked and
        // its reply line is hidden.
        View mine = row(list, 1);
        assertEquals("希望增加夜间订单提醒。", text(mine, R.id.tv_content));
        assertFalse(((CheckBox) mine.findViewById(R.id.checkbox_step)).isChecked());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_reply).getVisibility());
        // The second page brings the third item, which has a reply. Clicking its time checkbox
        // opens its content panel.
        loadMore(history);
        waitFor(() -> rows(list) == 3);
        View answered = row(list, 3);
        click(answered.findViewById(R.id.checkbox_addtime));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.line_content).getVisibility());
        assertEquals("感谢您的建议，提现已改为1-3个工作日到账。", text(answered, R.id.tv_reply_content));
        assertTrue(((CheckBox) answered.findViewById(R.id.checkbox_step)).isChecked());
    }

    @Test
    public void aFailedFeedbackPageStopsLoadingAndTheNextPullLoadsIt() {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        // Pages of one, so the first load shows a single row.
        System.setProperty("stub.pagesize", "1");
        HistorySuggestionActivity history = openHistory(main);
        ListView list = history.findViewById(R.id.history_suggestion_List);
        waitFor(() -> rows(list) == 1);
        // The next history request gets a reply with status "0". The list treats it as a failure:
        // the footer shows the network error text and no row is added.
        StubServer.shared().answerNext("app/users/feedbackList", "{\"status\":\"0\",\"message\":\"x\"}");
        loadMore(history);
        waitFor(() -> text(history, R.id.xlistview_footer_hint_textview).equals("网络错误"));
        // The failed page is asked for again rather than skipped, so this tap brings the second
        // row.
        loadMore(history);
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        click(main, R.id.sugesstionText);
        SuggestionActivity suggestion = open(SuggestionActivity.class);
        // Empty input is refused with a toast.
        click(suggestion, R.id.tv_submit);
        waitForToast("请输入内容");
        // Whitespace-only input: the form's dialog opens and closes, but the form stays open.
        type(suggestion, R.id.content, "   ");
        click(suggestion, R.id.tv_submit);
        waitFor(() -> !suggestion.dialog.isShowing());
        assertFalse(suggestion.isFinishing());
        ListView list = openHistory(main).findViewById(R.id.history_suggestion_List);
        // At the default page size all stored feedback shows at once. Two rows, the same as
        // before, means neither attempt was stored.
        waitFor(() -> rows(list) == 2);
    }

    @Test
    public void aboutUsShowsTheServersPage() throws Exception {
        MainActivity main = signIn();
        click(main, R.id.tab_rb_3);
        click(main, R.id.aboutusText);
        About_us_Activity about = open(About_us_Activity.class);
        // The shadow records the last URL handed to the WebView. It is checked against
        // Config.ABOUTUS and then fetched directly to see what that page serves.
        String url = shadowOf((WebView) about.findViewById(R.id.web_common)).getLastLoadedUrl();
        assertEquals(Config.ABOUTUS, url);
        assertTrue(html(url).contains("<title>关于我们</title>"));
    }

    @Test
    public void aWebPageShowsItsTitleAndDropsTheLoadingDialogOnceLoaded() throws Exception {
        MainActivity main = signIn();
        AbsListView grid = main.findViewById(R.id.main_gridview);
        // Grid item 5 opens the discount screen. The grid has no header, so positions start at 0.
        clickRow(grid, 5);
        click(open(Discount_Activity.class), R.id.comm_history_lable);
        CommonWebActivity page = open(CommonWebActivity.class);
        WebView web = page.findViewById(R.id.web_common);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Config.Declare_DISCOUNT, url);
        assertTrue(html(url).contains("<title>本店付款说明</title>"));
        // The loading dialog is up as soon as the page starts and stays until the page reports it
        // has finished.
        assertTrue(page.dialog.isShowing());
        // the page engine's calls once the page is in
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "本店付款说明");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // onPageFinished dismisses the dialog, and the title passed to onReceivedTitle fills the
        // title bar.
        waitFor(() -> !page.dialog.isShowing());
        assertEquals("本店付款说明", text(page, R.id.comm_title));
    }

    private static My_Message_activity openMessages(MainActivity main) {
        // The right label of main's title bar opens the message hub.
        click(main, R.id.comm_right_lable);
        return open(My_Message_activity.class);
    }

    private static HistorySuggestionActivity openHistory(MainActivity main) {
        // The history is reached through the feedback form's right label. The form's entry sits on
        // the settings tab, so callers show that tab first.
        click(main, R.id.sugesstionText);
        click(open(SuggestionActivity.class), R.id.comm_right_lable);
        return open(HistorySuggestionActivity.class);
    }

    private static int rows(ListView list) {
        // Subtracts header and footer views from the adapter count, so only data rows are counted.
        // Example: 3 items plus one header and one footer give a count of 5, and 5 - 1 - 1 = 3.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The laid-out view of the list's row at this position (an XListView's header is position 0). */
    private static View row(AbsListView list, int position) {
        // Idling first lets pending layout and adapter changes reach the views. getChildAt indexes
        // only the laid-out children, hence the offset by the first visible position. A row
        // outside the visible range gives null.
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickRow(AbsListView list, int position) {
        // performItemClick calls the list's item-click listener as a tap would, passing the row's
        // view, position and id. Idling afterwards lets any started activity be recorded.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static boolean unread(ListView list, int position) {
        return row(list, position).findViewById(R.id.view_unread).getVisibility() == View.VISIBLE;
    }

    private static void loadMore(Activity activity) {
        // The footer hint's grandparent is the footer view that takes the click starting a load.
        click((View) activity.findViewById(R.id.xlistview_footer_hint_textview).getParent().getParent());
    }

    private static int positionOf(ListView chats, String user) {
        // Every adapter position is scanned. An absent user fails the test with an AssertionError
        // that names the user.
        for (int i = 0; i < chats.getCount(); i++) {
            if (user.equals(text(row(chats, i), android.R.id.text1))) {
                return i;
            }
        }
        throw new AssertionError(user + " not in the list");
    }

    /**
     * Depth-first, checking the view itself before its children, and returns the first match. It
     * returns null when nothing matches, and callers use the result directly.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page's WebView gets from the server: must be HTML. */
    private static String html(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any content type starting with text/html passes, for example "text/html; charset=utf-8".
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
