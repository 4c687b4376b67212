/*
 * Covers the template library screen: first-level tabs, second-level tabs under some, and separate
 * recyclers for each kind. The setup waits for a first page of 10. Scrolling to the end requests
 * the next page with the offset advanced by 10 and appends its rows, while an empty later page
 * leaves the count unchanged. Tapping a row starts WebviewActivity with title and URL extras.
 * Project previews are built from XmManager.ServerUrl plus a path, while materials and points
 * carry full URLs of their own.
 */
package zalnerex.com.show.activity.template;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.util.XmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.scrollToEnd;
import static zalnerex.com.show.ShopSession.shown;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.tap;

@RunWith(RobolectricTestRunner.class)
public class TemplateIndexActivityTest {

    private TemplateIndexActivity screen;
    private RecyclerView firstTabs;
    private RecyclerView grid;

    @Before
    public void open() throws Exception {
        signIn("0");
        screen = Robolectric.buildActivity(TemplateIndexActivity.class).setup().get();
        firstTabs = (RecyclerView) screen.findViewById(R.id.recycler_template_first_tab);
        grid = (RecyclerView) screen.findViewById(R.id.recycler_template_data_list);
        // The first page holds exactly the limit of 10, which lets a scroll to the end ask for
        // more.
        Idle.until(() -> rows(grid) == 10);
    }

    /**
     * Waits with peekNextStartedActivity, which leaves the intent in place, so
     * getNextStartedActivity then returns that same intent.
     */
    private Intent opened() throws Exception {
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theFirstTabsFirstListPagesByNextAndAnItemOpensItsPreview() throws Exception {
        // Four first-level tabs, and two second-level tabs under the first one.
        assertEquals(4, rows(firstTabs));
        assertEquals(2, rows((RecyclerView) screen.findViewById(R.id.recycler_template_second_tab)));
        assertEquals("cat=nail&limit=10&offset=0", last("GET", "/tmplib/api/temp/project").query);

        scrollToEnd(grid);
        Idle.until(() -> rows(grid) == 12);
        // Page two is asked with offset 10 and adds two rows, making 12.
        assertEquals("cat=nail&limit=10&offset=10", last("GET", "/tmplib/api/temp/project/page2").query);

        // RecyclerView only has views for laid-out rows, so it scrolls back to put the target row
        // on screen before tapping.
        grid.scrollToPosition(0);
        tap(grid, R.id.tv_template_list_title, "渐变美甲");
        Intent preview = opened();
        assertEquals("项目模版", preview.getStringExtra("web_load_action_bar"));
        // The preview URL is XmManager.ServerUrl followed by the template's preview path.
        assertEquals(XmManager.ServerUrl + "/tmplib/preview/project/2", preview.getStringExtra("web_load_url"));
    }

    @Test
    public void anEmptyLaterPageLeavesTheListAsItWas() throws Exception {
        tap(firstTabs, R.id.tv_template_first_tab, "卡项");
        Idle.until(() -> shown(grid, R.id.tv_template_list_title, "十次护理卡") != null);
        scrollToEnd(grid);
        // The page-two request of the card tab is recorded before its effect on the list is
        // checked.
        Idle.until(() -> last("GET", "/tmplib/api/temp/card/page2") != null);
        // This always-true wait is there so the empty page-two response is handled before the rows
        // are counted.
        Idle.until(() -> true);
        // The empty page neither clears nor grows the list.
        assertEquals(10, rows(grid));
    }

    @Test
    public void theMaterialsAndPointsMallTabsShowTheirListsAndOpenTheirPages() throws Exception {
        tap(firstTabs, R.id.tv_template_first_tab, "卡项");
        Idle.until(() -> shown(grid, R.id.tv_template_list_title, "十次护理卡") != null);
        tap(firstTabs, R.id.tv_template_first_tab, "资料");
        // Materials use their own recycler, not the shared grid.
        RecyclerView materials = (RecyclerView) screen.findViewById(R.id.recycler_template_data1_list);
        Idle.until(() -> rows(materials) == 2 && materials.getVisibility() == View.VISIBLE);
        // the card tab's second-level tabs are not offered over the materials
        assertFalse(screen.findViewById(R.id.recycler_template_second_tab).isShown());
        // The type value is spelled meterial exactly as the request sends it.
        assertEquals("type=meterial&limit=10&offset=0", last("GET", "/tmplib/api/temp/list").query);
        tap(materials, R.id.tv_template_list_title, "节日促销文案");
        Intent material = opened();
        assertEquals("资料模版", material.getStringExtra("web_load_action_bar"));
        // Material and points URLs are taken whole from the data, not built on ServerUrl.
        assertEquals("https://app.example/material/2", material.getStringExtra("web_load_url"));

        tap(firstTabs, R.id.tv_template_first_tab, "积分商城");
        RecyclerView points = (RecyclerView) screen.findViewById(R.id.recycler_template_points_list);
        Idle.until(() -> rows(points) == 2 && points.getVisibility() == View.VISIBLE);
        // The points list sends paging only, with no type in its query.
        assertEquals("limit=10&offset=0", last("GET", "/template/get/points/list").query);
        tap(points, R.id.tv_template_list_title, "积分兑换护手霜");
        Intent point = opened();
        assertEquals("积分商城模版", point.getStringExtra("web_load_action_bar"));
        assertEquals("https://app.example/points/1", point.getStringExtra("web_load_url"));
    }
}
