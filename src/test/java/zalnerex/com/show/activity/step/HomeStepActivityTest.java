/*
 * Opens the template flow by its type extra and checks two things. First, the steps load into the
 * three phase lists from the home list request. Second, a step opened to look shows its template
 * web page with no confirm button. No activity id is involved: the query is the type as given and
 * the page URL is built from type and step.
 */
package zalnerex.com.show.activity.step;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.ListRows;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app starts the flow by type: it is opened with the "type" extra its code reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeStepActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @Test
    public void theTypesStepsShowByPhaseAndOpenReadOnly() throws Exception {
        // The extra "kan" is sent unchanged as type=kan, unlike the ranking screen, which turns it
        // into kanjia.
        Intent open = new Intent(MyApplication.getInstance(), HomeStepActivity.class).putExtra("type", "kan");
        // Rows are asserted right after setup with no Idle.until, so this screen's lists are in
        // place when setup returns.
        HomeStepActivity flow = Robolectric.buildActivity(HomeStepActivity.class, open).setup().get();
        View during = ListRows.withText((RecyclerView) flow.findViewById(R.id.step_act_recycler2), "活动中：每天转发活动到朋友圈");
        // The before and after lists each hold a single step here.
        assertEquals(1, ((RecyclerView) flow.findViewById(R.id.step_act_recycler1)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) flow.findViewById(R.id.step_act_recycler3)).getAdapter().getItemCount());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals("/results/act/home/list") && "type=kan".equals(r.query)));

        during.findViewById(R.id.item_look).performClick();
        Intent step = shadowOf(flow).getNextStartedActivity();
        ActivityStepDetailActivity page = Robolectric.buildActivity(ActivityStepDetailActivity.class, step).setup().get();
        // The URL follows the template path with type kan and step 2, not an activity's flow path.
        assertEquals("https://share.app.example/flow/template/kan/2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // A template step can only be read, so confirm is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.textview).getVisibility());
    }
}
