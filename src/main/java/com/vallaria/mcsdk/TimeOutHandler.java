package com.vallaria.mcsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vallaria.mcsdk.constants.ChannelEnum;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One process-wide timer for login retries. over() drops the queued retry, so a new timeout call
 * cannot revive it.
 */
public class TimeOutHandler {

    private static final int timeout = 30 * 1000;
    public static TimeOutHandler instance = new TimeOutHandler();
    private AtomicBoolean isOver = new AtomicBoolean(false);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void timeout(Activity activity, final Runnable runnable) {
        if (!shouldTimeOut(activity)) {
            return;
        }
        isOver.set(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If over() runs within the 30 000 ms delay, the retry is skipped.
                if (!isOver.get()) {
                    runnable.run();
                }
            }
        }, timeout);
    }

    public void over() {
        isOver.set(true);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only three channel ids get the retry. This calls getChannelId, so a non-numeric channelId
     * throws here.
     */
    public boolean shouldTimeOut(Activity activity) {
        String channelId = String.valueOf(McSdkApi.getInstance().getChannelId(activity));
        return channelId.equals(ChannelEnum.NUBIYA.getChannelId()) ||
                channelId.equals(ChannelEnum.MEIZU.getChannelId()) ||
                        channelId.equals(ChannelEnum.KAOPU.getChannelId());
    }
}
