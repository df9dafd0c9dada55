/*
 * Drives the shop profile and shop photo screens through the running app under Robolectric with
 * native graphics, using helpers from AppTest and answers served by StubServer. Each test signs
 * in, opens My_ShopActivity from the main screen, changes values with touch events or child
 * screens, and hands each child's result back with giveResult. Most tests then reopen the shop, so
 * the values they check come from a fresh load rather than from the edited screen. The photo tests
 * point the stub.photos.dir property at a temporary folder of PNG files and count grid tiles as
 * photos are added, deleted and saved. settled is called after each request-making step, so the
 * next step sees the loading dialog gone and delayed work run.
 */
package com.alvivia.alvivia;

import static com.alvivia.alvivia.ShopCertificationTest.pickImage;
import static com.alvivia.alvivia.ShopCertificationTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvivia.alvivia.activity.*;
import com.alvivia.alvivia.widget.time.WheelView;
import com.suke.widget.SwitchButton;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

/** The store profile (My_ShopActivity from SetFragment) and the store photos, as the certified merchant. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest extends AppTest {
    /**
     * Each test gets a new folder for picked images and photo folders, and the folder is removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachProfileEditIsSavedAndBackOnReopening() throws IOException {
        MainActivity main = signIn();
        My_ShopActivity shop = openShop(main);
        // Both switches start checked, so one tap each leaves them false, as the first two words
        // of the final assertion expect.
        tap(shop, R.id.switch_business);
        tap(shop, R.id.switch_shipping_type);
        click(shop, R.id.tv_tel);
        Tel_Activity tel = open(Tel_Activity.class);
        // The phone screen opens holding the stored number, which is replaced next.
        assertEquals("020-88886666", text(tel, R.id.edit_tel));
        type(tel, R.id.edit_tel, "020-12345678");
        click(tel, R.id.tv_submit);
        giveResult(tel, shop);
        settled(shop);
        click(shop, R.id.tv_main_business);
        MainBusiness_Activity business = open(MainBusiness_Activity.class);
        type(business, R.id.edit_main_business, "湘菜、小炒");
        click(business, R.id.right_Layout);
        giveResult(business, shop);
        settled(shop);
        click(shop, R.id.businesstimeLinear);
        Business_Hours_Activity hours = open(Business_Hours_Activity.class);
        click(hours, R.id.tv_open_date);
        WeeksBusiness_Activity weeks = open(WeeksBusiness_Activity.class);
        ListView days = weeks.findViewById(R.id.common_list);
        // Rows are laid out asynchronously, so wait for all seven before clicking rows 5 and 6,
        // the last two, which the final label shows as (周六,周日).
        waitFor(() -> days.getChildCount() == 7);
        click(days.getChildAt(5).findViewById(R.id.checkBoxText));
        click(days.getChildAt(6).findViewById(R.id.checkBoxText));
        click(weeks, R.id.comm_right_lable);
        giveResult(weeks, hours);
        click(hours, R.id.tv_open_time);
        // The time picker is a popup window, not part of the hours screen, so its wheels are found
        // in the latest popup's content view.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Pairs of wheel id and item index; 9, 5, 18 and 30 come back as 09:05-18:30, so each
        // index equals the hour or minute shown.
        int[] turns = {R.id.star_hour, 9, R.id.start_mins, 5, R.id.end_hour, 18, R.id.end_mins, 30};
        for (int i = 0; i < turns.length; i += 2) ((WheelView) wheels.findViewById(turns[i])).setCurrentItem(turns[i + 1]);
        click(wheels.findViewById(R.id.tv_finish));
        click(hours, R.id.sure_Text);
        waitForToast("营业时间设置成功");
        giveResult(hours, shop);
        pickImage(shop, shop.findViewById(R.id.img_head_portrait), false, tmp.getRoot());
        settled(shop);

        // A second shop screen is opened, so every value below has to survive the save and the
        // reload.
        My_ShopActivity again = openShop(main);
        assertEquals("false false 关闭 平台配送 020-12345678 湘菜、小炒 09:05-18:30(周六,周日)", checked(again, R.id.switch_business)
                + " " + checked(again, R.id.switch_shipping_type) + " " + text(again, R.id.tv_business) + " "
                + text(again, R.id.tv_shipping_type) + " " + text(again, R.id.tv_tel) + " "
                + text(again, R.id.tv_main_business) + " " + text(again, R.id.tv_open_date_open_time));
        ImageView avatar = again.findViewById(R.id.img_head_portrait);
        // The avatar image loads asynchronously, so the test polls until it holds a bitmap 64
        // pixels wide instead of asserting at once.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void aRefusedEditTurnsNoSwitchAndPostsNoOtherEdit() {
        MainActivity main = signIn();
        My_ShopActivity shop = openShop(main);
        // a switch edit that gets no answer turns back
        StubServer.shared().answerNext("app/users/editStore", null);
        tap(shop, R.id.switch_business);
        // The switch still reads true with its open label, so the unanswered edit was turned back.
        assertEquals("true 营业中", checked(shop, R.id.switch_business) + " " + text(shop, R.id.tv_business));
        click(shop, R.id.tv_main_business);
        MainBusiness_Activity business = open(MainBusiness_Activity.class);
        // Two spaces count as empty: a toast refuses the entry and the main business keeps its old
        // value.
        type(business, R.id.edit_main_business, "  ");
        click(business, R.id.right_Layout);
        giveResult(business, shop);
        waitForToast("请输入店铺主营");
        settled(shop);
        // The shipping switch was never touched and the business switch was turned back, so both
        // stay checked.
        assertTrue(checked(shop, R.id.switch_shipping_type) && checked(shop, R.id.switch_business));
        My_ShopActivity again = openShop(main);
        // The reopened shop still shows the first values, so neither refused edit reached the
        // server.
        assertEquals("商家配送 粤菜、家常菜", text(again, R.id.tv_shipping_type) + " " + text(again, R.id.tv_main_business));
    }

    @Test
    public void aRefusedSwitchEditTurnsBackWithItsLabelAndPostsNoOtherEdit() {
        My_ShopActivity shop = openShop(signIn());
        StubServer.shared().answerNext("app/users/editStore", "{\"status\":\"0\",\"message\":\"修改失败\"}");
        // press does not wait for the dialog, so the refusal toast can be awaited before the next
        // answer is queued.
        press(shop, R.id.switch_shipping_type);
        waitForToast("修改失败");
        // the server would refuse a reverting edit too
        StubServer.shared().answerNext("app/users/editStore", "{\"status\":\"0\",\"message\":\"再次修改失败\"}");
        settled(shop);
        // If the turn-back had posted another edit, its refusal would now be the latest toast, so
        // seeing the first message means no second edit was sent.
        assertEquals("修改失败 true 商家配送", ShadowToast.getTextOfLatestToast() + " "
                + checked(shop, R.id.switch_shipping_type) + " " + text(shop, R.id.tv_shipping_type));
    }

    @Test
    @Config(qualifiers = "+land")
    public void tickedWeekdaysStayWithTheirRowsWhenTheListScrolls() {
        My_ShopActivity shop = openShop(signIn());
        click(shop, R.id.businesstimeLinear);
        Business_Hours_Activity hours = open(Business_Hours_Activity.class);
        click(hours, R.id.tv_open_date);
        WeeksBusiness_Activity weeks = open(WeeksBusiness_Activity.class);
        ListView days = weeks.findViewById(R.id.common_list);
        waitFor(() -> days.getChildCount() > 0);
        click(days.getChildAt(0).findViewById(R.id.checkBoxText));
        click(days.getChildAt(1).findViewById(R.id.checkBoxText));
        // Scrolling one list height moves Monday off screen while Tuesday is still shown, so only
        // 周二 should read ticked.
        days.scrollListBy(days.getHeight());
        idle();
        assertEquals("周二", ticked(days));
        days.scrollListBy(-days.getHeight());
        idle();
        // Scrolling back must show both ticks again, so a tick belongs to its day and not to a
        // reused row view.
        assertEquals("周一周二", ticked(days));
    }

    /** The days of the rows on screen whose box is ticked. */
    private static String ticked(ListView days) {
        StringBuilder names = new StringBuilder();
        // Only rows attached on screen are read, so days scrolled out of view are left out.
        for (int i = 0; i < days.getChildCount(); i++) {
            CheckBox box = days.getChildAt(i).findViewById(R.id.checkBoxText);
            if (box.isChecked()) names.append(box.getText());
        }
        return names.toString();
    }

    @Test
    public void photosAreAddedFromCameraAndPickerDeletedAndCountedOnMyShop() throws IOException {
        // The folder is set before the screens open and cleared by pickFromPicker once its pick is
        // done.
        System.setProperty("stub.photos.dir", photoFolder(3).getPath());
        MainActivity main = signIn();
        My_ShopActivity shop = openShop(main);
        // The shop starts with 2 photos, so the grid shows 3 tiles: 2 photos and the add tile.
        assertEquals("2", text(shop, R.id.tv_store_img));
        Shop_EnvironmentalActivity photos = openPhotos(shop);
        GridView grid = photos.findViewById(R.id.activity_shopGradView);
        pickImage(photos, addTile(grid, 3), true, tmp.getRoot());
        // One camera photo makes 4 tiles, then 2 picked photos make 6; deleting the first photo
        // leaves 5.
        pickFromPicker(photos, addTile(grid, 4), 2);
        addTile(grid, 6);
        click(grid.getChildAt(0).findViewById(R.id.deletImg));
        addTile(grid, 5);
        save(photos, shop);
        // 2 + 1 + 2 - 1 = 4 photos saved.
        assertEquals("4", text(shop, R.id.tv_store_img));
        // The reopened photo screen shows the 4 saved photos plus the add tile, 5 tiles in all.
        addTile(openPhotos(openShop(main)).findViewById(R.id.activity_shopGradView), 5);
    }

    @Test
    public void thePickerOffersOnlyWhatFillsTwelvePhotos() throws IOException {
        System.setProperty("stub.photos.dir", photoFolder(11).getPath());
        My_ShopActivity shop = openShop(signIn());
        Shop_EnvironmentalActivity photos = openPhotos(shop);
        GridView grid = photos.findViewById(R.id.activity_shopGradView);
        // 2 photos are already stored, so only 10 of the 11 clicked rows can be ticked, making 12
        // in all.
        assertEquals(10, pickFromPicker(photos, addTile(grid, 3), 11));
        waitFor(() -> grid.getChildCount() == 12);
        // With 12 photos the last tile is a photo with a delete button, so no add tile is offered.
        assertEquals(View.VISIBLE, grid.getChildAt(11).findViewById(R.id.deletImg).getVisibility());
        save(photos, shop);
        assertEquals("12", text(shop, R.id.tv_store_img));
    }

    private static boolean checked(My_ShopActivity shop, int id) {
        return ((SwitchButton) shop.findViewById(id)).isChecked();
    }

    /**
     * Writes count PNG files named p0.png, p1.png and so on into a new temporary folder.
     */
    private File photoFolder(int count) throws IOException {
        File dir = tmp.newFolder();
        for (int i = 0; i < count; i++) png(new File(dir, "p" + i + ".png"));
        return dir;
    }

    /** Waits for the grid to show this many tiles, the last being the add tile, and returns that tile. */
    private static View addTile(GridView grid, int tiles) {
        waitFor(() -> grid.getChildCount() == tiles);
        View last = grid.getChildAt(tiles - 1);
        // A hidden delete button is what marks the last tile as the add tile and not a photo.
        assertEquals(View.GONE, last.findViewById(R.id.deletImg).getVisibility());
        return last.findViewById(R.id.maintainImg);
    }

    /** The add tile → CamearActivity's gallery → the picker stand-in, ticking its first rows; returns the ticked count. */
    private static int pickFromPicker(Shop_EnvironmentalActivity photos, View tile, int rows) {
        click(tile);
        CamearActivity source = open(CamearActivity.class);
        click(source, R.id.tv_gallery);
        giveResult(source, photos);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class);
        // The picker's layout is reached by position: the list is the first child of the content
        // root and the confirm button the second.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        // Rows 0 to rows-1 are clicked; the list may refuse ticks past the limit, so the returned
        // count can be lower.
        for (int i = 0; i < rows; i++) list.performItemClick(null, i, i);
        click(root.getChildAt(1));
        giveResult(picker, photos);
        // System properties are shared by the whole JVM, so the folder setting is cleared so that
        // it cannot carry into later tests.
        System.clearProperty("stub.photos.dir");
        return list.getCheckedItemCount();
    }

    private static void save(Shop_EnvironmentalActivity photos, My_ShopActivity shop) {
        click(photos, R.id.comm_right_lable);
        waitForToast("保存成功");
        // Returning the result to the shop lets it show the new photo count.
        giveResult(photos, shop);
    }

    private static My_ShopActivity openShop(MainActivity main) {
        click(main, R.id.tab_rb_3);
        click(main, R.id.shopManagerText);
        My_ShopActivity shop = open(My_ShopActivity.class);
        // An empty shop name means the profile has not loaded yet.
        waitFor(() -> !text(shop, R.id.tv_shang_name).isEmpty());
        settled(shop);
        return shop;
    }

    private static Shop_EnvironmentalActivity openPhotos(My_ShopActivity shop) {
        click(shop, R.id.shop_environmentLinear);
        return open(Shop_EnvironmentalActivity.class);
    }

    /** A finger's tap (down, up) on a switch, and its edit's reply. */
    private static void tap(My_ShopActivity shop, int id) {
        press(shop, id);
        settled(shop);
    }

    /** A finger's tap (down, up) on a switch. */
    private static void press(My_ShopActivity shop, int id) {
        View view = shop.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Down and up hit the same point 50 ms apart and go through the view's own touch handling
        // rather than a direct call to setChecked.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Waits until the screen's loading dialog is gone and no delayed dismissal is left queued. */
    private static void settled(BaseActivity screen) {
        // A null dialog means the screen never showed one.
        waitFor(() -> screen.dialog == null || !screen.dialog.isShowing());
        // Running a second of queued main-thread work also runs delayed tasks, such as a postponed
        // dialog dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
