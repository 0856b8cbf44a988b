/*
 * Checks both answers of DeviceIdHelper.getDeviceId: the id TelephonyManager reports, and a fixed
 * fallback once that read is refused.
 */
package com.vallaria.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void givesDeviceIdOrFallbackWhenRefused() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("864512031234567");
        assertEquals("864512031234567", DeviceIdHelper.getDeviceId(context));

        // With the read-phone-state permission withdrawn on the shadow, the helper must give the
        // fallback instead of the set id.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("192837465101112", DeviceIdHelper.getDeviceId(context));
    }
}
