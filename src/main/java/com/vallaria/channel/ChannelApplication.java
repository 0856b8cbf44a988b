/*
 * Application subclass that installs MultiDex as soon as the base context is attached, so classes
 * kept in secondary dex files can be loaded.
 */
package com.vallaria.channel;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class ChannelApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
