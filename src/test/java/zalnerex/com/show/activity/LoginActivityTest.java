/*
 * Tests the login screen against StubServer through logIn, which fills both fields, taps the
 * button and accepts the agreement dialog that the tap opens. A correct password leads to
 * MainActivity with the token stored. A wrong one shows the back end's message in a toast and
 * stays on the screen. An empty user name sets an error on the field and sends no /account/login
 * request. The request log is cleared before the screen is built, so loginRequestSent sees only
 * this test's calls.
 */
package zalnerex.com.show.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.ShopSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void openLogin() {
        StubServer.start();
        StubServer.clearRequests();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account, taps log-in and agrees to the agreement dialog. */
    private void logIn(String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The dialog is read after the tap because the tap is what opens it; clicking its agree
        // button ends each logIn call.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree_xieyi).performClick();
    }

    /**
     * True as soon as any logged request went to /account/login, whatever its method or query.
     */
    private static boolean loginRequestSent() {
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals("/account/login")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logInOpensHomeWithTheShopFromTheBackEnd() throws Exception {
        logIn("xiaoman", "xiaoman2024");
        // peek leaves the intent in the queue, so getNextStartedActivity below can still take it.
        Idle.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored token must equal ShopSession.KEY, so the login answer from StubServer has to
        // carry that key.
        assertEquals(ShopSession.KEY, MyApplication.getInstance().getToken());

        // MainActivity is built from the exact intent login started, so any extras it carries
        // reach it; the test then waits for the shop name to arrive.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView shopName = (TextView) main.findViewById(R.id.tv_home_shop_name);
        Idle.until(() -> "小满美甲店".equals(shopName.getText().toString()));
    }

    @Test
    public void wrongPasswordShowsTheBackEndsMessageAndStays() throws Exception {
        logIn("xiaoman", "wrong");
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast);
        assertEquals("用户名或密码错误", message.getText().toString());
        // A null here means nothing was started, and with isFinishing false this shows the screen
        // stayed open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyUserNameIsMarkedAndNothingIsSent() throws Exception {
        logIn("", "xiaoman2024");
        Idle.until(() -> true);
        EditText username = (EditText) login.findViewById(R.id.username);
        // The error is set on the field, and the empty request log below shows that the check runs
        // before any network call.
        assertEquals("账号不能为空！！！", username.getError().toString());
        assertFalse(loginRequestSent());
    }
}
