/*
 * Drives the shop's promotion screens as a signed-in merchant and checks that each setting
 * survives a round trip: change it, save, close the screen, reopen it and read the value back.
 * Every test starts on Discount_Activity, reached from the home grid. The minimum-price and
 * first-order screens hand their result back to it with giveResult, while the voucher and campaign
 * screens are saved and then reopened from it. Refused input is checked by the toast text and by
 * the screen staying open.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alvivia.alvivia.activity.Campaign_Activity;
import com.alvivia.alvivia.activity.CommonWebActivity;
import com.alvivia.alvivia.activity.Discount_Activity;
import com.alvivia.alvivia.activity.First_Single_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Most_Low_Price_Activity;
import com.alvivia.alvivia.activity.Voucher_Activity;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.logic.RequestType;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Promotions: minimum price, first-order discount and bonus switch; cash vouchers; the spend-and-save campaign. */
public class PromotionsTest extends AppTest {
    /**
     * Read from the system calendar once, when the class loads, so the picked campaign dates
     * follow the year of the run: the year wheel gets the current year plus one, and the reopened
     * screen is expected to show that number before "-03-01".
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /**
     * JUnit makes a new instance for each test, so this starts null in every test and openDiscount
     * fills it on first use; later reopenings in the same test go through the same home screen.
     */
    private MainActivity main;

    /**
     * The first checks pin the starting values, 5 and 20. The later openDiscount("30") only
     * returns once the reopened screen shows the saved 30, so reaching it proves the price was
     * kept; the first-order 8.5 and the switched-off bonus are read back after that.
     */
    @Test
    public void minimumPriceFirstOrderAndBonusComeBackOnReopening() {
        Discount_Activity discount = openDiscount();
        assertEquals("5", text(discount, R.id.first_singleText));
        click(discount, R.id.most_low_priceText);
        Most_Low_Price_Activity low = open(Most_Low_Price_Activity.class);
        assertEquals("20", text(low, R.id.edit_start_price));
        type(low, R.id.edit_start_price, "30");
        save(low);
        giveResult(low, discount);
        click(discount, R.id.first_singleText);
        First_Single_Activity first = open(First_Single_Activity.class);
        type(first, R.id.eidt_first_order_money, "8.5");
        save(first);
        giveResult(first, discount);
        assertEquals("30", text(discount, R.id.most_low_priceText));
        SwitchButton bonus = discount.findViewById(R.id.use_bonus);
        tap(bonus);
        // Waits for both the switch to read off and the screen's dialog to close, so the change
        // has settled before the screen is finished.
        waitFor(() -> !bonus.isChecked() && !discount.dialog.isShowing());

        discount.finish();
        // Passing "30" makes the reopen wait for the saved price; with the plain openDiscount() it
        // would wait for 20 instead.
        Discount_Activity again = openDiscount("30");
        assertEquals("8.5", text(again, R.id.first_singleText));
        waitFor(() -> !((SwitchButton) again.findViewById(R.id.use_bonus)).isChecked());
        click(again, R.id.comm_history_lable);
        CommonWebActivity web = open(CommonWebActivity.class);
        // The history label must load exactly Config.Declare_DISCOUNT into the shared web screen's
        // WebView.
        assertEquals(Config.Declare_DISCOUNT, shadowOf((WebView) web.findViewById(R.id.web_common)).getLastLoadedUrl());
    }

    @Test
    public void theTitleBarsBackClosesWithoutSavingAndItsSaveLabelStandsAtTheRightEdge() {
        Discount_Activity discount = openDiscount();
        click(discount, R.id.most_low_priceText);
        Most_Low_Price_Activity low = open(Most_Low_Price_Activity.class);
        type(low, R.id.edit_start_price, "30");
        View bar = low.findViewById(R.id.common_title_root), back = low.findViewById(R.id.comm_back_lable);
        View label = low.findViewById(R.id.comm_right_lable);
        // The save label's right edge equals the bar's width, so it sits flush with the bar's
        // right edge.
        assertEquals(bar.getWidth(), label.getRight());
        // The save label begins at or after the back label's right edge, so the two never overlap.
        assertTrue(label.getLeft() >= back.getRight());
        // Coordinates are relative to the bar: x is the middle of the back label (a label at left
        // 0 and 96 wide is tapped at 48), and y is half the label's height, which lands on it only
        // if it starts at the bar's top.
        tap(bar, back.getLeft() + back.getWidth() / 2f, back.getHeight() / 2f);
        assertTrue(low.isFinishing());
        discount.finish();
        // Waiting for the old 20 shows that the typed 30 was dropped when the screen closed
        // through back.
        openDiscount("20");
    }

    @Test
    public void minimumPriceRefusesEmptyAndLeadingZero() {
        Discount_Activity discount = openDiscount();
        click(discount, R.id.most_low_priceText);
        Most_Low_Price_Activity low = open(Most_Low_Price_Activity.class);
        // Typing "05" leaves the field empty rather than showing "5": the leading zero discards
        // the whole entry, so the save below finds nothing.
        type(low, R.id.edit_start_price, "05");
        assertEquals("", text(low, R.id.edit_start_price));
        click(low, R.id.comm_right_lable);
        assertEquals(low.getString(R.string.input_most_low_price), ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough; the screen must also stay open.
        assertFalse(low.isFinishing());
    }

    @Test
    public void refusedBonusChangeFlipsBackWithoutPostingAgain() {
        Discount_Activity discount = openDiscount();
        SwitchButton bonus = discount.findViewById(R.id.use_bonus);
        tap(bonus);
        waitFor(() -> !bonus.isChecked() && !discount.dialog.isShowing());
        // The dialog count is taken after the first change has settled; comparing it at the end
        // shows the flip back opened no further dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // Feeds success a reply with status "0" under the same request type, as if the bonus
        // request had been refused.
        discount.success("{\"status\":\"0\",\"message\":\"设置失败\",\"data\":{}}", RequestType.REQUEST1);
        waitFor(bonus::isChecked);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cashVoucherComesBackOnReopening() {
        Discount_Activity discount = openDiscount();
        Voucher_Activity voucher = openVoucher(discount);
        // Defaults before any edit: 24 hours and the switch label 开启.
        assertEquals("24", text(voucher, R.id.eidt_cash_hour));
        assertEquals("开启", text(voucher, R.id.tv_switch));
        type(voucher, R.id.edit_cash_money, "10");
        type(voucher, R.id.eidt_cash_hour, "48");
        type(voucher, R.id.eidt_cash_max_money, "100");
        type(voucher, R.id.eidt_cash_min_money, "60");
        // The switch is flipped with a touch; the wait then holds until its label changes to 关闭.
        tap(voucher.findViewById(R.id.swicth_cash_coupon));
        waitFor(() -> "关闭".equals(text(voucher, R.id.tv_switch)));
        save(voucher);

        Voucher_Activity again = openVoucher(discount);
        // openVoucher returns once the minimum-spend field has any text, so this further wait ties
        // the checks to the saved amount of 10.
        waitFor(() -> "10".equals(text(again, R.id.edit_cash_money)));
        assertEquals("48", text(again, R.id.eidt_cash_hour));
        assertEquals("100", text(again, R.id.eidt_cash_max_money));
        assertEquals("60", text(again, R.id.eidt_cash_min_money));
        assertFalse(((SwitchButton) again.findViewById(R.id.swicth_cash_coupon)).isChecked());
    }

    @Test
    public void cashVoucherRefusesEmptyAndZeroAmounts() {
        Voucher_Activity voucher = openVoucher(openDiscount());
        // With both fields empty, the amount is checked first and its message wins.
        type(voucher, R.id.edit_cash_money, "");
        type(voucher, R.id.eidt_cash_min_money, "");
        click(voucher, R.id.comm_right_lable);
        assertEquals(voucher.getString(R.string.input_discount_denomination), ShadowToast.getTextOfLatestToast());
        // "0" is not empty, so it passes the first check and the still-empty minimum gets the
        // use-condition message.
        type(voucher, R.id.edit_cash_money, "0");
        click(voucher, R.id.comm_right_lable);
        assertEquals(voucher.getString(R.string.input_use_condition), ShadowToast.getTextOfLatestToast());
        type(voucher, R.id.eidt_cash_min_money, "30");
        click(voucher, R.id.comm_right_lable);
        // With both fields filled, the zero amount is still refused; this message comes later than
        // the click, so it is awaited rather than read at once.
        waitForToast("请填写完整的现金券信息");
        assertFalse(voucher.isFinishing());
    }

    @Test
    public void campaignDatesAndThreeRulesComeBackOnReopening() {
        Discount_Activity discount = openDiscount();
        Campaign_Activity campaign = openCampaign(discount);
        // The loaded defaults show first, among them 15 as the second rule's cut.
        assertEquals("2024-06-30", text(campaign, R.id.tv_end_date));
        assertEquals("15", text(campaign, R.id.edit_full_cut_end1));
        pickDate(campaign, R.id.tv_start_date, NEXT_YEAR, 3, 1);
        pickDate(campaign, R.id.tv_end_date, NEXT_YEAR, 3, 31);
        // Only the third rule (the fields ending in 2) is edited; after the reopen, the first two
        // rules' spends, 50 and 100, must come back unchanged beside it.
        type(campaign, R.id.edit_full_cut_start2, "200");
        type(campaign, R.id.edit_full_cut_end2, "40");
        save(campaign);

        Campaign_Activity again = openCampaign(discount);
        assertEquals(NEXT_YEAR + "-03-01", text(again, R.id.tv_start_date));
        assertEquals(NEXT_YEAR + "-03-31", text(again, R.id.tv_end_date));
        assertEquals("50", text(again, R.id.edit_full_cut_start));
        assertEquals("100", text(again, R.id.edit_full_cut_start1));
        assertEquals("40", text(again, R.id.edit_full_cut_end2));
    }

    @Test
    public void campaignRefusesIncompleteRulesCutsAboveSpendAndDatesOutOfOrder() {
        Campaign_Activity campaign = openCampaign(openDiscount());
        // Clearing the first rule's cut and the second rule's spend gives the at-least-one-rule
        // message.
        type(campaign, R.id.edit_full_cut_end, "");
        type(campaign, R.id.edit_full_cut_start1, "");
        click(campaign, R.id.comm_right_lable);
        assertEquals(campaign.getString(R.string.full_cut_rule_one_least), ShadowToast.getTextOfLatestToast());
        // A cut of 60 completes the first rule but puts the cut above its spend, which brings the
        // awaited rule message.
        type(campaign, R.id.edit_full_cut_end, "60");
        click(campaign, R.id.comm_right_lable);
        waitForToast("满减规则不正确");

        type(campaign, R.id.edit_full_cut_end, "5");
        pickDate(campaign, R.id.tv_start_date, NEXT_YEAR, 3, 10);
        // An end on the 1st, picked after a start on the 10th, leaves the end showing the 10th:
        // the picker pulls an earlier end up to the start.
        pickDate(campaign, R.id.tv_end_date, NEXT_YEAR, 3, 1);
        assertEquals(NEXT_YEAR + "-03-10", text(campaign, R.id.tv_end_date));
        // Moving the start past the end is not corrected here, so only the save check catches it.
        pickDate(campaign, R.id.tv_start_date, NEXT_YEAR, 4, 1);
        click(campaign, R.id.comm_right_lable);
        waitForToast("结束时间不能早于开始时间");
        assertFalse(campaign.isFinishing());
    }

    /** Signed in, the home grid's 店铺优惠 item (reopened from the same home screen), loaded. */
    private Discount_Activity openDiscount(String startPrice) {
        // Signs in only on the first call in a test.
        if (main == null) {
            main = signIn();
        }
        GridView grid = main.findViewById(R.id.main_gridview);
        // performItemClick takes the view, the position and the id; getChildAt counts laid-out
        // children, so item 5 must be among those laid out.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Discount_Activity discount = open(Discount_Activity.class);
        // Returns only after the minimum price shows the expected text, for example "20" by
        // default or "30" after a saved change.
        waitFor(() -> startPrice.equals(text(discount, R.id.most_low_priceText)));
        return discount;
    }

    private Discount_Activity openDiscount() {
        return openDiscount("20");
    }

    private static Voucher_Activity openVoucher(Discount_Activity discount) {
        click(discount, R.id.voucherText);
        Voucher_Activity voucher = open(Voucher_Activity.class);
        // The minimum-spend field filling is the sign that the screen's values have been loaded.
        waitFor(() -> !text(voucher, R.id.eidt_cash_min_money).isEmpty());
        return voucher;
    }

    private static Campaign_Activity openCampaign(Discount_Activity discount) {
        click(discount, R.id.full_cutText);
        Campaign_Activity campaign = open(Campaign_Activity.class);
        // A start date showing is the sign that the campaign has been loaded.
        waitFor(() -> !text(campaign, R.id.tv_start_date).isEmpty());
        return campaign;
    }

    /** The title bar's save label; the screen closes once the server accepts. */
    private static void save(Activity screen) {
        click(screen, R.id.comm_right_lable);
        // The caller only goes on once the screen has closed, which is how a save counts as
        // accepted.
        waitFor(screen::isFinishing);
    }

    /** A finger's quick tap (the switch toggles on touch, not on click). */
    private static void tap(View view) {
        tap(view, 5, 5);
    }

    /**
     * Down and up share one timestamp at (x, y) in the view's own coordinates, with no modifier
     * keys; the one-argument tap uses (5, 5), near the top-left corner.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the date picker from the given field, turns its year, month and day wheels and confirms. */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // Flattens the picker window's whole view tree, root first, so its wheels and buttons can
        // be found by type and text.
        collect(picker.getWindow().getDecorView(), views);
        int[] values = {year, month, day};
        int wheel = 0;
        for (View v : views) {
            // NumberPickers take year, month and day in the order they occur in the tree, so the
            // dialog must hold at most three of them in that order. The month is set as shown: 3
            // comes out as "-03-".
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        for (View v : views) {
            // Clicks every TextView that reads 确定; the assert below then checks that the click
            // closed the dialog.
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                click(v);
            }
        }
        assertFalse(picker.isShowing());
    }

    private static void collect(View view, List<View> into) {
        // Pre-order walk: each view is added before its children, and a plain View adds only
        // itself.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
