/*
 * Runs the signed-in home screen of MainActivity under Robolectric against the shared StubServer.
 * It checks the dashboard's name and message count, the waiting-orders badge, switching among the
 * three bottom tabs, the refusal shown to an uncertified account, and the version check when the
 * build is newest and when a newer one exists. The static WGApplication.isVersionNew is state
 * shared between test and app: tests set it before signing in, then wait for the app to change it.
 * One test reseeds the stub server from an edited copy of its seed file.
 */
package com.alvivia.alvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.alvivia.alvivia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The home screen: its three tabs, the dashboard, the order badge and the update check. */
public class HomeTest extends AppTest {

    @Test
    public void theDashboardAndTheOrderBadgeFollowTheServer() throws Exception {
        MainActivity main = signIn();
        // The dashboard fills from a reply after sign-in, so a non-empty nickname is the sign that
        // the other fields can be read.
        waitFor(() -> text(main, R.id.tv_nickname).length() > 0);
        assertEquals("味道小馆", text(main, R.id.tv_nickname));
        assertEquals("3", text(main, R.id.comm_right_red));
        View badge = main.findViewById(R.id.tv_count);
        // The badge stays hidden until its count arrives, so reading it before this wait would see
        // it hidden.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", text(main, R.id.tv_count));
        // The waiting orders are taken on another phone; the next tab change refreshes the badge.
        for (String order : new String[]{"102", "103", "202", "203"}) {
            // Each post goes straight to the stub server with the merchant's credentials,
            // bypassing the app, so the app only notices on its next refresh.
            post("app/orders/takeOrder", "order_id=" + order);
        }
        click(main, R.id.tab_rb_3);
        // With all four waiting orders taken, the badge is hidden (GONE) rather than showing "0".
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void aCertifiedMerchantSwitchesBetweenTheThreeTabsAndSeesTheBuildIsTheNewest() {
        // Cleared first so the wait below passes only once the app's own check sets the flag in
        // this run, not because an earlier test left it set.
        WGApplication.isVersionNew = false;
        MainActivity main = signIn();
        waitFor(() -> WGApplication.isVersionNew);
        FragmentTabHost tabs = main.findViewById(R.id.tabhost);
        click(main, R.id.tab_rb_2);
        // Tab indexes start at zero, so the second button selects index 1.
        assertEquals(1, tabs.getCurrentTab());
        assertNotNull(main.findViewById(R.id.order_radiogroup));
        click(main, R.id.tab_rb_3);
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("当前已是最新版本（1.0）", text(main, R.id.checkVersion_version));
        click(main, R.id.checkVersion);
        // When the build is already the newest, the check gives only a toast and no dialog.
        waitForToast("当前已是最新版本哟");
        click(main, R.id.tab_rb_1);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void anUncertifiedMerchantGetsTheServersMessageInsteadOfOrders() {
        MainActivity main = signIn("13900139000", PASSWORD);
        click(main, R.id.tab_rb_2);
        waitForToast("您还未进行店铺认证，请先认证");
        // The tab change is refused, so the host stays on the first tab.
        assertEquals(0, ((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void theSettingsTabTellsANewerVersionExistsAndCheckingOffersIt() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // The version entry is swapped by exact text match, from code 1 / name 1.0 to code 2 /
        // name 1.1. If the seed file's spacing differed, nothing would be replaced and the
        // newer-version waits below would fail.
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("\"version_code\": 1, \"version_name\": \"1.0\", \"content\": \"首个版本\"",
                        "\"version_code\": 2, \"version_name\": \"1.1\", \"content\": \"修复若干问题\"")
                .getBytes(StandardCharsets.UTF_8));
        // The edited seed's path is set only around the reset and cleared straight after, so later
        // resets in the same JVM see no such property.
        System.setProperty("stub.seed", seed.toString());
        StubServer.shared().reset();
        System.clearProperty("stub.seed");
        // Set to true first so the wait below passes only when the app's check turns it to false.
        WGApplication.isVersionNew = true;
        MainActivity main = signIn();
        waitFor(() -> !WGApplication.isVersionNew);
        // With a newer version, a dialog already appears at sign-in. It is kept so the later wait
        // can tell it apart from the one the check button opens.
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        atStart.dismiss();
        click(main, R.id.tab_rb_3);
        assertEquals("当前版本（1.0）", text(main, R.id.checkVersion_version));
        click(main, R.id.checkVersion);
        // Compared by reference: the wait ends once a dialog other than the start-up one has been
        // shown.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());
    }

    /** A form post to the stub server as the signed-in merchant. */
    private static void post(String path, String form) throws Exception {
        // Requires a signed-in user, since the body reads WGApplication.getUserInfo() for the id
        // and key.
        HttpURLConnection http = (HttpURLConnection) new URL(StubServer.shared().url() + "/" + path).openConnection();
        // setDoOutput(true) makes the connection send the body as a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Only the key is URL-encoded, so characters such as '+' or '=' in it survive form
            // decoding. The order id and user id are appended as they are.
            out.write((form + "&user_id=" + WGApplication.getUserInfo().getUser_id() + "&key="
                    + URLEncoder.encode(WGApplication.getUserInfo().getKey(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the exchange. Only the HTTP status is checked, not any status
        // field in the reply body.
        assertEquals(200, http.getResponseCode());
    }
}
