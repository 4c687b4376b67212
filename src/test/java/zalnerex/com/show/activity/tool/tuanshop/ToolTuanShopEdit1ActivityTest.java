/*
 * Robolectric test of the group-shop summary screen. It starts the activity with section extras
 * and checks that the title, description, price tiers from the JSON model and rich HTML are shown.
 * It then checks that tapping each section starts the section editor for a result, carrying that
 * section's number and values. Each tap pops the next started-for-result intent, so the checks
 * must follow the order of the taps.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
public class ToolTuanShopEdit1ActivityTest {

    /**
     * Two price tiers as a JSON array. The test expects them in the first and second tier rows,
     * and also expects the same string to be passed on unchanged to section 2's editor.
     */
    private static final String MODEL = "[{\"number\":\"2\",\"price\":\"9.9\"},{\"number\":\"5\",\"price\":\"6.6\"}]";

    private ToolTuanShopEdit1Activity editor;

    /** Nothing in the app starts it: opened directly with the section values its code reads. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanShopEdit1Activity.class)
                .putExtra("tool_edit_section_start_time", "2020-04-01 10:00:00")
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00")
                .putExtra("tool_edit_section_title", "好友拼团")
                .putExtra("tool_edit_section_desc", "人越多越便宜")
                .putExtra("tool_edit_section_phone", "13800000000")
                .putExtra("tool_edit_section_image", "tuan.png")
                .putExtra("tool_edit_section_image_url", "https://images.example/tuan.png")
                .putExtra("tool_edit_section_music", "32")
                .putExtra("tool_edit_section_music_name", "欢乐颂")
                .putExtra("tool_edit_section_model", MODEL)
                .putExtra("tool_edit_section_rich", "<p>拼团详情</p>");
        // setup drives the activity through create, start and resume, so the views are already
        // filled when the assertions run.
        editor = Robolectric.buildActivity(ToolTuanShopEdit1Activity.class, intent).setup().get();
    }

    /**
     * Finds a tier row of the section-2 list by child index, then finds the number or price text
     * inside it by view tag. The assertions show that the first tier sits at child 1, not child 0.
     */
    private String tier(int row, String tag) {
        View line = ((LinearLayout) editor.findViewById(R.id.ll_tool_tuanshop_section2_2)).getChildAt(row);
        return ((TextView) line.findViewWithTag(tag)).getText().toString();
    }

    /**
     * Clicks a view by id, then pops the activity's next startActivityForResult intent, so each
     * call returns what that click started.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        editor.findViewById(id).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void showsTheSectionsAndEachOpensItsEditor() {
        assertEquals("好友拼团", ((TextView) editor.findViewById(R.id.tv_tool_tuanshop_step1_title)).getText().toString());
        assertEquals("人越多越便宜", ((TextView) editor.findViewById(R.id.tv_tool_tuanshop_step1_desc)).getText().toString());
        assertEquals("2", tier(1, "num"));
        assertEquals("9.9", tier(1, "price"));
        assertEquals("5", tier(2, "num"));
        assertEquals("6.6", tier(2, "price"));
        assertEquals("<p>拼团详情</p>", ((RichEditor) editor.findViewById(R.id.rich_tool_tuanshop_editor)).getHtml());

        ShadowActivity.IntentForResult one = tap(R.id.rl_tool_tuanshop_step1_section1);
        // Section 1's editor is the Edit4 activity, with request code 1 and section 1, and it
        // carries the phone and music name along.
        assertEquals(ToolTuanShopEdit4Activity.class.getName(), one.intent.getComponent().getClassName());
        assertEquals(1, one.requestCode);
        assertEquals(1, one.intent.getIntExtra("tool_edit_section", 0));
        assertEquals("13800000000", one.intent.getStringExtra("tool_edit_section_phone"));
        assertEquals("欢乐颂", one.intent.getStringExtra("tool_edit_section_music_name"));

        ShadowActivity.IntentForResult two = tap(R.id.rl_tool_tuanshop_step1_section2);
        assertEquals(2, two.intent.getIntExtra("tool_edit_section", 0));
        assertEquals(MODEL, two.intent.getStringExtra("tool_edit_section_model"));

        // The section-3 row and the section-3 background both start the editor with request code 3
        // and the rich HTML.
        for (int id : new int[]{R.id.rl_tool_tuanshop_step1_section3, R.id.rl_tool_tuanshop_section3_bg}) {
            ShadowActivity.IntentForResult three = tap(id);
            assertEquals(3, three.requestCode);
            assertEquals("<p>拼团详情</p>", three.intent.getStringExtra("tool_edit_section_rich"));
        }
    }
}
