/*
 * Walks in the setup method from the shop report's staff search, through the staff ranking, to one
 * worker's activity kinds, checking the request made at each step. The ranking carries the shop id
 * with a page of 10. The worker's kinds list puts the worker id in its path. Tests then tap kinds:
 * one with an order screen starts the matching order list with the worker and shop ids, and one
 * without starts nothing. Rows are found by their shown text through Results.row.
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
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderMulKanListActivity;
import zalnerex.com.show.activity.order.OrderPinListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsWorksActivityTest {

    /**
     * Set at the end of the setup walk, so every test starts on a loaded kinds screen.
     */
    private ResultsWorkerToolsActivity tools;
    /**
     * Kept beside tools because tests find kind rows in it by their text.
     */
    private RecyclerView toolList;

    @Before
    public void openAWorkersFigures() throws Exception {
        ShopSession.signIn("0");
        // The staff figures, opened by the shop report's staff search.
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ResultTotalActivity.class);
        report.putExtra("results_shop_id", "2002");
        report.putExtra("results_shop_which", 3072);
        ResultTotalActivity total = Robolectric.buildActivity(ResultTotalActivity.class, report).setup().get();
        // The report's staff-search view starts the ranking screen rather than filtering in place.
        total.findViewById(R.id.tv_result_total_search_worker).performClick();
        Intent intent = shadowOf(total).getNextStartedActivity();
        assertEquals(ResultsWorksActivity.class.getName(), intent.getComponent().getClassName());
        ResultsWorksActivity works = Robolectric.buildActivity(ResultsWorksActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) works.findViewById(R.id.recycler_results_work_list);
        Idle.until(() -> Results.row(list, "小雅的业绩") != null);
        // The report's shop id 2002 reappears in the ranking query, so the extra passes through
        // the report.
        assertEquals("shop_id=2002&limit=10&offset=0", Results.request("/results/sort/worker/rank").query);
        assertEquals("396.0", ((TextView) Results.row(list, "小雅的业绩")
                .findViewById(R.id.tv_item_results_work_total)).getText().toString());

        Results.row(list, "小雅的业绩").performClick();
        Intent next = shadowOf(works).getNextStartedActivity();
        assertEquals(ResultsWorkerToolsActivity.class.getName(), next.getComponent().getClassName());
        tools = Robolectric.buildActivity(ResultsWorkerToolsActivity.class, next).setup().get();
        toolList = (RecyclerView) tools.findViewById(R.id.recycler_results_worker_tools);
        Idle.until(() -> Results.row(toolList, "全民总动员") != null);
        // The worker id w101 from the clicked ranking row ends the path, and the query holds
        // paging only, with no shop id.
        assertEquals("limit=10&offset=0", Results.request("/results/worker/tool/results/w101").query);
    }

    @Test
    public void aKindOpensThatWorkersOrdersOfIt() {
        Results.row(toolList, "助力秒杀").performClick();
        Intent orders = shadowOf(tools).getNextStartedActivity();
        assertEquals(OrderPinListActivity.class.getName(), orders.getComponent().getClassName());
        // The worker id travels in order_group_type_item_id, the key the work-order test uses for
        // an act id.
        assertEquals("w101", orders.getStringExtra("order_group_type_item_id"));
        assertEquals("助力秒杀", orders.getStringExtra("order_action_bar"));
        // 3076 differs from the 3075 the work-order test sends under the same key.
        assertEquals(3076, orders.getIntExtra("results_from_which", 0));
        assertEquals("2002", orders.getStringExtra("results_shop_id"));

        // A second kind starts a different order screen, so the target depends on which row is
        // tapped.
        Results.row(toolList, "多商品砍价").performClick();
        assertEquals(OrderMulKanListActivity.class.getName(),
                shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aKindWithNoOrderScreenStartsNothing() {
        // With checkActivities on, starting an activity that can't be resolved throws. The null
        // result therefore means the click made no start at all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Results.row(toolList, "全民总动员").performClick();
        assertNull(shadowOf(tools).getNextStartedActivity());
    }
}
