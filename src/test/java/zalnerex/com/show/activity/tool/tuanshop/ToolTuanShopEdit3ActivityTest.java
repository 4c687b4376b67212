/*
 * Robolectric tests for the group-shop step editor, where tool_edit_section picks the panel.
 * Section 1 shows the title, phone, coin count and times, and selects the passed music once its
 * music list arrives. Section 2 spreads the tier JSON over numbered num, price and id views.
 * Section 3 puts the HTML into a RichEditor. Each activity is built with its intent already
 * complete, since the section cannot change after start.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.wasabeef.richeditor.RichEditor;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;

import static org.junit.Assert.assertEquals;

/** Nothing in the app starts it: each section is opened directly with the values its code reads. */
@RunWith(RobolectricTestRunner.class)
public class ToolTuanShopEdit3ActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /**
     * Sets the target class on the prepared intent and runs the activity through create, start and
     * resume.
     */
    private ToolTuanShopEdit3Activity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ToolTuanShopEdit3Activity.class);
        return Robolectric.buildActivity(ToolTuanShopEdit3Activity.class, intent).setup().get();
    }

    private static String text(ToolTuanShopEdit3Activity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Section 1 shows its fields and times, and picks the given music once the music list has come. */
    @Test
    public void sectionOneShowsItsValuesAndTheMusicList() throws Exception {
        ToolTuanShopEdit3Activity editor = open(new Intent()
                .putExtra("tool_edit_section", 1)
                .putExtra("tool_edit_section_title", "好友拼团")
                .putExtra("tool_edit_section_phone", "13800000000")
                .putExtra("tool_edit_section_buy_coins", "5")
                .putExtra("tool_edit_section_start_time", "2020-04-01 10:00:00")
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00")
                .putExtra("tool_edit_section_music", "32")
                .putExtra("tool_edit_section_music_name", "欢乐颂"));

        assertEquals(View.VISIBLE, editor.findViewById(R.id.sl_tuanshop_scroll_section1).getVisibility());
        assertEquals("好友拼团", text(editor, R.id.et_tuanshop_edit_section1_title));
        assertEquals("13800000000", text(editor, R.id.et_tuanshop_edit_section1_phone));
        assertEquals("5", text(editor, R.id.et_tuanshop_edit_section1_gold));
        assertEquals("2020-04-30 10:00:00", text(editor, R.id.tv_tuanshop_section1_time_end_time));
        // The spinner has no adapter right after setup, so the test waits through Idle for the
        // music list before reading it.
        Spinner music = (Spinner) editor.findViewById(R.id.spinner);
        Idle.until(() -> music.getAdapter() != null);
        // With three items in the list, the passed music extra must select position 2.
        assertEquals(3, music.getAdapter().getCount());
        assertEquals(2, music.getSelectedItemPosition());
    }

    /** Section 2 fills the tier rows (keeping a stored tier's id), section 3 the rich text. */
    @Test
    public void sectionsTwoAndThreeShowTheirValues() {
        // The first tier has an id and the second does not. Each id goes into its row's id view,
        // and a tier without an id leaves that view as an empty string.
        ToolTuanShopEdit3Activity two = open(new Intent()
                .putExtra("tool_edit_section", 2)
                .putExtra("tool_edit_section_model",
                        "[{\"id\":\"7\",\"number\":\"2\",\"price\":\"9.9\"},{\"number\":\"5\",\"price\":\"6.6\"}]"));
        assertEquals(View.VISIBLE, two.findViewById(R.id.rl_tuanshop_edit_section2).getVisibility());
        assertEquals("2", text(two, R.id.et_tuanshop_edit_section2_num1));
        assertEquals("9.9", text(two, R.id.et_tuanshop_edit_section2_price1));
        assertEquals("7", text(two, R.id.tv_tuanshop_section2_model_id1));
        assertEquals("5", text(two, R.id.et_tuanshop_edit_section2_num2));
        assertEquals("", text(two, R.id.tv_tuanshop_section2_model_id2));

        // A separate activity is built for section 3, with only the rich HTML passed in.
        ToolTuanShopEdit3Activity three = open(new Intent()
                .putExtra("tool_edit_section", 3)
                .putExtra("tool_edit_section_rich", "<p>拼团详情</p>"));
        assertEquals(View.VISIBLE, three.findViewById(R.id.rl_tuanshop_edit_section3).getVisibility());
        assertEquals("<p>拼团详情</p>", ((RichEditor) three.findViewById(R.id.editor_pin_edit_section3_21)).getHtml());
    }
}
