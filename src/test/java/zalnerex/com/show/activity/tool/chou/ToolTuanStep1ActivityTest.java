package zalnerex.com.show.activity.tool.chou;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolTuanStep1ActivityTest {

    /** Shows the sections it is handed; each of the four opens the multi-bargain editor on that section. */
    @Test
    public void showsItsSectionsAndEachOpensTheEditor() {
        EditorSteps.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanStep1Activity.class)
                .putExtra("tool_item_mode", EditorSteps.tool("mul_kan", 6))
                .putExtra("edit_section1_title", "多人砍价")
                .putExtra("et_event_edit_section2_activity_end", "2020-09-01 10:00:00")
                .putExtra("edit_section1_kai_title", "开团礼")
                .putExtra("edit_section_origin_price", "100");
        ToolTuanStep1Activity step = Robolectric.buildActivity(ToolTuanStep1Activity.class, intent).setup().get();

        assertEquals("多人砍价", ((TextView) step.findViewById(R.id.tv_event_tuan_title)).getText().toString());
        assertEquals("2020-09-01 10:00:00", ((TextView) step.findViewById(R.id.tv_event_activity_finish)).getText().toString());
        assertEquals("开团礼", ((TextView) step.findViewById(R.id.tv_event_kai_title)).getText().toString());
        assertEquals("价值100元", ((TextView) step.findViewById(R.id.tv_event_kai_old_price)).getText().toString());

        int[] sections = {R.id.rl_event_edit_section1, R.id.rl_event_edit_section2, R.id.rl_event_edit_section3, R.id.rl_event_edit_section4};
        for (int i = 0; i < sections.length; i++) {
            step.findViewById(sections[i]).performClick();
            Intent editor = shadowOf(step).getNextStartedActivity();
            assertEquals(ToolTuanStep2Activity.class.getName(), editor.getComponent().getClassName());
            assertEquals(i + 1, editor.getIntExtra("event_edit_section_type", 0));
        }
    }
}
