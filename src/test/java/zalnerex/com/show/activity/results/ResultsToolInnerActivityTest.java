/*
 * Robolectric tests of the activity breakdown screen. It is opened with a ResultsSortType built
 * from JSON, an activity id and shop 2002 at level 3072. For each kind its list must show the
 * branch row with a total, and for kan the request goes to a path ending in the kind code and the
 * activity id.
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
import zalnerex.com.show.modal.results.ResultsSortType;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultsToolInnerActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    private static ResultsSortType kind(String code, String name) {
        // Builds the type through Gson from a JSON object. Code and name are pasted in unescaped,
        // so they must not contain quotes or backslashes. Money is always 0.
        return new com.google.gson.Gson().fromJson(
                "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"money\":0}", ResultsSortType.class);
    }

    /** Nothing in the app starts the breakdown: it is opened with the extras its code reads. */
    private static RecyclerView breakdown(String code, String name, String actId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsToolInnerActivity.class);
        // The ResultsSortType goes in as a Serializable extra.
        intent.putExtra("results_tool_inner_model", kind(code, name));
        intent.putExtra("results_tool_inner_id", actId);
        intent.putExtra("results_shop_which", 3072);
        intent.putExtra("results_shop_id", "2002");
        ResultsToolInnerActivity inner = Robolectric.buildActivity(ResultsToolInnerActivity.class, intent).setup().get();
        return (RecyclerView) inner.findViewById(R.id.recycler_results_inner_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anActivitysStoresShowTheirOrdersAndAmounts() throws Exception {
        RecyclerView list = breakdown("kan", "减价活动", "kan001");
        Idle.until(() -> Results.row(list, "小满美甲店（万达分店）") != null);
        // The path is /results/total/url/ followed by the code and id, here kan and kan001. The
        // query carries the shop id from the extras and a first page of 10.
        assertEquals("shop_id=2002&limit=10&offset=0", Results.request("/results/total/url/kan/kan001").query);
        View branch = Results.row(list, "小满美甲店（万达分店）");
        assertEquals("2", text(branch, R.id.tv_item_results_tool_inner_number));
        assertEquals("198.0", text(branch, R.id.tv_item_results_tool_inner_total));
    }

    @Test
    public void helpKillActivitiesAskTheirBreakdownToo() throws Exception {
        // For help_kill only the branch's total is checked, not the request or the order count.
        RecyclerView list = breakdown("help_kill", "助力秒杀", "help001");
        Idle.until(() -> Results.row(list, "小满美甲店（万达分店）") != null);
        assertEquals("297.0", text(Results.row(list, "小满美甲店（万达分店）"), R.id.tv_item_results_tool_inner_total));
    }
}
