/*
 * Covers the card and product order screens opened as the order home's tile opens them. That means
 * status tabs, the refunds tab, the card search, refunds, picking a salesperson and dialling a
 * customer. @Before waits for the first tab's two orders. Each test then works on rows through
 * OrderScreens and checks requests through OrderScreens.sent. Confirmations go through the latest
 * dialog's confirm button, and the dialog text is read back to follow progress.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchCardpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCardsTest {

    private OrderCardProductActivity cards;
    private RecyclerView orders;

    /** Opens the card and product orders as the order home's tile does and waits for the first tab. */
    @Before
    public void openCardOrders() throws Exception {
        ShopSession.signIn("0");
        Intent intent = new Intent();
        // These are the same extras the order home's tile passes; the screen is built from them
        // directly.
        intent.putExtra("results_shop_which", 3073);
        intent.putExtra("results_from_which", 3074);
        intent.putExtra("order_action_bar", "卡券订单");
        cards = Robolectric.buildActivity(OrderCardProductActivity.class, intent).setup().get();
        orders = OrderScreens.page((ViewPager) cards.findViewById(R.id.tab_order_pager), 0, R.id.recycler_fragment_order_group);
        // Two orders are expected. The tests address them as rows 1 and 2.
        Idle.until(() -> orders.getAdapter().getItemCount() == 2);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    private static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void statusTabsRefundsTabAndCardSearchList() throws Exception {
        // Only the prefix is checked, because the type parameter varies with the tab.
        assertTrue(OrderScreens.sent("/order/list").get(0).query.startsWith("shop=2001&type="));
        ViewPager pager = (ViewPager) cards.findViewById(R.id.tab_order_pager);
        pager.setCurrentItem(3);
        // Lays out the screen after switching pages, before page 3's list is read.
        OrderScreens.layOut(cards);
        RecyclerView refunds = OrderScreens.page(pager, 3, R.id.recycler_order_refund_list);
        Idle.until(() -> refunds.getAdapter().getItemCount() == 1);
        assertEquals("limit=10&offset=0", OrderScreens.sent("/order/refund/list").get(0).query);

        // The role is changed just before the search icon is tapped, and the next check expects
        // the card search screen.
        MyApplication.getInstance().getUser_2().setRole("6");
        cards.findViewById(R.id.iv_bar_right).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(OrderSearchCardpActivity.class.getName(), next.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(OrderSearchCardpActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_order_search)).setText("陈");
        search.findViewById(R.id.iv_order_search).performClick();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_order_chou_search);
        Idle.until(() -> found.getAdapter().getItemCount() == 1);
        // The query holds the typed text exactly as recorded.
        assertEquals("tt_type=all&q=陈", OrderScreens.sent("/app/yeji/cardp/order").get(0).query);
    }

    @Test
    public void aPaidOrderIsRefundedByItsProductAfterConfirming() throws Exception {
        View unpaid = OrderScreens.row(cards, orders, 1);
        // The unpaid order offers no refund; the paid one does.
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_item_refund).getVisibility());
        View paid = OrderScreens.row(cards, orders, 2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_item_refund).getVisibility());

        paid.findViewById(R.id.tv_item_refund).performClick();
        assertEquals("是否对此订单进行退款？", latestDialogText());
        confirm();
        // The same dialog's text changes to the in-progress message once the refund request
        // returns.
        Idle.until(() -> "退款进行中，请稍后刷新查看!".equals(latestDialogText()));
        StubServer.Request refund = OrderScreens.sent("/order/refund/post").get(0);
        assertEquals("POST", refund.method);
        // The refund is posted with the product-level id PP0002, not the order id P0002.
        assertEquals("PP0002", refund.fields.get("id"));
    }

    @Test
    public void salespersonIsPickedAndSentWithTheTypedRemark() throws Exception {
        OrderScreens.row(cards, orders, 2).findViewById(R.id.tv_result_set_sale_man).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), next.getComponent().getClassName());
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, next).setup().get();
        // The remark screen opens showing the order's current salesperson.
        assertEquals("小李", ((TextView) remark.findViewById(R.id.tv_remark_meirong)).getText().toString());
        Idle.until(() -> !OrderScreens.sent("/result/shop/user/list/2001").isEmpty());

        remark.findViewById(R.id.ll_remark_meirong).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView workers = (RecyclerView) dialog.findViewById(R.id.recycler_select_salesman_dialog);
        Idle.until(() -> workers.getAdapter().getItemCount() == 2);
        // Measuring and laying out the dialog's list creates its view holders. Without this,
        // findViewHolderForAdapterPosition would find nothing to click.
        workers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        workers.layout(0, 0, 480, 800);
        // Adapter position 1 is the second worker, whose name then replaces 小李.
        workers.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("李晓", ((TextView) remark.findViewById(R.id.tv_remark_meirong)).getText().toString());

        ((EditText) remark.findViewById(R.id.et_remark_comment)).setText(" 周末到店 ");
        remark.findViewById(R.id.tv_bar_base_desc).performClick();
        Idle.until(remark::isFinishing);
        StubServer.Request sent = OrderScreens.sent("/result/shop/user/name").get(0);
        assertEquals("w2", sent.fields.get("shop_uid"));
        assertEquals("P0002", sent.fields.get("order_id"));
        // The comment was typed with surrounding spaces and is sent trimmed.
        assertEquals("周末到店", sent.fields.get("comment"));
    }

    @Test
    public void theCustomersPhoneIsDialledAfterConfirming() throws Exception {
        OrderScreens.row(cards, orders, 2).findViewById(R.id.tv_item_order_phone).performClick();
        // The first tap only asks. The dial intent exists only after the confirmation.
        assertEquals("需要拨打：13800000002", latestDialogText());
        confirm();
        Intent dial = shadowOf(cards).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
