/*
 * Stand-in for the Cocos2d-x engine's helper: facts read from the running game activity.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class Cocos2dxHelper {

    public static class SystemInfoHelper {

        public static String getApplicationName() {
            Context context = Cocos2dxActivity.getContext();
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        public static String getDisplayMetrics() {
            DisplayMetrics metrics = Cocos2dxActivity.getContext().getResources().getDisplayMetrics();
            return metrics.widthPixels + "*" + metrics.heightPixels;
        }

        /** No IMEI can be read, so the device's Android ID stands for it. */
        public static String getValroZaIMEI() {
            return Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        public static String[] getVersion() {
            Context context = Cocos2dxActivity.getContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return new String[] {info.versionName, String.valueOf(info.versionCode)};
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
