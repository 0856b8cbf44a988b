/*
 * Shows a full-screen splash image that fades from half to full opacity over two seconds, then
 * starts this app's own activity registered for the game action and closes itself. onCreate builds
 * the view and starts the fade, and the fade's end listener calls jump, so the hand-off waits for
 * the animation. When the activity is not its task's root, it closes at once without showing
 * anything.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

public class SplashActivity extends Activity
{
    private static final String GAME_ACTION = "game.android.intent.action.MAIN";


    private void jump()
    {
        Intent mainIntent = new Intent(GAME_ACTION);
        mainIntent.setPackage(getPackageName());
        // Takes the first match; at least one activity in this package must declare the action, or
        // get(0) throws.
        ResolveInfo resInfo = getPackageManager().queryIntentActivities(mainIntent, 0).get(0);
        String gameClass = resInfo.activityInfo.name;
        Intent intent = new Intent(GAME_ACTION);
        intent.setComponent(new ComponentName(getPackageName(), gameClass));
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return here.
        finish();
    }

    private void startAnimation(final ImageView imageView)
    {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        // With zero repeats the fade plays once, and onAnimationEnd fires a single time.
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(2000);
        imageView.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                jump();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot())
        {
            // skip launch from desktop
            LogUtil.i("skip launch from desktop");
            finish();
            return;
        }

        // This request must come before setContentView, which Android otherwise rejects with an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(FULL_SCREEN, FULL_SCREEN);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is looked up by resource name at runtime rather than through a generated R
        // constant.
        int drawableId = ResourceUtil.findDrawableIdByName(this, "channelsplash");
        imageView.setImageDrawable(getResources().getDrawable(drawableId));
        this.setContentView(imageView);
        startAnimation(imageView);
    }
}
