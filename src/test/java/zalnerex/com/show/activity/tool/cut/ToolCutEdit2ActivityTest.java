/*
 * Runs the three-step bargain editor that a template row opens for a kan tool, and checks what
 * each template needs at step one and the create request sent at the end. open() puts the template
 * id into the intent, so each test picks its template before filling anything. fillStepOne() then
 * fills every step-one field except the picture and the description, because those differ by
 * template. Template 2 shows a description and needs it; template 1 shows a picture and needs it
 * uploaded. After step three's rich text, the editor posts to the create path, opens the tool list
 * and finishes.
 */
package zalnerex.com.show.activity.tool.cut;

import zalnerex.com.show.ShopSession;
import android.content.Intent;
import android.view.View;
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
import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.EditorSteps;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolCutEdit2ActivityTest {

    /**
     * Set by open(). It stays null until a test calls open(), so the helpers must run after it.
     */
    private ToolCutEdit2Activity editor;

    @Before
    public void start() {
        // Only the session is set here. The activity is built in each test because the template id
        // is part of its intent.
        ShopSession.signIn("0");
    }

    /** Opened as a template row of ChooseCutEditActivity opens it. */
    private void open(String template) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolCutEdit2Activity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("kan", 1))
                .putExtra("template_id", template);
        editor = Robolectric.buildActivity(ToolCutEdit2Activity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private void next() {
        editor.findViewById(R.id.edit_text_next).performClick();
    }

    /** Step one without the picture or description; every other field filled. */
    private void fillStepOne() throws Exception {
        type(R.id.et_cut2_edit_section2_title, "剪发砍价");
        // Start and end are sent as start_time and end_time, each with 10:00:00 as the time.
        EditorSteps.pickTime(editor.findViewById(R.id.tv_cut2_section2_start_time), 2020, 5, 1);
        EditorSteps.pickTime(editor.findViewById(R.id.tv_cut2_section2_end_time), 2020, 6, 1);
        type(R.id.et_cut2_edit_section1_inventory, "50");
        type(R.id.et_cut2_edit_section2_src_price, "199");
        type(R.id.et_cut2_edit_section2_low_price, "99");
        type(R.id.et_cut2_edit_section2_min_price, "1");
        type(R.id.et_cut2_edit_section2_max_price, "5");
        type(R.id.et_cut2_edit_section1_phone, "13800000000");
        // The second music entry is sent as music 32.
        EditorSteps.pickMusic((Spinner) editor.findViewById(R.id.spinner), 2);
        type(R.id.et_cut2_edit_section2_cut_time, "24");
    }

    @Test
    public void createsABargainThroughTheThreeStepsAndOpensItsListAgain() throws Exception {
        open("2");
        fillStepOne();
        // This is template 2's step-one description, sent as plate0_desc.
        type(R.id.et_cut2_edit_section2_desc, "每人可砍一次");
        next();
        // Step three's section becomes visible only once step one is accepted.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_cut2_edit_section3).getVisibility());

        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_cut2_edit_section3_image));
        EditorSteps.awaitUpload();
        type(R.id.et_cut2_edit_section3_desc, "价值199元的剪发一次");
        type(R.id.et_cut2_edit_section3_rule, "活动期间有效");
        next();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_event_edit_section4).getVisibility());
        // The label 完成 marks the rich-text step as the last one; the next click sends.
        assertEquals("完成", ((TextView) editor.findViewById(R.id.edit_text_next)).getText().toString());

        EditorSteps.typeRichText((jp.wasabeef.richeditor.RichEditor) editor.findViewById(R.id.editor_edit_section4_21),
                "<p>到店出示即可</p>");
        next();
        // The list starts only after the send, so the test waits for it before reading the
        // request.
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);

        StubServer.Request create = EditorSteps.await("/kan/create/post/url");
        assertEquals("POST", create.method);
        // The request carries the signed-in key as a Token authorization header.
        assertEquals("Token " + ShopSession.KEY, create.authorization);
        assertEquals("剪发砍价", create.fields.get("title"));
        assertEquals("2020-05-01 10:00:00", create.fields.get("start_time"));
        assertEquals("2020-06-01 10:00:00", create.fields.get("end_time"));
        assertEquals("每人可砍一次", create.fields.get("plate0_desc"));
        assertEquals("价值199元的剪发一次", create.fields.get("plate2_desc"));
        assertEquals("50", create.fields.get("plate0_count"));
        assertEquals("32", create.fields.get("music"));
        // The editor was opened with template_id 2, and the request carries template 1.
        assertEquals("1", create.fields.get("template"));
        assertEquals("<p>到店出示即可</p>", create.fields.get("plate4_desc"));
        // plate0_image holds the stored name of the picture uploaded in step three.
        assertTrue(EditorSteps.stored(create.fields.get("plate0_image")));

        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(ToolInnerListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("kan", ((ToolModel) list.getSerializableExtra("action_event_activity_model")).getType());
        // After opening the list, the editor finishes itself.
        assertTrue(editor.isFinishing());
    }

    /** Template "1" asks at step one for its own picture, the one step one shows. */
    @Test
    public void templateOneGoesOnOnceStepOnesPictureIsUploaded() throws Exception {
        open("1");
        fillStepOne();
        // Template 1's first click is refused while its picture is missing, and the step-one
        // section stays visible.
        next();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_cut2_edit_section1).getVisibility());

        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_cut2_edit_section1_image));
        EditorSteps.awaitUpload();
        // Once the upload is done, the same click moves on to step three.
        next();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_cut2_edit_section3).getVisibility());
    }

    /** Template "2" needs the description it shows in place of the picture; nothing is sent. */
    @Test
    public void anEmptyDescriptionStopsStepOne() throws Exception {
        open("2");
        fillStepOne();
        // With no description, the click is refused with the toast, step three stays hidden and
        // nothing is posted.
        next();
        assertEquals("活动简介不能为空", EditorSteps.toast());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_cut2_edit_section3).getVisibility());
        assertNull(EditorSteps.last("/kan/create/post/url"));
    }
}
