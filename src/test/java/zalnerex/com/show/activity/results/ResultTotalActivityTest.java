/*
 * Robolectric tests of the results report screen, opened with a shop level and a shop id. For shop
 * 2002 at 3072 the report must ask the all and sort paths with that id and show its totals. Its
 * kind rows must start the tool list or the card orders screen. For shop 2001 at 3073 it must ask
 * the /results/sort/results path and show a different title. Each test waits on both a list row
 * and the total field, since the list and the totals are checked against separate requests.
 */
package zalnerex.com.show.activity.results;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCardpActivity;
import zalnerex.com.show.modal.results.ResultsSortType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultTotalActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** Opens the report as the results home opens it for a shop, or as the home tab for the own shop. */
    private static ResultTotalActivity open(int which, String shopId) {
        // The intent names the report's component and carries only the shop level and shop id.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResultTotalActivity.class);
        intent.putExtra("results_shop_which", which);
        intent.putExtra("results_shop_id", shopId);
        return Robolectric.buildActivity(ResultTotalActivity.class, intent).setup().get();
    }

    private static String text(ResultTotalActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void shopReportShowsTotalsInYuanAndEachKindOpensItsScreen() throws Exception {
        ResultTotalActivity report = open(3072, "2002");
        RecyclerView list = (RecyclerView) report.findViewById(R.id.recycler_results_total_list);
        // Waits for both the 商品 row and a non-empty total; the row and the total can show
        // independently, so either alone may come first.
        Idle.until(() -> Results.row(list, "商品") != null && !text(report, R.id.tv_item_results_home_total).isEmpty());

        // Results.request returns the last request to the exact path, so each check reads the
        // newest query.
        assertEquals("shop_id=2002", Results.request("/results/results/all").query);
        assertEquals("shop_id=2002", Results.request("/results/results/sort").query);
        assertEquals("19338.5", text(report, R.id.tv_item_results_home_total));
        assertEquals("2865.0", text(report, R.id.tv_item_results_home_last_week));
        assertEquals("5248.0", text(report, R.id.tv_item_results_home_month));
        assertEquals("6123.0", text(report, R.id.tv_item_results_home_last));
        // A kind's amount shows as a whole number, while the header totals carry one decimal, as
        // in 19338.5 and 2865.0.
        assertEquals("3568", ((TextView) Results.row(list, "减价活动")
                .findViewById(R.id.tv_item_results_total_money)).getText().toString());

        Results.row(list, "减价活动").performClick();
        Intent kind = shadowOf(report).getNextStartedActivity();
        assertEquals(ResultsToolListActivity.class.getName(), kind.getComponent().getClassName());
        // The kind row passes its ResultsSortType as a Serializable extra; for this row its code
        // is kan.
        assertEquals("kan", ((ResultsSortType) kind.getSerializableExtra("results_sort_model")).getCode());
        assertEquals(3072, kind.getIntExtra("results_shop_which", 0));
        assertEquals("2002", kind.getStringExtra("results_shop_id"));

        Results.row(list, "商品").performClick();
        Intent cards = shadowOf(report).getNextStartedActivity();
        assertEquals(OrderCardpActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals(3075, cards.getIntExtra("results_from_which", 0));
    }

    @Test
    public void ownShopReportAsksItsOwnPaths() throws Exception {
        ResultTotalActivity report = open(3073, "2001");
        RecyclerView list = (RecyclerView) report.findViewById(R.id.recycler_results_total_list);
        Idle.until(() -> Results.row(list, "商品") != null && !text(report, R.id.tv_item_results_home_total).isEmpty());
        assertNotNull(Results.request("/results/sort/results"));
        assertEquals("6450.5", text(report, R.id.tv_item_results_home_total));
        assertEquals("986.0", text(report, R.id.tv_item_results_home_last_week));
        assertEquals("分店业绩首页", ((TextView) report.findViewById(R.id.tv_font_title)).getText().toString());
    }
}
