/*
 * Each test signs in with a role, builds MainActivity, waits until StubServer has logged a request
 * to a chosen path, and then gives 200 ms more so the answer can be handled. StubAnswers replaces
 * the version or protocol file for a single test, and reset() in @After restores the default data
 * for later tests. started() takes intents off the queue up to the first one for a given screen,
 * which lets tests pass over the permission prompts.
 */
package zalnerex.com.show.activity;

import zalnerex.com.show.ShopSession;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.web.WebProtocolActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What MainActivity does on start besides its tabs: the update check and the merchant agreement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void startBackEnd() {
        StubServer.start();
        StubServer.clearRequests();
    }

    @After
    public void resetBackEnd() {
        StubAnswers.reset();
    }

    private void openAs(String role, String waitFor) throws Exception {
        ShopSession.signIn(role);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A logged request shows only that the call went out; the extra 200 ms of looper time lets
        // its answer arrive and take effect before the assertions run.
        Idle.until(() -> StubServer.requests().stream().anyMatch(r -> r.path.equals(waitFor)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The next screen started of the given class, passing over others (the permission prompts); null when none. */
    private Intent started(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, are passed over instead of
            // failing on getComponent().
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // The replaced version file reports version 99, which the test expects to count as newer,
        // and supplies the message and download URL asserted below.
        StubAnswers.answer("show_version.json",
                "{\"version\":99,\"desc\":\"修复已知问题\",\"url\":\"https://apk.update.example/show-99.apk\"}");
        openAs("0", "/show_version.json");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        // Empties the started-intent queue up to any MainActivity intent, so the next intent read
        // after the click is the one the button started.
        started(MainActivity.class);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks, so whatever the click posted has run before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://apk.update.example/show-99.apk", download.getDataString());
    }

    @Test
    public void theNewestVersionSaysNothing() throws Exception {
        openAs("0", "/show_version.json");
        // With the default version data, no alert dialog is shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMerchantConfirmsTheAgreement() throws Exception {
        // Role "1" is asked about the agreement, so the wait is on the /show/protocol check
        // request.
        openAs("1", "/show/protocol");
        Intent agreement = started(WebProtocolActivity.class);
        // The page URL is passed under an extra whose key is the app_protocol string resource.
        assertEquals("https://api.server.example/show/protocol/page", agreement.getStringExtra(main.getString(R.string.app_protocol)));

        WebProtocolActivity page = Robolectric.buildActivity(WebProtocolActivity.class, agreement).setup().get();
        page.findViewById(R.id.tv_protocol_confirm).performClick();
        // The page finishing shows the confirm was handled; after that, a POST to /show/protocol
        // and the confirmation toast are expected.
        Idle.until(page::isFinishing);
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("/show/protocol")));
        assertEquals("已同意商家协议", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString());
    }

    @Test
    public void noAgreementWhenTheBackEndHasItAlready() throws Exception {
        // An answer with status 1 marks the agreement as already accepted, so no agreement page
        // should start.
        StubAnswers.answer("show/protocol.json", "{\"status\":1,\"detail\":\"已同意\"}");
        openAs("1", "/show/protocol");
        assertNull(started(WebProtocolActivity.class));
    }

    @Test
    public void onlyAMerchantIsAsked() throws Exception {
        // The wait is on the message request because, for role "0", no protocol request is
        // expected to go out.
        openAs("0", "/get/message/");
        assertFalse(StubServer.requests().stream().anyMatch(r -> r.path.equals("/show/protocol")));
    }
}
