/*
 * Robolectric test of the ranking board, opened with no extras. It waits on the money total,
 * checks the count and that the totals, tabs and pager lie whole in the window. It reads rows from
 * the staff and shop lists, then follows a shop row into ResultsRankWorkerActivity, which asks the
 * worker rank path again with that shop's id.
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

import zalnerex.com.show.Idle;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsRankActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boardShowsTotalsStaffAndShopsAndAShopOpensItsWorkers() throws Exception {
        // Nothing in the app starts the board: it is opened as it stands, with no extras.
        ResultsRankActivity rank = Robolectric.buildActivity(ResultsRankActivity.class).setup().get();
        TextView money = (TextView) rank.findViewById(R.id.tv_results_no_work4);
        // The money field is polled until it reads 5248; the count field is checked only after
        // that wait.
        Idle.until(() -> "5248".equals(money.getText().toString()));
        assertEquals("128", ((TextView) rank.findViewById(R.id.tv_results_no_work2)).getText().toString());
        // Below the banner, the totals, the two tabs and their lists show in the window.
        for (int id : new int[] {R.id.tv_results_no_work4, R.id.tab_results_rank_tab, R.id.tab_results_rank_pager}) {
            // OnScreen.whole must hold for each of the three views.
            assertTrue(OnScreen.whole(rank.findViewById(id)));
        }

        RecyclerView staff = (RecyclerView) rank.findViewById(R.id.recycler_results_rank_work);
        // The wait is on one staff row but the checks read another; both must be children once
        // Results.row lays the list out.
        Idle.until(() -> Results.row(staff, "阿琳") != null);
        // The board's staff request carries no shop_id; the workers screen's request below adds
        // shop_id=2002.
        assertEquals("limit=10&offset=0", Results.request("/results/sort/worker/rank").query);
        View first = Results.row(staff, "小雅");
        assertEquals("1", text(first, R.id.tv_item_results_total_position));
        assertEquals("小满美甲店（万达分店）", text(first, R.id.tv_item_results_total_shop));
        assertEquals("198.0", text(first, R.id.tv_item_results_total_money));

        RecyclerView shops = (RecyclerView) rank.findViewById(R.id.recycler_results_rank_sort);
        Idle.until(() -> Results.row(shops, "小满美甲店（万达分店）") != null);
        View branch = Results.row(shops, "小满美甲店（万达分店）");
        assertEquals("2", text(branch, R.id.tv_results_rank_sort_position));
        assertEquals("业绩：1688元", text(branch, R.id.tv_results_rank_sort_detail));
        branch.performClick();

        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(ResultsRankWorkerActivity.class.getName(), next.getComponent().getClassName());
        // The workers screen is built from the intent the shop row started.
        ResultsRankWorkerActivity workers = Robolectric.buildActivity(ResultsRankWorkerActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) workers.findViewById(R.id.recycler_results_rank_work);
        assertTrue(OnScreen.whole(list));
        Idle.until(() -> Results.row(list, "阿琳") != null);
        // Results.request takes the last request to the path, so this reads the workers screen's
        // request, not the board's earlier one.
        assertEquals("shop_id=2002&limit=10&offset=0", Results.request("/results/sort/worker/rank").query);
        assertEquals("99.0", text(Results.row(list, "阿琳"), R.id.tv_item_results_total_money));
    }
}
