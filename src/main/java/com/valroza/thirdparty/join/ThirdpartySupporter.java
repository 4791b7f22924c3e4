/*
 * Keeps one supporter and one Context for the whole process in static fields, filled by create(),
 * so the game reaches the channel through getSupporter() without holding a reference. Channel
 * subclasses override the request handler and lifecycle hooks, which do nothing here, and call
 * create() to register. A later create() replaces the earlier supporter. Responses go out through
 * the jrResponse passed to create().
 */
package com.valroza.thirdparty.join;

import android.content.Context;
import android.content.Intent;

/**
 * Base of a channel's supporter. The supporter that create() set up is the one that
 * getSupporter() gives to the game.
 */
public class ThirdpartySupporter {

    /**
     * Null until the first create() call, so getSupporter() and getContext() return null before
     * then.
     */
    private static ThirdpartySupporter sSupporter;
    private static Context sContext;

    public ThirdpartyResponse jrResponse;
    public ThirdpartyHandler jrHandler;
    public ThirdpartyHelper jrHelper;
    public String[] initData;

    public static ThirdpartySupporter getSupporter() {
        return sSupporter;
    }

    public static Context getContext() {
        return sContext;
    }

    public void create(Context context, ThirdpartyResponse jrResponse,
                       ThirdpartyHandler jrHandler, ThirdpartyHelper jrHelper, String[] initData) {
        this.jrResponse = jrResponse;
        this.jrHandler = jrHandler;
        this.jrHelper = jrHelper;
        this.initData = initData;
        sContext = context;
        // Each call replaces the instance and context kept from any earlier call, whatever
        // subclass made it.
        sSupporter = this;
    }

    /**
     * Requests that the channel's supporter does not take. No ID has a meaning here.
     */
    public void handlePlatformRequest(int nRequestID, int nHandlerID, String data) {
    }

    public void handlePlatformResponse(int nResponseID, String pText, int nValue) {
        // Throws NullPointerException when create() was never called or was given a null
        // jrResponse.
        jrResponse.handlePlatformResponse(nResponseID, pText, nValue);
    }

    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void activityResult(int requestCode, int resultCode, Intent intent) {
    }
}
