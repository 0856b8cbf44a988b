/*
 * Each test gets a fresh AccountServer on the port of BASE_URL, a fresh Activity whose
 * TelephonyManager has a device id, and an initApplication call on the shared McSdkApi. Callbacks
 * land in heard through a dynamic proxy, and await advances the main looper until a callback or
 * log line appears. The helpers init and login chain, so tests needing a token or user start from
 * a finished install or login.
 */
package com.vallaria.mcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.mcsdk.constants.ChannelEnum;
import com.vallaria.stub.AccountServer;
import com.vallaria.support.constants.BaseConstant;
import com.vallaria.utils.SaveUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game's calls through McSdkApi, to the UC stand-in and the account server stand-in at the
 * address that surefire sets in vallaria.base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class McSdkApiTest {

    private final McSdkApi api = McSdkApi.getInstance();
    /** What the game heard: callback name to its argument. */
    private final Map<String, Object> heard = new HashMap<>();
    /**
     * Each callback method stores its first argument under its name, or null for no-argument ones
     * such as onInitSuccess, so containsKey tells whether it fired; a repeat call overwrites the
     * value.
     */
    private final IMcCallback callback = (IMcCallback) Proxy.newProxyInstance(IMcCallback.class.getClassLoader(),
            new Class<?>[]{IMcCallback.class}, (proxy, method, args) -> heard.put(method.getName(), args == null ? null : args[0]));
    private AccountServer server;
    private Activity activity;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        // Listens on the port in BASE_URL so the SDK's requests reach it.
        server = new AccountServer(URI.create(BaseConstant.RequestUrl.BASE_URL).getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864512031234567");
        sp = activity.getSharedPreferences(BaseConstant.BaseSp.SP_FILE_NAME, Context.MODE_PRIVATE);
        api.initApplication(activity.getApplication());
    }

    @After
    public void tearDown() {
        // Detaches channel events from this test's callback before the next test.
        api.onDestroy(activity);
        server.stop();
    }

    @Test
    public void initApplicationBuildsTheChannelOfChannelId() {
        assertTrue(logged("UC application初始化"));
        try {
            // "99" matches none of "1" to "5", so the name is "" and Class.forName cannot find it.
            Class.forName(ChannelEnum.getChannelClassName("99"));
            throw new AssertionError("an unknown channel id must end in not found");
        } catch (ClassNotFoundException expected) {
            // McSdkApiImpl logs this and goes on
        }
    }

    @Test
    public void initSucceedsOnlyAfterServerInstall() {
        init();
        // The "" default makes a missing token fail the length check.
        assertTrue(sp.getString(BaseConstant.BaseSp.KEY_APP_TOKEN, "").length() > 0);
    }

    @Test
    public void initFailsWhenTheServerIsDown() {
        // Stopped before init, so the install request cannot connect and success must never be
        // reported.
        server.stop();
        api.init(activity, callback);
        await("onInitFail");
        assertFalse(heard.containsKey("onInitSuccess"));
    }

    @Test
    public void loginGivesTheServerUserWithNoRetryForUc() {
        login();
        LoginResult result = (LoginResult) heard.get("onLoginSuccess");
        assertEquals(sp.getString(BaseConstant.BaseSp.KEY_MC_USER_ID, null), result.getUserId());
        assertTrue(result.getToken().length() > 0);
        // Advances 31 s of looper time, so any login scheduled within that span would have logged
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("UC登录")).count());
    }

    @Test
    public void loginRefusedByTheServerReachesOnLoginFail() {
        init();
        // commit writes at once, so the login sends a token the server never issued.
        sp.edit().putString(BaseConstant.BaseSp.KEY_APP_TOKEN, "not-issued").commit();
        api.login(activity);
        await("onLoginFail");
        assertEquals("unknown app_token", heard.get("onLoginFail"));
    }

    @Test
    public void payOpensUcWithTheServerOrder() {
        login();
        api.pay(activity, new PayParam("gem60", "60 Gems", "6.00", "ext-1"));
        await(() -> logged("'orderAmount':'6.00'"));
        // The channel's pay log must carry a 32-character lowercase hex order id and the game's
        // amount.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches("pay cpOrderId=[0-9a-f]{32} amount=6.00")));
    }

    @Test
    public void refusedOrderReachesOnPayFail() {
        login();
        // Null amount and extension; the server refuses the order and its msg becomes the
        // onPayFail text.
        api.pay(activity, new PayParam("gem60", "60 Gems", null, null));
        await("onPayFail");
        assertEquals("app_token, user_id and amount are needed", heard.get("onPayFail"));
    }

    @Test
    public void setUserDataReachesUcAndIsSaved() throws Exception {
        init();
        api.setUserData(activity, new RoleParam(42L, "Aria", "7", 1700000000L, 3, "S3"));
        // Checked without await: setUserData must have reached the channel and saved the role
        // before returning.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("submitRoleData") && log.msg.contains("roleName=Aria")));
        assertEquals("Aria", new org.json.JSONObject(sp.getString(SaveUtil.KEY_ROLE_PARAM, "{}")).getString("roleName"));
    }

    @Test
    public void logoutAndExitComeBackToTheGame() {
        login();
        api.logout(activity);
        await("onLogout");
        assertEquals(false, heard.get("onLogout"));
        api.exit(activity);
        await("onChannelExit");
    }

    @Test
    public void channelIdAndGiftCenterFollowChannelId() {
        // The enum holds "1" as a string; getChannelId must give the int 1.
        assertEquals(Integer.parseInt(ChannelEnum.UC.getChannelId()), api.getChannelId(activity));
        api.openGiftCenter(activity);
    }

    @Test
    public void onDestroyStopsUcEventsReachingTheGame() {
        init();
        api.onDestroy(activity);
        api.exit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // After onDestroy, the exit result must not reach the game even once the looper is idle.
        assertFalse(heard.containsKey("onChannelExit"));
    }

    private void init() {
        api.init(activity, callback);
        await("onInitSuccess");
    }

    private void login() {
        init();
        api.login(activity);
        await("onLoginSuccess");
    }

    private boolean logged(String msg) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(msg));
    }

    private void await(String callbackName) {
        await(() -> heard.containsKey(callbackName));
    }

    private void await(BooleanSupplier condition) {
        // Up to 500 rounds of running the main looper's due tasks plus 10 ms of sleep, about 5 s;
        // the sleep gives background requests time to answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so a condition still false after the last round fails the test.
        assertTrue(condition.getAsBoolean());
    }
}
