/*
 * Opens the customer points screen for one customer id and checks the request each tab sends and
 * how history rows are labelled. The first tab's rows are awaited by count. Their text is then
 * read through a small helper that takes a row and a view id.
 */
package zalnerex.com.show.activity.client;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import static zalnerex.com.show.ShopSession.row;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;

@RunWith(RobolectricTestRunner.class)
public class ClientPointActivityTest {

    @Before
    public void setUp() {
        signIn("0");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void thePointsAndCoinsTabsListTheHistoryWithGainsAndUsesTold() throws Exception {
        // As ClientDetailActivity opens it: the customer's user id.
        Intent intent = new Intent().putExtra("customer_id", "u503");
        // setup() runs the whole lifecycle, which starts loading both tabs.
        ClientPointActivity screen = Robolectric.buildActivity(ClientPointActivity.class, intent).setup().get();
        RecyclerView points = (RecyclerView) screen.findViewById(R.id.recycler_client_detail_coins_list);
        // The test waits for ten rows before it reads any row text.
        Idle.until(() -> rows(points) == 10);
        // both tabs load together, their requests in either order
        assertTrue(sent("GET", "/customer/card/detail").stream()
                .anyMatch(r -> "user=u503&shop=2001&type=points&limit=15&offset=0".equals(r.query)));
        // Row 0 is a gain and row 1 is a use. Each shows its own prefix label next to the amount.
        View gained = row(points, 0);
        assertEquals("获得积分", text(gained, R.id.tv_client_item_price_before));
        assertEquals("100", text(gained, R.id.tv_client_item_price));
        assertEquals("消费赠送", text(gained, R.id.tv_client_item_type));
        View used = row(points, 1);
        assertEquals("使用积分", text(used, R.id.tv_client_item_price_before));
        assertEquals("30", text(used, R.id.tv_client_item_price));

        ((ViewPager) screen.findViewById(R.id.tab_client_pager)).setCurrentItem(1);
        Idle.until(() -> sent("GET", "/customer/card/detail").stream()
                .anyMatch(r -> "user=u503&shop=2001&type=coins&limit=15&offset=0".equals(r.query)));
    }
}
