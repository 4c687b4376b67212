/*
 * Drives the multi-bargain editor, opened to create a tool of type mul_kan, through its sections
 * with Robolectric and checks the create request the stub server receives. The setup signs in,
 * fills section one (title, image, description, both deadlines, music), moves on, and fills the
 * offers section except the group-opening picture. create() uploads that last picture, moves to
 * the rich-text section and sends. Tests therefore keep one order: setup, then any extra fields,
 * then create(). Each pick of a photo is followed by an awaited upload, so the stored name is in
 * place before the form is checked.
 */
package zalnerex.com.show.activity.tool.chou;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolTuanStep2ActivityTest {

    /**
     * Built anew for each test by open(); tests that need the untouched first step open a second
     * instance instead of using this one.
     */
    private ToolTuanStep2Activity editor;

    /** Opened as the multi-bargain list's create control opens it. */
    private static ToolTuanStep2Activity openForCreate() {
        // The extras match what the list's create control passes: not editing, and a tool model of
        // type mul_kan.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolTuanStep2Activity.class)
                .putExtra("tool_is_edit", false)
                .putExtra("tool_item_mode", EditorSteps.tool("mul_kan", 6));
        return Robolectric.buildActivity(ToolTuanStep2Activity.class, intent).setup().get();
    }

    /** Section one filled in. */
    @Before
    public void open() throws Exception {
        // The session is set before the activity is built, so the editor's requests go out signed
        // in.
        ShopSession.signIn("0");
        editor = openForCreate();

        type(R.id.et_event_edit_section1_title, "多人砍价");
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_event_edit_section1_image));
        // The upload is awaited before the next field is filled; otherwise the image field could
        // still be empty when the step is checked.
        EditorSteps.awaitUpload();
        type(R.id.et_event_edit_section1_desc, "开团参团都有礼");
        // The activity-end button feeds the expired field and the consume-end button feeds
        // expired_activity, as createsAMultiBargainForTheShop checks.
        EditorSteps.pickTime(editor.findViewById(R.id.btn_event_edit_section2_activity_end), 2020, 9, 1);
        EditorSteps.pickTime(editor.findViewById(R.id.btn_event_edit_section2_consume_end), 2020, 10, 1);
        EditorSteps.pickMusic((Spinner) editor.findViewById(R.id.spinner), 2);
        // This leaves section one; the fields below belong to the offers section and can only be
        // reached after this click.
        next();
        type(R.id.et_event_edit_section3_kai_title, "开团礼");
        type(R.id.et_event_edit_section3_kai_old_price, "100");
        type(R.id.et_event_edit_section3_kai_new_price, "50");
        type(R.id.et_event_edit_section3_number, "4");
        type(R.id.et_event_edit_section3_can_title, "参团礼");
        type(R.id.et_event_edit_section3_can_old_price, "60");
        type(R.id.et_event_edit_section3_can_new_price, "30");
        // Only the joiner picture is uploaded here. The group-opening picture is left to create(),
        // so theOffersSectionNeedsItsPictures can check the refusal without it.
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_event_edit_section3_can_image));
        EditorSteps.awaitUpload();
    }

    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    private void next() {
        editor.findViewById(R.id.edit_text_next).performClick();
    }

    /** Finishes the offers and the description and sends the create request. */
    private StubServer.Request create() throws Exception {
        EditorSteps.pickPhoto(editor, editor.findViewById(R.id.iv_event_edit_section3_kai_image));
        EditorSteps.awaitUpload();
        // This click leaves the offers section. The label 完成 shows the rich-text section is the
        // last one, so the next click sends.
        next();
        assertEquals("完成", ((TextView) editor.findViewById(R.id.edit_text_next)).getText().toString());
        EditorSteps.typeRichText((jp.wasabeef.richeditor.RichEditor) editor.findViewById(R.id.editor_edit_section4_21),
                "<p>邀请好友参团</p>");
        next();
        // The editor starts its next activity only after the send, so waiting for it comes before
        // the request is looked up by path.
        Idle.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return EditorSteps.await("/tuan/create/api/2001");
    }

    @Test
    public void createsAMultiBargainForTheShop() throws Exception {
        // Inventory is the one offer field left optional: it is filled with 18 here and left empty
        // in stockLeftEmptyIsSentAsNoLimit.
        type(R.id.et_event_edit_section3_inventory, "18");
        StubServer.Request create = create();
        assertEquals("多人砍价", create.fields.get("title"));
        assertEquals("2020-09-01 10:00:00", create.fields.get("expired"));
        assertEquals("2020-10-01 10:00:00", create.fields.get("expired_activity"));
        // Picking the second music entry sends music 32.
        assertEquals("32", create.fields.get("music"));
        assertEquals("4", create.fields.get("number"));
        assertEquals("18", create.fields.get("inventory"));
        assertTrue(EditorSteps.stored(create.fields.get("image")));
        assertTrue(EditorSteps.stored(create.fields.get("first_thumb")));
        assertTrue(EditorSteps.stored(create.fields.get("second_thumb")));
        // The two offer thumbnails come from separate uploads, so their stored names must differ.
        assertNotEquals(create.fields.get("first_thumb"), create.fields.get("second_thumb"));
        assertEquals("<p>邀请好友参团</p>", create.fields.get("content"));
        assertEquals(ToolInnerListActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stockLeftEmptyIsSentAsNoLimit() throws Exception {
        // An inventory field left empty is sent as -1.
        assertEquals("-1", create().fields.get("inventory"));
    }

    @Test
    public void theOffersSectionNeedsItsPictures() {
        // The group-opening picture is still missing, so Next is refused with this toast. The
        // label stays 下一步, which shows the offers section is still on screen.
        next();
        assertEquals("开团福利图片不能为空", EditorSteps.toast());
        assertEquals("下一步", ((TextView) editor.findViewById(R.id.edit_text_next)).getText().toString());
    }

    @Test
    public void stepOneShowsOnlyItsSectionAndItsDeadlinesReachTheComingYears() {
        // A fresh instance is needed because setup has already moved editor past step one.
        ToolTuanStep2Activity fresh = openForCreate();
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rl_event_edit_section1).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.rl_event_edit_section3).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.rl_event_edit_section4).getVisibility());
        // A date in 2027 can be picked, and the button shows it with 10:00:00 as the time.
        EditorSteps.pickTime(fresh.findViewById(R.id.btn_event_edit_section2_activity_end), 2027, 9, 1);
        assertEquals("2027-09-01 10:00:00",
                ((TextView) fresh.findViewById(R.id.btn_event_edit_section2_activity_end)).getText().toString());
    }
}
