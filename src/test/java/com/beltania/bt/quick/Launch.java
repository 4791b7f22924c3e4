/*
 * Walks the app's launch chain as Android would from a launcher. It resolves the launcher intent
 * within this package, builds and sets up the matching activity with that intent, and prints its
 * class. It then runs the main looper so posted hand-overs happen. The next intent is whatever the
 * running activity started; the loop ends when an activity starts none. Nothing is asserted, so it
 * passes unless a step throws.
 */
package com.beltania.bt.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the host's part as Android does for a launcher, starts each activity that the
 * running one asks for, and prints the class of each activity that runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        while (intent != null) {
            // resolveActivity gives null when nothing in the package matches, and the next line
            // then throws NullPointerException.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            System.out.println("running: " + activity.getClass().getName());
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the started intent off the shadow's queue; a chain that keeps starting
            // activities never ends.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
