/*
 * Checks that SplashActivity shows a white splash, then starts AppActivity and finishes.
 * QuickSdkSplashActivity sets one view in getBackgroundColor() as the content and posts
 * onSplashStop(). Idling the main looper therefore triggers the hand-over.
 */
package com.beltania.bt.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void whiteSplashHandsOverToTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content's first child is that splash view, whose background is a ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // Runs the posted onSplashStop().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // SplashActivity must also finish itself after starting the game.
        assertTrue(splash.isFinishing());
    }
}
