/* Stand-in for QuickSDK, the channel's sign-in and billing SDK. */
package com.quicksdk.entity;

public class UserInfo {

    private String UID;

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUID() {
        return UID;
    }
}
