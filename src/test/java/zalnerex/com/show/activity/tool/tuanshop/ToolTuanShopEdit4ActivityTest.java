/*
 * Robolectric tests of creating a group shop through the three-step editor. Setup fills step 1
 * (title, description, phone, dates, music and an uploaded photo) and moves on to step 2. The
 * tests then fill price tiers and rich text and check what the stub server receives. A test can
 * override a reply through StubAnswers, and the overrides are reset after each test. A finished
 * create opens the tool's inner list.
 */
package zalnerex.com.show.activity.tool.tuanshop;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.tool.EditorSteps;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolTuanShopEdit4ActivityTest {

    private ToolTuanShopEdit4Activity editor;

    /** Opened as the group-shop list's create control opens it. */
    @Before
    public void open() throws Exception {
        ShopSession.signIn("0");
        // Create mode (tool_is_edit false), with an item built by EditorSteps.tool for the
        // tuanshopping code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanShopEdit4Activity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("tuanshopping", 5));
        editor = Robolectric.buildActivity(ToolTuanShopEdit4Activity.class, intent).setup().get();

        type(R.id.et_tuanshop_edit_section1_title, "拼团美睫");
        type(R.id.et_tuanshop_edit_section1_desc, "人越多越便宜");
        type(R.id.et_tuanshop_edit_section1_phone, "13900000000");
        EditorSteps.pickTime(editor.findViewById(R.id.tv_tuanshop_section1_start_time), 2020, 7, 1);
        EditorSteps.pickTime(editor.findViewById(R.id.tv_tuanshop_section1_time_end_time), 2020, 7, 31);
        EditorSteps.pickMusic((Spinner) editor.findViewById(R.id.spinner), 1);
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_tuanshop_edit_section1_image));
        // Waits for the photo upload before pressing next, because the create post is later
        // checked for a stored image.
        EditorSteps.awaitUpload();
        next();
    }

    @After
    public void resetAnswers() {
        StubAnswers.reset();
    }

    /**
     * Sets the text directly, with no key events, so no typing listeners are exercised.
     */
    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private void next() {
        editor.findViewById(R.id.edit_text_next).performClick();
    }

    @Test
    public void createsAGroupShopWithItsPriceTiers() throws Exception {
        // After setup's next, the step-2 panel is the one shown.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_tuanshop_edit_section2).getVisibility());
        type(R.id.et_tuanshop_edit_section2_num1, "2");
        type(R.id.et_tuanshop_edit_section2_price1, "88");
        type(R.id.et_tuanshop_edit_section2_num2, "5");
        type(R.id.et_tuanshop_edit_section2_price2, "68");
        // This next leaves step 2. The next after the rich text finishes step 3 and sends the
        // create.
        next();
        EditorSteps.typeRichText((jp.wasabeef.richeditor.RichEditor) editor.findViewById(R.id.editor_pin_edit_section3_21),
                "<p>三天内成团</p>");
        next();
        // The create reply arrives asynchronously, so the test waits until the screen has started
        // its next activity.
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);

        StubServer.Request create = EditorSteps.await("/post/create/tuanshop");
        assertEquals("拼团美睫", create.fields.get("title"));
        // The phone typed in step 1 is sent under the address field.
        assertEquals("13900000000", create.fields.get("address"));
        assertEquals("31", create.fields.get("music"));
        // Inventory and coins are never entered in this flow, so these are the values the activity
        // sends without them.
        assertEquals("-1", create.fields.get("inventory"));
        assertEquals("0", create.fields.get("buy_coins"));
        assertTrue(EditorSteps.stored(create.fields.get("image")));
        assertEquals("<p>三天内成团</p>", create.fields.get("content"));
        // model is a JSON object whose value array holds the tiers in row order, with number and
        // price as strings.
        JSONObject model = new JSONObject(create.fields.get("model"));
        JSONArray tiers = model.getJSONArray("value");
        assertEquals(2, tiers.length());
        assertEquals("2", tiers.getJSONObject(0).getString("number"));
        assertEquals("88", tiers.getJSONObject(0).getString("price"));
        assertEquals("5", tiers.getJSONObject(1).getString("number"));
        assertEquals("68", tiers.getJSONObject(1).getString("price"));
        assertEquals(ToolInnerListActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterACheckAndARefusalTheFinishButtonSendsAgain() throws Exception {
        type(R.id.et_tuanshop_edit_section2_num1, "2");
        type(R.id.et_tuanshop_edit_section2_price1, "88");
        // One tier lets step 2 pass. Step 3 with an empty editor is then refused with a toast.
        next();
        next();
        assertEquals("活动描述不能为空", EditorSteps.toast());
        EditorSteps.typeRichText((jp.wasabeef.richeditor.RichEditor) editor.findViewById(R.id.editor_pin_edit_section3_21),
                "<p>三天内成团</p>");
        StubAnswers.answer("post/create/tuanshop.POST.json", "{\"status\":1,\"detail\":\"活动标题已存在\"}");
        // taps as a user's: refused by a disabled button
        shadowOf((View) editor.findViewById(R.id.edit_text_next)).checkedPerformClick();
        Idle.until(() -> "活动标题已存在".equals(EditorSteps.toast()));

        // Drops the refusal answer and the recorded requests, so the await below can only match
        // the resend.
        StubAnswers.reset();
        StubServer.clearRequests();
        // This second checked click goes through only if the button was enabled again after the
        // refusal.
        shadowOf((View) editor.findViewById(R.id.edit_text_next)).checkedPerformClick();
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals("<p>三天内成团</p>", EditorSteps.await("/post/create/tuanshop").fields.get("content"));
    }

    @Test
    public void noPriceTierStopsTheStep() {
        // Pressing next with no tier typed shows a toast and keeps the step-2 panel visible.
        next();
        assertEquals("拼团信息不能为空", EditorSteps.toast());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_tuanshop_edit_section2).getVisibility());
    }
}
