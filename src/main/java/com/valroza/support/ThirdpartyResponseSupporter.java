/*
 * Creates the channel's supporter as soon as it is built and then serves as that supporter's
 * response sink. The supporter gets this object as its ThirdpartyResponse. A call to
 * ThirdpartySupporter.handlePlatformResponse therefore comes back here and goes on to the
 * handler's thirdpartyPlatformResponse. The handler is the only state kept.
 */
package com.valroza.support;

import android.content.Context;

import com.valroza.support.valroza.ValroZaSupportXiaoMiSDK;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;

/**
 * Sets up this channel's supporter and passes each of its responses on to the handler.
 */
public class ThirdpartyResponseSupporter implements ThirdpartyResponse {

    private final ThirdpartyHandler mHandler;

    public ThirdpartyResponseSupporter(Context context, ThirdpartyHandler handler,
                                       ThirdpartyHelper helper, String[] initData) {
        // Set before the supporter is created, so a response the supporter sends while still
        // inside create already finds the handler.
        mHandler = handler;
        // The new supporter is not kept here; ThirdpartySupporter.create stores whichever instance
        // it runs on in a static field, where getSupporter() finds it.
        new ValroZaSupportXiaoMiSDK().create(context, this, handler, helper, initData);
    }

    @Override
    public void handlePlatformResponse(int nResponseID, String pText, int nValue) {
        // Goes to thirdpartyPlatformResponse rather than to the handler's handlePlatformResponse;
        // ID, text and value pass through unchanged.
        mHandler.thirdpartyPlatformResponse(nResponseID, pText, nValue);
    }
}
