/*
 * Robolectric tests of the order search screens. Each list activity's right-bar button must start
 * its own search activity. That activity is then built from the started intent, given words in its
 * search field and run by its search button. Results are checked against the rows shown and
 * against the queries StubServer recorded, read through OrderScreens. StubServer.clearRequests
 * runs before each search so the list's own loading is kept out of the checks. One test pauses and
 * resumes the search screen and checks that the search is sent again and its button is clickable.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchChouActivity;
import zalnerex.com.show.activity.order.search.OrderSearchCutActivity;
import zalnerex.com.show.activity.order.search.OrderSearchPinActivity;
import zalnerex.com.show.activity.order.search.OrderSearchTuanShopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** Opens an order list with the extras given, taps its search button and opens what it starts. */
    private static Activity searchFrom(Class<? extends Activity> list, String itemId, int shopWhich, int from,
                                       Class<? extends Activity> search) {
        Intent intent = new Intent();
        intent.putExtra("order_group_type_item_id", itemId);
        intent.putExtra("results_shop_which", shopWhich);
        intent.putExtra("results_from_which", from);
        Activity orders = Robolectric.buildActivity(list, intent).setup().get();
        // Under Robolectric the click only records the intent. The search activity is built by
        // hand from that intent, so whatever extras the list puts in reach it.
        orders.findViewById(R.id.iv_bar_right).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        // Fails here if the list starts a different search screen than expected.
        assertEquals(search.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(search, next).setup().get();
    }

    /**
     * Sets the text directly and clicks the search icon; no keyboard action is involved.
     */
    private static void search(Activity search, String words) {
        ((EditText) search.findViewById(R.id.et_order_search)).setText(words);
        search.findViewById(R.id.iv_order_search).performClick();
    }

    @Test
    public void typedWordsAreSentAndTheResultsListedPageByPage() throws Exception {
        // The pin search asks the list's own item path with tt_type=all, the words as q and pages
        // of 10. Five rows arrive first, then a load-more follows page2 to 7 rows.
        Activity search = searchFrom(OrderPinListActivity.class, "h301", 3074, 3074, OrderSearchPinActivity.class);
        StubServer.clearRequests();
        search(search, "孙");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_order_pin_search);
        Idle.until(() -> results.getAdapter().getItemCount() == 5);
        // The expected query holds q as the plain characters and a limit of 10, twice the limit of
        // the lists' first pages.
        assertEquals("shop_id=2001&tt_type=all&q=孙&limit=10&offset=0",
                OrderScreens.sent("/get/order/by/pin/id/h301").get(0).query);
        TextView name = (TextView) OrderScreens.row(search, results, 1).findViewById(R.id.tv_item_order_customer_name);
        assertEquals("孙1", name.getText().toString());

        OrderScreens.loadMore(search, results);
        Idle.until(() -> results.getAdapter().getItemCount() == 7);
        // Exactly one page2 request is required, so a repeated load-more would fail the check.
        assertEquals(1, OrderScreens.sent("/get/order/by/pin/id/page2").size());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        Activity search = searchFrom(OrderTuanShopListActivity.class, "t599", 3074, 3074, OrderSearchTuanShopActivity.class);
        StubServer.clearRequests();
        search(search, "无此人");
        // Waits for the request and for the search button to be clickable, so the empty view is
        // read after the response has been handled.
        Idle.until(() -> !OrderScreens.sent("/get/order/by/tuanshop/id/t599").isEmpty()
                && search.findViewById(R.id.iv_order_search).isClickable());
        TextView empty = (TextView) search.findViewById(R.id.tv_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("当前搜索列表无数据", empty.getText().toString());
    }

    @Test
    public void storeOrdersSearchTheListsOwnAddress() throws Exception {
        // a store's bargain orders, opened from a worker's results (shop level 3073, origin 3076)
        Activity search = searchFrom(OrderCutListActivity.class, "k101", 3073, 3076, OrderSearchCutActivity.class);
        StubServer.clearRequests();
        search(search, "王");
        // the list's own first page may reach the stand-in after the log was cleared
        Idle.until(() -> OrderScreens.sent("/results/sort/work/order/k101").stream().anyMatch(r -> r.query.contains("q=")));
        assertEquals("tt_type=kan&tt_type=all&q=王&limit=10&offset=0", OrderScreens.sent("/results/sort/work/order/k101")
                .stream().filter(r -> r.query.contains("q=")).findFirst().get().query);
    }

    @Test
    public void multiBargainSearchButtonWorksAgainAfterTheSearchIsRerunOnReturn() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("order_group_type_item_id", "m401");
        intent.putExtra("results_shop_which", 3074);
        intent.putExtra("results_from_which", 3074);
        Activity orders = Robolectric.buildActivity(OrderMulKanListActivity.class, intent).setup().get();
        orders.findViewById(R.id.iv_bar_right).performClick();
        // Built from the intent the list started, as in searchFrom, but keeping the controller
        // that setup returns.
        ActivityController<OrderSearchChouActivity> controller =
                Robolectric.buildActivity(OrderSearchChouActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
        Activity search = controller.get();
        search(search, "赵");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_order_chou_search);
        Idle.until(() -> results.getAdapter().getItemCount() == 2);

        // Cleared after the first results arrive, so the only matching request is the one sent on
        // resume.
        StubServer.clearRequests();
        controller.pause().resume();
        View button = search.findViewById(R.id.iv_order_search);
        Idle.until(() -> !OrderScreens.sent("/get/order/by/mul/kan/id/m401").isEmpty() && button.isClickable());
        // q=赵& checks that the value ends there.
        assertTrue(OrderScreens.sent("/get/order/by/mul/kan/id/m401").get(0).query.contains("q=赵&"));
    }
}
