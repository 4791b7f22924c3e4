/* Stand-in for QuickSDK, the channel's sign-in and billing SDK. */
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    /** The stand-in channel's type. */
    private static final int CHANNEL_TYPE = 12;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
