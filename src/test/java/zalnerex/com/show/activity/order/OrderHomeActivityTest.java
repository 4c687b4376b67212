/*
 * Opens the order home and checks that its menu tiles and recent-activity rows lead to the right
 * lists with the right extras. Both lists load asynchronously, and the menu grid has a refresh row
 * first, so its tiles are rows 1 to 6. Each started intent is taken from the activity shadow and
 * built into the next screen, whose own list and requests are then checked.
 */
package zalnerex.com.show.activity.order;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderHomeActivityTest {

    private OrderHomeActivity home;

    @Before
    public void openOrderHome() throws Exception {
        ShopSession.signIn("0");
        Intent intent = new Intent();
        // The same value must reach every list opened from here.
        intent.putExtra("results_from_which", 3074);
        home = Robolectric.buildActivity(OrderHomeActivity.class, intent).setup().get();
    }

    @Test
    public void menuAndRecentActivitiesOpenTheirLists() throws Exception {
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.recycler_order_manager_home_main);
        RecyclerView recent = (RecyclerView) home.findViewById(R.id.recycler_order_manager_home_recent);
        // Both lists must be loaded before any tile or row is used.
        Idle.until(() -> menu.getAdapter().getItemCount() == 6 && recent.getAdapter().getItemCount() == 2);
        // the tiles show only their pictures: each one arrives
        for (int position = 1; position <= 6; position++) {
            ImageView tile = (ImageView) OrderScreens.row(home, menu, position).findViewById(R.id.iv_order_manage_image);
            Idle.until(() -> tile.getDrawable() != null);
        }

        OrderScreens.row(home, recent, 1).performClick();
        Intent helpKill = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderPinListActivity.class.getName(), helpKill.getComponent().getClassName());
        assertEquals("h301", helpKill.getStringExtra(home.getString(R.string.order_group_type_item_id)));
        // The value given to the home screen is passed on to the opened list.
        assertEquals(3074, helpKill.getIntExtra(home.getString(R.string.results_from_which), 0));

        // the menu grid has its pull-to-refresh row first: the flash-sale tile is the second entry
        OrderScreens.row(home, menu, 2).performClick();
        Intent kills = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderGroupListActivity.class.getName(), kills.getComponent().getClassName());
        // The tile sets the group type and title that the group list reads from its intent.
        assertEquals(3046, kills.getIntExtra(home.getString(R.string.order_group_type), 0));
        assertEquals("秒杀订单", kills.getStringExtra(home.getString(R.string.order_action_bar)));

        OrderGroupListActivity groups = Robolectric.buildActivity(OrderGroupListActivity.class, kills).setup().get();
        assertEquals("秒杀订单", ((TextView) groups.findViewById(R.id.tv_font_title)).getText().toString());
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.recycler_fragment_order_group);
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        // the three tabs load together, their requests in either order
        assertTrue(OrderScreens.sent("/order/group/list/kills").stream()
                .anyMatch(r -> "tt_type=all&limit=10&offset=0".equals(r.query)));
        TextView title = (TextView) OrderScreens.row(groups, list, 1).findViewById(R.id.tv_item_group_title);
        assertEquals("周末美睫秒杀", title.getText().toString());

        // Tapping a group opens its order list, again passing the group id and the same value from
        // the home screen.
        OrderScreens.row(groups, list, 1).performClick();
        Intent orders = shadowOf(groups).getNextStartedActivity();
        assertEquals(OrderSecondListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("s201", orders.getStringExtra(home.getString(R.string.order_group_type_item_id)));
        assertEquals(3074, orders.getIntExtra(home.getString(R.string.results_from_which), 0));

        // the bargain tile's list shows each figure under its own label, as the recent list does
        OrderScreens.row(home, menu, 3).performClick();
        OrderGroupListActivity cuts = Robolectric.buildActivity(OrderGroupListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView cutList = (RecyclerView) cuts.findViewById(R.id.recycler_fragment_order_group);
        Idle.until(() -> cutList.getAdapter().getItemCount() == 2);
        View cut = OrderScreens.row(cuts, cutList, 1);
        // Each figure sits under its own label: 12 people still reducing the price and 5 who
        // succeeded.
        assertEquals("减价中(人)", text(cut, R.id.tv_item_group_number));
        assertEquals("12", text(cut, R.id.tv_item_group_pay));
        assertEquals("减价成功(人)", text(cut, R.id.tv_item_group_number_));
        assertEquals("5", text(cut, R.id.tv_item_group_join));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
