/*
 * Walks an uncertified merchant account through shop certification in the app's screens and checks
 * what the review reply does to the account afterwards. The path runs from the home screen through
 * ChooseActivity to step one (region from three list screens, shop type, name, a map place, door
 * number), then step two (business-type boxes), then step three (legal person, ID number, two
 * images), and ends at a confirm dialog whose toast carries the review result. Child screens hand
 * their choices back with giveResult, innermost first, and nextStarted takes started intents one
 * at a time. Native graphics mode lets the images written by png be decoded, cropped and drawn.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alvivia.alvivia.activity.*;
import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.widget.LabelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Shop certification: the uncertified merchant 13900139000 through the three steps and the server's review. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCertificationTest extends AppTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; gallery picks write
     * their PNGs here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anUncertifiedMerchantCertifiesTheShopAndTheReviewOpensTheStore() throws IOException {
        MainActivity main = signIn("13900139000", PASSWORD);
        Shop_Certification_One_Activity one = stepOne(main);
        chooseRegion(one, "北京市", "北京市", "朝阳区");
        fillOne(one, R.id.take_out_radio);
        Activity[] steps = toThree(one, "12号", R.id.take_out_cbox, R.id.shop_cbox);
        submit(fillThree(steps[1]), "提交成功，店铺认证已通过");
        // Results travel back one screen at a time, step three to step two and step two to step
        // one, after which step one finishes.
        giveResult(steps[1], steps[0]);
        giveResult(steps[0], one);
        assertTrue(one.isFinishing());

        MainActivity home = relogin(main);
        assertEquals("店铺认证已通过", WGApplication.getUserInfo().getIdentify_message());
        waitFor(() -> "已认证".equals(text(home, R.id.tv_identify_step)));
        click(home, R.id.tab_rb_3);
        click(home, R.id.shopManagerText);
        My_ShopActivity shop = open(My_ShopActivity.class);
        waitFor(() -> "老街面馆".equals(text(shop, R.id.tv_shang_name)));
        assertEquals("北京市 北京市 朝阳区", text(shop, R.id.tv_province));
        assertEquals("北京市东城区东长安街12号", text(shop, R.id.tv_address_door_number));
    }

    @Test
    public void aRefusedCertificationIsShownAndResubmittedWithBothImagesReplaced() throws IOException {
        MainActivity main = signIn("13900139000", PASSWORD);
        Shop_Certification_One_Activity one = stepOne(main);
        chooseRegion(one, "广东省", "广州市", "越秀区");
        fillOne(one, R.id.shop_group);
        // a blank door number passes the app's check, not the review
        submit(fillThree(toThree(one, "  ", R.id.shop_cbox)[1]), "提交成功，店铺认证未通过：店铺资料不完整");

        MainActivity home = relogin(main);
        click(home, R.id.tab_rb_2);
        waitForToast("店铺认证未通过：店铺资料不完整");
        waitFor(() -> "未通过".equals(text(home, R.id.tv_identify_step)));
        click(home, R.id.identify_Linear);
        Examine_Activity examine = open(Examine_Activity.class);
        assertEquals("店铺资料不完整，请修改后重新提交", text(examine, R.id.tv_identify_desc));
        click(examine, R.id.next_Text);
        Shop_Certification_One_Activity again = open(Shop_Certification_One_Activity.class);
        // Step one, reopened from Examine_Activity, comes back filled with the refused
        // submission's region and shop type.
        waitFor(() -> "广东省-广州市-越秀区".equals(text(again, R.id.edit_province)));
        assertTrue(((RadioButton) again.findViewById(R.id.shop_group)).isChecked());
        // No boxes are passed, so step two's Next has to work from the business type kept from the
        // first submission.
        Activity[] steps = toThree(again, "3号");
        assertEquals("王强", text(steps[1], R.id.edit_legal_person));
        // The identity_front extra is the uploaded front image's path; fetched back from the
        // server, it is 64 wide like png's bitmap, so the first upload arrived whole.
        assertEquals(64, served(steps[1].getIntent().getStringExtra("identity_front")).getWidth());
        images(steps[1]);
        submit(steps[1], "提交成功，店铺认证已通过");
        giveResult(steps[1], steps[0]);
        giveResult(steps[0], again);
        // The chain ends at Examine_Activity, which must then finish.
        giveResult(again, examine);
        assertTrue(examine.isFinishing());
    }

    @Test
    public void theRegionStepsListEachLevelUnderTheChosenOneAndHandItBack() {
        Shop_Certification_One_Activity one = stepOne(signIn("13900139000", PASSWORD));
        click(one, R.id.edit_province);
        ProvinceActivity province = open(ProvinceActivity.class);
        // Each list holds only the children of the row tapped one level up, in the order the
        // screen got them.
        assertEquals(Arrays.asList("广东省", "北京市"), rows(province));
        tapRow(province, "广东省");
        CityActivity city = open(CityActivity.class);
        assertEquals(Arrays.asList("广州市", "深圳市"), rows(city));
        tapRow(city, "深圳市");
        AreaActivity area = open(AreaActivity.class);
        assertEquals(Arrays.asList("南山区", "福田区"), rows(area));
        tapRow(area, "南山区");
        giveResult(area, city);
        giveResult(city, province);
        giveResult(province, one);
        assertEquals("广东省-深圳市-南山区", text(one, R.id.edit_province));
    }

    @Test
    public void stepTwoCodesTheBusinessTypeWantsOneBoxAndShowsBothDeclarations() {
        // Built straight from an intent as a resubmission with business type "2", without passing
        // through step one.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Shop_Certification_Tow_Activity.class)
                .putExtra("again_certification", true).putExtra("business_type", "2");
        Shop_Certification_Tow_Activity tow = Robolectric.buildActivity(Shop_Certification_Tow_Activity.class, in).setup().get();
        // Code 2 leaves the take-out box unticked, matching the "2" read back below: 1 is take-out
        // only, 2 is shop only, 3 is both.
        assertFalse(((CheckBox) tow.findViewById(R.id.take_out_cbox)).isChecked());
        // next() also removes the started intent, so the assertNull below sees only what the
        // refused click started.
        assertEquals("2", next(tow, R.id.next_Text).getStringExtra("business_type"));
        click(tow, R.id.shop_cbox);
        click(tow, R.id.next_Text);
        waitForToast("请至少选择一种经营类型");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(tow, R.id.take_out_cbox);
        // Worked codes: take-out alone gives "1", and adding the shop box gives "3".
        assertEquals("1", next(tow, R.id.next_Text).getStringExtra("business_type"));
        click(tow, R.id.shop_cbox);
        assertEquals("3", next(tow, R.id.next_Text).getStringExtra("business_type"));
        // Each declaration link starts a screen whose "url" extra is the matching Config address.
        assertEquals(Config.toShipping, next(tow, R.id.tv_toShipping).getStringExtra("url"));
        assertEquals(Config.toStore, next(tow, R.id.tv_toStore).getStringExtra("url"));
    }

    @Test
    public void theStepLineIsDrawnFromTheLabelsOwnLeftEdge() {
        Shop_Certification_One_Activity one = stepOne(signIn("13900139000", PASSWORD));
        LabelView steps = find(one.getWindow().getDecorView(), LabelView.class);
        // The label sits away from its parent's left edge, so a circle drawn at the parent's x
        // would miss this pixel.
        assertTrue(steps.getLeft() > 0);
        Bitmap drawn = Bitmap.createBitmap(steps.getWidth(), steps.getHeight(), Bitmap.Config.ARGB_8888);
        // A canvas on a bitmap of the label's own size starts at the label's left edge. The pixel
        // at x 3 is 17 from the centre at x 20, inside the radius of 20, so it must carry the step
        // colour.
        steps.draw(new Canvas(drawn));
        // step one's circle: radius 20 about (20, a third of the height)
        assertEquals(one.getResources().getColor(R.color.maintain_status), drawn.getPixel(3, steps.getHeight() / 3));
    }

    /** The first view of this type in the tree, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // The ViewGroup test is part of the loop condition, so a leaf view is never cast; the
        // result is null when no view in the tree matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Intent next(Activity screen, int id) {
        // Clicks, then waits for and removes the next started intent.
        click(screen, id);
        return nextStarted();
    }

    /** The home screen's certification bar → ChooseActivity (the ads) → step 1. */
    private static Shop_Certification_One_Activity stepOne(MainActivity main) {
        click(main, R.id.identify_Linear);
        ChooseActivity choose = open(ChooseActivity.class);
        // Waits for the page total "/2" before pressing next.
        waitFor(() -> "/2".equals(text(choose, R.id.tv_page_all)));
        click(choose, R.id.tv_next);
        return open(Shop_Certification_One_Activity.class);
    }

    private static void chooseRegion(Shop_Certification_One_Activity one, String province, String city, String area) {
        click(one, R.id.edit_province);
        ProvinceActivity p = open(ProvinceActivity.class);
        tapRow(p, province);
        CityActivity c = open(CityActivity.class);
        tapRow(c, city);
        AreaActivity a = open(AreaActivity.class);
        tapRow(a, area);
        // Results are handed back innermost first: area to city, city to province, province to
        // step one.
        giveResult(a, c);
        giveResult(c, p);
        giveResult(p, one);
    }

    private static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.common_list);
        // Waits for a non-empty list; each item must be a Map whose "region_name" is a String.
        waitFor(() -> list.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) names.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("region_name"));
        return names;
    }

    private static void tapRow(Activity screen, String name) {
        // The name must be in the list; its index is passed as both position and id, with no row
        // view.
        int i = rows(screen).indexOf(name);
        ((ListView) screen.findViewById(R.id.common_list)).performItemClick(null, i, i);
        idle();
    }

    /** The shop type, the name, and the first place the map stand-in lists at its location fix. */
    private static void fillOne(Shop_Certification_One_Activity one, int shopType) {
        click(one, shopType);
        type(one, R.id.edit_shang_name, "老街面馆");
        click(one, R.id.edit_address);
        AddressPointActivity map = open(AddressPointActivity.class);
        ListView places = map.findViewById(R.id.addressList);
        waitFor(() -> places.getCount() > 0);
        // Picks the first place in the list, then hands the map's result back to step one.
        places.performItemClick(null, 0, 0);
        giveResult(map, one);
    }

    /** The door number, Next, the boxes of step 2 to tick, Next: returns step 2 and step 3. */
    private static Activity[] toThree(Shop_Certification_One_Activity one, String door, int... boxes) {
        type(one, R.id.edit_door_number, door);
        click(one, R.id.next_Text);
        Shop_Certification_Tow_Activity tow = open(Shop_Certification_Tow_Activity.class);
        // A click toggles a CheckBox, so a box that is already ticked becomes unticked.
        for (int box : boxes) click(tow, box);
        click(tow, R.id.next_Text);
        // Step two is at index 0 and step three at index 1, the order in which their results are
        // later handed back.
        return new Activity[]{tow, open(Shop_Certification_Three_Activity.class)};
    }

    private Activity fillThree(Activity three) throws IOException {
        type(three, R.id.edit_legal_person, "王强");
        type(three, R.id.edit_identity_number, "440104199001011234");
        images(three);
        return three;
    }

    /** The ID card from the camera, the licence from the gallery. */
    private void images(Activity three) throws IOException {
        pickImage(three, three.findViewById(R.id.tv_identity_front), true, tmp.getRoot());
        // The front of the ID card comes from the camera and the licence from the gallery.
        pickImage(three, three.findViewById(R.id.tv_food_license), false, tmp.getRoot());
    }

    private static void submit(Activity three, String reply) {
        click(three, R.id.completeText);
        // The complete button opens a confirm dialog; its positive button sends the form, and the
        // reply toast is then awaited.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos));
        waitForToast(reply);
    }

    /** Out through SetFragment's exit and in again on the login screen, which reads the review's state. */
    private static MainActivity relogin(MainActivity main) {
        // The mobile number is read while still signed in, before the exit click.
        String mobile = WGApplication.getUserInfo().getMobile();
        click(main, R.id.tab_rb_3);
        click(main, R.id.tc_exit);
        Login_Activity login = open(Login_Activity.class);
        type(login, R.id.mobileEdit, mobile);
        type(login, R.id.mobile_passwrod_Edit, PASSWORD);
        click(login, R.id.loginText);
        return open(MainActivity.class);
    }

    /** Through CamearActivity: the camera's photo written where the screen asked, or a gallery pick; then the crop. */
    static void pickImage(Activity screen, View trigger, boolean camera, File dir) throws IOException {
        // Storage is reported as mounted before the trigger is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(trigger);
        CamearActivity source = open(CamearActivity.class);
        click(source, camera ? R.id.tv_camera : R.id.tv_gallery);
        // CamearActivity's choice goes back to the screen, which then starts the system intent
        // taken on the next line.
        giveResult(source, screen);
        Intent system = nextStarted();
        Intent picked = null;
        if (camera) {
            // Camera path: the PNG is written at the file path of the EXTRA_OUTPUT Uri the screen
            // supplied, and the result carries no data.
            png(new File(((Uri) system.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        } else {
            // Gallery path: a temporary PNG in dir, returned as a file Uri in the result data.
            picked = new Intent().setData(Uri.fromFile(png(File.createTempFile("pick", ".png", dir))));
        }
        // receiveResult passes RESULT_OK and the data to the screen's onActivityResult.
        shadowOf(screen).receiveResult(system, Activity.RESULT_OK, picked);
        Intent crop = nextStarted();
        // The screen must follow with a crop intent; the file behind its data is decoded and
        // returned under the "data" extra.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = BitmapFactory.decodeFile(crop.getData().getPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /** A 64×48 PNG. */
    static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        // A 64×48 bitmap filled with one opaque colour. PNG is lossless, so the quality of 100 has
        // no effect on the output.
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap served(String path) throws IOException {
        // Config.append turns the stored path into the URL that is read; decodeStream returns null
        // if the bytes are not an image.
        try (InputStream in = new URL(Config.append(path)).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda pass the intent out. getNextStartedActivity
        // removes each intent it returns, so each call yields the next one.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
