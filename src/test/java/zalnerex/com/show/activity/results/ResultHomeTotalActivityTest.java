/*
 * Robolectric test that follows the home tab's results tile to ResultHomeTotalActivity and checks
 * a branch row's total and label. Tapping the row must start ResultTotalActivity with 3072 and the
 * branch's shop id, and the totals header must start a report with 3071.
 */
package zalnerex.com.show.activity.results;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultHomeTotalActivityTest {

    /** Taps the home tab's results tile and returns the screen it asks for. */
    private static Intent resultsTile() throws Exception {
        // MainActivity is built with no intent extras. The wait's condition is already true, so it
        // ends at its first check.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> true);
        main.findViewById(R.id.llt_home_achievement).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails here if the tile started nothing.
        assertNotNull(next);
        return next;
    }

    @Test
    public void headOfficeSeesItsShopsAndAShopOpensItsReport() throws Exception {
        // Signs in before resultsTile builds MainActivity.
        ShopSession.signIn("0");
        Intent intent = resultsTile();
        assertEquals(ResultHomeTotalActivity.class.getName(), intent.getComponent().getClassName());
        ResultHomeTotalActivity home = Robolectric.buildActivity(ResultHomeTotalActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_results_home_list);
        // Results.row lays the list out 20000 px tall, so rows can become children, then looks for
        // the one holding exactly this text.
        Idle.until(() -> Results.row(list, "小满美甲店（万达分店）") != null);

        View branch = Results.row(list, "小满美甲店（万达分店）");
        assertEquals("6450.5", ((TextView) branch.findViewById(R.id.tv_item_results_home_total)).getText().toString());
        assertEquals("此店铺为分店", ((TextView) branch.findViewById(R.id.tv_item_results_home_main_shop)).getText().toString());
        branch.performClick();
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ResultTotalActivity.class.getName(), report.getComponent().getClassName());
        // The extra is read with default 0, so a missing value fails as 0 rather than throwing.
        assertEquals(3072, report.getIntExtra("results_shop_which", 0));
        assertEquals("2002", report.getStringExtra("results_shop_id"));

        home.findViewById(R.id.ll_results_home_total).performClick();
        assertEquals(3071, shadowOf(home).getNextStartedActivity().getIntExtra("results_shop_which", 0));
    }
}
