/*
 * Checks the group-buy overview page. It is built from section values passed as intent extras,
 * shows them formatted, and each section's tap starts ToolPinEdit2Activity for a result, passing
 * the values that section edits. The request code and the tool_edit_section extra (1 to 3) tell
 * which section was tapped. The third section has two tap targets, and both open the rich-text
 * section.
 */
package zalnerex.com.show.activity.tool.pin;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.wasabeef.richeditor.RichEditor;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolPinEdit1ActivityTest {

    private ToolPinEdit1Activity editor;

    /** Nothing in the app starts it: opened directly with the section values its code reads. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolPinEdit1Activity.class)
                .putExtra("tool_edit_section_start_time", "2020-04-01 10:00:00")
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00")
                .putExtra("tool_edit_section_number", "3")
                .putExtra("tool_edit_section_image", "pin.png")
                .putExtra("tool_edit_section_image_url", "https://images.example/pin.png")
                .putExtra("tool_edit_section_title", "三人拼团")
                .putExtra("tool_edit_section_desc", "三人成团")
                .putExtra("tool_edit_one_price", "120")
                .putExtra("tool_edit_two_price", "60")
                .putExtra("tool_edit_section_inventory", "50")
                .putExtra("tool_edit_section_priority", "2")
                .putExtra("tool_edit_section_rich", "<p>拼团详情</p>");
        // setup() runs the lifecycle through to resume, so the views are filled from the extras
        // before any check.
        editor = Robolectric.buildActivity(ToolPinEdit1Activity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes the next started-for-result entry, so every tap's intent is read exactly
     * once.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        editor.findViewById(id).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheSectionsAndEachOpensItsEditor() {
        // The number 3 is shown as 3人团, and the end time follows the prefix 结束时间为.
        assertEquals("3人团", text(R.id.tv_tool_chou_step1_number));
        assertEquals("结束时间为2020-04-30 10:00:00", text(R.id.tv_tool_chou_step1_end_time));
        assertEquals("三人拼团", text(R.id.tv_tool_chou_step1_title));
        // The second price, 60, is shown as the price; the first, 120, follows 原价:.
        assertEquals("60", text(R.id.tv_tool_chou_step1_price));
        assertEquals("原价:120", text(R.id.tv_tool_chou_step1_price_2));
        assertEquals("剩余50份", text(R.id.tv_tool_chou_step1_inventory));
        assertEquals("<p>拼团详情</p>", ((RichEditor) editor.findViewById(R.id.rich_tool_chou_editor)).getHtml());

        ShadowActivity.IntentForResult one = tap(R.id.rl_tool_chou_step1_section1);
        assertEquals(ToolPinEdit2Activity.class.getName(), one.intent.getComponent().getClassName());
        // Section one uses request code 1 and passes the start time and the image's stored name.
        assertEquals(1, one.requestCode);
        assertEquals(1, one.intent.getIntExtra("tool_edit_section", 0));
        assertEquals("2020-04-01 10:00:00", one.intent.getStringExtra("tool_edit_section_start_time"));
        assertEquals("pin.png", one.intent.getStringExtra("tool_edit_section_image"));

        ShadowActivity.IntentForResult two = tap(R.id.rl_tool_chou_step1_section2);
        // Section two is passed the prices and the priority.
        assertEquals(2, two.intent.getIntExtra("tool_edit_section", 0));
        assertEquals("120", two.intent.getStringExtra("tool_edit_one_price"));
        assertEquals("2", two.intent.getStringExtra("tool_edit_section_priority"));

        // Both the section row and its background open section three with request code 3 and the
        // current rich text.
        for (int id : new int[]{R.id.rl_tool_chou_step1_section3, R.id.rl_tool_chou_section3_bg}) {
            ShadowActivity.IntentForResult three = tap(id);
            assertEquals(3, three.requestCode);
            assertEquals("<p>拼团详情</p>", three.intent.getStringExtra("tool_edit_section_rich"));
        }
    }
}
