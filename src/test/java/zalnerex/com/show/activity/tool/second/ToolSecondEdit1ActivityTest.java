package zalnerex.com.show.activity.tool.second;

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

@RunWith(RobolectricTestRunner.class)
public class ToolSecondEdit1ActivityTest {

    /** Shows the flash sale it is handed (its sections open nothing in the first commit). */
    @Test
    public void showsTheFlashSaleItIsHanded() {
        EditorSteps.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSecondEdit1Activity.class)
                .putExtra("tool_item_mode", EditorSteps.tool("kill", 2))
                .putExtra("event_tuan_title", "美甲秒杀")
                .putExtra("tool_edit_section_end_time", "2020-03-08 10:00:00")
                .putExtra("event_edit_section_now_price", "9.9")
                .putExtra("event_edit_section_origin_number", "20");
        ToolSecondEdit1Activity second = Robolectric.buildActivity(ToolSecondEdit1Activity.class, intent).setup().get();

        assertEquals("美甲秒杀", ((TextView) second.findViewById(R.id.tv_event_second_title)).getText().toString());
        assertEquals("活动到期时间2020-03-08 10:00:00", ((TextView) second.findViewById(R.id.tv_event_second_time)).getText().toString());
        assertEquals("9.9元", ((TextView) second.findViewById(R.id.tv_event_cut_section2_now_price)).getText().toString());
        assertEquals("20", ((TextView) second.findViewById(R.id.tv_event_cut_section2_origin_number)).getText().toString());
    }
}
