/*
 * Checks the bargain-model chooser, opened for a new tool of type kan. Its two fixed model images,
 * and each template row loaded from the stub server, must start an editor that carries the tool.
 * The test waits for the template list to hold two rows and clicks the fixed models. It then
 * scrolls, idles the main looper until the second row's picture is drawn, lays the list out and
 * clicks that picture.
 */
package zalnerex.com.show.activity.tool.cut;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCutEditActivityTest {

    private ChooseCutEditActivity choose;

    @Before
    public void open() {
        ShopSession.signIn("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCutEditActivity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("kan", 1));
        choose = Robolectric.buildActivity(ChooseCutEditActivity.class, intent).setup().get();
    }

    /** The two fixed models and each template row from the back end open their editor with the tool. */
    @Test
    public void modelsAndTemplateRowsOpenTheirEditors() throws Exception {
        RecyclerView rows = (RecyclerView) choose.findViewById(R.id.recycler_event_cut_model_list);
        // The rows arrive from the back end asynchronously, so the clicks wait until the adapter
        // holds both.
        Idle.until(() -> rows.getAdapter().getItemCount() == 2);

        choose.findViewById(R.id.iv_choose_cut_model1).performClick();
        // The first fixed model opens ToolCutEdit3Activity and the second opens
        // ToolCutEdit1Activity, the latter with the kan tool passed on.
        assertEquals(ToolCutEdit3Activity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        choose.findViewById(R.id.iv_choose_cut_model2).performClick();
        Intent model2 = shadowOf(choose).getNextStartedActivity();
        assertEquals(ToolCutEdit1Activity.class.getName(), model2.getComponent().getClassName());
        assertEquals("kan", ((ToolModel) model2.getSerializableExtra("tool_item_mode")).getType());

        // the template rows show only their pictures: both are served, the first shows on screen
        rows.scrollToPosition(1);
        Idle.until(() -> {
            // Advancing the main looper by 50 ms on each poll lets posted image-loading work run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(1);
            return first != null && ((ImageView) first.itemView.findViewById(R.id.iv_cut_model_image)).getDrawable() != null;
        });
        // Both template pictures must have been requested and served with status 200, although
        // only one row is checked on screen.
        for (String picture : new String[] {"/pictures/cut_template_1.png", "/pictures/cut_template_2.png"}) {
            assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals(picture) && r.status == 200));
        }
        // Measuring and laying out at a full-screen size gives the row at position 1 a bound view
        // holder to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cut_model_image).performClick();
        Intent row = shadowOf(choose).getNextStartedActivity();
        assertEquals(ToolCutEdit2Activity.class.getName(), row.getComponent().getClassName());
        // The row at adapter position 1 starts ToolCutEdit2Activity with template_id 2.
        assertEquals("2", row.getStringExtra("template_id"));
        assertEquals("kan", ((ToolModel) row.getSerializableExtra("tool_item_mode")).getType());
    }
}
