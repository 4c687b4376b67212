/*
 * Drives the list of one kind of tool activity in the shop results report against the stub server.
 * open builds the intent extras the report's kind row would put, starts the activity and keeps its
 * recycler view. Tests wait on rows, then check the paging queries, the row figures and the
 * screens each row button opens. asked counts the recorded requests for one exact path, so each
 * paging step can be checked on its own.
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

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderCutListActivity;
import zalnerex.com.show.activity.order.OrderTuanShopListActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.modal.results.ResultsSortType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsToolListActivityTest {

    private ResultsToolListActivity tools;
    private RecyclerView list;

    @Before
    public void signIn() {
        // Runs before each test, so the session is signed in with role "0" before open builds the
        // activity.
        ShopSession.signIn("0");
    }

    /** Opens the activities of one kind as the shop report's kind row does. */
    private void open(int which, String code, String name) {
        // The kind is built from JSON, with money fixed at 0; code picks the back-end path the
        // list asks, so "kan" leads to /results/total/url/kan in the first test.
        ResultsSortType kind = new com.google.gson.Gson().fromJson(
                "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"money\":0}", ResultsSortType.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsToolListActivity.class);
        intent.putExtra("results_sort_model", kind);
        intent.putExtra("results_shop_which", which);
        // These two extras are passed on to the orders screen, where the first test expects
        // exactly 3075 and "2002" again.
        intent.putExtra("results_from_which", 3075);
        intent.putExtra("results_shop_id", "2002");
        tools = Robolectric.buildActivity(ResultsToolListActivity.class, intent).setup().get();
        list = (RecyclerView) tools.findViewById(R.id.recycler_results_tool_list);
    }

    private int asked(String path) {
        int n = 0;
        for (StubServer.Request request : StubServer.requests()) {
            // Matches whole paths, so the first-page path does not also count the "/more" path
            // that shares its prefix.
            n += request.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void activitiesOfAKindPageByNextAndOpenRankingSummaryAndOrders() throws Exception {
        open(3072, "kan", "减价活动");
        Idle.until(() -> Results.row(list, "足部护理减价") != null);
        // The first page is expected to ask for 5 rows from offset 0, using the shop id from the
        // intent.
        assertEquals("shop_id=2002&limit=5&offset=0", Results.request("/results/total/url/kan").query);
        View first = Results.row(list, "秋季美甲套餐减价");
        assertEquals("594.0", ((TextView) first.findViewById(R.id.tv_item_results_tool_total)).getText().toString());
        assertEquals("3天5小时30分钟", ((TextView) first.findViewById(R.id.tv_item_results_tool_hour)).getText().toString());

        // The first scroll to the end loads the next page, taking the list from 5 to 7 rows; the
        // second finds nothing more, so the "/more" path must still have been asked only once.
        Results.scrollToEnd(list);
        Idle.until(() -> Results.row(list, "光疗甲减价") != null);
        assertEquals(7, list.getAdapter().getItemCount());
        Results.scrollToEnd(list);
        Idle.until(() -> true);
        assertEquals(1, asked("/results/total/url/kan/more"));

        // Pulling down reloads from the first page: the list drops back to 5 rows and the
        // first-page path has now been asked twice.
        Results.pullDown(list);
        Idle.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(2, asked("/results/total/url/kan"));

        // The row is looked up again after the reload rather than reusing the view held from
        // before it.
        first = Results.row(list, "秋季美甲套餐减价");
        first.findViewById(R.id.llt_item_results_tool_ranking).performClick();
        Intent ranking = shadowOf(tools).getNextStartedActivity();
        assertEquals(ResultsToolRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("kan001", ranking.getStringExtra("act_id"));
        assertEquals("kan", ranking.getStringExtra("act_type"));

        first.findViewById(R.id.llt_item_results_tool_share).performClick();
        // The summary screen is started only after some waiting, so the test idles until an intent
        // is queued; the ranking and orders buttons are checked right after the click.
        Idle.until(() -> shadowOf(tools).peekNextStartedActivity() != null);
        Intent sum = shadowOf(tools).getNextStartedActivity();
        assertEquals(ToolSumActivity.class.getName(), sum.getComponent().getClassName());
        assertEquals("kan", sum.getStringExtra("tool_sum_type"));
        assertEquals("kan001", sum.getStringExtra("tool_sum_id"));
        // The default passed here is true, so reading false shows the extra really was put as
        // false.
        assertFalse(sum.getBooleanExtra("isFinal", true));

        first.findViewById(R.id.llt_item_results_tool_order).performClick();
        Intent orders = shadowOf(tools).getNextStartedActivity();
        assertEquals(OrderCutListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("kan001", orders.getStringExtra("order_group_type_item_id"));
        assertEquals(3075, orders.getIntExtra("results_from_which", 0));
        assertEquals("2002", orders.getStringExtra("results_shop_id"));
    }

    @Test
    public void headOfficeUnionActivitiesShowAndOpenTheirOrders() throws Exception {
        open(3071, "union", "全民总动员");
        // Waits for the union request first, then for its row.
        Idle.until(() -> Results.request("/results/total/url/union") != null);
        Idle.until(() -> Results.row(list, "双十二全民总动员") != null);
        Results.row(list, "双十二全民总动员").findViewById(R.id.llt_item_results_tool_order).performClick();
        Intent orders = shadowOf(tools).getNextStartedActivity();
        assertEquals(OrderTuanShopListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("全民总动员", orders.getStringExtra("order_action_bar"));
    }

    @Test
    public void superGroupBuysShowTheirRowsWhoseOrderButtonHasNoScreen() throws Exception {
        open(3072, "super_tuan", "超级拼团");
        Idle.until(() -> Results.row(list, "圣诞超级拼团") != null);
        assertEquals("2304.0", ((TextView) Results.row(list, "圣诞超级拼团")
                .findViewById(R.id.tv_item_results_tool_total)).getText().toString());
        Results.row(list, "圣诞超级拼团").findViewById(R.id.llt_item_results_tool_order).performClick();
        // No started intent shows that this kind's order button opens no screen.
        assertNull(shadowOf(tools).getNextStartedActivity());

        // a row that showed a coming activity, bound again to a running one, shows how long it has run
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder bound to item 0 and then to item 1 checks that the second binding fully
        // replaces the first: the hour text must be visible with the running time, and the second
        // hour text empty.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_results_tool_hour).getVisibility());
        assertEquals("8天2小时15分钟", ((TextView) holder.itemView.findViewById(R.id.tv_item_results_tool_hour)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_item_results_tool_hour_2)).getText().toString());
    }
}
