/*
 * Stand-in for QuickSDK, the channel's sign-in and billing SDK, which no registry serves.
 * Shows a plain full-screen view in the splash colour, then hands over through onSplashStop().
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        splash.post(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        });
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
