package com.melladex.points;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melladex.points.Utils.MyCacheUtil;
import com.melladex.points.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.PointsServer;

/** Runs each test against a fresh backend stand-in, with points.server pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server is made for each test. Tests may stop it early to make requests fail.
     */
    protected PointsServer server;

    @Before
    public void startServer() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("points.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps one test's server address from reaching the next test.
        server.stop();
        System.clearProperty("points.server");
    }

    /** Idles the main looper until the condition holds: server answers arrive there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten-second limit makes a condition that never holds fail with "timed out" instead of
        // hanging the run.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs queued callbacks first, including results that server
            // replies post to the main looper from other threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The short sleep gives the network threads time to post their results before the next
            // idle.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // Only the most recent toast's text is compared.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click handler posted, such as starting an
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static SharedPreferences prefs() {
        return MyCacheUtil.getshared(RuntimeEnvironment.getApplication());
    }

    /** Stores a sign-in as LoginActivity does. */
    protected static void signIn(String userid, String phone) {
        // commit() writes synchronously, so the sign-in is stored before the activity under test
        // reads it.
        MyCacheUtil.setshared(RuntimeEnvironment.getApplication())
                .putString("userid", userid).putString("phone", phone).putString("yuming", "melladex").commit();
    }

    /** Sign-in step 2: types the password on LoginActivity and taps sign in. */
    protected static LoginActivity passwordStep(String phone, String password) {
        // LoginActivity gets the phone and domain that step one would have passed as extras.
        Intent intent = new Intent().putExtra("phone", phone).putExtra("yuming", "melladex");
        LoginActivity activity = open(LoginActivity.class, intent);
        type(activity, R.id.password_et, password);
        click(activity.findViewById(R.id.login_tv));
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
