/*
 * Drives the shop's goods-management screens under Robolectric against a stub server: every test
 * signs in and opens the manager through openGoods, then walks sub-screens by taking each started
 * Intent with next(), opening the screen it launches and handing that screen's result back with
 * giveResult. The manage controller is shared state set by openGoods and read by page(), goods()
 * and the tests, so openGoods must run before any of them. Lists are checked with expect, which
 * polls rows() until the visible rows read as the given strings, and pictures with shows, which
 * compares a centre pixel to a colour. Some tests set stub system properties that the @After
 * method clears.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.alvivia.activity.Add_Classified_Activity;
import com.alvivia.alvivia.activity.Attribute_Tag_Activity;
import com.alvivia.alvivia.activity.CamearActivity;
import com.alvivia.alvivia.activity.Classified_Management_Activity;
import com.alvivia.alvivia.activity.Commodity_Activity;
import com.alvivia.alvivia.activity.Commodity_Manage_Activity;
import com.alvivia.alvivia.activity.Goods_Details_Activity;
import com.alvivia.alvivia.activity.Specifications_Goods_Activity;
import com.alvivia.alvivia.fragment.CommondityFragment;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.StubServer;

/** Issue 8: the shop's categories, its goods lists and the product editor, reached from the home grid. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class GoodsTest extends AppTest {
    /**
     * Each product string is title, price, stock and the sale button's label as rows() joins them;
     * PORK and PORK_OFF differ only in that label, which flips once the product is taken off sale.
     * Category strings are a name plus its goods count.
     */
    private static final String CHICKEN = "白切鸡 ¥48.00 库存无限 下架", PORK = "蜜汁叉烧 ¥36.00 库存量：15 下架",
            PORK_OFF = "蜜汁叉烧 ¥36.00 库存量：15 上架", MAIN = "招牌菜 商品数量 2", RICE = "主食 商品数量 1", DRINKS = "饮品 商品数量 0";
    /**
     * Controller of the goods manager, set by openGoods and used by the tests to deliver results,
     * switch tabs, and pause or resume it.
     */
    private ActivityController<Commodity_Manage_Activity> manage;

    /**
     * System properties live for the whole JVM, so clearing them after each test keeps a page size
     * or photo folder from reaching the next test; clearing one that was never set does nothing.
     */
    @After
    public void settings() {
        System.clearProperty("stub.pagesize");
        System.clearProperty("stub.photos.dir");
    }

    /**
     * Adds a category, renames it through its edit screen, then swipes its row open and deletes
     * it, checking the list after each step.
     */
    @Test
    public void categoriesAreAddedEditedAndDeletedAndTheListShowsEachChange() {
        click(openGoods(), R.id.classified_managementText);
        Classified_Management_Activity list = open(Classified_Management_Activity.class);
        RecyclerView rows = list.findViewById(R.id.id_item_remove_recyclerview);
        expect(rows, MAIN, RICE, DRINKS);

        addDessert(list);
        expect(rows, MAIN, RICE, DRINKS, "甜品 商品数量 0");

        click(row(rows, "甜品").findViewById(R.id.tv_editor));
        Add_Classified_Activity edit = open(Add_Classified_Activity.class);
        // The edit screen opens prefilled with the parent type and child category chosen in
        // addDessert, both at popup position 1.
        assertEquals("饮品甜点 甜品", text(edit, R.id.tv_category_type_name) + " " + text(edit, R.id.tv_category_child_cat));
        type(edit, R.id.edit_title, "甜点");
        click(edit, R.id.comm_right_lable);
        // With no toast given, confirm only taps the positive button, so the test waits for the
        // edit screen to finish instead.
        confirm();
        waitFor(edit::isFinishing);
        // The list shows the new name only after the edit screen's result is delivered to it.
        giveResult(edit, list);
        expect(rows, MAIN, RICE, DRINKS, "甜点 商品数量 0");

        View swipe = row(rows, "甜点").findViewById(R.id.swipelayout);
        // A left drag from x 600 to 100 at y 40 with no hold; the ten moves step 50 px each, and a
        // positive scrollX afterwards shows the swipe layout opened onto its delete button.
        gesture(swipe, 600, 40, 100, 40, 0);
        assertTrue(swipe.getScrollX() > 0);
        click(swipe.findViewById(R.id.tv_delete));
        confirm("删除成功");
        expect(rows, MAIN, RICE, DRINKS);
    }

    /**
     * Category id "31" is the first tab; its page is reached through page() for the filter
     * checkboxes and onLoadMore.
     */
    @Test
    public void goodsAreSortedFilteredListedUnlistedAndDeletedInTheirCategoryTabs() {
        openGoods();
        RecyclerView list = goods("31");
        View page = page("31").getView();
        expect(list, CHICKEN, PORK);
        // The inventory checkbox reorders the tab; with these two products the order reverses.
        click(page.findViewById(R.id.checkbox_inventory));
        expect(list, PORK, CHICKEN);

        // Taking pork off sale changes its button label from 下架 to 上架 while it stays in the list.
        click(row(list, "蜜汁叉烧").findViewById(R.id.tv_onsale));
        confirm("商品已下架");
        expect(list, PORK_OFF, CHICKEN);
        // The off-sale filter leaves only the product just taken off; putting it back on sale then
        // empties this filtered list.
        click(page.findViewById(R.id.check_shelves_down));
        expect(list, PORK_OFF);
        click(row(list, "蜜汁叉烧").findViewById(R.id.tv_onsale));
        confirm("商品已上架");
        expect(list);
        // The on-sale filter shows both products again in their first order.
        click(page.findViewById(R.id.check_shelves));
        expect(list, CHICKEN, PORK);

        click(row(list, "白切鸡").findViewById(R.id.tv_delete));
        confirm("删除成功");
        expect(list, PORK);
        ((TabLayout) manage.get().findViewById(R.id.top_tabs)).getTabAt(1).select();
        expect(goods("32"), "扬州炒饭 ¥18.00 库存量：40 上架");
    }

    /**
     * Builds a product through every sub-screen, saves it, checks its list row, then reopens it
     * and checks each saved part.
     */
    @Test
    public void aNewProductShowsInItsCategoryWithPriceStockAndPicturesAndReopensAsSaved() throws Exception {
        // The picker folder must be set before the picker opens; its one yellow picture becomes
        // carousel tile 0.
        photos(0xFFFFFF00);
        click(openGoods(), R.id.add_commodityText);
        Commodity_Activity add = open(Commodity_Activity.class);
        // Position 0 of the category popup is 招牌菜, as the reopened screen reads back.
        pick(add, R.id.txt_alltype, 0);
        click(add, R.id.maintainImg);
        chooseSource(add, R.id.tv_gallery);
        // Two outside screens are answered in order: the gallery with a green file, then the crop
        // with a 60x60 green bitmap in its "data" extra; each answer takes the next started
        // Intent, so swapping them would send the crop to the gallery request.
        answer(add, new Intent().setData(Uri.fromFile(photo(0xFF00C000))));
        Bitmap crop = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        crop.eraseColor(0xFF00C000);
        answer(add, new Intent().putExtra("data", crop));
        click(tile(add, 0));
        chooseSource(add, R.id.tv_gallery);
        PhotoPickerActivity picker = open(PhotoPickerActivity.class);
        // The picker's content root holds its photo list as child 0 and, as child 1, the view
        // tapped to end the pick; list item 0 is the p.png from photos().
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).performItemClick(null, 0, 0);
        click(root.getChildAt(1));
        giveResult(picker, add);
        type(add, R.id.edit_title, "桂花糕");
        type(add, R.id.edit_prices, "25");
        type(add, R.id.edit_market_price, "30");
        ((SwitchButton) add.findViewById(R.id.swithcBtn_is_nums)).toggle(false);
        type(add, R.id.edit_nums, "30");

        click(add, R.id.tv_spec);
        Specifications_Goods_Activity spec = open(Specifications_Goods_Activity.class);
        // Only one spec row is added, so row 0 holds 大份 at 35.
        click(spec, R.id.tv_add_spec);
        type(child(spec, R.id.specificationList, 0), R.id.edit_title, "大份");
        type(child(spec, R.id.specificationList, 0), R.id.edit_prices, "35");
        click(spec, R.id.comm_right_lable);
        giveResult(spec, add);
        click(add, R.id.tv_goodsTags);
        Attribute_Tag_Activity tags = open(Attribute_Tag_Activity.class);
        click(tags, R.id.tv_add_attribute);
        addTag(tags, "甜度", "微甜", "全糖");
        click(tags, R.id.comm_right_lable);
        giveResult(tags, add);
        click(add, R.id.tv_uploadPic);
        Goods_Details_Activity detail = open(Goods_Details_Activity.class);
        // radio_txt adds an empty text block and radio_img then a picture block from the gallery,
        // so the blocks read "" then 图片.
        click(detail, R.id.radio_txt);
        click(detail, R.id.radio_img);
        chooseSource(detail, R.id.tv_gallery);
        answer(detail, new Intent().setData(Uri.fromFile(photo(0xFF0000FF))));
        RecyclerView blocks = detail.findViewById(R.id.recycleView);
        expect(blocks, "", "图片");
        shows(blocks.getChildAt(1).findViewById(R.id.img_goods), 0xFF0000FF);
        View text = blocks.getChildAt(0);
        // y is the text block's middle; below adds the gap between the two blocks' bottoms plus 10
        // px, so the finger ends just under the picture block. Example: bottoms at 100 and 400
        // give y 50 and below 360.
        float y = text.getHeight() / 2f, below = y + blocks.getChildAt(1).getBottom() - text.getBottom() + 10;
        // The hold outlasts the long-press plus tap timeouts, so the block is picked up before it
        // is dragged; after the drop the blocks read 图片 then "".
        gesture(blocks, 100, y, 100, below, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50);
        expect(blocks, "图片", "");
        // After the swap the text block is child 1, so the text goes there.
        type(blocks.getChildAt(1), R.id.edit_content, "软糯香甜");
        click(detail, R.id.comm_right_lable);
        giveResult(detail, add);

        click(add, R.id.comm_right_lable);
        waitForToast("保存成功");
        // The manager is paused and resumed around the result, as when returning from another
        // screen.
        manage.pause();
        giveResult(add, manage.get());
        manage.resume();
        RecyclerView list = goods("31");
        // The new price shows as typed, ¥25, while the stub's goods show two decimals.
        expect(list, CHICKEN, PORK, "桂花糕 ¥25 库存量：30 下架");
        shows(row(list, "桂花糕").findViewById(R.id.img), 0xFF00C000);

        click(row(list, "桂花糕").findViewById(R.id.tv_editor));
        Commodity_Activity edit = open(Commodity_Activity.class);
        // The edit screen fills its fields after it opens, so the title is waited for before the
        // rest is read.
        waitFor(() -> text(edit, R.id.edit_title).equals("桂花糕"));
        assertEquals("招牌菜 25 30 30", text(edit, R.id.txt_alltype) + " " + text(edit, R.id.edit_prices) + " "
                + text(edit, R.id.edit_market_price) + " " + text(edit, R.id.edit_nums));
        shows(edit.findViewById(R.id.maintainImg), 0xFF00C000);
        // The cover keeps the cropped green picture and tile 0 the yellow picker photo, so each
        // picture kept its own slot.
        shows(tile(edit, 0), 0xFFFFFF00);
        click(edit, R.id.tv_spec);
        View saved = child(open(Specifications_Goods_Activity.class), R.id.specificationList, 0);
        assertEquals("大份 35", text(saved, R.id.edit_title) + " " + text(saved, R.id.edit_prices));
        click(edit, R.id.tv_goodsTags);
        assertEquals("甜度 微甜 全糖", tagRow(child(open(Attribute_Tag_Activity.class), R.id.attributeTagList, 0)));
        click(edit, R.id.tv_uploadPic);
        RecyclerView savedBlocks = open(Goods_Details_Activity.class).findViewById(R.id.recycleView);
        expect(savedBlocks, "图片", "软糯香甜");
    }

    /**
     * Edits an existing product by adding only a camera shot and a price, then checks that nothing
     * else it had was lost.
     */
    @Test
    public void anEditThatOnlyAddsACarouselShotKeepsTheCoverSpecsTagsAndDetail() throws Exception {
        // Reports external storage as mounted before the camera source is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openGoods();
        RecyclerView list = goods("31");
        click(row(list, "白切鸡").findViewById(R.id.tv_editor));
        Commodity_Activity edit = open(Commodity_Activity.class);
        waitFor(() -> text(edit, R.id.edit_title).equals("白切鸡"));
        click(tile(edit, 2));
        chooseSource(edit, R.id.tv_camera);
        Intent camera = next();
        // The camera Intent names its output file in EXTRA_OUTPUT; the test writes a blue PNG
        // there and returns RESULT_OK with no data, as a camera that saved to that file would.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo(0xFF0000FF).toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        type(edit, R.id.edit_prices, "50");
        click(edit, R.id.comm_right_lable);
        confirm("保存成功");
        giveResult(edit, manage.get());
        expect(list, "白切鸡 ¥50 库存无限 下架", PORK);
        // The test expects the same cover colour here and on reopening, so the new shot must not
        // replace the cover.
        shows(row(list, "白切鸡").findViewById(R.id.img), 0xFFD0021B);

        click(row(list, "白切鸡").findViewById(R.id.tv_editor));
        Commodity_Activity again = open(Commodity_Activity.class);
        shows(again.findViewById(R.id.maintainImg), 0xFFD0021B);
        // The blue shot is carousel tile 0, while spec row 1, the tag row and the detail blocks
        // still hold the product's earlier values.
        shows(tile(again, 0), 0xFF0000FF);
        click(again, R.id.tv_spec);
        assertEquals("整只", text(child(open(Specifications_Goods_Activity.class), R.id.specificationList, 1), R.id.edit_title));
        click(again, R.id.tv_goodsTags);
        assertEquals("蘸料 姜葱 沙姜", tagRow(child(open(Attribute_Tag_Activity.class), R.id.attributeTagList, 0)));
        click(again, R.id.tv_uploadPic);
        RecyclerView blocks = open(Goods_Details_Activity.class).findViewById(R.id.recycleView);
        expect(blocks, "选用农家走地鸡，皮爽肉滑。", "图片");
    }

    @Test
    public void loadingMoreAppendsTheNextPageAndAReloadOfPageOneReplacesTheRows() {
        // With a page size of 1 the first page holds only the chicken and each onLoadMore adds one
        // row.
        System.setProperty("stub.pagesize", "1");
        openGoods();
        RecyclerView list = goods("31");
        expect(list, CHICKEN);
        page("31").onLoadMore();
        expect(list, CHICKEN, PORK);
        // After pork is taken off sale the list drops back to page one; loading more brings pork
        // back with its 上架 label.
        click(row(list, "蜜汁叉烧").findViewById(R.id.tv_onsale));
        confirm("商品已下架");
        expect(list, CHICKEN);
        page("31").onLoadMore();
        expect(list, CHICKEN, PORK_OFF);
        click(row(list, "蜜汁叉烧").findViewById(R.id.tv_editor));
        Commodity_Activity edit = open(Commodity_Activity.class);
        waitFor(() -> text(edit, R.id.edit_title).equals("蜜汁叉烧"));
        // Saving without changes and handing back the result also returns the list to page one.
        click(edit, R.id.comm_right_lable);
        confirm("保存成功");
        giveResult(edit, manage.get());
        expect(list, CHICKEN);
        page("31").onLoadMore();
        expect(list, CHICKEN, PORK_OFF);
        // Refreshing page one replaces the two rows with one.
        page("31").onRefresh();
        expect(list, CHICKEN);
    }

    @Test
    public void aFailedPullToRefreshEndsItsIndicatorAndAFailedLoadMoreIsAskedForAgain() {
        System.setProperty("stub.pagesize", "1");
        openGoods();
        RecyclerView list = goods("31");
        expect(list, CHICKEN);
        // Queues null as the next goodsList answer so that request fails.
        StubServer.shared().answerNext("app/goods/goodsList", null);
        // The dialog count before the pull lets the wait tell that a new loading dialog was shown.
        int shown = ShadowDialog.getShownDialogs().size();
        // A downward drag from y 10 to 600 pulls the list's header down to start a refresh.
        gesture(list, 100, 10, 100, 600, 0);
        TextView hint = list.getChildAt(0).findViewById(R.id.xlistview_header_hint_textview);
        // Passes once a new dialog has shown and closed and the header hint is back to 下拉刷新, so
        // the refresh indicator ended.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing()
                && "下拉刷新".equals(hint.getText().toString()));
        StubServer.shared().answerNext("app/goods/goodsList", null);
        // The failed load more leaves the list unchanged; the next onLoadMore must ask for that
        // page again and append pork.
        page("31").onLoadMore();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        page("31").onLoadMore();
        expect(list, CHICKEN, PORK);
    }

    @Test
    public void aPriceOrLunchBoxFeeOfOnlyADecimalPointIsAskedForAgain() {
        openGoods();
        click(row(goods("31"), "白切鸡").findViewById(R.id.tv_editor));
        Commodity_Activity edit = open(Commodity_Activity.class);
        // Also waits for the lunch-box switch to be on, since the fee field is checked last.
        waitFor(() -> text(edit, R.id.edit_title).equals("白切鸡") && ((SwitchButton) edit.findViewById(R.id.lunch_botton)).isChecked());
        // A lone decimal point is refused for price, market price and lunch-box fee in turn; each
        // earlier field gets a valid number first so the next check is reached, and the screen
        // stays open throughout.
        type(edit, R.id.edit_prices, ".");
        click(edit, R.id.comm_right_lable);
        assertEquals(edit.getString(R.string.input_price), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_prices, "50");
        type(edit, R.id.edit_market_price, ".");
        click(edit, R.id.comm_right_lable);
        assertEquals(edit.getString(R.string.input_market_price), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_market_price, "60");
        type(edit, R.id.edit_lunch_box, ".");
        click(edit, R.id.comm_right_lable);
        assertEquals("请输入餐盒费", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void backingOutOfACategoryAddKeepsTheListAndAnAddAfterAFailedFirstLoadBringsTheTabs() {
        // The first category request fails, so the manager starts without its tabs.
        StubServer.shared().answerNext("app/goods/allType", null);
        Commodity_Manage_Activity goods = openGoods();
        // dialog is the manager's own field; once it closes, the failed load has ended.
        waitFor(() -> !goods.dialog.isShowing());
        click(goods, R.id.classified_managementText);
        Classified_Management_Activity list = open(Classified_Management_Activity.class);
        expect(list.findViewById(R.id.id_item_remove_recyclerview), MAIN, RICE, DRINKS);
        click(list, R.id.comm_right_lable);
        Add_Classified_Activity add = open(Add_Classified_Activity.class);
        // Backing out of the add screen without saving must leave the list open with the same
        // rows.
        click(add, R.id.comm_back_lable);
        giveResult(add, list);
        assertFalse(list.isFinishing());

        addDessert(list);
        // Going back from the list delivers its result to the manager, which must then show four
        // tabs with 甜品 last.
        click(list, R.id.comm_back_lable);
        giveResult(list, goods);
        TabLayout tabs = goods.findViewById(R.id.top_tabs);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("甜品", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void specAndTagRowsAreCheckedOnCompleteAndGivingUpKeepsOnlyWholeRows() {
        click(openGoods(), R.id.add_commodityText);
        Commodity_Activity add = open(Commodity_Activity.class);
        click(add, R.id.tv_spec);
        Specifications_Goods_Activity spec = open(Specifications_Goods_Activity.class);
        click(spec, R.id.tv_add_spec);
        View row = child(spec, R.id.specificationList, 0);
        // Each tap on complete names the first missing field: title, then price, then, after the
        // stock switch is flipped, a count, and a count of 0 is refused.
        complete(spec, "请输入商品规格名称");
        type(row, R.id.edit_title, "小份");
        complete(spec, "请输入商品价格");
        type(row, R.id.edit_prices, "20");
        ((SwitchButton) row.findViewById(R.id.swchbtn_is_nums)).toggle(false);
        complete(spec, "请输入库存数量");
        type(row, R.id.edit_nums, "0");
        complete(spec, "库存数量必须大于0");
        // Clearing the count leaves row 0 incomplete while row 1 is whole, so backing out hands
        // back only row 1 as JSON.
        type(row, R.id.edit_nums, "");
        click(spec, R.id.tv_add_spec);
        type(child(spec, R.id.specificationList, 1), R.id.edit_title, "大份");
        type(child(spec, R.id.specificationList, 1), R.id.edit_prices, "30");
        click(spec, R.id.comm_back_lable);
        assertEquals("[{\"is_nums\":\"1\",\"nums\":\"\",\"prices\":\"30\",\"title\":\"大份\"}]", result(spec));

        click(add, R.id.tv_goodsTags);
        Attribute_Tag_Activity tags = open(Attribute_Tag_Activity.class);
        click(tags, R.id.tv_add_attribute);
        // An empty name with one empty value raises 请输入属性值 at once; complete then asks for at
        // least one value.
        addTag(tags, "", "");
        waitForToast("请输入属性值");
        complete(tags, "每种标签至少要有一种标签属性");
        addTag(tags, "", "小杯", "大杯");
        complete(tags, "填写标签名称");
        // Tapping the first chip, 小杯, removes it, so only 大杯 remains once the row is named 杯型.
        click(((ViewGroup) child(tags, R.id.attributeTagList, 0).findViewById(R.id.tagview)).getChildAt(0));
        addTag(tags, "杯型");
        // A second, empty tag row is added before backing out; only the whole first row comes
        // back.
        click(tags, R.id.tv_add_attribute);
        click(tags, R.id.comm_back_lable);
        assertEquals("[{\"tag_value\":\"大杯\",\"tag_name\":\"杯型\"}]", result(tags));
    }

    // ---- helpers ----

    /** Signs in and opens goods management from the home grid (its second cell). */
    private Commodity_Manage_Activity openGoods() {
        ((GridView) signIn().findViewById(R.id.main_gridview)).performItemClick(null, 1, 1);
        // Lets the grid tap's work run before next() reads the Intent it started; setup() then
        // takes the manager through create, start, resume and visible.
        idle();
        manage = Robolectric.buildActivity(Commodity_Manage_Activity.class, next()).setup();
        return manage.get();
    }

    /**
     * Finds the tab fragment whose "id" argument matches typeId; returns null while no such
     * fragment exists.
     */
    private CommondityFragment page(String typeId) {
        for (Fragment f : manage.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CommondityFragment && typeId.equals(f.getArguments().getString("id"))) return (CommondityFragment) f;
        }
        return null;
    }

    private RecyclerView goods(String typeId) {
        // Waits until that fragment exists and has a view, then returns its goods list.
        waitFor(() -> page(typeId) != null && page(typeId).getView() != null);
        return page(typeId).getView().findViewById(R.id.shop_recyclerlist);
    }

    /** A small PNG of this colour in the folder the photo picker lists. */
    private static void photos(int color) throws Exception {
        // A fresh temporary folder per call with one file, p.png, so the folder holds exactly one
        // picture.
        File dir = Files.createTempDirectory("photos").toFile();
        Files.copy(photo(color).toPath(), new File(dir, "p.png").toPath());
        System.setProperty("stub.photos.dir", dir.getPath());
    }

    private static File photo(int color) throws Exception {
        // TYPE_INT_RGB drops the alpha byte; the loop fills all 1600 pixels row by row, so i = 41
        // sets x 1, y 1.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 1600; i++) img.setRGB(i % 40, i / 40, color);
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(img, "png", file);
        return file;
    }

    /** The chooser a photo button opens (camera or gallery). */
    private static void chooseSource(Activity activity, int id) {
        // Opens the chooser screen, taps the camera or gallery button, then hands its result back
        // to the screen that asked.
        CamearActivity chooser = open(CamearActivity.class);
        click(chooser, id);
        giveResult(chooser, activity);
    }

    /** Answers the outside screen (gallery, crop) started last. */
    private static void answer(Activity activity, Intent data) {
        // Treats the next started Intent as the request being answered, then idles so the result's
        // work runs.
        shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, data);
        idle();
    }

    private static Intent next() {
        // A one-slot array lets the lambda keep the Intent; getNextStartedActivity removes it from
        // the queue, so each call returns a different Intent.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Taps the view that opens a pick list (a popup) and picks the row at position once the list has rows. */
    /** Adds the category 甜品 (饮品甜点) from the category list and hands the list the result. */
    private static void addDessert(Classified_Management_Activity list) {
        click(list, R.id.comm_right_lable);
        Add_Classified_Activity add = open(Add_Classified_Activity.class);
        // Positions 1 and 1 give the parent type and child category that the rename step reads
        // back as 饮品甜点 and 甜品.
        pick(add, R.id.tv_category_type_name, 1);
        pick(add, R.id.tv_category_child_cat, 1);
        type(add, R.id.edit_title, "甜品");
        click(add, R.id.comm_right_lable);
        // Waits for the saved add screen to finish before its result is handed to the list.
        waitFor(add::isFinishing);
        giveResult(add, list);
    }

    /**
     * Each retry taps the opener again and reads the newest popup's list, since its rows may
     * arrive after it opens; once it has more than position rows, the row is picked with position
     * used as both position and id.
     */
    private static void pick(Activity activity, int id, int position) {
        ListView[] list = new ListView[1];
        waitFor(() -> {
            click(activity, id);
            list[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.common_list);
            return list[0].getCount() > position;
        });
        list[0].performItemClick(null, position, position);
        idle();
    }

    /** Confirms the dialog on top; given the server's toast, waits for it and for the loading dialog that follows to go. */
    private static void confirm(String... toast) {
        // Taps the positive button of the newest dialog; with no toast given nothing more is
        // waited for.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        for (String t : toast) {
            waitForToast(t);
            // After each toast the newest dialog, the loading one, must have closed before the
            // test goes on.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The "list" a finished sub-screen hands back. */
    private static String result(Activity activity) {
        // Fails unless the screen finished with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("list");
    }

    /**
     * Taps complete and waits for the toast it should raise, for checking each validation message.
     */
    private static void complete(Activity activity, String toast) {
        click(activity, R.id.comm_right_lable);
        waitForToast(toast);
    }

    private static View child(Activity activity, int listId, int position) {
        return child((ViewGroup) activity.findViewById(listId), position);
    }

    private static View child(ViewGroup list, int position) {
        // position counts laid-out children, not adapter items, so rows scrolled off the list are
        // not reached.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static View tile(Activity activity, int position) {
        // A carousel tile is a cell of img_GradView whose picture has the same id as the cover,
        // maintainImg.
        return child(activity, R.id.img_GradView, position).findViewById(R.id.maintainImg);
    }

    private static void type(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** Names the first tag row (unless name is empty) and adds these values to it. */
    private static void addTag(Activity tags, String name, String... values) {
        // Names and values all go to row 0; a value is only added when tv_add_tag is tapped after
        // typing it.
        if (!name.isEmpty()) type(child(tags, R.id.attributeTagList, 0), R.id.edit_tag_name, name);
        for (String value : values) {
            type(child(tags, R.id.attributeTagList, 0), R.id.edit_tag_value, value);
            click(child(tags, R.id.attributeTagList, 0).findViewById(R.id.tv_add_tag));
        }
    }

    private static String tagRow(View row) {
        // The tag name followed by each chip's title, space-separated, such as "甜度 微甜 全糖".
        StringBuilder b = new StringBuilder(text(row, R.id.edit_tag_name));
        ViewGroup tags = row.findViewById(R.id.tagview);
        for (int i = 0; i < tags.getChildCount(); i++) b.append(" ").append(text(tags.getChildAt(i), R.id.tag_title));
        return b.toString();
    }

    /** What each row of a list shows: a detail block's text (图片 for a picture), a product's title, price,
     *  stock and sale action, or a category's name and goods count. */
    private static List<String> rows(RecyclerView list) {
        // Visibility is checked on every pass, so a hidden list reads as empty, which expect with
        // no strings accepts. Row kinds are told apart by view ids in this order, and a row with
        // none of them, such as a header, is skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.img_goods) != null) {
                // A detail block reads 图片 when its picture is visible, and its text otherwise.
                out.add(row.findViewById(R.id.img_goods).getVisibility() == View.VISIBLE ? "图片" : text(row, R.id.edit_content));
            } else if (row.findViewById(R.id.tv_title) != null) {
                out.add(text(row, R.id.tv_title) + " " + text(row, R.id.tv_prices) + " " + text(row, R.id.tv_nums) + " " + text(row, R.id.tv_onsale));
            } else if (row.findViewById(R.id.title) != null) {
                out.add(text(row, R.id.title) + " " + text(row, R.id.tv_number));
            }
        }
        return out;
    }

    /** Waits until the list shows these rows (and says what it shows if it never does). */
    private static void expect(RecyclerView list, String... expected) {
        // If waiting ends in an AssertionError, assertEquals repeats the comparison so the failure
        // shows the rows actually displayed.
        try {
            waitFor(() -> rows(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), rows(list));
        }
    }

    private static View row(RecyclerView list, String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any text containing title, ignoring case; the first match
        // is used, and no match throws IndexOutOfBoundsException.
        list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Waits until the image view shows a picture of about this colour. */
    private static void shows(View view, int color) {
        waitFor(() -> {
            // Keeps waiting while the drawable is missing or not a bitmap.
            if (!(((ImageView) view).getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // Compares the centre pixel's blue, green and red bytes (shifts 0, 8 and 16), ignoring
            // alpha; the summed difference must be under 40. Example: 0xFF05BA00 against
            // 0xFF00C000 gives 0 + 6 + 5 = 11, which passes.
            int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2), d = 0;
            for (int shift = 0; shift < 24; shift += 8) d += Math.abs((c >> shift & 255) - (color >> shift & 255));
            return d < 40;
        });
    }

    /** A finger put on the view, held for holdMs (a long press to pick a row up), drawn to another point and lifted. */
    private static void gesture(View view, float x0, float y0, float x1, float y1, long holdMs) {
        // All events share down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Advances the main looper by the hold before the first move, which is how a long press is
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        // Ten moves at tenths of the way, each followed by 20 ms; from x 600 to 100 the first
        // lands at 550.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // 500 ms after the lift gives any fling or settling work time to run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
