/*
 * Tests the customer detail screen for a customer built from JSON with Gson and passed with its
 * user id. Setup waits until the point balance 860 is shown. The points-and-coins dialog validates
 * its two amounts and then opens a remark dialog; only that dialog's submit posts to
 * /point/api/point/u503, after which the balance is fetched again. Other tests send a remark name
 * and check that the recharge, purchase and consumption tabs load and page.
 */
package zalnerex.com.show.activity.client;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.client.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.row;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class ClientDetailActivityTest {

    private ClientDetailActivity screen;

    @Before
    public void open() throws Exception {
        signIn("0");
        // As ClientHomeActivity opens it: the customer and its user id.
        Client client = new com.google.gson.Gson().fromJson(
                "{\"id\":\"503\",\"user\":\"u503\",\"shop\":\"2001\",\"name\":\"张敏\",\"phone\":\"13900000003\",\"comment\":\"阿敏\"}",
                Client.class);
        Intent intent = new Intent().putExtra("customer_model", client).putExtra("customer_id", "u503");
        screen = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        // The points text is set only once the balance has loaded, so every test starts from
        // loaded numbers.
        Idle.until(() -> "860".equals(text(R.id.tv_card_points)));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheCustomerAndBalance() {
        // The customer's comment is shown as the name and the name as the nickname.
        assertEquals("阿敏", text(R.id.tv_client_name));
        assertEquals("昵称：张敏", text(R.id.tv_client_nick));
        assertEquals("120", text(R.id.tv_card_gold));
    }

    @Test
    public void addingPointsByHandAsksForARemarkSendsItAndReloadsTheBalance() throws Exception {
        screen.findViewById(R.id.tv_card_editor).performClick();
        Dialog amounts = ShadowDialog.getLatestDialog();
        // The dialog shows the current points once the balance has loaded.
        Idle.until(() -> "860".equals(((TextView) amounts.findViewById(R.id.tv_dialog_point_number)).getText().toString()));
        // The et_dialog_card_remark field holds the points amount; the value 50 comes back as
        // points.
        type(amounts, R.id.et_dialog_card_remark, "50");
        amounts.findViewById(R.id.btn_dialog_submit).performClick();

        Dialog remark = ShadowDialog.getLatestDialog();
        type(remark, R.id.et_dialog_remark, "生日赠送");
        // Counting GETs before submitting lets the wait below see the reload that follows the
        // POST.
        int loads = sent("GET", "/point/api/point/u503").size();
        remark.findViewById(R.id.btn_dialog_submit).performClick();
        Idle.until(() -> last("POST", "/point/api/point/u503") != null && "操作成功!".equals(toast()));
        StubServer.Request post = last("POST", "/point/api/point/u503");
        assertEquals("50", post.fields.get("points"));
        assertEquals("0", post.fields.get("coins"));
        // Points alone go as rule_type 1 with coins "0", in_type 7 and the remark as desc.
        assertEquals("1", post.fields.get("rule_type"));
        assertEquals("7", post.fields.get("in_type"));
        assertEquals("生日赠送", post.fields.get("desc"));
        assertEquals("shop=2001", post.query);
        Idle.until(() -> sent("GET", "/point/api/point/u503").size() > loads);
    }

    @Test
    public void coinsGoAsRuleTwoAndTheAmountsMustBeExactlyOne() throws Exception {
        screen.findViewById(R.id.tv_card_editor).performClick();
        Dialog amounts = ShadowDialog.getLatestDialog();
        amounts.findViewById(R.id.btn_dialog_submit).performClick();
        // Both amounts empty and both amounts filled are each refused with a toast; exactly one
        // must be set.
        assertEquals("积分和金币不能同时为空", toast());
        type(amounts, R.id.et_dialog_card_remark, "5");
        type(amounts, R.id.et_dialog_coins, "5");
        amounts.findViewById(R.id.btn_dialog_submit).performClick();
        assertEquals("积分和金币不能同时为添加", toast());

        // Clearing the points leaves only coins 5, which opens the remark dialog.
        type(amounts, R.id.et_dialog_card_remark, "");
        amounts.findViewById(R.id.btn_dialog_submit).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.btn_dialog_submit).performClick();
        // An empty remark posts nothing.
        assertNull(last("POST", "/point/api/point/u503"));
        type(remark, R.id.et_dialog_remark, "退款补偿");
        remark.findViewById(R.id.btn_dialog_submit).performClick();
        Idle.until(() -> last("POST", "/point/api/point/u503") != null);
        StubServer.Request post = last("POST", "/point/api/point/u503");
        // Coins alone go as rule_type 2, with points "0".
        assertEquals("2", post.fields.get("rule_type"));
        assertEquals("5", post.fields.get("coins"));
        assertEquals("0", post.fields.get("points"));
    }

    @Test
    public void theRemarkNameIsSentAndShown() throws Exception {
        screen.findViewById(R.id.tv_card_remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty remark name shows a toast and sends nothing.
        dialog.findViewById(R.id.btn_dialog_card_submit).performClick();
        assertEquals("备注名称不能为空", toast());
        type(dialog, R.id.et_dialog_card_remark, "敏姐");
        dialog.findViewById(R.id.btn_dialog_card_submit).performClick();
        Idle.until(() -> "敏姐".equals(text(R.id.tv_client_name)));
        // The path carries the customer's shop and id, 2001 and 503; the nickname stays as it was.
        assertEquals("敏姐", last("POST", "/customer/detail/update/2001/503").fields.get("name"));
        assertEquals("昵称：张敏", text(R.id.tv_client_nick));
    }

    @Test
    public void theRechargePurchaseAndConsumptionTabsLoadAndPage() throws Exception {
        // Opening the screen loads the recharge and purchase tabs, in either order; the TreeSet
        // sorts their queries.
        Idle.until(() -> sent("GET", "/customer/card/detail").size() >= 2);
        java.util.Set<String> queries = new java.util.TreeSet<>();
        for (StubServer.Request r : sent("GET", "/customer/card/detail")) {
            queries.add(r.query);
        }
        assertEquals("[user=u503&shop=2001&type=order&limit=10&offset=0, user=u503&shop=2001&type=recharge&limit=10&offset=0]",
                queries.toString());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.tab_client_pager);
        // The consumption tab (index 2) asks for type=cost only once it is selected.
        pager.setCurrentItem(2);
        Idle.until(() -> sent("GET", "/customer/card/detail").stream()
                .anyMatch(r -> "user=u503&shop=2001&type=cost&limit=10&offset=0".equals(r.query)));

        pager.setCurrentItem(0);
        RecyclerView recharges = (RecyclerView) screen.findViewById(R.id.recycler_client_recharge_list);
        // The first page holds 10 rows; the price is shown as "￥100.0元".
        Idle.until(() -> rows(recharges) == 10);
        TextView price = (TextView) row(recharges, 0).findViewById(R.id.tv_client_item_price);
        assertEquals("￥100.0元", price.getText().toString());
        // Position 11 is past the refresh row and the 10 items, so it is the footer; raising the
        // idle state then starts the load-more.
        recharges.scrollToPosition(11);
        Idle.until(() -> true);
        recharges.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Idle.until(() -> rows(recharges) == 11);
        // Page two asks for offset=10 and adds one row, making 11.
        assertEquals("user=u503&shop=2001&limit=10&offset=10", last("GET", "/customer/card/detail/page2").query);
    }
}
