/*
 * Stand-in for the Cocos2d-x engine's activity, which no registry serves: it shows the game's
 * view, runs tasks on a GL thread of its own and gives the game's dialogs and web view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    private FrameLayout mFrameLayout;
    private WebView mWebView;
    private HandlerThread mGLThread;
    private Handler mGLHandler;
    private Handler mHandler;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Cocos2dxActivity.this.handleMessage(msg);
            }
        };
        mFrameLayout = new FrameLayout(this);
        // The view gets no renderer and no native library is loaded first, unlike the engine's own
        // onCreate.
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGLThread.quitSafely();
        if (sContext == this) {
            sContext = null;
        }
    }

    /**
     * Tasks run in order on a plain looper thread that holds no GL context, unlike Cocos2d-x,
     * which queues them on its GL view's renderer thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    public void sendMessage(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /** The engine's own message codes; the game has none of them. */
    public void handleMessage(Message msg) {
    }

    public void showExitDialog(final String title, final String message, final String confirm,
                               final String cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(Cocos2dxActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(cancel, null)
                        .show();
            }
        });
    }

    /** Shows a web view over the game; the page can call the activity's JavaScript interface. */
    public void openWebview(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = new WebView(Cocos2dxActivity.this);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.addJavascriptInterface(Cocos2dxActivity.this, "android");
                mWebView.loadUrl(url);
                mFrameLayout.addView(mWebView);
            }
        });
    }

    public void removeWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mFrameLayout.removeView(mWebView);
                    mWebView = null;
                }
            }
        });
    }

    protected void toBack(boolean isExitGame) {
        moveTaskToBack(true);
    }

    /** The engine's teardown: the GL thread ends once the tasks already queued have run. */
    public void destory() {
        mGLThread.quitSafely();
    }
}
