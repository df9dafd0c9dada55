/*
 * Checks the store rating screen against the seeded comments, the comment list's three tabs,
 * paging, and replying, all reached from the home grid's third cell through openRatings and
 * openComments. tab selects a tab and waits for its list to hold a given count. rows and comment
 * treat the list as one position before the comments and one after, so rows is getCount minus 2
 * and comment reads position row + 1. Paging tests set the stub.pagesize system property, which
 * the After method clears so later tests get the default page size.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvivia.alvivia.activity.All_Comments_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.Store_Evaluation_Activity;
import com.alvivia.alvivia.adapter.Fragment_PagerAdapter;
import com.alvivia.alvivia.model.CommentsBean;
import com.alvivia.alvivia.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The store's ratings and its customers' comments, with the merchant's replies. */
public class CommentsTest extends AppTest {

    @After
    public void defaultPageSize() {
        System.clearProperty("stub.pagesize");
    }

    @Test
    public void theRatingsAreComputedFromTheComments() throws Exception {
        Store_Evaluation_Activity rating = openRatings();
        // The average is waited for because it comes from the server; once it shows, the stars and
        // today's counts are checked without waiting.
        waitFor(() -> "3.4".equals(text(rating, R.id.tv_total_avg)));
        // star reads the RatingBar's private mStarValue through reflection; values are compared
        // within 0.001.
        assertEquals(3.3f, star(rating, R.id.store_score_Rat), 0.001f);
        assertEquals(3.5f, star(rating, R.id.food_score_Rat), 0.001f);
        assertEquals("2", text(rating, R.id.tv_today_count));
        assertEquals("1", text(rating, R.id.tv_today_good));
        assertEquals("1", text(rating, R.id.tv_today_bad));
        int[] bars = {R.id.one_progress, R.id.tow_progress, R.id.three_progress, R.id.four_progress, R.id.five_progress};
        int[] counts = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five};
        // Counts of one- to five-star comments; they sum to 6, the max each bar must have, so
        // every bar shows its share of all six comments.
        int[] expected = {1, 1, 1, 1, 2};
        for (int i = 0; i < 5; i++) {
            ProgressBar bar = rating.findViewById(bars[i]);
            assertEquals(6, bar.getMax());
            assertEquals(expected[i], bar.getProgress());
            assertEquals(String.valueOf(expected[i]), text(rating, counts[i]));
        }
    }

    @Test
    public void aReplyShowsUnderTheCommentAndStays() {
        // With a page size of 4, the first page shows 4 of the 6 comments and a footer tap loads
        // the other 2.
        System.setProperty("stub.pagesize", "4");
        Store_Evaluation_Activity rating = openRatings();
        ListView all = tab(openComments(rating), 0, 4);
        // The adapter's last position is the footer; for a footer position
        // HeaderViewListAdapter.getView returns the footer view the list holds, so clicking it
        // asks for the next page.
        click(all.getAdapter().getView(all.getCount() - 1, null, all));
        waitFor(() -> rows(all) == 6);

        // Position 1 is the first comment; subtracting the first visible position turns it into an
        // index among the visible children.
        click(all.getChildAt(1 - all.getFirstVisiblePosition()).findViewById(R.id.img_comments_edit));
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) bar.getContentView().findViewById(R.id.ed_comment)).setText("感谢好评");
        // Sending from the popup bar must give the success toast, set the first comment's
        // reply_content, and show it with the merchant-reply prefix under the comment.
        click(bar.getContentView().findViewById(R.id.btn_send));
        waitForToast("回复成功");
        assertEquals("感谢好评", comment(all, 0).getReply_content());
        waitForReply(all, "商家回复：感谢好评");

        // A new comments screen opened from the same rating screen loads again from the server, so
        // the reply must have been stored there.
        waitForReply(tab(openComments(rating), 0, 4), "商家回复：感谢好评");
    }

    @Test
    public void theGoodAndBadTabsSplitTheComments() {
        All_Comments_Activity comments = openComments(openRatings());
        ListView good = tab(comments, 1, 4);
        ListView bad = tab(comments, 2, 2);
        // Six comments with ids 301 to 306 split four good and two bad, each tab listing them in
        // id order.
        String[] goodIds = {"301", "303", "304", "306"};
        for (int i = 0; i < 4; i++) {
            assertEquals(goodIds[i], comment(good, i).getId());
        }
        assertEquals("302", comment(bad, 0).getId());
        assertEquals("305", comment(bad, 1).getId());
    }

    @Test
    public void aFailedPageStopsLoadingAndTheNextPullLoadsIt() {
        System.setProperty("stub.pagesize", "4");
        ListView all = tab(openComments(openRatings()), 0, 4);
        // Waits until no dialog shown so far is still showing, so the first page's loading is over
        // before the failing answer is queued.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The next comments answer has status "0"; the footer hint must then read the
        // network-error text, and a second tap must load the remaining 2 rows.
        StubServer.shared().answerNext("app/orders/comments", "{\"status\":\"0\",\"message\":\"x\"}");
        View footer = all.getAdapter().getView(all.getCount() - 1, null, all);
        click(footer);
        waitFor(() -> "网络错误".equals(text(footer, R.id.xlistview_footer_hint_textview)));
        click(footer);
        waitFor(() -> rows(all) == 6);
    }

    private static Store_Evaluation_Activity openRatings() {
        MainActivity main = signIn();
        GridView grid = main.findViewById(R.id.main_gridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        return open(Store_Evaluation_Activity.class);
    }

    private static All_Comments_Activity openComments(Store_Evaluation_Activity rating) {
        click(rating, R.id.view_detailedText);
        return open(All_Comments_Activity.class);
    }

    /** Selects the tab and waits for its first page of the given number of comments. */
    private static ListView tab(All_Comments_Activity comments, int index, int rows) {
        ((TabLayout) comments.findViewById(R.id.top_tabs)).getTabAt(index).select();
        // Runs what the tab selection posted before the pager's fragment is read.
        idle();
        ViewPager pager = comments.findViewById(R.id.viewpage);
        // The list is found in the fragment's view, so that fragment must already have one.
        ListView list = ((Fragment_PagerAdapter) pager.getAdapter()).getItem(index).getView()
                .findViewById(R.id.refres_common_List);
        waitFor(() -> rows(list) == rows);
        return list;
    }

    private static int rows(ListView list) {
        return list.getCount() - 2;
    }

    private static CommentsBean comment(ListView list, int row) {
        return (CommentsBean) list.getItemAtPosition(row + 1);
    }

    /** Waits for the list to show this reply under its first comment. */
    private static void waitForReply(ListView list, String reply) {
        // The child at position 1 can be null while the list lays out, so it is checked before its
        // reply text is read.
        waitFor(() -> list.getChildAt(1 - list.getFirstVisiblePosition()) != null && reply.equals(
                ((TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.tv_reply_content)).getText().toString()));
    }

    private static float star(Store_Evaluation_Activity rating, int id) throws Exception {
        Field value = RatingBar.class.getDeclaredField("mStarValue");
        value.setAccessible(true);
        return value.getFloat(rating.findViewById(id));
    }
}
