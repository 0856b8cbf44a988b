/*
 * Runs the SDK end to end as a program: main starts AccountServer, publishes its address in the
 * vallaria.base_url system property, runs the nested App test through JUnitCore, prints each
 * failure trace and turns the outcome into the exit status. App.run registers the game's activity,
 * launches the package's launcher activity, follows the intent it starts, then advances the main
 * looper until ExampleGameActivity reports an exit or a failure.
 */
package com.vallaria.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.vallaria.stub.AccountServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the account server stand-in on 127.0.0.1, points vallaria.base_url at it, and starts the
 * app under Robolectric as Android does; exits non-zero when a step failed.
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        AccountServer server = new AccountServer(0);
        // Set before App runs, so the property is already there when the app starts; the port
        // comes from server.getPort(), not from the 0 passed in.
        System.setProperty("vallaria.base_url", "http://127.0.0.1:" + server.getPort() + "/");
        Result result = JUnitCore.runClasses(App.class);
        // JUnitCore keeps failures in its Result without printing them, so their traces are
        // printed here.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void run() throws Exception {
            // Sends android.util.Log output, including LogUtil's lines, to standard output.
            ShadowLog.stream = System.out;
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            // Gives TelephonyManager a device id for DeviceIdHelper, whose value the install
            // request sends.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864512031234567");
            // The game's activity is not in the SDK's manifest: register it as the game's would be.
            PackageManager pm = app.getPackageManager();
            ComponentName game = new ComponentName(app, ExampleGameActivity.class);
            shadowOf(pm).addActivityIfNotPresent(game);
            // The splash looks for an activity answering this action, as AppStartTest checks.
            shadowOf(pm).addIntentFilterForActivity(game, new IntentFilter("game.android.intent.action.MAIN"));

            Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launcher: " + launch.getComponent().getClassName());
            // setup runs the splash's start-up callbacks; it finishes and records the intent it
            // started.
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
            // Robolectric does not start the recorded activity itself; this setup runs
            // ExampleGameActivity.onCreate, which calls init.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            // Up to 3000 rounds of 10 ms looper time plus 10 ms of real sleep, about 30 s of
            // looper time; the sleep gives requests running off the main thread time to answer.
            for (int i = 0; i < 3000 && !ExampleGameActivity.exited && !ExampleGameActivity.failed; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertFalse("a step failed", ExampleGameActivity.failed);
            assertTrue("the game never got onChannelExit", ExampleGameActivity.exited);
        }
    }
}
