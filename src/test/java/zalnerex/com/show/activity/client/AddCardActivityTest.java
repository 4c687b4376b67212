/*
 * Tests adding a card to a customer. Setup signs in, opens the card list for customer u503, waits
 * for its first load, and then taps the add label to capture the intent that starts
 * AddCardActivity. Each test builds AddCardActivity from that intent and taps a project row by
 * title. It works the price dialog that opens and checks the add POST through ShopSession's last
 * and sent helpers. One test also returns a result to the card list and checks that it reloads.
 */
package zalnerex.com.show.activity.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

    private ClientCardsActivity cards;
    private Intent addIntent;

    @Before
    public void openFromTheCustomersCards() throws Exception {
        signIn("0");
        cards = Robolectric.buildActivity(ClientCardsActivity.class,
                new Intent().putExtra("customer_id", "u503")).setup().get();
        // The add label is tapped only after the list's first load has been sent.
        Idle.until(() -> last("GET", "/customer/card/list") != null);
        cards.findViewById(R.id.tv_font_des).performClick();
        // getNextStartedActivity takes the intent off the queue; every test reuses it.
        addIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), addIntent.getComponent().getClassName());
    }

    /** Taps the shown row with this title, as the user would. */
    private static void tapRow(RecyclerView list, String title) throws Exception {
        // Rows can arrive late, so the row is clicked only once it is on screen.
        Idle.until(() -> rowTitled(list, title) != null);
        rowTitled(list, title).performClick();
    }

    /**
     * Scans only laid-out children, so off-screen rows are never found; children without a title
     * view are skipped; returns null when nothing matches.
     */
    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_card_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aProjectPickedWithItsCoursePriceIsSentAndTheCardsListReloads() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, addIntent).setup().get();
        RecyclerView list = (RecyclerView) add.findViewById(R.id.recycler_card_add_list);
        tapRow(list, "手部护理");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The middle option shows the course price as total/count: 680.0 for 10 sessions.
        assertEquals("680.0/10次", ((TextView) dialog.findViewById(R.id.tv_dialog_total_price)).getText().toString());
        dialog.findViewById(R.id.rl_dialog_card_middle).performClick();
        // Choosing the middle option and submitting sends card t2 with project_type "normal", then
        // the screen finishes with RESULT_OK.
        dialog.findViewById(R.id.btn_select_card_input_submit).performClick();
        Idle.until(add::isFinishing);
        StubServer.Request post = last("POST", "/card/api/card/add");
        assertEquals("shop=2001", post.query);
        assertEquals("u503", post.fields.get("user"));
        assertEquals("t2", post.fields.get("card"));
        assertEquals("normal", post.fields.get("project_type"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The count is taken before the result is delivered, so the wait below sees only the
        // reload it triggers.
        int loads = sent("GET", "/customer/card/list").size();
        shadowOf(cards).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        Idle.until(() -> sent("GET", "/customer/card/list").size() > loads);
        // The reload starts the list again from offset 0.
        assertEquals("user=u503&shop=2001&limit=10&offset=0", last("GET", "/customer/card/list").query);
    }

    @Test
    public void aNewDialogStartsWithNoPriceChosenAndATypedPriceIsSent() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, addIntent).setup().get();
        RecyclerView list = (RecyclerView) add.findViewById(R.id.recycler_card_add_list);
        tapRow(list, "手部护理");
        Dialog first = ShadowDialog.getLatestDialog();
        // An option picked in the first dialog, which is then closed, must not carry over to the
        // next dialog.
        first.findViewById(R.id.rl_dialog_card_right).performClick();
        first.findViewById(R.id.tv_dialog_card_close).performClick();

        tapRow(list, "补水护理卡");
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_select_card_input_submit).performClick();
        // A fresh dialog has no price chosen, so submitting shows a toast, posts nothing and keeps
        // the screen open.
        assertEquals("请选择或输入金额", toast());
        assertNull(last("POST", "/card/api/card/add"));
        assertFalse(add.isFinishing());

        tapRow(list, "补水护理卡");
        Dialog third = ShadowDialog.getLatestDialog();
        EditText price = (EditText) third.findViewById(R.id.et_dialog_input_price);
        // The field is clicked before typing, as a user would focus it.
        price.performClick();
        price.setText("150");
        third.findViewById(R.id.btn_select_card_input_submit).performClick();
        Idle.until(() -> last("POST", "/card/api/card/add") != null);
        StubServer.Request post = last("POST", "/card/api/card/add");
        assertEquals("t1", post.fields.get("card"));
        assertEquals("150", post.fields.get("money"));
        // A typed amount is sent as money with no project_type.
        assertFalse(post.fields.containsKey("project_type"));
    }

    @Test
    public void aProjectWithNoPricesSaysSoAndOpensNoDialog() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, addIntent).setup().get();
        RecyclerView list = (RecyclerView) add.findViewById(R.id.recycler_card_add_list);
        tapRow(list, "新品项目");
        // A project without prices opens a SweetAlert message instead of the price dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }
}
