/*
 * Builds the older share card directly from intent extras: a sort type and a sale model, both
 * parsed with Gson, and a shop code. It checks every figure the card lays out, and that the share
 * button starts a chooser wrapping an image send intent. Money fields arrive as whole numbers and
 * are shown divided by a hundred: money_count 59400 appears as 594.0 and price_now 9900 as 99.0.
 * The order, view and share counts are shown as given.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.tool.ResultsModelTemp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsToolShareActivityTest {

    /**
     * Looks up a TextView under any root, so both the card layout and the window's decor view can
     * be searched.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void olderShareCardShowsAFlashSalesFiguresAndSharesItsPicture() {
        // Nothing in the app starts the card: it is opened with the extras its code reads.
        ResultsModelTemp sale = new com.google.gson.Gson().fromJson("{\"id\":\"kill001\",\"title\":\"双十二秒杀\","
                + "\"shop_name\":\"小满美甲店（万达分店）\",\"money_count\":59400,\"price_now\":9900,\"order_count\":6,"
                + "\"view_count\":300,\"share_count\":80}", ResultsModelTemp.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsToolShareActivity.class);
        // Gson fills each model through the same JSON field names a response would carry.
        intent.putExtra("results_tool_inner_model", new com.google.gson.Gson().fromJson(
                "{\"code\":\"kill\",\"name\":\"秒杀活动\",\"money\":0}", ResultsSortType.class));
        intent.putExtra("results_tool_share_model", sale);
        // The card also reads results_shop_which; 3072 is the value the other results tests pass.
        intent.putExtra("results_shop_which", 3072);
        ResultsToolShareActivity card = Robolectric.buildActivity(ResultsToolShareActivity.class, intent).setup().get();
        View root = card.findViewById(R.id.ll_results_tool_share);
        // The title comes from the sort type's name, not the sale's title, and it lies outside
        // ll_results_tool_share, so it is looked up from the decor view.
        assertEquals("秒杀活动", text(card.getWindow().getDecorView(), R.id.tv_font_title));
        assertEquals("双十二秒杀", text(root, R.id.tv_results_tool_share_name));
        assertEquals("594.0", text(root, R.id.tv_results_tool_share_total));
        assertEquals("99.0", text(root, R.id.tv_results_tool_share_doing));
        assertEquals("6", text(root, R.id.tv_results_tool_share_success));
        // view_count 300 fills the help field, and share_count is not asserted on this card.
        assertEquals("300", text(root, R.id.tv_results_tool_share_help));
        assertEquals("小满美甲店（万达分店）", text(root, R.id.tv_results_tool_share_shop));

        card.findViewById(R.id.btn_results_tool_share).performClick();
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
    }
}
