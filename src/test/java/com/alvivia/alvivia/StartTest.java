/*
 * Starts WelcomeActivity under Robolectric in four launch states and checks which screen follows:
 * the three-page guide on a first launch, the splash on a later launch, the home screen for a
 * saved login, and the login screen when the saved data lacks a user. The class qualifiers fix a
 * 360×640dp screen at xhdpi, two pixels per dp, which sets the size of the screenshot.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.WelcomeActivity;
import com.alvivia.alvivia.db.DataSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start; `mvn test -Dtest=StartTest` is also the README's start command (it writes a PNG of the first screen). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageOpensLogin() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screenshot(welcome, "welcome.png");
        ViewPager pager = welcome.findViewById(R.id.id_welcome_pager);
        LinearLayout dots = welcome.findViewById(R.id.ll);
        assertEquals(3, pager.getAdapter().getCount());
        // The dot for the current page is disabled; moving to page 2 disables the third dot and
        // enables the first again.
        assertFalse(dots.getChildAt(0).isEnabled());
        pager.setCurrentItem(2);
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_start).getVisibility());
        click(welcome, R.id.tv_start);
        open(Login_Activity.class);
    }

    @Test
    public void laterLaunchesWaitOnTheSplashThenOpenLogin() {
        // The first build uses up the first launch, so the second one is a later launch: it shows
        // the splash image and starts nothing right away.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.img_welcome).getVisibility());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        open(Login_Activity.class);
    }

    @Test
    public void aSavedLoginOpensTheHomeScreen() {
        signIn();
        // Only the user held in memory is cleared, so the saved login is the only way the home
        // screen can be reached.
        WGApplication.setUserInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        open(MainActivity.class);
        assertEquals(MOBILE, WGApplication.getUserInfo().getMobile());
    }

    @Test
    public void aSavedLoginWithoutItsDataOpensLogin() {
        DataSharedPreferences.setFirstLogin(RuntimeEnvironment.getApplication());
        // A saved reply with status "1" but no user data.
        DataSharedPreferences.saveUserMessage(RuntimeEnvironment.getApplication(), "{\"status\":\"1\"}", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        open(Login_Activity.class);
    }

    private static void screenshot(WelcomeActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The white fill comes first, so transparent parts of the window appear white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The path is relative to the working directory, and missing folders are created first.
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen: " + file.getAbsolutePath());
    }
}
