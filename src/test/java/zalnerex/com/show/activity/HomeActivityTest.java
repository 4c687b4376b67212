/*
 * Tests the home screen of shop 2001 against StubServer: the header figures and badge once their
 * answers arrive, two three-row lists, a badge reload on a "yuyue" broadcast, the screen each tile
 * starts, and the limits on a role "3" sub-account. The helpers read two kinds of state. One is
 * StubServer's request log, which signIn clears. The other is the activity's queue of started
 * intents, which opened empties before each click.
 */
package zalnerex.com.show.activity;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.client.ClientHomeActivity;
import zalnerex.com.show.activity.identity.HomeIdentityActivity;
import zalnerex.com.show.activity.order.OrderHomeActivity;
import zalnerex.com.show.activity.template.TemplateIndexActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /**
     * Counts requests to a path of any method or query; comparing the count before and after an
     * event shows whether the event made a call.
     */
    private static int requestsTo(String path) {
        int n = 0;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The queue is emptied first so the intent read after the click is the click's own. The method
     * returns null when the click started nothing, as happens for a tile the role may not open.
     */
    private static String opened(HomeActivity home, int tile) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the screen started before (the permission request)
        }
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheShopTodaysResultBadgeFiguresAndRecommendedTemplates() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView shopName = (TextView) home.findViewById(R.id.tv_home_shop_name);
        TextView result = (TextView) home.findViewById(R.id.tv_home_today_result);
        TextView badge = (TextView) home.findViewById(R.id.tv_appoint_new);
        // One wait covers three answers that arrive separately: the shop name, today's result and
        // a visible badge must all be set before it ends.
        Idle.until(() -> "小满美甲店".equals(shopName.getText().toString())
                && "123.45".equals(result.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        RecyclerView templates = (RecyclerView) home.findViewById(R.id.recycler_home_new_template);
        Idle.until(() -> templates.getAdapter().getItemCount() == 3);
        RecyclerView figures = (RecyclerView) home.findViewById(R.id.recycler_home_step);
        assertEquals(3, figures.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = figures.getAdapter();
        // Binding position 2 through the adapter checks the third figure row without it being laid
        // out; the expected income keeps its trailing ".0".
        RecyclerView.ViewHolder row = adapter.createViewHolder(figures, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        TextView income = (TextView) row.itemView.findViewById(R.id.tv_item_home_step);
        assertEquals("3560.0", income.getText().toString());

        // An appointment broadcast asks for the badge again.
        int before = requestsTo("/shop/api/reserve/new/2001");
        home.sendBroadcast(new Intent("yuyue"));
        // The count is compared with the one taken before the broadcast because the screen's own
        // start may already have sent this request.
        Idle.until(() -> requestsTo("/shop/api/reserve/new/2001") > before);
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each call empties earlier intents, so each tile is judged only by what its own click
        // starts; two different tiles lead to TemplateIndexActivity.
        assertEquals(ClientHomeActivity.class.getName(), opened(home, R.id.llt_home_customer));
        assertEquals(HomeIdentityActivity.class.getName(), opened(home, R.id.llt_home_key));
        assertEquals(TemplateIndexActivity.class.getName(), opened(home, R.id.llt_home_mean));
        assertEquals(TemplateIndexActivity.class.getName(), opened(home, R.id.rl_home_new_template));
        assertEquals(ChangeTemplateActivity.class.getName(), opened(home, R.id.llt_home_change_template));
        assertEquals(OrderHomeActivity.class.getName(), opened(home, R.id.llt_home_order));
        assertEquals(SettingActivity.class.getName(), opened(home, R.id.iv_home_setting));
    }

    @Test
    public void aSubAccountOpensOnlyTheAreasItsPermissionsAllow() throws Exception {
        // Signing in again overwrites the role "0" user saved by @Before, and it happens before
        // the screen is built, so the screen reads role "3".
        ShopSession.signIn("3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View identity = home.findViewById(R.id.rl_activity_home_identity);
        // Clicks wait until the identity area is visible, so the assertions run against the screen
        // after that change.
        Idle.until(() -> identity.getVisibility() == View.VISIBLE);

        assertEquals(OrderHomeActivity.class.getName(), opened(home, R.id.llt_home_order));
        // A blocked tile starts nothing, so opened returns null and a toast shows the refusal
        // text. The blocked tile is also dimmed to 0.5 alpha, checked within 0.01.
        assertNull(opened(home, R.id.llt_home_customer));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast);
        assertEquals("无权限操作此操作", toast.getText().toString());
        assertEquals(0.5f, home.findViewById(R.id.llt_home_customer).getAlpha(), 0.01f);
    }
}
