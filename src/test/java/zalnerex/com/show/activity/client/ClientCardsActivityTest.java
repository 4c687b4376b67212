/*
 * Tests the customer card list's recharge and consume dialogs. Setup signs in and opens the list
 * for user u503. It waits until both cards are shown and the shop's worker list has been
 * requested. A test types into the dialog, optionally picks a worker from a nested picker dialog,
 * and submits. It then checks the POST to /card/api/recharge and the reload of just the changed
 * row, which asks for limit=1 at that row's offset.
 */
package zalnerex.com.show.activity.client;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.row;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class ClientCardsActivityTest {

    private ClientCardsActivity screen;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        signIn("0");
        // As ClientDetailActivity opens it: the customer's user id.
        Intent intent = new Intent().putExtra("customer_id", "u503");
        screen = Robolectric.buildActivity(ClientCardsActivity.class, intent).setup().get();
        list = (RecyclerView) screen.findViewById(R.id.recycler_client_card_list);
        // Both the two card rows and the worker-list request must be in place before a test opens
        // the worker picker.
        Idle.until(() -> rows(list) == 2 && last("GET", "/result/shop/user/list/2001") != null);
        Idle.until(() -> true);
    }

    /**
     * Sets the text directly, without focusing or clicking the field.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void rechargingACardWithAPickedWorkerSendsItAndReloadsTheRow() throws Exception {
        View card = row(list, 0);
        assertEquals("补水护理卡", ((TextView) card.findViewById(R.id.tv_item_card_title)).getText().toString());
        assertEquals("123.45", ((TextView) card.findViewById(R.id.tv_item_card_price)).getText().toString());
        assertEquals("user=u503&shop=2001&limit=10&offset=0", last("GET", "/customer/card/list").query);

        card.findViewById(R.id.btn_item_card_recharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_recharge).performClick();
        assertEquals("请输入充值次数", toast());
        // An empty count shows a toast and posts nothing.
        assertNull(last("POST", "/card/api/recharge"));

        type(dialog, R.id.et_dialog_number, "500");
        type(dialog, R.id.et_dialog_recharge_gold, "600");
        dialog.findViewById(R.id.tv_dialog_select_worker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView workers = (RecyclerView) picker.findViewById(R.id.recycler_select_worker_list);
        // the workers may arrive after the last frame: let frames run while waiting
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return workers.getChildCount() == 2;
        });
        // Row 1 is the second worker, shown as 李晓 and sent as shop_uid w2.
        workers.getChildAt(1).performClick();
        TextView worker = (TextView) dialog.findViewById(R.id.tv_dialog_select_worker);
        assertEquals("李晓", worker.getText().toString());

        dialog.findViewById(R.id.btn_dialog_recharge).performClick();
        Idle.until(() -> "充值成功!".equals(toast()));
        StubServer.Request post = last("POST", "/card/api/recharge");
        assertEquals("shop=2001", post.query);
        assertEquals("w2", post.fields.get("shop_uid"));
        assertEquals("u503", post.fields.get("user"));
        assertEquals("c801", post.fields.get("card"));
        // The count field goes out as money (500), the gold field as amount (600), and type "1"
        // marks a recharge.
        assertEquals("500", post.fields.get("money"));
        assertEquals("600", post.fields.get("amount"));
        assertEquals("1", post.fields.get("type"));
        // Only the recharged row reloads: limit=1 at offset 0, the row's own index.
        Idle.until(() -> "user=u503&shop=2001&limit=1&offset=0".equals(last("GET", "/customer/card/list").query));
    }

    @Test
    public void consumingSendsNoWorkerAndAnUnpickedWorkerIsNotSent() throws Exception {
        row(list, 1).findViewById(R.id.btn_item_card_consume).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Consuming has no worker, so the picker label is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_select_worker).getVisibility());
        dialog.findViewById(R.id.btn_dialog_recharge).performClick();
        assertEquals("请输入消费次数", toast());
        type(dialog, R.id.et_dialog_number, "1");
        dialog.findViewById(R.id.btn_dialog_recharge).performClick();
        Idle.until(() -> "耗卡成功!".equals(toast()));
        StubServer.Request consume = last("POST", "/card/api/recharge");
        // Type "2" marks a consume, and no shop_uid is sent; row 1 reloads at offset 1.
        assertEquals("2", consume.fields.get("type"));
        assertEquals("c802", consume.fields.get("card"));
        assertFalse(consume.fields.containsKey("shop_uid"));
        Idle.until(() -> "user=u503&shop=2001&limit=1&offset=1".equals(last("GET", "/customer/card/list").query));

        // A recharge whose worker was never picked.
        row(list, 0).findViewById(R.id.btn_item_card_recharge).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        type(recharge, R.id.et_dialog_number, "100");
        recharge.findViewById(R.id.btn_dialog_recharge).performClick();
        // Waiting for the second POST makes last() return the recharge and not the consume.
        Idle.until(() -> sent("POST", "/card/api/recharge").size() == 2);
        assertFalse(last("POST", "/card/api/recharge").fields.containsKey("shop_uid"));
    }
}
