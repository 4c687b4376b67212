/*
 * Signs in as role "0" and opens the notice list. A notice row fills the list width and opens
 * NotifiStepActivity, whose WebView loads that notice's detail URL. Reaching the end of the list
 * fetches page 2 of system messages once, for four rows in total.
 */
package zalnerex.com.show.activity;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;
import zalnerex.com.show.view.NewRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifiActivityTest {

    private NotifiActivity notices;

    @Before
    public void openNotices() {
        ShopSession.signIn("0");
        notices = Robolectric.buildActivity(NotifiActivity.class).setup().get();
    }

    @Test
    public void aNoticeOpensItsPage() throws Exception {
        NewRecyclerView list = (NewRecyclerView) notices.findViewById(R.id.recycler_activity_notifi_list);
        View row = ListRows.withText(list, "新功能上线");
        assertTrue(OnScreen.spansList(row));
        row.performClick();
        // The started intent is passed unchanged to build the step screen, so the step screen gets
        // whatever extras the row put on it.
        Intent step = shadowOf(notices).getNextStartedActivity();
        assertEquals(NotifiStepActivity.class.getName(), step.getComponent().getClassName());

        NotifiStepActivity page = Robolectric.buildActivity(NotifiStepActivity.class, step).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wb_notifi_step);
        // Robolectric's WebView shadow records the last URL it was given, so no page is actually
        // fetched.
        assertEquals("https://api.server.example/notice/detail/302", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loadingMoreAddsTheNextPageOnce() throws Exception {
        NewRecyclerView list = (NewRecyclerView) notices.findViewById(R.id.recycler_activity_notifi_list);
        ListRows.withText(list, "会员到期提醒");
        ListRows.loadMore(list);
        ListRows.withText(list, "服务协议更新");
        // Exactly four rows shows the second page was added once and not twice, and its row is
        // visible by then.
        assertEquals(4, list.getAdapter().getItemCount());
        // The page number is part of the path, so the /2 request is the second page.
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals("/get/message/system/2")));
    }
}
