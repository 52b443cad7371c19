/*
 * The app's start under Robolectric, which stands in for the phone: it starts the backend
 * stand-in in-process on a free port, points points.server at it, opens the launcher activity
 * that the manifest names and prints what that screen shows. Run: mvn -q test -Dtest=StartApp
 */
package com.melladex.points;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PointsServer;

/**
 * The Robolectric runner lets Android framework classes run on the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PointsServer server = PointsServer.start(0);
        System.setProperty("points.server", "http://127.0.0.1:" + server.port());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher intent comes from the manifest. Its component's class name is loaded
            // and checked to be an Activity before building it.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and visible, so the views are laid out and
            // filled before they are printed.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("backend stand-in: http://127.0.0.1:" + server.port());
            System.out.println("screen: " + launcher.getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with its
     * whole subtree. A TextView prints its text, or its hint in brackets when the text is empty.
     * Any other view prints its content description in angle brackets.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        } else if (view.getContentDescription() != null) {
            System.out.println("  <" + view.getContentDescription() + ">");
        }
        // Children are visited after their parent line, in child order, so the output reads the
        // screen top-down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
