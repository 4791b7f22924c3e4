/*
 * Stand-in for QuickSDK, the channel's sign-in and billing SDK, which no registry serves.
 * Signs in through a dialog with one account field, and keeps each role report it is given.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class User {

    private static final User INSTANCE = new User();

    /** Each role report: the role, and whether it was reported as created. */
    public final List<Map.Entry<GameRoleInfo, Boolean>> roleReports = new ArrayList<>();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uid = account.getText().toString();
                        if (uid.isEmpty()) {
                            QuickSDK.getInstance().loginNotifier.onFailed("no account", "");
                        } else {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUID(uid);
                            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.getInstance().loginNotifier.onCancel();
                    }
                })
                .show();
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        roleReports.add(new AbstractMap.SimpleEntry<>(roleInfo, isCreate));
    }
}
