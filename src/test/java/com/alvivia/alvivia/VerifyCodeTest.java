/*
 * Checks the verification of customer codes, both typed on Scancode_Destroy_Off_Activity and
 * scanned from the main screen. openVerification signs in, taps the first grid cell and waits for
 * today's totals to load. A typed code of 8 characters is looked up and opens a details screen.
 * Confirming in its dialog posts the check-off, and the result handed back updates the totals and
 * the history list. Error cases are read from toasts or from the latest dialog's message through
 * dialogMessage.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Scancode_Destroy_Details_Activity;
import com.alvivia.alvivia.activity.Scancode_Destroy_Off_Activity;
import com.alvivia.alvivia.activity.WeChatCaptureActivity;
import com.alvivia.alvivia.model.CodeListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Verifying a customer's code: typed on the verification screen, or scanned. */
public class VerifyCodeTest extends AppTest {

    @Test
    public void aTypedCodeIsUsedOnceAndTheHistoryAndTotalsGrow() {
        Scancode_Destroy_Off_Activity off = openVerification();
        ListView history = off.findViewById(R.id.order_List);
        // The starting state is a sum of 48.00 over 2 history rows.
        assertEquals("48.00", text(off, R.id.tv_today_sum));
        assertEquals(2, rows(history));

        type(off, R.id.edit_scancode, "A1B2C3D4");
        click(off, R.id.tv_submit);
        Scancode_Destroy_Details_Activity details = open(Scancode_Destroy_Details_Activity.class);
        assertEquals("WG2024060104", text(details, R.id.tv_order_sn));
        assertEquals("￥88.00", text(details, R.id.z_prices));
        assertEquals("实付：￥85", text(details, R.id.tv_paying_amount));
        click(details, R.id.tv_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        waitForToast("核销成功");
        assertTrue(details.isFinishing());
        giveResult(details, off);
        // The count goes from 1 to 2 and the sum from 48.00 to 133.00, which is 48.00 plus the 85
        // actually paid.
        waitFor(() -> "2".equals(text(off, R.id.tv_today_count)));
        assertEquals("133.00", text(off, R.id.tv_today_sum));
        assertEquals(3, rows(history));

        // The same code is still in the field, so submitting again must be refused as already
        // used.
        click(off, R.id.tv_submit);
        waitFor(() -> dialogMessage().contains("不能重复使用"));
        // A used code opens no details screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the history row opens the order by its id; its goods list is sized to its rows
        for (int i = 1; i <= rows(history); i++) {
            if ("104".equals(((CodeListBean) history.getItemAtPosition(i)).getOrder_id())) {
                history.performItemClick(null, i, i);
            }
        }
        Scancode_Destroy_Details_Activity row = open(Scancode_Destroy_Details_Activity.class);
        waitFor(() -> "￥88.00".equals(text(row, R.id.z_prices)));
        ListView goods = row.findViewById(R.id.order_List);
        assertEquals(1, goods.getCount());
        // The goods list is given an explicit height to fit its rows, so a positive height shows
        // that sizing ran.
        assertTrue(goods.getLayoutParams().height > 0);
    }

    @Test
    public void onlyEightCharactersAreLookedUp() {
        Scancode_Destroy_Off_Activity off = openVerification();
        type(off, R.id.edit_scancode, "A1B2C3D");
        click(off, R.id.tv_submit);
        // Seven characters are refused with a toast before any lookup.
        assertEquals("请输入8位核销码", ShadowToast.getTextOfLatestToast());
        type(off, R.id.edit_scancode, "A1B2C3D5");
        click(off, R.id.tv_submit);
        // Eight characters are looked up, and an unknown code is answered with a dialog instead of
        // a details screen.
        waitFor(() -> "券码不存在，请核对后重新输入".equals(dialogMessage()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aScannedOrderOpensItsDetails() {
        MainActivity main = signIn();
        click(main, R.id.left_lable);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeChatCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The capture screen is built from the intent the app started, with a scan_result of 105
        // added as the scanned order id.
        WeChatCaptureActivity capture = Robolectric.buildActivity(WeChatCaptureActivity.class,
                scan.putExtra("scan_result", "105")).setup().get();
        Scancode_Destroy_Details_Activity details = open(Scancode_Destroy_Details_Activity.class);
        assertTrue(capture.isFinishing());
        assertEquals("WG2024060105", text(details, R.id.tv_order_sn));
        assertEquals("余额", text(details, R.id.tv_pay_type));
        assertEquals("待核销", text(details, R.id.tv_step));
        assertEquals(1, ((ListView) details.findViewById(R.id.order_List)).getCount());
    }

    @Test
    public void aFailedCheckOffDropsTheLoadingDialogAndSaysSo() {
        Scancode_Destroy_Off_Activity off = openVerification();
        type(off, R.id.edit_scancode, "A1B2C3D4");
        click(off, R.id.tv_submit);
        Scancode_Destroy_Details_Activity details = open(Scancode_Destroy_Details_Activity.class);
        // The answer is queued only after the details have loaded, so the lookup is unaffected and
        // only the check-off gets no reply.
        StubServer.shared().answerNext("app/orders/checkCode", null);
        click(details, R.id.tv_submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        waitForToast("网络异常，请稍后重试");
        waitFor(() -> !details.dialog.isShowing());
        // The details screen stays open after the failure, so the user can try again.
        assertFalse(details.isFinishing());
    }

    private static Scancode_Destroy_Off_Activity openVerification() {
        MainActivity main = signIn();
        GridView grid = main.findViewById(R.id.main_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Scancode_Destroy_Off_Activity off = open(Scancode_Destroy_Off_Activity.class);
        // A count of 1 shows the day's data has loaded before the test goes on.
        waitFor(() -> "1".equals(text(off, R.id.tv_today_count)));
        return off;
    }

    /** Rows of an XListView without its header and footer. */
    private static int rows(ListView list) {
        // For example, a count of 4 means 2 data rows.
        return list.getCount() - 2;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : dialog.findViewById(R.id.alert_txt_msg);
        // An empty string rather than null lets callers use equals and contains directly while
        // waitFor keeps polling.
        return msg == null ? "" : msg.getText().toString();
    }
}
