/*
 * Stand-in for QuickSDK, the channel's sign-in and billing SDK, which no registry serves.
 * Answers init and exit through the game's notifiers and keeps the lifecycle calls it is given.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    /** The lifecycle calls the game forwarded, in order. */
    public final List<String> lifecycle = new ArrayList<>();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("product code and key are needed", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        lifecycle.add("create");
    }

    public void onStart(Activity activity) {
        lifecycle.add("start");
    }

    public void onResume(Activity activity) {
        lifecycle.add("resume");
    }

    public void onPause(Activity activity) {
        lifecycle.add("pause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("stop");
    }

    public void onRestart(Activity activity) {
        lifecycle.add("restart");
    }

    public void onDestroy(Activity activity) {
        lifecycle.add("destroy");
    }

    public void onNewIntent(Intent intent) {
        lifecycle.add("newIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("activityResult");
    }
}
