/*
 * Robolectric tests for a section editor whose tool_edit_section extra picks one of three panels.
 * Each test builds the activity for one section, then checks that the panel is visible and that
 * its fields show the extras. Section 1 also checks that its picture control starts the photo
 * picker.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.wasabeef.richeditor.RichEditor;
import me.iwf.photopicker.PhotoPicker;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app starts it: each section is opened directly with the values its code reads. */
@RunWith(RobolectricTestRunner.class)
public class ToolTuanShopEdit2ActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /**
     * Points the caller's intent at the activity and runs it through create, start and resume. The
     * extras must already be on the intent, because the panel and fields are chosen at start.
     */
    private ToolTuanShopEdit2Activity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ToolTuanShopEdit2Activity.class);
        return Robolectric.buildActivity(ToolTuanShopEdit2Activity.class, intent).setup().get();
    }

    /**
     * Casts to TextView, so the same helper also reads EditText fields.
     */
    private static String text(ToolTuanShopEdit2Activity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Section 1 shows its panel with the number and times, and its picture opens the photo picker. */
    @Test
    public void sectionOneShowsItsValuesAndPicksAPhoto() {
        ToolTuanShopEdit2Activity editor = open(new Intent()
                .putExtra("tool_edit_section", 1)
                .putExtra("tool_edit_section_number", "3")
                .putExtra("tool_edit_section_start_time", "2020-04-01 10:00:00")
                .putExtra("tool_edit_section_end_time", "2020-04-30 10:00:00"));

        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_chou_edit_section1).getVisibility());
        assertEquals("3", text(editor, R.id.et_chou_edit_section1_number));
        assertEquals("2020-04-01 10:00:00", text(editor, R.id.tv_chou_edit_section1_start_time));
        assertEquals("2020-04-30 10:00:00", text(editor, R.id.tv_chou_section1_time_end_time));

        // Clicking the image view while section 1 is shown starts an activity for result with the
        // photo picker's own request code.
        editor.findViewById(R.id.iv_chou_edit_section3_image).performClick();
        assertEquals(PhotoPicker.REQUEST_CODE, shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    /** Sections 2 and 3 show their panels filled from the extras. */
    @Test
    public void sectionsTwoAndThreeShowTheirValues() {
        // Section 2 takes its title, both prices and the inventory from extras, and each one is
        // checked in its own field.
        ToolTuanShopEdit2Activity two = open(new Intent()
                .putExtra("tool_edit_section", 2)
                .putExtra("tool_edit_section_title", "三人拼团")
                .putExtra("tool_edit_one_price", "120")
                .putExtra("tool_edit_two_price", "60")
                .putExtra("tool_edit_section_inventory", "50"));
        assertEquals(View.VISIBLE, two.findViewById(R.id.rl_chou_edit_section2).getVisibility());
        assertEquals("三人拼团", text(two, R.id.et_chou_edit_section2_title));
        assertEquals("120", text(two, R.id.et_chou_edit_section2_original_price));
        assertEquals("60", text(two, R.id.et_chou_edit_section2_pin_price));
        assertEquals("50", text(two, R.id.et_chou_edit_section3_inventory));

        // A fresh activity is built for section 3, because the section is fixed by the extra at
        // start. Only the rich HTML is passed, and it is read back from the RichEditor.
        ToolTuanShopEdit2Activity three = open(new Intent()
                .putExtra("tool_edit_section", 3)
                .putExtra("tool_edit_section_rich", "<p>拼团详情</p>"));
        assertEquals(View.VISIBLE, three.findViewById(R.id.rl_chou_edit_section3).getVisibility());
        assertEquals("<p>拼团详情</p>", ((RichEditor) three.findViewById(R.id.editor_pin_edit_section3_21)).getHtml());
    }
}
