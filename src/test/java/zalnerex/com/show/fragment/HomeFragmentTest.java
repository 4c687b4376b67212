/*
 * Checks the home tab of the main screen against the stub back end, as role 0 and as role 3. Each
 * test starts the stub server with an empty request log and may override one stub answer
 * beforehand. It then calls openHomeAs, which waits until the account, tool-type and template
 * requests have been seen and drains the permission prompts. Taps go through tap(), which returns
 * the activity the click started or null. The reset after each test brings the default answers
 * back.
 */
package zalnerex.com.show.fragment;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.MainActivity;
import zalnerex.com.show.activity.SelectedCaseActivity;
import zalnerex.com.show.activity.SettingActivity;
import zalnerex.com.show.activity.appoint.AppointActivity;
import zalnerex.com.show.activity.identity.IdentitySelfAcActivity;
import zalnerex.com.show.activity.order.OrderHomeActivity;
import zalnerex.com.show.activity.results.ResultHomeTotalActivity;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.activity.use_flow.HelpVideosActivity;
import zalnerex.com.show.activity.web.WebViewSelectActivity;
import zalnerex.com.show.activity.work.WorkManagerListActivity;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;

    @Before
    public void startBackEnd() {
        // The request log is cleared so that answered() sees only requests made in this test.
        StubServer.start();
        StubServer.clearRequests();
    }

    @After
    public void resetBackEnd() {
        StubAnswers.reset();
    }

    private void openHomeAs(String role) throws Exception {
        ShopSession.signIn(role);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home content is checked only after all three requests have been sent. The account detail
        // feeds the figures, and the tool list feeds the card types.
        Idle.until(() -> answered("/get/account/detail") && answered("/tool/index/list/url")
                && answered("/home/template/recommend"));
        // Drains every activity started during setup, so the next getNextStartedActivity call
        // returns only what a tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the storage and camera permission prompts
        }
    }

    private static boolean answered(String path) {
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals(path)) {
                // Seeing the request is not enough. The 100 ms idle lets the app handle the
                // response before the caller looks at the screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return true;
            }
        }
        return false;
    }

    private Intent tap(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, which the permission test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    private String figure(RecyclerView steps, int position) throws Exception {
        // Tiles are found by their label rather than by list position. The index picks the label:
        // 0 is this month's orders, 1 views and 2 income.
        View tile = ListRows.withText(steps, new String[]{"本月订单数", "本月浏览量", "本月业绩"}[position]);
        return ((TextView) tile.findViewById(R.id.tv_item_home_step)).getText().toString();
    }

    @Test
    public void homeShowsTheShopItsFiguresAndTheTemplates() throws Exception {
        openHomeAs("0");
        TextView shopName = (TextView) main.findViewById(R.id.tv_home_shop_name);
        Idle.until(() -> "小满美甲店".equals(shopName.getText().toString()));
        RecyclerView steps = (RecyclerView) main.findViewById(R.id.recycler_home_step);
        assertEquals("128", figure(steps, 0));
        // The order count shows as a plain integer, while income keeps a decimal point, as in
        // 3560.0.
        assertEquals("3560.0", figure(steps, 2));

        RecyclerView templates = (RecyclerView) main.findViewById(R.id.recycler_home_new_template);
        ListRows.withText(templates, "冬季美甲砍价模板").performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewSelectActivity.class.getName(), page.getComponent().getClassName());
        // The template's share URL travels under the extra key named by the web_load_url string
        // resource.
        assertEquals("https://share.app.example/template/101", page.getStringExtra(main.getString(R.string.web_load_url)));
    }

    @Test
    public void eachActivityCardOpensItsType() throws Exception {
        openHomeAs("0");
        int[] cards = {R.id.cv_home_tuanshopping, R.id.cv_home_kan, R.id.cv_home_kill, R.id.cv_home_mul_kan, R.id.cv_home_help_kill};
        String[] types = {"tuanshopping", "kan", "kill", "mul_kan", "help_kill"};
        // the activity types arrive in their own answer
        Idle.until(() -> tap(cards[0]).hasExtra(main.getString(R.string.action_event_activity_model)));
        // The wait above taps the first card repeatedly, consuming each started intent, until one
        // carries the model extra. Only then does the loop check every card.
        for (int i = 0; i < cards.length; i++) {
            Intent inner = tap(cards[i]);
            assertEquals(ToolInnerListActivity.class.getName(), inner.getComponent().getClassName());
            // Cards and types pair by index, so both arrays must stay in the same order.
            ToolModel model = (ToolModel) inner.getSerializableExtra(main.getString(R.string.action_event_activity_model));
            assertEquals(types[i], model.getType());
        }
    }

    @Test
    public void aCardBeyondTheTypesTheShopHasOpensItsListWithoutAType() throws Exception {
        // Only two types are answered here. The answer is set before openHomeAs so the first load
        // already gets it, and the help_kill card then opens the list with no model extra.
        StubAnswers.answer("tool/index/list/url.json", "{\"status\": 0, \"detail\": [{\"name\": \"团购活动\", "
                + "\"type\": \"tuanshopping\", \"type_value\": 5}, {\"name\": \"砍价活动\", \"type\": \"kan\", \"type_value\": 1}]}");
        openHomeAs("0");
        Idle.until(() -> tap(R.id.cv_home_tuanshopping).hasExtra(main.getString(R.string.action_event_activity_model)));
        Intent inner = tap(R.id.cv_home_help_kill);
        assertEquals(ToolInnerListActivity.class.getName(), inner.getComponent().getClassName());
        assertFalse(inner.hasExtra(main.getString(R.string.action_event_activity_model)));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        openHomeAs("0");
        int[] tiles = {R.id.iv_home_setting, R.id.iv_home_help_center, R.id.llt_home_active, R.id.bt_step_tool,
                R.id.llt_home_order, R.id.llt_home_appointment, R.id.llt_home_staff, R.id.llt_home_achievement,
                R.id.llt_home_mean, R.id.rl_activity_home_identity};
        // Tiles and screens pair by index. The active tile and the step-tool button both open
        // ToolListActivity.
        Class<?>[] screens = {SettingActivity.class, HelpVideosActivity.class, ToolListActivity.class, ToolListActivity.class,
                OrderHomeActivity.class, AppointActivity.class, WorkManagerListActivity.class, ResultHomeTotalActivity.class,
                SelectedCaseActivity.class, IdentitySelfAcActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(tiles[i]).getComponent().getClassName());
        }
    }

    @Test
    public void roleThreeGreysOutAndRefusesWhatItsPermissionsLack() throws Exception {
        openHomeAs("3");
        // The identity panel turning visible is the signal to read the entry alphas.
        Idle.until(() -> main.findViewById(R.id.rl_activity_home_identity).getVisibility() == View.VISIBLE);
        // Permitted entries keep full alpha and withheld ones drop to 0.5. A delta of 0 demands
        // exact values.
        assertEquals(1.0f, main.findViewById(R.id.llt_home_order).getAlpha(), 0f);
        assertEquals(0.5f, main.findViewById(R.id.llt_home_staff).getAlpha(), 0f);
        assertEquals(0.5f, main.findViewById(R.id.llt_home_achievement).getAlpha(), 0f);

        // A withheld entry starts nothing and shows the custom-layout toast instead, while a
        // permitted one still opens its screen.
        assertNull(tap(R.id.llt_home_staff));
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast);
        assertEquals("无权限操作此操作", message.getText().toString());
        assertEquals(OrderHomeActivity.class.getName(), tap(R.id.llt_home_order).getComponent().getClassName());

        RecyclerView permissions = (RecyclerView) main.findViewById(R.id.recycler_activity_home_list);
        ListRows.withText(permissions, "订单管理").performClick();
        assertEquals(IdentitySelfAcActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void figuresThatNeverCameLeaveTheIncomeTileBlank() throws Exception {
        // With the account detail refused by status 1, the income tile keeps an empty text.
        StubAnswers.answer("get/account/detail.json", "{\"status\":1,\"detail\":\"店铺不存在\"}");
        openHomeAs("0");
        RecyclerView steps = (RecyclerView) main.findViewById(R.id.recycler_home_step);
        assertEquals("", figure(steps, 2));
    }
}
