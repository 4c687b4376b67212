/*
 * Reaches the group-order sign-up screen the way a user does: from a group-shop order list,
 * through the first order's leader link. It then checks the header figures, marking a service
 * complete and handling refunds. Member operations open a dialog on a row, and one of its buttons
 * is tapped. Each outcome is read from the stub server's recorded requests and the refreshed rows.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderEventSignActivityTest {

    private OrderEventSignActivity sign;
    private RecyclerView members;

    /** Opens a group-shop activity's orders and follows the first order's leader link. */
    @Before
    public void openFromTheLeaderLink() throws Exception {
        ShopSession.signIn("0");
        Intent intent = new Intent();
        // The item id selects which group shop's orders the list loads.
        intent.putExtra("order_group_type_item_id", "t501");
        intent.putExtra("results_shop_which", 3074);
        intent.putExtra("results_from_which", 3074);
        OrderTuanShopListActivity list = Robolectric.buildActivity(OrderTuanShopListActivity.class, intent).setup().get();
        RecyclerView orders = OrderScreens.page((ViewPager) list.findViewById(R.id.tab_order_pin_pager), 0, R.id.recycler_order_pin_list);
        Idle.until(() -> orders.getAdapter().getItemCount() == 2);
        // The leader link is on the first order row, and its intent is used to build the sign-up
        // screen.
        OrderScreens.row(list, orders, 1).findViewById(R.id.tv_item_order_tuanzhang).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderEventSignActivity.class.getName(), next.getComponent().getClassName());
        sign = Robolectric.buildActivity(OrderEventSignActivity.class, next).setup().get();
        members = (RecyclerView) sign.findViewById(R.id.recycler_event_sign_list);
        // Three members are expected before any test starts.
        Idle.until(() -> members.getAdapter().getItemCount() == 3);
    }

    /** Opens the operations of the member at the index (the list has its refresh row and header first). */
    private void operate(int member) {
        // With the two leading rows, member 0 is at row 2.
        OrderScreens.row(sign, members, member + 2).findViewById(R.id.iv_order_pin_sign_operate).performClick();
    }

    private static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void headerFiguresAndMembersShowAndAServiceIsMarkedComplete() throws Exception {
        TextView total = (TextView) sign.findViewById(R.id.tv_order_event_sign_total);
        // The header loads asynchronously, so the total is awaited rather than read at once.
        Idle.until(() -> "合计：267.0元".equals(total.getText().toString()));
        assertEquals("拼团状态：拼团成功", ((TextView) sign.findViewById(R.id.tv_order_event_sign_status)).getText().toString());
        // The group id G601 is sent in the path, not in the query.
        assertEquals("/get/tuanshop/model/by/id/G601", OrderScreens.sent("/get/tuanshop/model/by/id").get(0).path);

        operate(0);
        tap(R.id.btn_dialog_event_sign_confirm);
        Idle.until(() -> !OrderScreens.sent("/tuanshop/sign/post/complete/G601").isEmpty());
        // The completed member is sent by its own id in the form fields.
        assertEquals("701", OrderScreens.sent("/tuanshop/sign/post/complete/G601").get(0).fields.get("id"));
        TextView status = (TextView) OrderScreens.row(sign, members, 2).findViewById(R.id.tv_order_pin_sign_status);
        // The status row is re-read until it shows the completed state.
        Idle.until(() -> "服务完成".equals(status.getText().toString()));
    }

    @Test
    public void aRefundIsCancelledOrContinued() throws Exception {
        operate(1);
        tap(R.id.tv_dialog_pin_sign_cancel);
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        // Cancelling puts the refund id in the path and the order id in the form.
        StubServer.Request cancel = OrderScreens.sent("/pin/sign/cancel/refund/RF02").get(0);
        assertEquals("P0006", cancel.fields.get("order_id"));

        operate(2);
        // Continuing a refund goes through the same refund endpoint that the order list uses.
        tap(R.id.tv_dialog_pin_sign_continue);
        Idle.until(() -> !OrderScreens.sent("/order/refund/post").isEmpty());
        assertEquals("PP0007", OrderScreens.sent("/order/refund/post").get(0).fields.get("id"));
    }
}
