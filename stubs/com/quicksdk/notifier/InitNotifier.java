/* Stand-in for QuickSDK, the channel's sign-in and billing SDK. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
