/*
 * Follows the route from an order list opened from a shop's report to its staff and then to a
 * single worker. The results_* extras make the list's title-bar link visible. Clicking it starts
 * the staff screen, whose first load is checked for its paging query. Clicking a worker row
 * carries the worker id into another order list, whose request path ends with the act id and then
 * the worker id.
 */
package zalnerex.com.show.activity.results;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCutListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsWorkOrderActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @Test
    public void ordersFromResultsLeadToTheStaffAndAWorkersOrders() throws Exception {
        // The order list as an activity row's order button opens it from a shop's report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCutListActivity.class);
        // These extras describe the route in from the report, and the staff link being visible
        // depends on them.
        intent.putExtra("order_action_bar", "减价订单");
        intent.putExtra("order_group_type_item_id", "kan001");
        intent.putExtra("results_shop_which", 3072);
        intent.putExtra("results_shop_id", "2002");
        intent.putExtra("results_from_which", 3075);
        OrderCutListActivity orders = Robolectric.buildActivity(OrderCutListActivity.class, intent).setup().get();
        TextView staffLink = (TextView) orders.findViewById(R.id.tv_font_des);
        assertEquals(View.VISIBLE, staffLink.getVisibility());
        assertEquals("员工订单", staffLink.getText().toString());
        // Robolectric records started intents without launching them, so each one is read back and
        // built into its activity by hand.
        staffLink.performClick();

        Intent staffIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(ResultsWorkOrderActivity.class.getName(), staffIntent.getComponent().getClassName());
        ResultsWorkOrderActivity staff = Robolectric.buildActivity(ResultsWorkOrderActivity.class, staffIntent).setup().get();
        RecyclerView list = (RecyclerView) staff.findViewById(R.id.recycler_results_order_workers);
        Idle.until(() -> Results.row(list, "阿琳") != null);
        // The staff list asks for its first page of 15 from offset 0, and the act id ends the
        // path.
        assertEquals("limit=15&offset=0", Results.request("/app/yeji/act/kan/shopuser/kan001").query);

        Results.row(list, "阿琳").performClick();
        Intent workerIntent = shadowOf(staff).getNextStartedActivity();
        assertEquals(OrderCutListActivity.class.getName(), workerIntent.getComponent().getClassName());
        // The worker id comes from the clicked row and travels as results_worker_id.
        assertEquals("w102", workerIntent.getStringExtra("results_worker_id"));
        Robolectric.buildActivity(OrderCutListActivity.class, workerIntent).setup();
        // The worker's list is not inspected. The recorded request, with kan001 then w102 in its
        // path, shows that both ids reached the screen.
        Idle.until(() -> Results.request("/app/yeji/act/kan/shopuser/order/kan001/w102") != null);
    }
}
