/*
 * Drives the merchant's finance screens against the stub server: balance and money flow with
 * paging and a day filter, statistics by type and month with the monthly statement, bank card and
 * Alipay account binding and removal, the withdrawal password, and withdrawals with their
 * refusals. Screens are reached from the home grid (position 3 statistics, 4 account) and the
 * account screen's buttons, and results travel back with giveResult. Lists are read through items,
 * which unwraps the HeaderViewListAdapter so only data rows count, and through views, a recursive
 * walk that pick and accounts use to find wheels, confirm buttons and account rows. Paging tests
 * set stub.pagesize, cleared after each test.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvivia.alvivia.activity.Add_BandCard_Activity;
import com.alvivia.alvivia.activity.Add_PayAnt_Activity;
import com.alvivia.alvivia.activity.BankList_Activity;
import com.alvivia.alvivia.activity.Bind_BandCard_Activity;
import com.alvivia.alvivia.activity.Capital_Details_Activity;
import com.alvivia.alvivia.activity.CommonWebActivity;
import com.alvivia.alvivia.activity.Financial_Statistics_Activity;
import com.alvivia.alvivia.activity.Financial_Statistics_all_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Modify_WithDrawals_PasswordActivity;
import com.alvivia.alvivia.activity.My_Account_Activity;
import com.alvivia.alvivia.activity.Set_WithDrawals_PasswordActivity;
import com.alvivia.alvivia.activity.WithDrawals_Activity;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.fragment.BankPayFragment;
import com.alvivia.alvivia.model.FundDetails;
import com.alvivia.alvivia.model.Statistics;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Finance: balance and money flow, statistics, bank cards and Alipay accounts, withdrawal password, withdrawals. */
public class FinanceTest extends AppTest {
    /**
     * The five flow titles in the order both lists show them from the seed; loadAll compares whole
     * paged lists against it, the day filter for today expects only FLOW[0], and the last title
     * matches a new withdrawal to the seeded bank card.
     */
    private static final String[] FLOW = {"订单收入 WG2024060106", "订单收入 WG2024060107", "订单收入 WG2024060207",
            "订单收入 WG2024060208", "提现到中国工商银行(尾号3445)"};

    @After
    public void pageSize() {
        System.clearProperty("stub.pagesize");
    }

    @Test
    public void theAccountShowsBalanceAndFlowAndTheDetailsFilterByDay() {
        My_Account_Activity account = account(signIn());
        assertEquals("1280.50", text(account, R.id.tv_balance));
        assertEquals(5, flow(account, R.id.fundDetails_List).size());
        click(account, R.id.capital_detail_Text);
        Capital_Details_Activity details = open(Capital_Details_Activity.class);
        waitFor(() -> flow(details, R.id.capital_List).size() == 5);
        // The right label opens a date dialog; picking today narrows the list to one entry.
        click(details, R.id.comm_right_lable);
        pick(LocalDate.now());
        waitFor(() -> flow(details, R.id.capital_List).size() == 1);
        assertEquals(FLOW[0], flow(details, R.id.capital_List).get(0));
    }

    @Test
    public void bothFlowListsPageThroughEveryEntryOnce() {
        // With pages of 2 and five entries, each list starts with 2 rows before loadAll pages
        // through the rest.
        System.setProperty("stub.pagesize", "2");
        My_Account_Activity account = account(signIn());
        assertEquals(2, flow(account, R.id.fundDetails_List).size());
        loadAll(account, R.id.fundDetails_List);
        click(account, R.id.capital_detail_Text);
        Capital_Details_Activity details = open(Capital_Details_Activity.class);
        waitFor(() -> flow(details, R.id.capital_List).size() == 2);
        loadAll(details, R.id.capital_List);
    }

    @Test
    public void statisticsByTypeAndMonthAndTheMonthlyStatement() {
        grid(signIn(), 3);
        Financial_Statistics_Activity stats = open(Financial_Statistics_Activity.class);
        // The statistics screen counts as loaded once order WG2024060106 is in its list.
        waitFor(() -> orders(stats).contains("WG2024060106"));
        assertEquals("¥203.00", text(stats, R.id.tv_total_amount));
        assertEquals("共3位顾客，完成4笔订单", text(stats, R.id.tv_total_users_count));
        click(stats, R.id.tv_other);
        // The type chooser is a popup whose content view is the ListView itself; position 2 is
        // delivery, which drops the total to ¥119.00 and removes WG2024060106.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, 2, 2);
        waitFor(() -> "¥119.00".equals(text(stats, R.id.tv_total_amount)));
        assertEquals("送货", text(stats, R.id.tv_other));
        assertFalse(orders(stats).contains("WG2024060106"));
        // minusMonths rolls the year back too: in January it gives December of the year before,
        // which is why the statement title takes its year from last rather than from now.
        LocalDate last = LocalDate.now().minusMonths(1);
        // Two-digit month followed by the month character, e.g. month 3 gives "03月"; the month
        // button must then read that plus the detailed-bill suffix.
        String lastMonth = String.format("%02d月", last.getMonthValue());
        click(stats, R.id.tv_moth);
        pick(last);
        waitFor(() -> text(stats, R.id.tv_moth).equals(lastMonth + "详细账单"));

        click(stats, R.id.comm_menu);
        // The menu opens the statement for the current month, titled with the year and two-digit
        // month.
        Financial_Statistics_all_Activity all = open(Financial_Statistics_all_Activity.class);
        waitFor(() -> orders(all).contains("WG2024060106"));
        assertEquals(String.format("%d年%02d月账单", LocalDate.now().getYear(), LocalDate.now().getMonthValue()),
                text(all, R.id.comm_title));
        click(all, R.id.comm_right_lable);
        pick(last);
        // Asserted without a wait, so the title must change right after the pick; the list is
        // waited for since it comes from the server.
        assertEquals(last.getYear() + "年" + lastMonth + "账单", text(all, R.id.comm_title));
        waitFor(() -> !orders(all).contains("WG2024060106"));
    }

    @Test
    public void bindAndRemoveBankCardsAndAlipayAccounts() {
        My_Account_Activity account = account(signIn());
        Bind_BandCard_Activity cards = cards(account);
        // The seed has one bank card and one Alipay account; both pages are waited for before
        // adding.
        waitFor(() -> accounts(cards, 0).size() == 1 && accounts(cards, 1).size() == 1);
        click(page(cards, 0).findViewById(R.id.btn_add_bank));
        Add_BandCard_Activity add = open(Add_BandCard_Activity.class);
        click(add, R.id.tv_bank);
        BankList_Activity banks = open(BankList_Activity.class);
        ListView list = banks.findViewById(R.id.common_list);
        // The bank list holds 4 banks; position 1 must be the one the add screen then names.
        waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 1);
        giveResult(banks, add);
        assertEquals("中国建设银行", text(add, R.id.tv_bank));
        type(add, R.id.edit_account_number, "6217000010001234567");
        type(add, R.id.edit_account_name, "李明");
        type(add, R.id.edit_mobile, MOBILE);
        // The add screen finishes on success; its result reaches the card screen, which must then
        // list 2 cards.
        click(add, R.id.submit_text);
        waitFor(add::isFinishing);
        giveResult(add, cards);
        waitFor(() -> accounts(cards, 0).size() == 2);
        // The seeded card is the first row and is deleted; the new card stays.
        remove(cards, 0, "6222020200112233445");

        click(page(cards, 1).findViewById(R.id.bindcard));
        Add_PayAnt_Activity alipay = open(Add_PayAnt_Activity.class);
        type(alipay, R.id.edit_account_name, "李明");
        type(alipay, R.id.edit_account_number, "liming@example.com");
        click(alipay, R.id.tv_submit);
        waitFor(alipay::isFinishing);
        giveResult(alipay, cards);
        waitFor(() -> accounts(cards, 1).size() == 2);
        // The seeded Alipay account is the first row, its number equal to MOBILE.
        remove(cards, 1, MOBILE);

        // A new card screen loads from the server, so only the two accounts added here may remain,
        // one per page.
        Bind_BandCard_Activity again = cards(account);
        waitFor(() -> accounts(again, 0).size() == 1 && accounts(again, 1).size() == 1);
        assertEquals("6217000010001234567", number(accounts(again, 0).get(0)));
        assertEquals("liming@example.com", number(accounts(again, 1).get(0)));
    }

    @Test
    public void changeThenSetTheWithdrawalPassword() {
        MainActivity main = signIn();
        // The withdrawal password starts as 654321, as the withdrawal tests also use; here it
        // becomes 112233.
        Modify_WithDrawals_PasswordActivity modify = modify(main);
        type(modify, R.id.eidt_old_password, "654321");
        type(modify, R.id.eidt_new_password, "112233");
        type(modify, R.id.edit_again_new_password, "112233");
        click(modify, R.id.tv_submit_modify);
        waitForToast("支付密码修改成功");
        assertTrue(modify.isFinishing());

        // Forgetting the password opens a screen prefilled with the signed-in mobile, which then
        // needs the captcha and SMS code.
        click(modify(main), R.id.forget_password);
        Set_WithDrawals_PasswordActivity set = open(Set_WithDrawals_PasswordActivity.class);
        assertEquals(MOBILE, text(set, R.id.eidt_withdrawals_mobile));
        click(set, R.id.tv_code);
        // The same captcha steps as AccountTest's smsCode: wait for the image, type the code the
        // stub last issued, confirm, then type the SMS code sent to MOBILE.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ImageView image = captcha.findViewById(R.id.img_code);
        waitFor(() -> image.getDrawable() != null);
        ((TextView) captcha.findViewById(R.id.edt_code)).setText(StubServer.shared().lastCaptcha());
        click(captcha.findViewById(R.id.tv_sure));
        waitForToast("验证码已发送");
        type(set, R.id.edit_withdrawals_code, StubServer.shared().smsCode(MOBILE));
        type(set, R.id.edit_pay_password, "778899");
        type(set, R.id.edit_again_pay_password, "778899");
        click(set, R.id.tv_save);
        waitForToast("支付密码设置成功");
        assertTrue(set.isFinishing());

        // 112233 is now refused as the old password, so setting 778899 replaced it; only the old
        // field is retyped before the retry, and the new fields keep 445566.
        Modify_WithDrawals_PasswordActivity again = modify(main);
        type(again, R.id.eidt_old_password, "112233");
        type(again, R.id.eidt_new_password, "445566");
        type(again, R.id.edit_again_new_password, "445566");
        click(again, R.id.tv_submit_modify);
        waitForToast("原支付密码错误");
        type(again, R.id.eidt_old_password, "778899");
        click(again, R.id.tv_submit_modify);
        waitForToast("支付密码修改成功");
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndShowsInTheFlow() {
        My_Account_Activity account = account(signIn());
        WithDrawals_Activity withdraw = withdrawal(account);
        click(withdraw, R.id.comm_history_lable);
        // The history label must open a web screen whose url extra is Config.txDeclare; that
        // screen is only read, not driven.
        assertEquals(Config.txDeclare, open(CommonWebActivity.class).getIntent().getStringExtra("url"));
        pickBankCard(withdraw);
        type(withdraw, R.id.tv_amount, "100");
        click(withdraw, R.id.present_applicationText);
        password("654321");
        waitFor(withdraw::isFinishing);
        giveResult(withdraw, account);
        // 100 off 1280.50 gives 1180.50, waited for because the balance comes from the server.
        waitFor(() -> "1180.50".equals(text(account, R.id.tv_balance)));
        assertEquals("提现到中国工商银行(尾号3445)", flow(account, R.id.fundDetails_List).get(0));
    }

    @Test
    public void aWithdrawalOverTheBalanceOrWithAWrongPasswordIsRefused() {
        MainActivity main = signIn();
        My_Account_Activity account = account(main);
        WithDrawals_Activity withdraw = withdrawal(account);
        pickBankCard(withdraw);
        // One cent over the balance is refused before any password popup, so getLatestPopupWindow
        // still returns null.
        type(withdraw, R.id.tv_amount, "1280.51");
        click(withdraw, R.id.present_applicationText);
        waitForToast("提现金额不能大于余额");
        assertNull(popup());
        // Exactly the balance passes the local check and brings up the password popup; a wrong
        // password must keep the form open.
        type(withdraw, R.id.tv_amount, "1280.50");
        click(withdraw, R.id.present_applicationText);
        password("111111");
        waitForToast("提现密码错误");
        assertFalse(withdraw.isFinishing());
        // A newly opened account screen still shows the full balance, so the refused withdrawal
        // changed nothing on the server.
        assertEquals("1280.50", text(account(main), R.id.tv_balance));
    }

    @Test
    public void onlyPickModeReturnsTheTappedAccount() {
        My_Account_Activity account = account(signIn());
        Bind_BandCard_Activity manage = cards(account);
        waitFor(() -> accounts(manage, 1).size() == 1);
        // Opened from the account screen, the card screen only manages, so tapping an Alipay row
        // leaves it open.
        click(accounts(manage, 1).get(0));
        assertFalse(manage.isFinishing());

        WithDrawals_Activity withdraw = withdrawal(account);
        click(withdraw, R.id.linear_choosecard);
        Bind_BandCard_Activity pick = open(Bind_BandCard_Activity.class);
        ((ViewPager) pick.findViewById(R.id.viewpage)).setCurrentItem(1);
        waitFor(() -> accounts(pick, 1).size() == 1);
        click(accounts(pick, 1).get(0));
        // Opened from the withdrawal screen, the same tap finishes with that account as the
        // result; the form then shows the holder's name and the account's last four digits.
        assertTrue(pick.isFinishing());
        giveResult(pick, withdraw);
        assertEquals("李明", text(withdraw, R.id.tv_card_type));
        assertEquals("尾号8000支付宝", text(withdraw, R.id.tv_card_num));
        type(withdraw, R.id.tv_amount, "80");
        click(withdraw, R.id.present_applicationText);
        password("654321");
        waitFor(withdraw::isFinishing);
        giveResult(withdraw, account);
        waitFor(() -> "提现到支付宝(尾号8000)".equals(flow(account, R.id.fundDetails_List).get(0)));
    }

    @Test
    public void aStatisticsPageWithoutAListEndsLoadingMore() {
        grid(signIn(), 3);
        Financial_Statistics_Activity stats = open(Financial_Statistics_Activity.class);
        waitFor(() -> orders(stats).contains("WG2024060106"));
        loadPageWithoutList(stats);
        click(stats, R.id.comm_menu);
        Financial_Statistics_all_Activity all = open(Financial_Statistics_all_Activity.class);
        waitFor(() -> orders(all).contains("WG2024060106"));
        loadPageWithoutList(all);
    }

    @Test
    public void aCancelledCardPickOrABareDecimalPointKeepsTheWithdrawalForm() {
        WithDrawals_Activity withdraw = withdrawal(account(signIn()));
        click(withdraw, R.id.linear_choosecard);
        Bind_BandCard_Activity pick = open(Bind_BandCard_Activity.class);
        // Backing out of the picker without choosing hands back its result, which must leave the
        // withdrawal form open.
        click(pick, R.id.comm_back_lable);
        giveResult(pick, withdraw);
        assertFalse(withdraw.isFinishing());
        pickBankCard(withdraw);
        // A lone decimal point counts as no amount: the enter-amount toast must show and no
        // password popup.
        type(withdraw, R.id.tv_amount, ".");
        click(withdraw, R.id.present_applicationText);
        waitForToast("请输入提现金额");
        assertNull(popup());
    }

    // ---- moves through the screens ----

    private static void grid(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.main_gridview);
        // No view is passed; position and id share one index.
        grid.performItemClick(null, position, position);
        idle();
    }

    private static My_Account_Activity account(MainActivity main) {
        grid(main, 4);
        My_Account_Activity account = open(My_Account_Activity.class);
        // The balance text stays empty until the server's answer fills it.
        waitFor(() -> !text(account, R.id.tv_balance).isEmpty());
        return account;
    }

    private static Bind_BandCard_Activity cards(My_Account_Activity account) {
        click(account, R.id.comm_right_lable);
        return open(Bind_BandCard_Activity.class);
    }

    private static WithDrawals_Activity withdrawal(My_Account_Activity account) {
        click(account, R.id.withdrawalsText);
        return open(WithDrawals_Activity.class);
    }

    private static void pickBankCard(WithDrawals_Activity withdraw) {
        click(withdraw, R.id.linear_choosecard);
        Bind_BandCard_Activity pick = open(Bind_BandCard_Activity.class);
        // The bank page's single seeded card, tapped in pick mode, must come back as the card
        // ending 3445.
        waitFor(() -> accounts(pick, 0).size() == 1);
        click(accounts(pick, 0).get(0));
        giveResult(pick, withdraw);
        assertEquals("尾号3445银行卡", text(withdraw, R.id.tv_card_num));
    }

    private static PopupWindow popup() {
        // Null when no popup has been shown in the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void password(String password) {
        // The password popup must be showing; the code goes into its input view and tv_sure
        // confirms.
        assertTrue(popup().isShowing());
        View content = popup().getContentView();
        ((TextView) content.findViewById(R.id.pwd_input_view)).setText(password);
        click(content.findViewById(R.id.tv_sure));
    }

    private static Modify_WithDrawals_PasswordActivity modify(MainActivity main) {
        click(main, R.id.tab_rb_3);
        click(main, R.id.modify_passwordText);
        return open(Modify_WithDrawals_PasswordActivity.class);
    }

    /** The date picker stand-in showing now: its wheels set to the day (as many fields as it shows), then confirmed. */
    private static void pick(LocalDate day) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // views walks the dialog in tree order, so the wheels get year, month and day in that
        // order; with two wheels only year and month are set, and the values array allows at most
        // three.
        List<NumberPicker> wheels = views(root, NumberPicker.class);
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setValue(values[i]);
        }
        // Every TextView with the confirm text is clicked, not only the first.
        for (TextView t : views(root, TextView.class)) {
            if ("确定".equals(t.getText().toString())) {
                click(t);
            }
        }
    }

    /** Taps the load-more footer until the server has no more: every entry once, newest first. */
    private static void loadAll(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // getView on the last position returns the list's own footer view, so clicks on it reach
        // the list's load-more handling.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        // Page size 2, five entries: the first tap brings 4, the second 5, and the third loads
        // nothing new, after which the footer must say there is no more.
        for (int expected : new int[]{4, 5, 5}) {
            click(footer);
            // The loading text is checked too, so the third tap's wait does not end while its
            // request is still out.
            waitFor(() -> flow(screen, id).size() == expected && !"正在加载...".equals(hint.getText().toString()));
        }
        assertEquals("没有更多数据", hint.getText().toString());
        assertEquals(Arrays.asList(FLOW), flow(screen, id));
    }

    /** Taps load-more while the server answers status 1 with the totals but no list: the rows stay, the footer says no more. */
    private static void loadPageWithoutList(Activity screen) {
        // Status 1 with totals and month data but no list key; the rows must stay as they were and
        // the footer must switch to no more data.
        StubServer.shared().answerNext("app/goods/statistics", "{\"status\":\"1\",\"message\":\"获取成功\",\"data\":{"
                + "\"total\":{\"total_amount\":\"203.00\",\"total_users\":\"3\",\"order_count\":\"4\"},"
                + "\"month\":{\"month_count\":\"4\",\"month_amount\":\"203.00\"},\"m\":\"06月\"}}");
        List<String> before = orders(screen);
        ListView list = screen.findViewById(R.id.fundDetails_List);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        click(footer);
        waitFor(() -> "没有更多数据".equals(text(footer, R.id.xlistview_footer_hint_textview)));
        assertEquals(before, orders(screen));
    }

    private static List<String> flow(Activity screen, int list) {
        List<String> titles = new ArrayList<>();
        for (Object o : items(screen.findViewById(list))) {
            // Rows of both money-flow lists are FundDetails list beans; any other row type would
            // fail this cast.
            titles.add(((FundDetails.DataBean.ListBean) o).getTitle());
        }
        return titles;
    }

    private static List<String> orders(Activity screen) {
        List<String> sns = new ArrayList<>();
        for (Object o : items(screen.findViewById(R.id.fundDetails_List))) {
            sns.add(((Statistics.ListBean) o).getOrder_sn());
        }
        return sns;
    }

    private static List<Object> items(ListView list) {
        // The cast assumes the list has header or footer views; the wrapped adapter counts data
        // rows only.
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(rows.getItem(i));
        }
        return out;
    }

    /** Page 0 (bank cards) or 1 (Alipay) of the card screen. */
    private static View page(Bind_BandCard_Activity cards, int index) {
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            // instanceof binds tighter than ==, so this compares "is a BankPayFragment" with
            // "index is 0": index 0 takes the bank fragment, index 1 the first other fragment, and
            // only fragments whose view exists count.
            if (f instanceof BankPayFragment == (index == 0) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The rows (item_layout) shown on a page. */
    private static List<View> accounts(Bind_BandCard_Activity cards, int index) {
        List<View> rows = new ArrayList<>();
        View page = page(cards, index);
        // With no page yet the loop runs over the empty list itself, so the result is empty and
        // callers can poll until rows appear.
        for (View v : page == null ? rows : views(page, View.class)) {
            if (v.getId() == R.id.item_layout) {
                rows.add(v);
            }
        }
        return rows;
    }

    private static String number(View row) {
        return ((TextView) row.findViewById(R.id.tv_account_number)).getText().toString();
    }

    /** Deletes the first row of a page through its delete button and the confirm dialog; the other rows stay. */
    private static void remove(Bind_BandCard_Activity cards, int index, String number) {
        View row = accounts(cards, index).get(0);
        assertEquals(number, number(row));
        int before = accounts(cards, index).size();
        // The delete button is found from the row's parent, not from the row.
        click(((View) row.getParent()).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        waitForToast("删除成功");
        // After the toast, waits for the page to hold one row fewer.
        waitFor(() -> accounts(cards, index).size() == before - 1);
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order: the root first, then each child subtree in child order, the order pick relies
        // on.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void aWrongSmsCodeForTheWithdrawalPasswordGetsTheServersAnswer() {
        // No captcha or SMS code is requested; the typed code 12345 must bring the server's
        // wrong-SMS-code toast with the screen left open.
        click(modify(signIn()), R.id.forget_password);
        Set_WithDrawals_PasswordActivity set = open(Set_WithDrawals_PasswordActivity.class);
        type(set, R.id.edit_withdrawals_code, "12345");
        type(set, R.id.edit_pay_password, "778899");
        type(set, R.id.edit_again_pay_password, "778899");
        click(set, R.id.tv_save);
        waitForToast("短信验证码错误");
        assertFalse(set.isFinishing());
    }
}
