/*
 * Checks the launch path: the splash shows the drawable named channelsplash, then starts the
 * activity registered for the "game.android.intent.action.MAIN" action and finishes; when it is
 * not the task root it finishes without starting anything.
 */
package com.vallaria.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallaria.support.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsThenOpensTheGameActivity() {
        // The application class Robolectric builds from the manifest must be ChannelApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Only the recorded Intent is checked, so this class name needs no real class behind it.
        ComponentName game = new ComponentName(RuntimeEnvironment.getApplication(), "com.example.GameActivity");
        shadowOf(pm).addActivityIfNotPresent(game);
        shadowOf(pm).addIntentFilterForActivity(game, new IntentFilter("game.android.intent.action.MAIN"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash image is expected as the first child of the content view.
        ImageView splashView = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // Compares the resource id the drawable was made from with the one looked up by name.
        assertEquals(ResourceUtil.findDrawableIdByName(splash, "channelsplash"),
                shadowOf(splashView.getDrawable()).getCreatedFromResId());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        assertEquals("game.android.intent.action.MAIN", started.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notTaskRootFinishesAtOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set before setup so the flag is already in place when onCreate runs.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
