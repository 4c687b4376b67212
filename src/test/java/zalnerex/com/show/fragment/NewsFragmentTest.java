/*
 * Opens the messages tab of the main screen for role 0 and checks the message groups the stub back
 * end returns: their unread markers, the tab's dot, where each group leads, and paging. Setup
 * drains the permission prompts before switching tabs, so the next started activity a test reads
 * is the one its click caused.
 */
package zalnerex.com.show.fragment;

import zalnerex.com.show.ShopSession;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.ActActivity;
import zalnerex.com.show.activity.MainActivity;
import zalnerex.com.show.activity.NotifiActivity;
import zalnerex.com.show.view.NewImageView;
import zalnerex.com.show.view.NewRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private MainActivity main;

    @Before
    public void openMessages() {
        ShopSession.signIn("0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the storage and camera permission prompts
        }
        main.findViewById(R.id.ll_main_new).performClick();
        // Idling lets the tab's first page load and bind before tests look rows up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dotShown(NewImageView tab) throws Exception {
        // The dot is held in the private showDot field, which is read by reflection so the test
        // checks the flag itself rather than the drawing.
        Field showDot = NewImageView.class.getDeclaredField("showDot");
        showDot.setAccessible(true);
        return (Boolean) showDot.get(tab);
    }

    @Test
    public void groupsShowTheirUnreadStateAndOpenTheirLists() throws Exception {
        NewRecyclerView list = (NewRecyclerView) main.findViewById(R.id.news_recycler);
        View notices = ListRows.withText(list, "通知提醒");
        View activities = ListRows.withText(list, "活动消息");
        assertTrue(OnScreen.spansList(activities));
        // The notices group is unread, so its marker is visible, while the activities group has it
        // GONE rather than INVISIBLE.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_is_read).getVisibility());
        assertEquals(View.GONE, activities.findViewById(R.id.iv_is_read).getVisibility());
        // The unread group comes first: the tab's dot still shows.
        assertTrue(dotShown((NewImageView) main.findViewById(R.id.iv_main_new)));

        notices.performClick();
        assertEquals(NotifiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        activities.performClick();
        assertEquals(ActActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingMoreAddsTheNextPage() throws Exception {
        NewRecyclerView list = (NewRecyclerView) main.findViewById(R.id.news_recycler);
        ListRows.withText(list, "活动消息");
        // Loading more appends a third group, so the count of 3 is the two first-page groups plus
        // the new one. The page-2 request is checked last by waiting for it to appear in the log.
        ListRows.loadMore(list);
        ListRows.withText(list, "系统公告");
        assertEquals(3, list.getAdapter().getItemCount());
        Idle.until(() -> StubServer.requests().stream().anyMatch(r -> r.path.equals("/get/message/page/2")));
    }
}
