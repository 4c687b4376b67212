/*
 * Checks the flash-sale overview page. It is built from section values in intent extras and shows
 * the title, end time, prices, stock and rich text. Each section's tap starts
 * ToolSecondEdit2Activity for a result, passing the values that section edits. The request code
 * and the cut_create_section extra are 1, 2 or 3 for the tapped section, and section three has two
 * tap targets.
 */
package zalnerex.com.show.activity.tool.second;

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
public class ToolSecondEdit1ActivityTest {

    private ToolSecondEdit1Activity editor;

    /** Nothing in the app starts it: opened directly with the section values its code reads. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        // The extra keys are written exactly as the activity reads them, mixed prefixes included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSecondEdit1Activity.class)
                .putExtra("event_tuan_title", "整点秒杀")
                .putExtra("et_event_edit_section1_desc", "每天十点开抢")
                .putExtra("tv_event_edit_section1_image", "https://images.example/second.png")
                .putExtra("tv_event_edit_section1_image_input", "second.png")
                .putExtra("tool_edit_section_start_time", "2020-04-01 10:00:00")
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00")
                .putExtra("event_edit_section_now_price", "9.9")
                .putExtra("event_edit_section_origin_price", "19.9")
                .putExtra("event_edit_section_origin_number", "30")
                .putExtra("event_edit_section_priority", "1")
                .putExtra("event_edit_section_content", "<p>秒杀详情</p>");
        editor = Robolectric.buildActivity(ToolSecondEdit1Activity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes the next started-for-result entry, so every tap is read once.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        editor.findViewById(id).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheSectionsAndEachOpensItsEditor() {
        assertEquals("整点秒杀", text(R.id.tv_event_second_title));
        // The end time follows the prefix 活动到期时间, and both prices get 元 appended; the stock is
        // shown as given.
        assertEquals("活动到期时间2020-04-30 10:00:00", text(R.id.tv_event_second_time));
        assertEquals("9.9元", text(R.id.tv_event_cut_section2_now_price));
        assertEquals("19.9元", text(R.id.tv_event_second_origin_price));
        assertEquals("30", text(R.id.tv_event_cut_section2_origin_number));
        assertEquals("<p>秒杀详情</p>", ((RichEditor) editor.findViewById(R.id.edit_second_editor)).getHtml());

        ShadowActivity.IntentForResult one = tap(R.id.rl_event_second_section1);
        assertEquals(ToolSecondEdit2Activity.class.getName(), one.intent.getComponent().getClassName());
        assertEquals(1, one.requestCode);
        assertEquals(1, one.intent.getIntExtra("cut_create_section", 0));
        assertEquals("整点秒杀", one.intent.getStringExtra("event_tuan_title"));
        // Section one passes the image under other keys: the address as edit_section1_image and
        // the stored name as edit_section1_image_name.
        assertEquals("https://images.example/second.png", one.intent.getStringExtra("edit_section1_image"));
        assertEquals("second.png", one.intent.getStringExtra("edit_section1_image_name"));

        ShadowActivity.IntentForResult two = tap(R.id.rl_event_second_section2);
        assertEquals(2, two.intent.getIntExtra("cut_create_section", 0));
        // Section two is passed the start time and the prices.
        assertEquals("2020-04-01 10:00:00", two.intent.getStringExtra("tool_edit_section_start_time"));
        assertEquals("9.9", two.intent.getStringExtra("event_edit_section_now_price"));

        // Both section-three targets open with request code 3 and the rich content.
        for (int id : new int[]{R.id.rl_event_second_section3, R.id.rl_event_edit_section3_bg}) {
            ShadowActivity.IntentForResult three = tap(id);
            assertEquals(3, three.requestCode);
            assertEquals("<p>秒杀详情</p>", three.intent.getStringExtra("event_edit_section_content"));
        }
    }
}
