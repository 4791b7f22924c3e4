/*
 * Runs a Cocos2d-x Lua game inside a QuickSDK channel and relays traffic between Lua and that SDK.
 * Lua requests arrive through handlePlatformRequest. Handler 192 (web view) and handler 2603 (SDK
 * exit) are handled here, and every other ID goes to the ThirdpartySupporter singleton. QuickSDK
 * notifier callbacks become numeric response codes, which handlePlatformResponse queues onto the
 * GL thread for LuaJavaBridge. Each lifecycle callback is passed on to Sdk, and most are also
 * passed to the supporter. The login, logout, account-switch and pay notifiers are registered only
 * after SDK init succeeds, and finishing the activity ends the whole process.
 */
package com.beltania.bt.quick;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.cocos2dx.lua.LuaJavaBridge;
import com.fwkt.guandu.R;
import com.valroza.support.ThirdpartyResponseSupporter;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements ThirdpartyHandler, ThirdpartyHelper {
    static final int RC_REQUEST = 10001;
    public static final int STATUS_None = 0;
    public static final int STATUS_Ready = 3;
    public static final int STATUS_Recognition = 5;
    public static final int STATUS_Speaking = 4;
    public static final int STATUS_WaitingReady = 2;

    public String mOrderID;
    int mTank;
    public String productName;

    private boolean mGooglePayInit = false;

    private boolean isLogin = false;
    String filePath = null;
    public String TAG = "beltania-bt";

    private String OU ;
    private String OC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If a context is already set, this instance does only the engine's setup, so the SDK and
        // its notifiers are never initialised or registered twice.
        if (AppActivity.getContext() != null) {
            super.onCreate(savedInstanceState);
            return;
        }

        hideNavigationBar();

        try {
            getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Built before super.onCreate. This activity is passed as all three of its listener
        // arguments, and the app name is its only init datum.
        new ThirdpartyResponseSupporter(this, this, this, new String[] {getString(R.string.app_name)});

        super.onCreate(savedInstanceState);
        // The SDK gets its onCreate before init, and before any other lifecycle call is forwarded
        // to it.
        Sdk.getInstance().onCreate(this);

        initPlatformSDK();

        // Comes after initPlatformSDK, so the init notifier is already set when init reports back.
        Sdk.getInstance().init(this, "YOUR_QUICKSDK_PRODUCT_CODE", "YOUR_QUICKSDK_PRODUCT_KEY");

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {

                // toBack(true) ends the process once Lua has been told on the GL thread.
                toBack(true);
                System.gc();

            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });

    }

    /**
     * Logs a Base64 SHA digest of each signing certificate of this package. Lookup or digest
     * failures are logged and swallowed.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(
                    getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new MessageDigest is made for each signature, so each logged hash covers
                // exactly one certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // digest() resets the digest, so compute the hash once
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyHash);
                System.out.println("KeyHash====" + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("KeyHash:", e.toString());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.d("KeyHash:", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Only registers the init notifier. The other notifiers are set inside its onSuccess, so if
     * init fails, login, logout, switch and pay events never reach Lua.
     */
    public void initPlatformSDK (){
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
        @Override
        public void onSuccess() {
                Log.d(TAG,"setInitNotifier:onSuccess: ");

            QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {

                    Log.d(TAG,"onSuccess: ");
                    // The channel type and UID are joined with "_", so that no two channels' IDs
                    // meet. For example, channel type 12 and UID "9876" give "12_9876".
                    handlePlatformResponse(11,  "" + Extend.getInstance().getChannelType() + "_" + userInfo.getUID() , 0);
                }

                @Override
                public void onCancel() {
                    // Cancel and failure send distinct codes (12 and 13) with empty text, so Lua
                    // can tell them apart.
                    handlePlatformResponse(12,"" ,0);
                }

                @Override
                public void onFailed(String s, String s1) {
                    handlePlatformResponse(13  ,"" ,0);
                }
            });

            QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                    // Logout is code 21 with no payload. The supporter's exit path sends the same
                    // code.
                    handlePlatformResponse(21,"" ,0);
                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });

            QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // A switch is sent as a logout (21) followed by a login (11) carrying the new
                    // "channel_uid" ID. Both are queued to the GL thread in this order, so Lua
                    // closes the old session before opening the new one.
                    handlePlatformResponse(21,"" ,0);
                     handlePlatformResponse(11,  "" + Extend.getInstance().getChannelType() + "_" + userInfo.getUID() , 0);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailed(String s, String s1) {

                }
            });

            QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    Log.d(TAG,"setPayNotifier:onSuccess: ");
                    // Only the outcome reaches Lua; the order details in the callback arguments
                    // are dropped.
                    handlePlatformResponse(41,"" ,0);
                }

                @Override
                public void onCancel(String s) {
                    Log.d(TAG,"setPayNotifier:onCancel: ");
                    // Cancel and failure both send 42, so Lua cannot tell a cancelled payment from
                    // a failed one.
                    handlePlatformResponse(42,"" ,0);
                }

                @Override
                public void onFailed(String s, String s1, String s2) {
                    Log.d(TAG,"setPayNotifier:onFailed: ");
                    handlePlatformResponse(42,"" ,0);
                }
            });

        }

        @Override
        public void onFailed(String s, String s1) {
                // A failed init is only logged, and nothing is sent to Lua.
                Log.d(TAG,"setInitNotifier:onFailed: " + s);
        }
    });

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        super.onCreateView();
        LuaGLSurfaceView luaView = new LuaGLSurfaceView(this);
        // Asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        luaView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return luaView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        // The system bars can come back while the app is paused, so they are hidden again on every
        // resume.
        hideNavigationBar();
        ThirdpartySupporter.getSupporter().resume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        ThirdpartySupporter.getSupporter().pause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Sdk.getInstance().onStop(this);
        ThirdpartySupporter.getSupporter().stop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Sdk.getInstance().onStart(this);
        ThirdpartySupporter.getSupporter().start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        ThirdpartySupporter.getSupporter().destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Sdk.getInstance().onNewIntent(intent);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars only when focus is gained. Dialogs or system panels can bring them back,
        // and this puts them away again once the game regains focus.
        if (hasFocus) {

            hideNavigationBar();
        }
    }

    @Override
    protected void toBack(boolean isExitGame) {
        super.toBack(isExitGame);
        // Lua is told on the GL thread, and the process is killed there right after.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(210, "", 0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @SuppressLint("NewApi")
    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar

        // Sticky immersive mode lets a swipe show the bars briefly before they hide again. Older
        // versions can only dim the bars with low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void destory() {
        // Handler -200 is not one this class handles itself, so it goes to the supporter, whose
        // exit path sends response 21 to Lua before teardown.
        handlePlatformRequest(0, -200, "");
        super.destory();

        try {
            // Waits half a second between the engine's teardown and ending the process.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.restartPackage(getPackageName());
        // Ends the process outright, so no lifecycle callback after this one runs.
        System.exit(0);
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing the activity always leads into destory, which ends the process, so this
        // activity is never simply closed.
        destory();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // Messages -1000 and -1001 are turned into platform requests whose handler ID is the
            // message code itself. They then reach the supporter through the default branch.
            case -1000:
            case -1001:
                handlePlatformRequest(0, msg.what, "");
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void handlePlatformRequest(int nRequestID, int nHandlerID, String data) {

        Log.d(TAG,"handlePlatformRequest: platform:" + nRequestID + ",request:" + nHandlerID + ",data:" + data );

        // Handler 192 is handled here with the request data as the page to open, so the supporter
        // never receives it through this path.
        if (nHandlerID == 192)
        {
            openWebview(data);
        } else if (nHandlerID == 2603) {
            // Starts the SDK exit flow. If it succeeds, the ExitNotifier set in onCreate calls
            // toBack(true), which informs Lua and kills the process.
            Sdk.getInstance().exit(this);

        }
        else {

            ThirdpartySupporter.getSupporter().handlePlatformRequest(nRequestID, nHandlerID, data);
        }
    }


    @Override
    public void handlePlatformResponse(final int nResponseID, final String pText, final int nValue) {
        // SDK callbacks can arrive on any thread, so the call is queued to run Lua only on the GL
        // thread. Calls made in order are delivered in that order.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(nResponseID, pText, nValue);
            }
        });

    }

    @Override
    public void showExitDialog() {
        showExitDialog("提示", "是否退出游戏？",
                "确认", "取消");
    }

    @Override
    public void thirdpartyPlatformResponse(final int nResponseID, final String pText, final int nValue) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaJavaBridge.handlePlatformResponse(nResponseID, pText, nValue);
            }
        });
    }

    @Override
    public String getApplicationName() {
        return Cocos2dxHelper.SystemInfoHelper.getApplicationName();
    }

    @Override
    public String getDisplayMetrics() {
        return Cocos2dxHelper.SystemInfoHelper.getDisplayMetrics();
    }

    @Override
    public String getValroZaIMEI() {
        return Cocos2dxHelper.SystemInfoHelper.getValroZaIMEI();
    }

    @Override
    public String[] getVersion() {
        return Cocos2dxHelper.SystemInfoHelper.getVersion();
    }

    @Override
    public void sendMessage(int what) {
        // The code is sent both as the message's what and, boxed, as its payload.
        super.sendMessage(what, Integer.valueOf(what));
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to the SDK first and then to the supporter, after the engine's own
        // handling.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        ThirdpartySupporter.getSupporter().activityResult(requestCode, resultCode, data);
    }



    @JavascriptInterface
    public void web_paysuccess(String str) {
        removeWebView();
    }

    @JavascriptInterface
    public void web_payerror(String str) {

    }


}
