/*
 * Opens ToolTuanStep1Activity with a full set of section extras and checks what it renders and
 * what it hands to each section editor. The shown prices, group size and two summary sentences are
 * built from those extras. Tapping section 1 starts ToolTuanStep2Activity for result with code
 * 0x0C9. Sections 1 to 3 each pass a section type of 1, 2 or 3 and their own values, and both
 * section-4 controls use code 0x0CC and pass on the rich text.
 */
package zalnerex.com.show.activity.tool.chou;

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
public class ToolTuanStep1ActivityTest {

    /**
     * Rebuilt before every test from the intent built in open.
     */
    private ToolTuanStep1Activity editor;

    /** Nothing in the app starts it: opened directly with the section values its code reads. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        // Section 2's dates are passed in under et_event_edit_section2_ keys but are handed to the
        // section editor under edit_section2_ keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanStep1Activity.class)
                .putExtra("edit_section1_title", "纹绣拼团")
                .putExtra("edit_section1_image", "https://images.example/tuan.png")
                .putExtra("edit_section1_image_name", "tuan.png")
                .putExtra("et_event_edit_section2_activity_end", "2020-04-30 10:00:00")
                .putExtra("et_event_edit_section2_consume_end", "2020-05-31 10:00:00")
                .putExtra("edit_section1_kai_title", "眉部纹绣")
                .putExtra("edit_section_origin_price", "100")
                .putExtra("edit_section_new_price", "10")
                .putExtra("edit_section3_edit_number", "3")
                .putExtra("edit_section1_can_title", "唇部纹绣")
                .putExtra("edit_section3_can_old_price", "80")
                .putExtra("edit_section3_can_new_price", "8")
                .putExtra("event_edit_section_content", "<p>拼团详情</p>");
        editor = Robolectric.buildActivity(ToolTuanStep1Activity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view and takes the next activity started for result, together with its request
     * code.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        editor.findViewById(id).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheSectionsAndEachOpensItsEditor() {
        assertEquals("纹绣拼团", text(R.id.tv_event_tuan_title));
        assertEquals("2020-04-30 10:00:00", text(R.id.tv_event_activity_finish));
        // Each price is wrapped in label text around the raw extra, so 100 is shown as 价值100元.
        assertEquals("价值100元", text(R.id.tv_event_kai_old_price));
        assertEquals("预付金额10元", text(R.id.tv_event_kai_now_price));
        assertEquals("价值80元", text(R.id.tv_event_can_old_price));
        assertEquals("达成人数3人", text(R.id.tv_event_number));
        // Each sentence combines a deposit, the group size of 3, a value and an item title: the
        // opener's uses 10, 100 and 眉部纹绣, the joiner's uses 8, 80 and 唇部纹绣.
        assertEquals("开团者只需预付10元，达成3人团即可获得价值100元眉部纹绣", text(R.id.event_edit_section2_kai_bottom1));
        assertEquals("参团者只需预付8元，达成3人团即可获得价值80元唇部纹绣", text(R.id.event_edit_section2_kai_bottom2));
        // The HTML extra is loaded into the rich editor unchanged.
        assertEquals("<p>拼团详情</p>", ((RichEditor) editor.findViewById(R.id.edit_step1_editor)).getHtml());

        ShadowActivity.IntentForResult one = tap(R.id.rl_event_edit_section1);
        assertEquals(ToolTuanStep2Activity.class.getName(), one.intent.getComponent().getClassName());
        // 0x0C9 is 201; section 4 below uses 0x0CC, which is 204.
        assertEquals(0x0C9, one.requestCode);
        // The default of 0 makes the check fail if the section type is missing.
        assertEquals(1, one.intent.getIntExtra("event_edit_section_type", 0));
        assertEquals("tuan.png", one.intent.getStringExtra("edit_section1_image_name"));

        ShadowActivity.IntentForResult two = tap(R.id.rl_event_edit_section2);
        assertEquals(2, two.intent.getIntExtra("event_edit_section_type", 0));
        assertEquals("2020-04-30 10:00:00", two.intent.getStringExtra("edit_section2_activity_end"));
        assertEquals("2020-05-31 10:00:00", two.intent.getStringExtra("edit_section2_consume_end"));

        ShadowActivity.IntentForResult three = tap(R.id.rl_event_edit_section3);
        assertEquals(3, three.intent.getIntExtra("event_edit_section_type", 0));
        assertEquals("3", three.intent.getStringExtra("edit_section3_edit_number"));
        assertEquals("8", three.intent.getStringExtra("edit_section3_can_new_price"));

        // Both the section-4 row and its background start an editor with the same request code and
        // content.
        for (int id : new int[]{R.id.rl_event_edit_section4, R.id.rl_event_edit_section4_bg}) {
            ShadowActivity.IntentForResult four = tap(id);
            assertEquals(0x0CC, four.requestCode);
            assertEquals("<p>拼团详情</p>", four.intent.getStringExtra("event_edit_section_content"));
        }
    }
}
