/*
 * Robolectric tests of the activity order lists. Each test builds a list activity with the extras
 * a group-list row would pass, then waits on Idle until the RecyclerView on a ViewPager page holds
 * the rows the server returns. It then checks those rows and the requests StubServer recorded,
 * read through OrderScreens. ShopSession.signIn("0") runs before each test. A tab is switched with
 * setCurrentItem followed by a layout pass. Pull-to-refresh and load-more are driven as touch and
 * scroll events. Queries are compared as exact strings or substrings, so parameter order matters.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** Opens an activity's order list the way a row of the group list does. */
    private static <T extends Activity> T open(Class<T> screen, String itemId) {
        // Builds the activity through create, start and resume (setup) with the item id and fixed
        // extras; both results_* extras get 3074 in every list test here.
        Intent intent = new Intent();
        intent.putExtra("order_group_type_item_id", itemId);
        intent.putExtra("order_action_bar", "订单");
        intent.putExtra("results_shop_which", 3074);
        intent.putExtra("results_from_which", 3074);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Checks page 0 of the pager. It waits until its list shows exactly rows items, then requires
     * that at least one request to a path starting with path carried the exact first-page query
     * (tt_type=all, limit 5, offset 0). It also requires that row 1 spans the list as
     * OnScreen.spansList judges it. Because sent matches by prefix and any match counts, an
     * earlier request to the same path also satisfies the check.
     */
    private static void firstTabLists(Activity list, int pagerId, int listId, String path, int rows) throws Exception {
        RecyclerView orders = OrderScreens.page((ViewPager) list.findViewById(pagerId), 0, listId);
        Idle.until(() -> orders.getAdapter().getItemCount() == rows);
        boolean asked = false;
        for (StubServer.Request request : OrderScreens.sent(path)) {
            // |= keeps asked true once any request matches, so other requests to the same prefix
            // do not undo it.
            asked |= "shop_id=2001&tt_type=all&limit=5&offset=0".equals(request.query);
        }
        assertTrue(path, asked);
        assertTrue(path, OnScreen.spansList(OrderScreens.row(list, orders, 1)));
    }

    @Test
    public void eachKindListsTheActivitysOrdersByStatus() throws Exception {
        OrderCutListActivity cut = open(OrderCutListActivity.class, "k101");
        firstTabLists(cut, R.id.tab_order_cut_pager, R.id.recycler_order_cut_list, "/get/order/by/cut/id/k101", 3);
        // The page-0 list is looked up again here because firstTabLists does not return it.
        RecyclerView cuts = OrderScreens.page((ViewPager) cut.findViewById(R.id.tab_order_cut_pager), 0, R.id.recycler_order_cut_list);
        TextView number = (TextView) OrderScreens.row(cut, cuts, 1).findViewById(R.id.tv_order_cut_order);
        assertEquals("订单号：C0001", number.getText().toString());

        firstTabLists(open(OrderSecondListActivity.class, "s201"), R.id.tab_order_second_pager,
                R.id.recycler_order_second_list, "/get/order/by/second/id/s201", 2);
        firstTabLists(open(OrderMulKanListActivity.class, "m401"), R.id.tab_order_chou_pager,
                R.id.recycler_order_chou_list, "/get/order/by/mul/kan/id/m401", 2);
        // OrderTuanShopListActivity is checked with the same pager and list ids as
        // OrderPinListActivity.
        firstTabLists(open(OrderTuanShopListActivity.class, "t501"), R.id.tab_order_pin_pager,
                R.id.recycler_order_pin_list, "/get/order/by/tuanshop/id/t501", 2);

        OrderPinListActivity pin = open(OrderPinListActivity.class, "h301");
        firstTabLists(pin, R.id.tab_order_pin_pager, R.id.recycler_order_pin_list, "/get/order/by/pin/id/h301", 5);
        RecyclerView pins = OrderScreens.page((ViewPager) pin.findViewById(R.id.tab_order_pin_pager), 0, R.id.recycler_order_pin_list);
        TextView status = (TextView) OrderScreens.row(pin, pins, 2).findViewById(R.id.tv_order_pin_status);
        assertEquals("已支付", status.getText().toString());
    }

    @Test
    public void helpKillRefundAndFailedTabsAskForTheirOwnStatus() throws Exception {
        OrderPinListActivity pin = open(OrderPinListActivity.class, "h301");
        TabLayout tabs = (TabLayout) pin.findViewById(R.id.tab_order_pin_tab);
        ViewPager pager = (ViewPager) pin.findViewById(R.id.tab_order_pin_pager);
        // status[tab - 3] maps tab 3 to refund and tab 4 to failure.
        String[] status = {"refund", "failure"};
        for (int tab = 3; tab <= 4; tab++) {
            assertEquals(tab == 3 ? "退款" : "助力失败", tabs.getTabAt(tab).getText().toString());
            pager.setCurrentItem(tab);
            // layOut idles the main looper and measures the window, so the page shown by
            // setCurrentItem is laid out before page() reads its list.
            OrderScreens.layOut(pin);
            RecyclerView orders = OrderScreens.page(pager, tab, R.id.recycler_order_pin_list);
            Idle.until(() -> orders.getAdapter().getItemCount() == 5);
            // Clearing after the tab's own load leaves the refresh as the only matching request,
            // so get(0) below is that request.
            StubServer.clearRequests();
            OrderScreens.pull(pin, orders);
            // Waits for exactly one request. The prefix also matches the item and page paths, so
            // any further load on this tab would keep the count off 1.
            Idle.until(() -> OrderScreens.sent("/get/order/by/pin/id").size() == 1);
            String query = OrderScreens.sent("/get/order/by/pin/id").get(0).query;
            // The trailing & ends the match at the value, so only the whole status word passes.
            assertTrue(query, query.contains("tt_type=" + status[tab - 3] + "&"));
        }
    }

    @Test
    public void loadMoreFollowsNextAndStopsOnceCountRowsAreShown() throws Exception {
        OrderPinListActivity pin = open(OrderPinListActivity.class, "h301");
        RecyclerView orders = OrderScreens.page((ViewPager) pin.findViewById(R.id.tab_order_pin_pager), 0, R.id.recycler_order_pin_list);
        Idle.until(() -> orders.getAdapter().getItemCount() == 5);

        OrderScreens.loadMore(pin, orders);
        Idle.until(() -> orders.getAdapter().getItemCount() == 7);
        // Unlike the first-page query checked in firstTabLists, the page-2 query carries no
        // tt_type.
        assertEquals("shop_id=2001&limit=5&offset=5", OrderScreens.sent("/get/order/by/pin/id/page2").get(0).query);

        // the server still offers a next page, but all 7 of its count are shown
        OrderScreens.loadMore(pin, orders);
        // A one-element array lets the lambda count its calls. The wait ends after 20 polls or as
        // soon as a page3 request appears, so the assertion below sees either outcome instead of
        // waiting without end.
        int[] ticks = {0};
        Idle.until(() -> ++ticks[0] == 20 || !OrderScreens.sent("/get/order/by/pin/id/page3").isEmpty());
        assertTrue(OrderScreens.sent("/get/order/by/pin/id/page3").isEmpty());
    }
}
