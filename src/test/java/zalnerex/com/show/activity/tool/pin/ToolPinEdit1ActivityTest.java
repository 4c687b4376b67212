package zalnerex.com.show.activity.tool.pin;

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
public class ToolPinEdit1ActivityTest {

    /** Shows the sections it is handed; each section opens the help-kill editor on that section. */
    @Test
    public void showsItsSectionsAndEachOpensTheEditor() {
        EditorSteps.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolPinEdit1Activity.class)
                .putExtra("tool_item_mode", EditorSteps.tool("help_kill", 4))
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00")
                .putExtra("tool_edit_section_number", "3")
                .putExtra("tool_edit_section_title", "三人助力")
                .putExtra("tool_edit_one_price", "120")
                .putExtra("tool_edit_two_price", "60");
        ToolPinEdit1Activity pin = Robolectric.buildActivity(ToolPinEdit1Activity.class, intent).setup().get();

        assertEquals("3人团", ((TextView) pin.findViewById(R.id.tv_tool_chou_step1_number)).getText().toString());
        assertEquals("结束时间为2020-04-30 10:00:00", ((TextView) pin.findViewById(R.id.tv_tool_chou_step1_end_time)).getText().toString());
        assertEquals("三人助力", ((TextView) pin.findViewById(R.id.tv_tool_chou_step1_title)).getText().toString());
        assertEquals("原价:120", ((TextView) pin.findViewById(R.id.tv_tool_chou_step1_price_2)).getText().toString());

        int[] sections = {R.id.rl_tool_chou_step1_section1, R.id.rl_tool_chou_step1_section2, R.id.rl_tool_chou_step1_section3};
        for (int i = 0; i < sections.length; i++) {
            pin.findViewById(sections[i]).performClick();
            Intent editor = shadowOf(pin).getNextStartedActivity();
            assertEquals(ToolPinEdit2Activity.class.getName(), editor.getComponent().getClassName());
            assertEquals(i + 1, editor.getIntExtra("tool_edit_section", 0));
        }
    }
}
