/*
 * Drives AppActivity under Robolectric the way the Lua side would. request() calls
 * handlePlatformRequest with a handler ID and data, then runs the main looper. Each result is read
 * back from the queue that LuaJavaBridge fills, in order and with the name of the thread it
 * arrived on. Sign-in, billing and lifecycle calls land in the QuickSDK singletons, which record
 * what they were given and answer through the notifiers AppActivity registered. Those singletons
 * keep state between tests, so setUp clears their lists before every new activity is built.
 */
package com.beltania.bt.quick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cocos2dx.lua.LuaJavaBridge;
import com.fwkt.guandu.R;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.valroza.support.valroza.ValroZaSupportXiaoMiSDK;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The game as Lua drives it: requests in through AppActivity, responses out through LuaJavaBridge. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * The three flags that hide the status and navigation bars; tests compare only these bits, so
     * other visibility flags may change freely.
     */
    private static final int HIDDEN_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Fourteen fields split on '|', used as paidOrderGoesToPayment shows. Field 0 gives the order
     * ID and extras, 1 the amount 600 and 2 the goods name. Fields 3 to 8 give the balance, VIP
     * level, level, role name, role ID and server name, and field 13 the server ID s9. Fields 9 to
     * 12 are checked nowhere.
     */
    private static final String ORDER = "order7|600|Gems|100|3|45|Hero|r77|S1|a|b|c|d|s9";

    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        // Clears the shared singletons' recordings first, because an earlier test's responses,
        // lifecycle calls or role reports would otherwise still be in them.
        LuaJavaBridge.responses.clear();
        Sdk.getInstance().lifecycle.clear();
        User.getInstance().roleReports.clear();
        // setup() takes the activity through create, start and resume, so every test begins with a
        // running game and a registered supporter.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Skips tests that already destroyed the activity, such as
        // lifecycleReachesSdkAndSupporterAndHidesBarsAgain.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Sends a request as Lua does and lets the UI thread run what it posted. */
    private void request(int handlerId, String data) {
        // The request ID is always 1; only the handler ID chooses what AppActivity does.
        activity.handlePlatformRequest(1, handlerId, data);
        // Work that AppActivity posts to the UI thread runs only here, so dialogs and views exist
        // once request() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the next response that reaches Lua, which must come on the GL thread. */
    private static void assertResponse(int id, String text) throws InterruptedException {
        // Waits up to five seconds because responses arrive from the GL thread, not inside the
        // request call; null means nothing came in that time.
        Object[] response = LuaJavaBridge.responses.poll(5, TimeUnit.SECONDS);
        assertNotNull("no response " + id + " reached Lua", response);
        // Also requires a value of 0 and a thread named exactly GLThread, so a response sent
        // straight from the UI thread fails here.
        assertEquals(Arrays.asList(id, text, 0, "GLThread"), Arrays.asList(response));
    }

    private void login(String account, int button) {
        // Handler ID 10 makes User.login show its sign-in dialog, which is then the latest
        // AlertDialog and whose only view is the account field.
        request(10, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        // The click runs the User dialog listener: Cancel calls onCancel, OK with an empty account
        // calls onFailed, and otherwise onSuccess with that account as UID.
        dialog.getButton(button).performClick();
        // Runs what the login notifier posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int barFlags() {
        // Masking keeps only the three bar flags, so the result equals HIDDEN_BARS only when all
        // three are set.
        return activity.getWindow().getDecorView().getSystemUiVisibility() & HIDDEN_BARS;
    }

    private ViewGroup gameLayout() {
        // The content frame's first child is the game's layout, whose child 0 is the GL view and
        // child 1, when open, the pay web view.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Records what AppActivity hands to the supporter, in place of the channel's one. */
    private RecordingSupporter recordSupporter() {
        // Registering through create() replaces the supporter AppActivity set up, so later calls
        // that AppActivity routes through getSupporter() land here.
        RecordingSupporter supporter = new RecordingSupporter();
        // The activity serves as both handler and helper; the null response means a
        // handlePlatformResponse call on this supporter would throw.
        supporter.create(activity, null, activity, activity, null);
        return supporter;
    }

    /**
     * Records each forwarded call as a string. A request becomes "requestID,handlerID,data", so
     * request 0 for handler -1000 with empty data reads "0,-1000,".
     */
    private static class RecordingSupporter extends ThirdpartySupporter {
        final List<String> calls = new ArrayList<>();

        @Override
        public void handlePlatformRequest(int nRequestID, int nHandlerID, String data) {
            calls.add(nRequestID + "," + nHandlerID + "," + data);
        }

        @Override public void start() { calls.add("start"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void resume() { calls.add("resume"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void destroy() { calls.add("destroy"); }
        @Override public void activityResult(int request, int result, Intent data) { calls.add("result"); }
    }

    @Test
    public void startSetsUpSupporterAndLuaViewOnce() {
        // The bars must already be hidden when setup() ends.
        assertEquals(HIDDEN_BARS, barFlags());
        ThirdpartySupporter supporter = ThirdpartySupporter.getSupporter();
        assertTrue(supporter instanceof ValroZaSupportXiaoMiSDK);
        // initData is expected to hold just the app name.
        assertArrayEquals(new String[] {activity.getString(R.string.app_name)}, supporter.initData);

        View view = gameLayout().getChildAt(0);
        assertTrue(view instanceof LuaGLSurfaceView);
        // Reads private fields of the Cocos2d-x view and its config chooser, so renaming them in
        // the engine breaks this test.
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        List<Object> sizes = new ArrayList<>();
        for (String size : new String[] {"Red", "Green", "Blue", "Alpha", "Depth", "Stencil"}) {
            sizes.add(ReflectionHelpers.getField(chooser, "m" + size + "Size"));
        }
        // Red 5, green 6 and blue 5 make a 16-bit RGB565 surface without alpha, with a 16-bit
        // depth buffer and an 8-bit stencil buffer.
        assertEquals(Arrays.asList(5, 6, 5, 0, 16, 8), sizes);

        // A second instance in the same process must complete onCreate, yet must not register a
        // new supporter or call Sdk.onCreate again.
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class).create();
        // Android throws SuperNotCalledException when onCreate leaves mCalled unset.
        assertTrue(ReflectionHelpers.<Boolean>getField(second.get(), "mCalled"));
        second.destroy();
        assertSame(supporter, ThirdpartySupporter.getSupporter());
        // setUp cleared the list before the first activity, so exactly one create means the second
        // instance added none.
        assertEquals(1, Collections.frequency(Sdk.getInstance().lifecycle, "create"));
    }

    @Test
    public void initFailureSetsNoOtherNotifier() {
        // Clearing the login notifier first shows whether init sets it again.
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setLoginNotifier(null);
        activity.initPlatformSDK();
        // Sdk.init fails on an empty code or key and answers through the init notifier AppActivity
        // registered, so onFailed runs and the login notifier must stay null.
        Sdk.getInstance().init(activity, "", "");
        assertNull(sdk.getLoginNotifier());
        // With both values present init calls onSuccess, after which the login notifier is set;
        // this ties it to a successful init only.
        Sdk.getInstance().init(activity, "code", "key");
        assertNotNull(sdk.getLoginNotifier());
    }

    @Test
    public void loginSendsChannelTypeAndAccount() throws Exception {
        login("9876", DialogInterface.BUTTON_POSITIVE);
        // Extend reports channel type 12, so the account 9876 reaches Lua as "12_9876".
        assertResponse(11, Extend.getInstance().getChannelType() + "_9876");
    }

    @Test
    public void loginCancelAndFailure() throws Exception {
        login("9876", DialogInterface.BUTTON_NEGATIVE);
        // Cancel gives 12; an empty account makes User report failure, which gives 13.
        assertResponse(12, "");
        login("", DialogInterface.BUTTON_POSITIVE);
        assertResponse(13, "");
    }

    @Test
    public void logout() throws Exception {
        // Handler 20 signs out through User.logout, and the logout notifier answers 21.
        request(20, "");
        assertResponse(21, "");
    }

    @Test
    public void switchAccount() throws Exception {
        // Handler 14 first reports a sign-out, 21, before any new account is known.
        request(14, "");
        assertResponse(21, "");
        UserInfo user = new UserInfo();
        user.setUID("5555");
        // Calls the switch notifier directly as the SDK would. Lua must then see a sign-out, 21,
        // followed by a sign-in, 11, for the new UID, in that order.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        assertResponse(21, "");
        assertResponse(11, Extend.getInstance().getChannelType() + "_5555");
    }

    @Test
    public void paidOrderGoesToPayment() throws Exception {
        // Payment answers only the next pay() call with PAID and then falls back to failure.
        Payment.getInstance().answerNext(Payment.Answer.PAID);
        request(30, ORDER);
        // A paid order gives 41.
        assertResponse(41, "");
        OrderInfo order = Payment.getInstance().orderInfo;
        // The count 1 and goods ID "1" appear nowhere in ORDER, so AppActivity must set them
        // itself; the order ID doubles as the extras.
        assertEquals(Arrays.asList("order7", 600, "Gems", 1, "1", "order7"), Arrays.asList(order.getCpOrderID(),
                order.getAmount(), order.getGoodsName(), order.getCount(), order.getGoodsID(), order.getExtrasParams()));
        GameRoleInfo role = Payment.getInstance().roleInfo;
        // The role for the order comes from ORDER's fields 3 to 8 and 13.
        assertEquals(Arrays.asList("100", "3", "45", "Hero", "r77", "S1", "s9"), Arrays.asList(role.getGameBalance(),
                role.getVipLevel(), role.getGameUserLevel(), role.getGameRoleName(), role.getGameRoleID(),
                role.getServerName(), role.getServerID()));
    }

    @Test
    public void unpaidAndCancelledOrdersBothGive42() throws Exception {
        // With no answer set, pay() reports failure, which gives 42.
        request(40, ORDER);
        assertResponse(42, "");
        Payment.getInstance().answerNext(Payment.Answer.CANCELLED);
        request(40, ORDER);
        // A cancelled payment gives 42 as well, so Lua cannot tell a cancel from a failure.
        assertResponse(42, "");
    }

    @Test
    public void roleReportsAndLevelUp() {
        // Role data uses its own field order, unlike ORDER: role ID, name, level, server ID,
        // server name, balance, VIP level.
        request(3000, "r77|Hero|45|s9|S1|100|3");
        request(3003, "r77|Hero|46|s9|S1|100|3");
        List<Map.Entry<GameRoleInfo, Boolean>> reports = User.getInstance().roleReports;
        GameRoleInfo role = reports.get(0).getKey();
        assertEquals(Arrays.asList("r77", "Hero", "45", "s9", "S1", "100", "3"), Arrays.asList(role.getGameRoleID(),
                role.getGameRoleName(), role.getGameUserLevel(), role.getServerID(), role.getServerName(),
                role.getGameBalance(), role.getVipLevel()));
        assertEquals("46", reports.get(1).getKey().getGameUserLevel());
        // Neither an ordinary report (3000) nor a level-up (3003) is flagged as a created role.
        assertEquals(Arrays.asList(false, false), Arrays.asList(reports.get(0).getValue(), reports.get(1).getValue()));
    }

    @Test
    public void roleAfterCreationIsFlaggedOnce() {
        // Handler 3002 takes no data.
        request(3002, "");
        request(3000, "r77|Hero|1|s9|S1|0|0");
        request(3000, "r77|Hero|1|s9|S1|0|0");
        List<Boolean> created = new ArrayList<>();
        for (Map.Entry<GameRoleInfo, Boolean> report : User.getInstance().roleReports) {
            created.add(report.getValue());
        }
        // Three reports reach User and only the first is flagged created, so the flag does not
        // stick to later reports.
        assertEquals(Arrays.asList(true, false, false), created);
    }

    @Test
    public void exitGameSends210AndEndsTheProcess() throws Exception {
        // Handler 2603 must answer 210 on the GL thread and then end the process.
        activity.handlePlatformRequest(1, 2603, "");
        assertResponse(210, "");
        // Queues a task behind whatever the request queued on the GL thread and waits for it, so
        // that work has run before the kill is checked. The await result is not checked, so a
        // stalled GL thread shows up only as the final assertion failing.
        CountDownLatch glDone = new CountDownLatch(1);
        activity.runOnGLThread(glDone::countDown);
        glDone.await(5, TimeUnit.SECONDS);
        // ShadowProcess records the pid passed to Process.killProcess instead of killing the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void finishSends21ThenRestartsAndExits() throws Exception {
        long start = System.nanoTime();
        // System.exit would end the test JVM. This manager turns it into a SecurityException
        // carrying the status and allows every other permission check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // finish() is expected to reach System.exit(0) before it returns.
            activity.finish();
            fail("the VM did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so later tests in the same JVM can exit again.
            System.setSecurityManager(null);
        }
        // At least 500 ms must pass before the exit.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(500));
        // Response 21 was queued before the exit; it is only read from the queue afterwards.
        assertResponse(21, "");
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        // ShadowActivityManager keeps the package last passed to killBackgroundProcesses, so this
        // checks that finish() named this app.
        assertEquals(activity.getPackageName(), shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void webViewClosesOnlyOnPaySuccess() {
        // Handler 192 treats the data as a URL for a web view added to the game layout.
        request(192, "http://localhost/pay");
        WebView web = (WebView) gameLayout().getChildAt(1);
        assertEquals("http://localhost/pay", shadowOf(web).getLastLoadedUrl());
        // The page reaches the activity's methods through a JavaScript object named android.
        assertSame(activity, shadowOf(web).getJavascriptInterface("android"));
        activity.web_payerror("");
        // A pay error leaves the view open.
        assertSame(gameLayout(), web.getParent());
        activity.web_paysuccess("");
        // Only a pay success removes it from the layout.
        assertNull(web.getParent());
    }

    @Test
    public void exitCheckTimerCancelsItselfAfterTwoSeconds() throws Exception {
        // Threads alive before the request, so that only a timer started by it is picked out.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        long start = System.nanoTime();
        request(326, "");
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a counter; if several new ones
            // appear, the last one found is used.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timer = thread;
            }
        }
        // If no new timer thread exists, timer is null and this throws NullPointerException.
        timer.join(5000);
        assertFalse(timer.isAlive());
        // The timer must stop itself, and no sooner than two seconds after the request.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(2000));
    }

    @Test
    public void messageCarriesItsCodeAndBecomesRequest() {
        RecordingSupporter supporter = recordSupporter();
        activity.sendMessage(-1000);
        // Reads the head of the main MessageQueue; under Robolectric's paused looper the message
        // stays there until idle() runs.
        Message queued = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        // The code is expected as both what and obj.
        assertEquals(Arrays.asList(-1000, -1000), Arrays.asList(queued.what, queued.obj));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the message turns it into a request with request ID 0, the code as handler ID
        // and empty data.
        assertEquals(Arrays.asList("0,-1000,"), supporter.calls);
    }

    @Test
    public void lifecycleReachesSdkAndSupporterAndHidesBarsAgain() {
        // setUp's setup() recorded create, start and resume, so the list is cleared again to keep
        // only what follows.
        Sdk.getInstance().lifecycle.clear();
        RecordingSupporter supporter = recordSupporter();
        // Clearing the flags lets the next check prove they were set again rather than left over.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.pause().stop().restart().resume();
        // Resuming must hide the bars again.
        assertEquals(HIDDEN_BARS, barFlags());
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        // Regaining window focus must hide them too.
        activity.onWindowFocusChanged(true);
        assertEquals(HIDDEN_BARS, barFlags());

        activity.onNewIntent(new Intent());
        activity.onActivityResult(1, 2, null);
        controller.pause().stop().destroy();
        // Sdk also receives restart, newIntent and activityResult.
        assertEquals(Arrays.asList("pause", "stop", "restart", "start", "resume", "newIntent", "activityResult",
                "pause", "stop", "destroy"), Sdk.getInstance().lifecycle);
        // The supporter receives no restart or new intent. onActivityResult reaches it as
        // activityResult, recorded as "result".
        assertEquals(Arrays.asList("pause", "stop", "start", "resume", "result", "pause", "stop", "destroy"),
                supporter.calls);
    }

    @Test
    public void helperGivesThisAppsValues() {
        // Robolectric's settings store keeps this value, so the helper's device ID is known in
        // advance.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ThirdpartyHelper helper = ThirdpartySupporter.getSupporter().jrHelper;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Display metrics come as width*height, and the version as two strings, "1.0" then "1".
        assertEquals(Arrays.asList(activity.getString(R.string.app_name), metrics.widthPixels + "*"
                + metrics.heightPixels, "a1b2c3", "1.0", "1"), Arrays.asList(helper.getApplicationName(),
                helper.getDisplayMetrics(), helper.getValroZaIMEI(), helper.getVersion()[0], helper.getVersion()[1]));
    }

    @Test
    public void exitDialogAsksBeforeQuitting() {
        // Reaches showExitDialog through the handler the supporter was given, as a channel
        // supporter would.
        ThirdpartySupporter.getSupporter().jrHandler.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the title, message and both button labels as AppActivity sets them.
        assertEquals(Arrays.asList("提示", "是否退出游戏？", "确认", "取消"), Arrays.asList(shadowOf(dialog).getTitle(),
                shadowOf(dialog).getMessage(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText(),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
