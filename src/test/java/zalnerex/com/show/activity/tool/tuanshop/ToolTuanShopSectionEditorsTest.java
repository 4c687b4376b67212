package zalnerex.com.show.activity.tool.tuanshop;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ToolTuanShopSectionEditorsTest {

    /** Shows the group shop it is handed, its price tiers in the table (its sections open nothing in the first commit). */
    @Test
    public void edit1ShowsTheGroupShopAndItsTiers() {
        EditorSteps.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanShopEdit1Activity.class)
                .putExtra("tool_item_mode", EditorSteps.tool("tuanshopping", 5))
                .putExtra("tool_edit_section_title", "拼团美睫")
                .putExtra("tool_edit_section_desc", "人越多越便宜")
                .putExtra("tool_edit_section_model", "[{\"number\":\"2\",\"price\":\"88\"},{\"number\":\"5\",\"price\":\"68\"}]");
        ToolTuanShopEdit1Activity shop = Robolectric.buildActivity(ToolTuanShopEdit1Activity.class, intent).setup().get();

        assertEquals("拼团美睫", ((TextView) shop.findViewById(R.id.tv_tool_tuanshop_step1_title)).getText().toString());
        assertEquals("人越多越便宜", ((TextView) shop.findViewById(R.id.tv_tool_tuanshop_step1_desc)).getText().toString());
        LinearLayout tiers = (LinearLayout) shop.findViewById(R.id.ll_tool_tuanshop_section2_2);
        assertEquals("5", ((TextView) tiers.getChildAt(2).findViewWithTag("num")).getText().toString());
        assertEquals("68", ((TextView) tiers.getChildAt(2).findViewWithTag("price")).getText().toString());
    }

    /** Nothing starts the two older editors; opened directly they come up on their first section. */
    @Test
    public void edit2AndEdit3Open() {
        EditorSteps.signIn();
        ToolTuanShopEdit2Activity edit2 = Robolectric.buildActivity(ToolTuanShopEdit2Activity.class).setup().get();
        assertEquals("下一步", ((TextView) edit2.findViewById(R.id.edit_text_next)).getText().toString());
        assertFalse(edit2.isFinishing());
        ToolTuanShopEdit3Activity edit3 = Robolectric.buildActivity(ToolTuanShopEdit3Activity.class).setup().get();
        assertEquals("下一步", ((TextView) edit3.findViewById(R.id.edit_text_next)).getText().toString());
        assertFalse(edit3.isFinishing());
    }
}
