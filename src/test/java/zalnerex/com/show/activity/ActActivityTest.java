/*
 * Signs in as role "0" and checks that a row of the act list fills the list's width and that
 * clicking a row opens one of two screens. One row starts ActivityStepDetailActivity with a share
 * URL, a check URL and an isboss flag. Another starts ToolSumActivity with a type, an id and a
 * final flag. The expected extras match what StubServer returns for this screen, so changing that
 * data means changing these assertions.
 */
package zalnerex.com.show.activity;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.ListRows;
import zalnerex.com.show.OnScreen;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.step.ActivityStepDetailActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.view.NewRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @Test
    public void aRowOpensTheFlowOrTheSummaryByItsTitle() throws Exception {
        ActActivity messages = Robolectric.buildActivity(ActActivity.class).setup().get();
        NewRecyclerView list = (NewRecyclerView) messages.findViewById(R.id.recycler_activity_act_list);

        View row = ListRows.withText(list, "美甲秋季特惠砍价");
        assertTrue(OnScreen.spansList(row));
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so the intent read after the
        // second click belongs to that click and not to this one.
        Intent flow = shadowOf(messages).getNextStartedActivity();
        assertEquals(ActivityStepDetailActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("https://share.app.example/flow/5101", flow.getStringExtra("weburl"));
        assertEquals("/results/act/flow/check/5101", flow.getStringExtra("bossurl"));
        // The default of true makes this fail if the extra is missing, so it proves the extra is
        // present and set to false.
        assertFalse(flow.getBooleanExtra("isboss", true));

        ListRows.withText(list, "双人美甲团购").performClick();
        Intent summary = shadowOf(messages).getNextStartedActivity();
        assertEquals(ToolSumActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("tuanshopping", summary.getStringExtra("tool_sum_type"));
        assertEquals("5088", summary.getStringExtra("tool_sum_id"));
        // The default of false likewise proves the extra is present and true.
        assertTrue(summary.getBooleanExtra("isFinal", false));
    }
}
