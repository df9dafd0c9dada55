/*
 * Drives the Orders tab of MainActivity for both the in-shop and delivery order types. It checks
 * the order ids in each status list, the four tab badges, the red and black action buttons, the
 * details screen and the countdown to expiry, using canned StubServer replies for single requests.
 * The fields carry state between helpers: openOrders signs in and sets main, and showType picks
 * the fragment that tab, badges and the details helpers read, so one of them must run first. Many
 * steps wait for settled, since neighbouring pages load in parallel. A broadcast-driven service is
 * checked to play the new-order sound once per push.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Order_Details_Activity;
import com.alvivia.alvivia.fragment.OrderShopFragment;
import com.alvivia.alvivia.fragment.OrderTakeOutFragment;
import com.alvivia.alvivia.jpush.VideoSerVice;
import com.alvivia.alvivia.model.OrderBean;
import com.alvivia.alvivia.widget.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** The Orders tab (in-shop and delivery lists with their badges), the order details, and the new-order sound. */
public class OrdersTest extends AppTest {
    /**
     * Two digits, a unit character, two digits, a unit character, for example "09分05秒".
     * String.matches needs the whole text to fit, so any extra text fails.
     */
    private static final String COUNTDOWN = "\\d\\d分\\d\\d秒";
    /**
     * The list request's path, used to queue canned replies for the next list load.
     */
    private static final String LIST = "app/orders/orderList";
    /**
     * Set by openOrders. JUnit makes a new instance for each test, so it starts null, which the
     * looping tests use to sign in only once.
     */
    private MainActivity main;
    /**
     * The fragment of the order type currently shown, set by showType and read by tab and badges.
     */
    private Fragment host;

    @Test
    public void aDeliveryOrderIsTakenShippedDeliveredAndDeletedAsItMovesThroughTheTabs() {
        openOrders(true);
        XListView toAccept = tab(2);
        // The delivery to-accept list holds exactly 203 and 202, in this order.
        assertEquals(Arrays.asList("203", "202"), ids(toAccept));
        // Badges of tabs 1 to 4; the first element is tab 1.
        assertEquals(Arrays.asList("1", "2", "3", "1"), badges());
        assertEquals("确认订单|暂不接单", buttons(row(toAccept, "202")));
        // Taking 202 moves one from the tab 2 badge (2 to 1) to the tab 3 badge (3 to 4). The row
        // stays in the open list with its new button.
        act(toAccept, "202", "接单成功", "立即发货");
        assertEquals(Arrays.asList("1", "1", "4", "1"), badges());

        XListView onTheWay = tab(3);
        // Tab 3's list was loaded before the action, so 202 shows there only after a pull refresh.
        pull(onTheWay, "202");
        act(onTheWay, "202", "发货成功", "确认送达");
        // Shipping keeps the order in the same tab, so the badges do not change.
        assertEquals(Arrays.asList("1", "1", "4", "1"), badges());
        act(onTheWay, "202", "订单已送达", "删除订单");
        // Delivery moves it from tab 3 (4 to 3) to tab 4 (1 to 2).
        assertEquals(Arrays.asList("1", "1", "3", "2"), badges());

        XListView toComment = tab(4);
        pull(toComment, "202");
        click(row(toComment, "202").findViewById(R.id.red_btn));
        waitForToast("删除成功");
        // The row leaves the list at once, without a pull, and the tab 4 badge goes back to 1.
        assertEquals(Arrays.asList("207"), ids(toComment));
        assertEquals(Arrays.asList("1", "1", "3", "1"), badges());
    }

    @Test
    public void anInShopOrderIsRefusedAndDeletedAndAnotherTakenToBeVerified() {
        openOrders(false);
        XListView toAccept = tab(2);
        assertEquals(Arrays.asList("1", "2", "2", "1"), badges());
        // The black button refuses the order.
        click(row(toAccept, "103").findViewById(R.id.black_btn));
        waitForToast("已拒绝该订单，款项将退还给顾客");
        // A refused order stays as a row with only a delete button and no longer counts as
        // waiting: the tab 2 badge drops from 2 to 1.
        assertEquals("删除订单", buttons(row(toAccept, "103")));
        assertEquals(Arrays.asList("1", "1", "2", "1"), badges());
        // null because the row is gone after deleting, so there are no buttons left to check.
        act(toAccept, "103", "删除成功", null);
        assertEquals(Arrays.asList("102"), ids(toAccept));
        // "" because an in-shop order, once taken, shows no action bar. Tab 2's badge drops to 0
        // and tab 3's rises from 2 to 3.
        act(toAccept, "102", "接单成功", "");
        assertEquals(Arrays.asList("1", "0", "3", "1"), badges());
        pull(tab(3), "102");
    }

    @Test
    public void theButtonsFollowStatusPayAndShopStatus() {
        openOrders(true);
        XListView all = tab(0);
        assertTrue(text(row(all, "203"), R.id.tv_runname).matches(COUNTDOWN));
        String[][] expected = {{"203", "确认订单|暂不接单"}, {"201", ""}, {"204", "立即发货"}, {"205", "确认送达"},
                {"206", ""}, {"207", "删除订单"}, {"209", "删除订单"}};
        for (String[] e : expected) {
            // The order id is the assertion message, so a failure names the order.
            assertEquals(e[0], e[1], buttons(row(all, e[0])));
        }
        // Switches the order type without signing in again. tab(0) is fetched anew because host
        // now points to the in-shop fragment.
        showType(false);
        all = tab(0);
        assertEquals("", buttons(row(all, "104")));
        assertEquals("删除订单", buttons(row(all, "108")));
    }

    @Test
    public void theDetailsTakeShipAndDeliverTheOrderThenDeleteItAndTheListFollows() {
        openOrders(true);
        XListView all = tab(0);
        Order_Details_Activity details = details(all, "202");
        assertEquals("WG2024060202", text(details, R.id.tv_order_sn));
        // The whole content view is passed because the details bar uses the same ids as a list
        // row.
        assertEquals("确认订单|暂不接单", buttons(details.findViewById(android.R.id.content)));
        waitFor(() -> text(details, R.id.tv_runname).matches(COUNTDOWN));
        detailsAct(details, "接单成功", "立即发货");
        detailsAct(details, "发货成功", "确认送达");
        detailsAct(details, "订单已送达", "删除订单");
        // The list is updated from the details' result, with no pull.
        back(details);
        assertEquals("删除订单", buttons(row(all, "202")));
        assertEquals("待评价", text(row(all, "202"), R.id.tv_step));

        Order_Details_Activity again = details(all, "202");
        click(again, R.id.red_btn);
        waitForToast("删除成功");
        giveResult(again, main);
        // All delivery orders except 202, in their original order.
        assertEquals(Arrays.asList("203", "201", "204", "205", "206", "207", "208", "209"), ids(all));
    }

    @Test
    public void aNewOrderLookedAtKeepsItsCountdownAndOneRefusedInTheDetailsLosesItsButtons() {
        openOrders(false);
        XListView toAccept = tab(2);
        Order_Details_Activity looked = details(toAccept, "102");
        waitFor(() -> text(looked, R.id.tv_runname).matches(COUNTDOWN));
        back(looked);
        assertEquals("确认订单|暂不接单", buttons(row(toAccept, "102")));
        // Viewing the details did not stop the row's countdown.
        assertTrue(text(row(toAccept, "102"), R.id.tv_runname).matches(COUNTDOWN));

        Order_Details_Activity refused = details(toAccept, "103");
        click(refused, R.id.black_btn);
        waitForToast("已拒绝该订单，款项将退还给顾客");
        waitFor(() -> "已拒单".equals(text(refused, R.id.tv_step)));
        // Refusing in the details hides the whole action bar there.
        assertEquals(View.GONE, refused.findViewById(R.id.relative_orderstate).getVisibility());
        back(refused);
        assertEquals("删除订单", buttons(row(toAccept, "103")));
        assertEquals("已拒单", text(row(toAccept, "103"), R.id.tv_step));
    }

    @Test
    public void anOrderPastItsTimeLosesItsButtonsAndARecycledRowShowsItsOwnShippingText() {
        for (boolean delivery : new boolean[]{false, true}) {
            // First pass signs in; the second only switches type, since main is kept between
            // passes.
            if (main == null) openOrders(delivery); else showType(delivery);
            XListView toAccept = tab(2);
            // A single waiting order with 0 seconds left counts as expired. Its buttons are
            // hidden, and the expiry text replaces the shipping msg sent.
            StubServer.shared().answerNext(LIST, "{\"status\":\"1\",\"data\":{\"list\":[" + pending("901", "0", "1", "平台配送", "") + "]}}");
            pull(toAccept, "901");
            assertEquals("", buttons(row(toAccept, "901")));
            assertEquals("订单失效", text(row(toAccept, "901"), R.id.tv_shipping));
            // 902 has 600 seconds left and lands at the same row position that showed 901's expiry
            // text. It must show its own shipping msg and buttons, not text left from 901.
            StubServer.shared().answerNext(LIST, "{\"status\":\"1\",\"data\":{\"list\":[" + pending("902", "600", "2", "待骑手接单", "") + "]}}");
            pull(toAccept, "902");
            assertEquals("确认订单|暂不接单", buttons(row(toAccept, "902")));
            assertEquals("待骑手接单", text(row(toAccept, "902"), R.id.tv_shipping));
        }
    }

    @Test
    public void anOrderWhoseTimeRunsOutInTheDetailsComesBackToTheListExpired() {
        openOrders(true);
        XListView toAccept = tab(2);
        // The details of 202 come with 2 seconds left.
        StubServer.shared().answerNext("app/orders/orderDetail", "{\"status\":\"1\",\"data\":" + pending("202", "2", "1", "",
                ",\"order_sn\":\"WG2024060202\",\"add_time\":\"0\",\"goods_list\":[],\"distribution_type\":\"2\"") + "}");
        Order_Details_Activity details = details(toAccept, "202");
        // Advances the main looper's clock by 4 seconds, past the 2 left, running the countdown's
        // scheduled steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("订单失效", text(details, R.id.tv_shipping));
        assertEquals("", buttons(details.findViewById(android.R.id.content)));
        back(details);
        // Back in the list, the row is expired too.
        assertEquals("", buttons(row(toAccept, "202")));
    }

    @Test
    public void aRefreshOrLoadMoreThatFailsStopsLoading() {
        for (boolean delivery : new boolean[]{false, true}) {
            if (main == null) openOrders(delivery); else showType(delivery);
            XListView all = tab(0);
            // A null canned answer makes the next list request fail, as the checks below show.
            StubServer.shared().answerNext(LIST, null);
            pull(all, null);
            // Adapter position 0 is the header. Its hint returns to the idle pull text once the
            // failed refresh stops.
            assertEquals("下拉刷新", text(all.getAdapter().getView(0, null, all), R.id.xlistview_header_hint_textview));
            StubServer.shared().answerNext(LIST, null);
            // The last adapter position is the footer, which starts a load-more when clicked.
            View footer = all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all);
            click(footer);
            waitFor(OrdersTest::settled);
            // Because of settled, the footer is read only after the failed request has ended.
            assertEquals("网络错误", text(footer, R.id.xlistview_footer_hint_textview));
        }
    }

    @Test
    public void everyPushedMessagePlaysTheNewOrderSound() {
        Application app = RuntimeEnvironment.getApplication();
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.order);
        // Registers a 1000 ms duration for the sound's URI, so ShadowMediaPlayer can prepare and
        // play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, in creation order, so the nth push's player is
        // players.get(n - 1).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Created once. Each startCommand below reaches this same service instance.
        ServiceController<VideoSerVice> service = Robolectric.buildService(VideoSerVice.class).create();
        for (int push = 1; push <= 2; push++) {
            // A push-message broadcast limited to the app's package. The receiver's response is
            // expected to be a start of VideoSerVice, which the shadow only records.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()));
            idle();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(VideoSerVice.class.getName(), started.getComponent().getClassName());
            // The push number is the start id, so each command is distinct.
            service.withIntent(started).startCommand(0, push);
            idle();
            assertEquals(push, players.size());
            ShadowMediaPlayer played = shadowOf(players.get(push - 1));
            assertEquals(DataSource.toDataSource(app, sound), played.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Two seconds is past the 1000 ms duration, so the completed player has been released
            // (END).
            assertEquals(ShadowMediaPlayer.State.END, played.getState());
        }
        // a player that fails is released, and the next push plays again
        service.startCommand(0, 3);
        idle();
        // The error listener alone must release the player.
        shadowOf(players.get(2)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
        service.startCommand(0, 4);
        idle();
        // The fourth player plays despite the third having failed.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(3)).getState());
    }

    private void openOrders(boolean delivery) {
        main = signIn();
        click(main, R.id.tab_rb_2);
        showType(delivery);
    }

    /** OrderType_Fragment's switch: delivery or in-shop orders. */
    private void showType(boolean delivery) {
        // The order-type fragment is found under tag "1" in main's fragment manager.
        Fragment type = main.getSupportFragmentManager().findFragmentByTag("1");
        click(type.getView().findViewById(delivery ? R.id.order_tab2 : R.id.order_tab1));
        // host becomes the child fragment of the chosen type. If no child matches, host keeps its
        // previous value.
        for (Fragment f : type.getChildFragmentManager().getFragments()) {
            if ((delivery ? OrderTakeOutFragment.class : OrderShopFragment.class).isInstance(f)) {
                host = f;
            }
        }
    }

    /** Selects tab i of the shown order type; its list once it has rows. */
    private XListView tab(int i) {
        ((TabLayout) host.getView().findViewById(R.id.top_tabs)).getTabAt(i).select();
        idle();
        ViewPager pager = host.getView().findViewById(R.id.viewpage);
        // Reads the order list from page i of the pager's adapter.
        XListView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.order_List);
        // A tab whose list stays empty never satisfies this wait.
        waitFor(() -> !ids(list).isEmpty());
        // The pages beside it load too, and a late reply would set their badges over those of an action.
        waitFor(OrdersTest::settled);
        return list;
    }

    /** No request of a screen is pending: each shows its loading dialog until its reply. */
    private static boolean settled() {
        // True when no dialog Robolectric has recorded as shown is still showing.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The server's list row of an order waiting to be taken, with more fields (the details') after it. */
    private static String pending(String id, String second, String shippingType, String msg, String more) {
        // Builds a paid, waiting order row with the given seconds left and shipping type and msg.
        // more is pasted inside the object, so it must be empty or start with a comma.
        // pending("901", "0", "1", "x", "") ends with "shipping":{"type":"1","msg":"x"}}.
        return "{\"order_id\":\"" + id + "\",\"status\":\"1\",\"is_pay\":\"1\",\"shop_status\":\"0\",\"second\":\"" + second
                + "\",\"shipping\":{\"type\":\"" + shippingType + "\",\"msg\":\"" + msg + "\"}" + more + "}";
    }

    private List<String> badges() {
        TabLayout tabs = host.getView().findViewById(R.id.top_tabs);
        List<String> out = new ArrayList<>();
        // Tabs 1 to 4 only; tab 0 has no badge read. A hidden count reads as "0".
        for (int i = 1; i < 5; i++) {
            TextView count = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_count);
            out.add(count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0");
        }
        return out;
    }

    /** Clicks the row's red button; waits for the toast and, unless null, the row's buttons after. */
    private static void act(XListView list, String orderId, String toast, String after) {
        click(row(list, orderId).findViewById(R.id.red_btn));
        waitForToast(toast);
        // null skips the check, while "" expects the bar to be hidden.
        if (after != null) {
            assertEquals(after, buttons(row(list, orderId)));
        }
    }

    private static void detailsAct(Order_Details_Activity details, String toast, String after) {
        click(details, R.id.red_btn);
        waitForToast(toast);
        // The details reload after each action, so the expected buttons appear only after that
        // reply.
        waitFor(() -> after.equals(buttons(details.findViewById(android.R.id.content))));
        // The details reload after each action; a reload answered late would undo the next one.
        waitFor(OrdersTest::settled);
    }

    private Order_Details_Activity details(XListView list, String orderId) {
        // The list index plus one for the header gives the adapter position; the id passed is 0.
        list.performItemClick(row(list, orderId), ids(list).indexOf(orderId) + 1, 0);
        Order_Details_Activity details = open(Order_Details_Activity.class);
        // The order number fills only when the details reply arrives.
        waitFor(() -> !text(details, R.id.tv_order_sn).isEmpty());
        return details;
    }

    private void back(Order_Details_Activity details) {
        // Only a key-down is sent. The screen's result is then passed back to main.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        giveResult(details, main);
    }

    /** Drags the list down from its top and lets go: XListView's pull to refresh; waits for the row arrived, or with null for the reply. */
    private static void pull(XListView list, String arrived) {
        // Scrolls to the top so the drag starts from the list's first position.
        list.setSelection(0);
        idle();
        // A drag from y 0 down to 1000 in steps of 100, then released at 1000.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int y = 100; y <= 1000; y += 100) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
        // With null there is no row to wait for, so it waits until no request is pending.
        waitFor(() -> arrived == null ? settled() : ids(list).contains(arrived));
    }

    private static List<String> ids(XListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only OrderBean items count, so the header and footer positions are skipped.
            if (list.getAdapter().getItem(i) instanceof OrderBean) {
                out.add(((OrderBean) list.getAdapter().getItem(i)).getOrder_id());
            }
        }
        return out;
    }

    private static View row(XListView list, String orderId) {
        // The list index plus one for the header. A missing order gives 0, and the assertion fails
        // with the order id as its message.
        int p = ids(list).indexOf(orderId) + 1;
        assertTrue(orderId, p > 0);
        // Scrolls the row into view, then waits until it is laid out. The one-element array lets
        // the lambda hand back the view it found.
        list.setSelection(p);
        View[] v = new View[1];
        waitFor(() -> (v[0] = list.getChildAt(p - list.getFirstVisiblePosition())) != null);
        return v[0];
    }

    /** The shown labels of the red and black buttons, "" when the bar is hidden. */
    private static String buttons(View root) {
        // A hidden action bar reads as "" whatever its buttons' own visibility.
        if (root.findViewById(R.id.relative_orderstate).getVisibility() != View.VISIBLE) {
            return "";
        }
        List<String> out = new ArrayList<>();
        // Red label first, then black, joined with "|", for example "确认订单|暂不接单". Hidden buttons
        // are left out.
        for (int id : new int[]{R.id.red_btn, R.id.black_btn}) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                out.add(text(root, id));
            }
        }
        return String.join("|", out);
    }
}
