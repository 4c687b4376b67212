/*
 * Drives the help-kill editor, opened to create a tool of type help_kill. fillStepOne() fills step
 * one, uploads its picture and moves to the rich-text step. The first test inserts an uploaded
 * picture into the rich text and sends; the second tries to send with empty rich text first. The
 * create request is read from the stub server by its path. The first test also checks that the
 * upload's address reaches the rich editor through a JavaScript call.
 */
package zalnerex.com.show.activity.tool.pin;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.wasabeef.richeditor.RichEditor;
import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolPinEdit2ActivityTest {

    private ToolPinEdit2Activity editor;

    /** Opened as the help-kill list's create control opens it. */
    @Before
    public void open() {
        ShopSession.signIn("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolPinEdit2Activity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("help_kill", 4));
        editor = Robolectric.buildActivity(ToolPinEdit2Activity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private void fillStepOne() throws Exception {
        type(R.id.et_chou_edit_section1_number, "3");
        EditorSteps.pickTime(editor.findViewById(R.id.tv_chou_edit_section1_start_time), 2020, 4, 1);
        EditorSteps.pickTime(editor.findViewById(R.id.tv_chou_section1_time_end_time), 2020, 4, 30);
        // This image view is filled during step one, before the click that leaves it.
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_chou_edit_section3_image));
        EditorSteps.awaitUpload();
        EditorSteps.pickMusic((Spinner) editor.findViewById(R.id.spinner), 2);
        type(R.id.et_chou_edit_section2_title, "三人助力");
        type(R.id.et_chou_edit_section3_desc, "邀请好友助力");
        type(R.id.et_chou_edit_section2_original_price, "120");
        type(R.id.et_chou_edit_section2_pin_price, "60");
        // This leaves step one, so every test starts on the rich-text step.
        editor.findViewById(R.id.edit_text_next).performClick();
    }

    /** The rich-text page's picture goes through the picker and the upload into the editor's page. */
    @Test
    public void createsAHelpKillWithAPictureInItsRichText() throws Exception {
        fillStepOne();

        RichEditor rich = (RichEditor) editor.findViewById(R.id.editor_pin_edit_section3_21);
        // The rich editor's page is marked as loaded before its insert-image control is used.
        EditorSteps.pageLoaded(rich);
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.action_insert_image));
        EditorSteps.awaitUpload();
        // The uploaded picture reaches the page through the editor's last evaluated script, an
        // RE.insertImage call on the upload's address.
        String script = shadowOf(rich).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:RE.insertImage('https://api.pinapp.example/stub-uploads/"));
        EditorSteps.typeRichText(rich, "<p>助力满三人即可</p>");
        editor.findViewById(R.id.edit_text_next).performClick();
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);

        StubServer.Request create = EditorSteps.await("/post/create/chou");
        assertEquals("三人助力", create.fields.get("title"));
        assertEquals("3", create.fields.get("number"));
        // The original price, 120, is sent as signal_price, and the group price, 60, is sent as
        // pin_price.
        assertEquals("120", create.fields.get("signal_price"));
        assertEquals("60", create.fields.get("pin_price"));
        assertEquals("32", create.fields.get("music"));
        // No inventory field is filled at any point, and -1 is sent.
        assertEquals("-1", create.fields.get("inventory"));
        assertTrue(EditorSteps.stored(create.fields.get("image")));
        assertEquals("<p>助力满三人即可</p>", create.fields.get("content"));
        assertEquals(ToolInnerListActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyRichTextIsNotSentAndTheTextTypedAfterIs() throws Exception {
        fillStepOne();
        // Sending with empty rich text is refused with a toast and posts nothing.
        editor.findViewById(R.id.edit_text_next).performClick();
        assertEquals("活动描述不能为空", EditorSteps.toast());
        assertNull(EditorSteps.last("/post/create/chou"));

        EditorSteps.typeRichText((RichEditor) editor.findViewById(R.id.editor_pin_edit_section3_21), "<p>助力满三人即可</p>");
        // a tap as a user's: refused by a disabled button
        shadowOf((View) editor.findViewById(R.id.edit_text_next)).checkedPerformClick();
        // The request still goes out after the refused attempt, which shows the button was left
        // enabled; its content is the text typed after the refusal.
        assertEquals("<p>助力满三人即可</p>", EditorSteps.await("/post/create/chou").fields.get("content"));
    }
}
