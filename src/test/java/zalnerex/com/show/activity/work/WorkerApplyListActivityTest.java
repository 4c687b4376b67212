/*
 * Exercises the staff-applications screen against the stub back end. Setup opens the screen and
 * waits for three applications. Each test answers one row, then checks both the row's buttons and
 * labels and the request sent to /shop/apply/control. Rows are reached through row(), which
 * scrolls and idles so the holder exists, and control() filters the recorded requests. One test
 * swaps in a refusing stub answer and restores the default in a finally block.
 */
package zalnerex.com.show.activity.work;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkerApplyListActivityTest {

    private RecyclerView list;

    @Before
    public void openApplications() throws Exception {
        ShopSession.signIn("0");
        // As the workers list's applications button opens it.
        WorkerApplyListActivity apply = Robolectric.buildActivity(WorkerApplyListActivity.class,
                new Intent(MyApplication.getInstance(), WorkerApplyListActivity.class)).setup().get();
        list = (RecyclerView) apply.findViewById(R.id.recycler_work_manager_apply_list);
        // Three items are the three applications, and row() adds one to skip the leading position.
        Idle.until(() -> list.getAdapter().getItemCount() == 3);
    }

    private View row(int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Scrolling before the lookup lays out rows beyond the first screen, which the third
        // application needs. The idle before and after lets pending binds and the scroll settle.
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static boolean shows(View row, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE read as hidden.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String answered(View row) {
        return ((TextView) row.findViewById(R.id.tv_worker_applyed)).getText().toString();
    }

    private static List<StubServer.Request> control() {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.requests()) {
            if (request.path.equals("/shop/apply/control")) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void acceptingSendsTheApplicationsIdAndTheRowFollowsTheAnswer() throws Exception {
        // The list loads twenty applications from offset 0.
        assertTrue(StubServer.requests().stream()
                .anyMatch(r -> r.path.equals("/shop/apply/list") && "limit=20&offset=0".equals(r.query)));
        View first = row(0);
        assertEquals("赵敏", ((TextView) first.findViewById(R.id.tv_worker_name)).getText().toString());
        assertEquals(true, shows(first, R.id.tv_worker_apply));
        assertTrue(OnScreen.spansList(first));
        // The third application was already answered, so its accept button is hidden and its label
        // reads agreed.
        View third = row(2);
        assertEquals(false, shows(third, R.id.tv_worker_apply));
        assertEquals("已同意", answered(third));

        row(0).findViewById(R.id.tv_worker_apply).performClick();
        // After the accept tap, the row switches to the answered label and hides refuse. The
        // request carries the application's id r1 and control pass.
        Idle.until(() -> shows(row(0), R.id.tv_worker_applyed));
        assertEquals("已同意", answered(row(0)));
        assertEquals(false, shows(row(0), R.id.tv_worker_refuse));
        StubServer.Request pass = control().get(0);
        assertEquals("r1", pass.fields.get("id"));
        assertEquals("pass", pass.fields.get("control"));
    }

    @Test
    public void refusingSendsTheApplicationsIdAndMarksTheRowRefused() throws Exception {
        row(1).findViewById(R.id.tv_worker_refuse).performClick();
        Idle.until(() -> shows(row(1), R.id.tv_worker_applyed));
        assertEquals("已拒绝", answered(row(1)));
        assertEquals(false, shows(row(1), R.id.tv_worker_apply));
        // The request is waited for on its own rather than assumed to be present once the row has
        // changed.
        Idle.until(() -> control().size() == 1);
        StubServer.Request refuse = control().get(0);
        assertEquals("r2", refuse.fields.get("id"));
        assertEquals("refuse", refuse.fields.get("control"));
        assertEquals("Token " + ShopSession.KEY, refuse.authorization);
    }

    @Test
    public void aRefusalTheServerTurnsDownLeavesTheButtons() throws Exception {
        // A status of 1 with a detail message is the back end turning the answer down. It is set
        // only for this test and reset in finally, so the other tests keep the default answer.
        StubAnswers.answer("shop/apply/control.POST.json", "{\"status\": 1, \"detail\": \"申请已处理\"}");
        try {
            row(1).findViewById(R.id.tv_worker_refuse).performClick();
            Idle.until(() -> control().size() == 1);
            // Once the request is recorded, one more 200 ms idle lets the app handle the answer
            // before the row is checked as unchanged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(false, shows(row(1), R.id.tv_worker_applyed));
            assertEquals(true, shows(row(1), R.id.tv_worker_refuse));
        } finally {
            StubAnswers.reset();
        }
    }
}
