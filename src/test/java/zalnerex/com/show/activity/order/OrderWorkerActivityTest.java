/*
 * Robolectric test of the worker orders screen, opened directly with 3071 and 3075 as its results
 * extras. In one pass it checks the title taken from order_action_bar, a tab title, the first
 * tab's two rows and the refund list on tab 4. It also checks a tab-3 status request, that the
 * search button starts the card search screen and that the left icon finishes the activity.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchCardpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderWorkerActivityTest {

    /** Nothing in the app starts it: opened with the extras its code reads (a worker's own orders). */
    @Test
    public void aWorkersCardOrdersListByStatusWithRefundsAndSearch() throws Exception {
        // Signs in inside the test since the class has no @Before method.
        ShopSession.signIn("0");
        Intent intent = new Intent();
        intent.putExtra("results_shop_which", 3071);
        intent.putExtra("results_from_which", 3075);
        intent.putExtra("order_action_bar", "我的成单");
        OrderWorkerActivity worker = Robolectric.buildActivity(OrderWorkerActivity.class, intent).setup().get();
        assertEquals("我的成单", ((TextView) worker.findViewById(R.id.tv_font_title)).getText().toString());
        assertEquals("已完成", ((TabLayout) worker.findViewById(R.id.tab_order_tab)).getTabAt(3).getText().toString());

        ViewPager pager = (ViewPager) worker.findViewById(R.id.tab_order_pager);
        RecyclerView all = OrderScreens.page(pager, 0, R.id.recycler_fragment_order_group);
        Idle.until(() -> all.getAdapter().getItemCount() == 2);
        // Switching to tab 4 and laying out lets that page's list load. The refund page uses its
        // own list id, unlike page 0.
        pager.setCurrentItem(4);
        OrderScreens.layOut(worker);
        RecyclerView refunds = OrderScreens.page(pager, 4, R.id.recycler_order_refund_list);
        Idle.until(() -> refunds.getAdapter().getItemCount() == 1);
        // the tab next to the refunds, "已完成", asks for its own status
        Idle.until(() -> {
            // The wait ends on the first recorded request to this path whose query starts with
            // tt_type=complete&; requests for other statuses are skipped.
            for (StubServer.Request request : OrderScreens.sent("/results/total/order/order")) {
                if (request.query.startsWith("tt_type=complete&")) {
                    return true;
                }
            }
            return false;
        });

        // The right-bar button must start OrderSearchCardpActivity; the left icon must finish this
        // screen.
        worker.findViewById(R.id.iv_bar_right).performClick();
        assertEquals(OrderSearchCardpActivity.class.getName(),
                shadowOf(worker).getNextStartedActivity().getComponent().getClassName());
        worker.findViewById(R.id.iv_font_left).performClick();
        assertTrue(worker.isFinishing());
    }
}
