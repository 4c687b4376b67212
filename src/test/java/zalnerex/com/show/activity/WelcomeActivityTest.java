/*
 * Checks where the welcome screen sends the user once its delayed start has run. Both cases are
 * expected to end at the login screen: nobody signed in, and an account signed in with role "2"
 * that has a username. Each test builds the activity, lets one second of main-looper time pass,
 * then reads the next intent it started.
 */
package zalnerex.com.show.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.ShopSession;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void nobodySignedInGoesToLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the looper by a second lets work the screen posted with a delay run; without
        // it nothing may have started yet and next would be null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInRoleTwoAccountIsSentBackToLogin() {
        ShopSession.signIn("2");
        // A username is set as well as the role, so the redirect is tested for a filled-in account
        // and not just an empty one.
        MyApplication.getInstance().getUser_2().setUsername("xiaoman");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
