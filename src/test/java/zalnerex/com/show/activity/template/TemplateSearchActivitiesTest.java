/*
 * Drives the template library's search screens. Each test signs in, opens the library, and waits
 * for both its project request and its ten rows. It then types words into the library's search box
 * and builds whichever search screen the started intent names. The project search and the points
 * search are checked the same way: the query each sends, the WebviewActivity page each result row
 * opens, searching again from the results screen, and pull-to-refresh repeating the newest words
 * from offset 0.
 */
package zalnerex.com.show.activity.template;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.pullToRefresh;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.tap;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class TemplateSearchActivitiesTest {

    /**
     * The library screen, rebuilt by openTheLibrary before every test; searchFromTheLibrary reads
     * its search box and clicks its search button.
     */
    private TemplateIndexActivity index;

    @Before
    public void openTheLibrary() throws Exception {
        signIn("0");
        index = Robolectric.buildActivity(TemplateIndexActivity.class).setup().get();
        // Waiting first for the project request and then for ten rows keeps later taps and
        // searches from running against a list that has not loaded yet.
        Idle.until(() -> last("GET", "/tmplib/api/temp/project") != null);
        Idle.until(() -> rows((RecyclerView) index.findViewById(R.id.recycler_template_data_list)) == 10);
    }

    /** Types the words in the library's search box and taps search; returns the screen it starts. */
    private Intent searchFromTheLibrary(String words) {
        EditText box = (EditText) index.findViewById(R.id.et_template_search);
        box.setText(words);
        index.findViewById(R.id.btn_template_search).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call returns the
        // screen started by that search, not an earlier one.
        return shadowOf(index).getNextStartedActivity();
    }

    /**
     * Waits with peek, which leaves the intent queued, until the screen has started something; it
     * then takes that intent and requires it to be WebviewActivity, so a row that opens anything
     * else fails here.
     */
    private static Intent opened(Activity screen) throws Exception {
        Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void searchingTemplatesListsResultsThatOpenTheirPagesAndRefreshKeepsTheLastWords() throws Exception {
        // From the default project tab, search starts TemplateSearchOtherActivity with an
        // action-bar title extra; the points test below expects that extra to be absent.
        Intent intent = searchFromTheLibrary("美甲");
        assertEquals(TemplateSearchOtherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("项目搜索", intent.getStringExtra("web_load_action_bar"));
        // Robolectric does not launch started activities by itself, so the search screen is built
        // from the captured intent.
        TemplateSearchOtherActivity search = Robolectric.buildActivity(TemplateSearchOtherActivity.class, intent).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_template_search_list);
        Idle.until(() -> rows(results) == 2);
        // The first page asks for type=project with limit 10 and offset 0; the refresh below must
        // produce the same shape.
        assertEquals("type=project&q=美甲&limit=10&offset=0", last("GET", "/home/template/search").query);

        // Rows are picked by their title text; the two rows open pages with different action-bar
        // titles, so the title follows the row's kind, not the search screen.
        tap(results, R.id.tv_template_list_title, "法式美甲");
        Intent page = opened(search);
        assertEquals("项目模版", page.getStringExtra("web_load_action_bar"));
        // The page URL is XmManager.ServerUrl joined with the project preview path, ending in 1
        // for this row.
        assertEquals(XmManager.ServerUrl + "/tmplib/preview/project/1", page.getStringExtra("web_load_url"));
        tap(results, R.id.tv_template_list_title, "美甲店开业文案");
        assertEquals("资料模版", opened(search).getStringExtra("web_load_action_bar"));

        ((EditText) search.findViewById(R.id.et_template_search_input)).setText("睫毛");
        search.findViewById(R.id.btn_template_search_button).performClick();
        // The new search's request is recognised by its q value, so the wait checks the query text
        // rather than a count.
        Idle.until(() -> last("GET", "/home/template/search").query.contains("q=睫毛"));
        // Counting sent searches before the refresh lets the next wait tell the refresh's request
        // apart from the search just made.
        int searches = sent("GET", "/home/template/search").size();
        pullToRefresh(results);
        Idle.until(() -> sent("GET", "/home/template/search").size() > searches);
        // Refresh reuses the words typed last (睫毛), not the library's original 美甲, and starts
        // again at offset 0.
        assertEquals("type=project&q=睫毛&limit=10&offset=0", last("GET", "/home/template/search").query);

        ((EditText) search.findViewById(R.id.et_template_search_input)).setText("");
        search.findViewById(R.id.btn_template_search_button).performClick();
        // Clearing the box and searching must show this toast.
        assertEquals("搜索内容不能为空", toast());
    }

    @Test
    public void searchingPointsTemplatesWorksTheSameWay() throws Exception {
        // Switching the first-level tab to the points list and waiting for its two rows makes the
        // same search box open the points search screen instead.
        RecyclerView firstTabs = (RecyclerView) index.findViewById(R.id.recycler_template_first_tab);
        tap(firstTabs, R.id.tv_template_first_tab, "积分商城");
        RecyclerView pointsList = (RecyclerView) index.findViewById(R.id.recycler_template_points_list);
        Idle.until(() -> rows(pointsList) == 2);
        Intent intent = searchFromTheLibrary("护手");
        assertEquals(TemplateSearchPointActivity.class.getName(), intent.getComponent().getClassName());
        // Unlike the project search, this intent carries no action-bar title.
        assertNull(intent.getStringExtra("web_load_action_bar"));
        TemplateSearchPointActivity search = Robolectric.buildActivity(TemplateSearchPointActivity.class, intent).setup().get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_template_search_list);
        Idle.until(() -> rows(results) == 2);
        // type=pp marks the points search; paging is the same, limit 10 and offset 0.
        assertEquals("type=pp&q=护手&limit=10&offset=0", last("GET", "/home/template/search").query);
        tap(results, R.id.tv_template_list_title, "美甲店开业文案");
        Intent page = opened(search);
        assertEquals("积分商城模版", page.getStringExtra("web_load_action_bar"));
        // The expected page URL does not start from XmManager.ServerUrl, unlike the project row's
        // page.
        assertEquals("https://app.example/material/9", page.getStringExtra("web_load_url"));

        ((EditText) search.findViewById(R.id.et_template_search_input)).setText("美甲");
        search.findViewById(R.id.btn_template_search_button).performClick();
        Idle.until(() -> last("GET", "/home/template/search").query.contains("q=美甲"));
        int searches = sent("GET", "/home/template/search").size();
        pullToRefresh(results);
        Idle.until(() -> sent("GET", "/home/template/search").size() > searches);
        // Refresh keeps the points type and the newest words.
        assertEquals("type=pp&q=美甲&limit=10&offset=0", last("GET", "/home/template/search").query);
    }
}
