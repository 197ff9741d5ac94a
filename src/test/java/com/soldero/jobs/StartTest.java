/*
 * Checks where the splash screen leads. It opens the splash, answers its prompt, and reads which
 * activity it launches: Login without a session, then Home once loggedIn() has run.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.LoginActivity;
import com.soldero.Activity.Activity.SplashScreenActivity;
import com.soldero.JobTestBase;

import org.junit.Test;

import java.time.Duration;

/** The splash asks for its permissions, then opens Login without a session and Home with one. */
public class StartTest extends JobTestBase {

    private String screenAfterSplash() {
        SplashScreenActivity splash = open(SplashScreenActivity.class);
        allowAtPrompt(splash);
        // Nothing may start right after the prompt is answered. The next activity appears only
        // once 2500 ms of main-looper time has passed.
        assertEquals(null, nextStarted());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutSessionAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), screenAfterSplash());
        loggedIn();
        assertEquals(HomeActivity.class.getName(), screenAfterSplash());
    }
}
