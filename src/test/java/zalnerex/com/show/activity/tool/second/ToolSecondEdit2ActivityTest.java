/*
 * Drives the flash-sale editor, opened to create a tool of type kill, through its field step and
 * its rich-text step, then checks the create request and the list it opens. The second test swaps
 * the application's token so the upload is answered with 401, then restores it. It shows that the
 * missing picture stops the step and that nothing is sent. awaitUpload returns the upload request,
 * so its status can be checked.
 */
package zalnerex.com.show.activity.tool.second;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolSecondEdit2ActivityTest {

    private ToolSecondEdit2Activity editor;

    /** Opened as the flash-sale list's create control opens it. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolSecondEdit2Activity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("kill", 2));
        editor = Robolectric.buildActivity(ToolSecondEdit2Activity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private void next() {
        editor.findViewById(R.id.edit_text_next).performClick();
    }

    @Test
    public void createsAFlashSaleWithItsPictureMusicAndRichText() throws Exception {
        type(R.id.et_event_edit_section1_title, "美甲秒杀");
        type(R.id.et_event_edit_section1_desc, "限量二十份");
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_event_edit_section3_second_image));
        EditorSteps.awaitUpload();
        // The upload's stored name is shown in this text view, and the create request must carry
        // the same value as image.
        String picture = ((TextView) editor.findViewById(R.id.iv_event_edit_section3_second_image_name)).getText().toString();
        assertTrue(EditorSteps.stored(picture));
        // The first music entry is sent as music 31.
        EditorSteps.pickMusic((Spinner) editor.findViewById(R.id.spinner), 1);
        // The start date is sent as 2020-03-01 10:00:00.
        EditorSteps.pickTime(editor.findViewById(R.id.tv_event_edit_section2_start_time), 2020, 3, 1);
        EditorSteps.pickTime(editor.findViewById(R.id.tv_event_edit_section2_end_time), 2020, 3, 8);
        type(R.id.et_event_edit_section3_now_price, "9.9");
        type(R.id.et_event_edit_section3_origin_price, "99");
        type(R.id.et_event_edit_section3_number, "20");
        next();
        assertEquals("完成", ((TextView) editor.findViewById(R.id.edit_text_next)).getText().toString());

        EditorSteps.typeRichText((jp.wasabeef.richeditor.RichEditor) editor.findViewById(R.id.editor_edit_section3_21),
                "<p>每人限购一份</p>");
        next();
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);

        StubServer.Request create = EditorSteps.await("/second/create/post/url");
        assertEquals("美甲秒杀", create.fields.get("title"));
        assertEquals(picture, create.fields.get("image"));
        assertEquals("31", create.fields.get("music"));
        // The music list is fetched with the session key as a Token header.
        assertEquals("Token " + ShopSession.KEY, EditorSteps.last("/results/music/list").authorization);
        assertEquals("2020-03-01 10:00:00", create.fields.get("start_time"));
        // The now-price is sent as price_discount, and the number is sent as inventory.
        assertEquals("9.9", create.fields.get("price_discount"));
        assertEquals("20", create.fields.get("inventory"));
        assertEquals("<p>每人限购一份</p>", create.fields.get("content"));
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(ToolInnerListActivity.class.getName(), list.getComponent().getClassName());
        // The list is opened with the kill tool under action_event_activity_model.
        assertEquals("kill", ((ToolModel) list.getSerializableExtra("action_event_activity_model")).getType());
    }

    /** A refused upload shows the answer and closes the loading dialog; without the picture the step stops. */
    @Test
    public void aRefusedUploadLeavesNoPictureAndTheStepStops() throws Exception {
        type(R.id.et_event_edit_section1_title, "美甲秒杀");
        type(R.id.et_event_edit_section1_desc, "限量二十份");
        // With a token the stub refuses, the upload is answered with 401.
        MyApplication.getInstance().setToken("expired");
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_event_edit_section3_second_image));
        assertEquals(401, EditorSteps.awaitUpload().status);
        // The toast shows the answer, beginning with 错误码:401.
        assertTrue(EditorSteps.toast().startsWith("错误码:401"));
        // The key is restored straight after, so the rest of the test runs under the signed-in
        // session.
        MyApplication.getInstance().setToken(ShopSession.KEY);

        // Title and description are filled but no picture is stored, so Next is refused with the
        // toast and the label stays 下一步.
        next();
        assertEquals("图片上传不能为空", EditorSteps.toast());
        assertEquals("下一步", ((TextView) editor.findViewById(R.id.edit_text_next)).getText().toString());
        assertNull(EditorSteps.last("/second/create/post/url"));
    }
}
