/*
 * Loads the template-change screen against StubServer and waits for a first page of three
 * templates. It then checks the paging query and the labels of the current row and another row.
 * Finally it clicks the other row's label and checks that a POST carries the chosen id and that
 * the list is fetched again with the same three rows.
 */
package zalnerex.com.show.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.row;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.sent;
import static zalnerex.com.show.ShopSession.signIn;

@RunWith(RobolectricTestRunner.class)
public class ChangeTemplateActivityTest {

    @Before
    public void setUp() {
        signIn("0");
    }

    @Test
    public void listsTheTemplatesWithTheCurrentOneMarkedAndPickingOneSendsItAndReloads() throws Exception {
        ChangeTemplateActivity screen = Robolectric.buildActivity(ChangeTemplateActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_change_template_list);
        // Loading is asynchronous, so the test waits on the adapter count; an assertion made right
        // after setup could see an empty list.
        Idle.until(() -> rows(list) == 3);
        assertEquals("limit=50&offset=0", last("GET", "/home/change/template").query);

        // row() creates and binds a fresh holder through the adapter instead of reading a laid-out
        // child, so these label views exist even before layout.
        TextView current = (TextView) row(list, 0).findViewById(R.id.tv_item_change_template);
        TextView other = (TextView) row(list, 1).findViewById(R.id.tv_item_change_template);
        assertEquals("已选择", current.getText().toString());
        assertEquals("选择", other.getText().toString());

        // The GET count is taken before the click, so the wait below ends only on a reload caused
        // by the pick and not on the first load.
        int loads = sent("GET", "/home/change/template").size();
        other.performClick();
        Idle.until(() -> sent("GET", "/home/change/template").size() > loads);
        StubServer.Request pick = last("POST", "/home/change/template");
        assertEquals("32", pick.fields.get("bt_id"));
        assertEquals(3, rows(list));
    }
}
