/*
 * Each method takes the Activity the event concerns; McSdkApi and every IChannelSdk implement it.
 * After onDestroy on McSdkApi, channel events such as exit no longer reach the game's callback, as
 * McSdkApiTest checks.
 */
package com.vallaria.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity生命周期，由游戏的Activity转发
 */
public interface ILifecycle {

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
