/*
 * Shared base of the app's Robolectric tests: its @Before hook starts one catalogue server the
 * first time and resets AppConfig's user and ad fields before every test. Its static helpers
 * launch activities, idle the main looper, poll until the app's answers are delivered and read
 * back toasts, started screens and list rows. Tests share the server's in-memory users, so a test
 * that needs an empty list registers its own user.
 */
package com.renrivex.animeland;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import catalogserver.CatalogServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the catalogue server's stand-in, started once per
 * sandbox on a free local port; the "animeland.host" setting points AppConfig at it before the
 * class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so later tests reuse this server and the users and lists it holds.
     */
    protected static CatalogServer server;

    @Before
    public void startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() then reports.
            server = CatalogServer.start(0);
            System.setProperty("animeland.host", "http://127.0.0.1:" + server.port());
        }
        // AppConfig's fields are static, so each test starts from the anonymous user "5" and no ad
        // key, whatever the previous test set.
        AppConfig.userId = "5";
        AppConfig.userAdmob = "0";
        AppConfig.appodealKey = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests run and deliver until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms after idling and fails with "timed out" after 10 000 ms.
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    protected static <A extends Activity> A launch(Class<A> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static Intent started(Activity activity) {
        // Each call takes one intent off the shadow's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the activity has started that screen since the last look (the others are passed over). */
    protected static boolean opened(Activity activity, Class<?> screen) {
        // Intents that are looked at are consumed, so a second call for the same screen is false
        // unless that screen was started again.
        for (Intent intent = started(activity); intent != null; intent = started(activity)) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list's rows, laid out, once the app has given it an adapter with rows. */
    protected static RecyclerView rows(Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerview_drive);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out makes the list bind its rows as child views; only rows inside
        // 1080x1920 become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static String label(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.drive_adapter_label)).getText().toString();
    }

    /** Calls the catalogue stand-in directly, as the app would, and returns its answer. */
    protected static String api(String action) throws Exception {
        // The action is appended unencoded, so callers pass URL-safe values.
        try (InputStream in = new URL(AppConfig.apiBaseUrl + action).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String newUser(String email) throws Exception {
        String answer = api("user_register&user_name=Teste&user_email=" + email + "&user_password=senha");
        // An e-mail that is already registered still answers with that user's id.
        return new org.json.JSONArray(answer).getJSONObject(0).getString("id");
    }

    protected static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("animeland", 0);
    }
}
