/*
 * Tests which screen the splash screen opens for each combination of the four saved preference
 * values it reads. Each case writes those values, launches the app through AppHost, checks that
 * the launched screen is MainActivity, and returns the class name of the screen it starts. With
 * every value empty, the result is WelcomeScreen and both first-time flags become "yes". A
 * signed-in user goes to Advanced, or to SetDailyGoal when no goal is saved. A signed-out user
 * sees WelcomeScreen until the welcome flag is "yes", then AskSigninOrLogin.
 */
package com.app.quraniq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import java.util.concurrent.Callable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private String routeFrom(String first, String welcome, boolean login, String goal) throws Exception {
        // commit() writes synchronously, so the splash reads these values when it launches; no
        // other preference is cleared, so earlier writes remain.
        AppHost.prefs().edit().putString("isFirstTimeLoginIntoApp", first).putString("isWelcomeScreenFirstTime", welcome)
                .putBoolean("isLogin", login).putString("goal", goal).commit();
        final Activity splash = AppHost.launch();
        assertEquals(MainActivity.class, splash.getClass());
        // The started intent is taken before waiting, and its target is returned once the splash
        // is finishing.
        Intent next = AppHost.nextIntent();
        // The splash finishes itself on its own thread, just after starting the next screen.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensWelcomeAndSetsBothFlags() throws Exception {
        // Empty first-run and welcome flags route to WelcomeScreen, and the splash sets both flags
        // to "yes".
        assertEquals(WelcomeScreen.class.getName(), routeFrom("", "", false, ""));
        assertEquals("yes", AppHost.prefs().getString("isFirstTimeLoginIntoApp", ""));
        assertEquals("yes", AppHost.prefs().getString("isWelcomeScreenFirstTime", ""));
    }

    @Test
    public void signedInUserGoesHomeOrToTheGoal() throws Exception {
        // Signed in with goal "60" goes to Advanced; the same user with an empty goal is sent to
        // SetDailyGoal instead.
        assertEquals(Advanced.class.getName(), routeFrom("yes", "yes", true, "60"));
        assertEquals(SetDailyGoal.class.getName(), routeFrom("yes", "yes", true, ""));
    }

    @Test
    public void signedOutUserIsAskedToSignInOnceWelcomed() throws Exception {
        // With the welcome flag still empty, a signed-out user sees WelcomeScreen again even
        // though the first-run flag is "yes".
        assertEquals(WelcomeScreen.class.getName(), routeFrom("yes", "", false, ""));
        assertEquals(AskSigninOrLogin.class.getName(), routeFrom("yes", "yes", false, ""));
    }

    @Test
    public void welcomeStartLearningOpensGetStarted() throws Exception {
        // WelcomeScreen is started directly rather than through the splash, so its button is
        // tested alone.
        Activity welcome = AppHost.start(new Intent(Intent.ACTION_MAIN).setClassName("com.app.quraniq", WelcomeScreen.class.getName()));
        welcome.findViewById(R.id.btn_start_learning).performClick();
        assertEquals(GetStarted.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }
}
