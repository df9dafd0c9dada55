package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.activity.MainActivity;
import com.alvivia.alvivia.activity.WelcomeActivity;
import com.alvivia.alvivia.db.DataSharedPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server for the JVM (started before Config is loaded), reset to its
 * seed before each test, and the moves a user makes: open the screen the app started, click, type, wait
 * for the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    /** The server back at its seed, and the permissions WelcomeActivity asks for granted. */
    @Before
    public void seed() {
        StubServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper (and its clock) until done holds; replies arrive from the HTTP threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates and shows the activity the app started next, which must be of the given type. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Hands the result a finished screen set to the screen that started it for a result. */
    public static void giveResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the app's start: the splash, the login screen with the merchant's mobile and password, the home screen. */
    public static MainActivity signIn(String mobile, String password) {
        DataSharedPreferences.setFirstLogin(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Login_Activity login = open(Login_Activity.class);
        type(login, R.id.mobileEdit, mobile);
        type(login, R.id.mobile_passwrod_Edit, password);
        click(login, R.id.loginText);
        MainActivity main = open(MainActivity.class);
        assertNotNull(WGApplication.getUserInfo());
        return main;
    }

    public static MainActivity signIn() {
        return signIn(MOBILE, PASSWORD);
    }
}
