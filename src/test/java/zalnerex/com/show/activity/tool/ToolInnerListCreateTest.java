/*
 * Checks, for five tool kinds, that ToolInnerListActivity's create control starts the matching
 * editor. Each pass opens a fresh list carrying a ToolModel built by EditorSteps.tool for that
 * kind with type value 3, clicks create, and reads the started intent. It checks the intent's
 * class, a tool_is_edit flag that must be false, and the tool passed on under tool_item_mode with
 * the same type.
 */
package zalnerex.com.show.activity.tool;

import zalnerex.com.show.ShopSession;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.tool.chou.ToolTuanStep2Activity;
import zalnerex.com.show.activity.tool.cut.ChooseCutEditActivity;
import zalnerex.com.show.activity.tool.pin.ToolPinEdit2Activity;
import zalnerex.com.show.activity.tool.second.ToolSecondEdit2Activity;
import zalnerex.com.show.activity.tool.tuanshop.ToolTuanShopEdit4Activity;
import zalnerex.com.show.modal.ToolModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolInnerListCreateTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    /** The list's create control opens the editor of the list's kind, handing the tool on as the editors read it. */
    @Test
    public void createOpensTheEditorOfTheListsKindWithTheTool() {
        // Pairs of a tool type string and the class name of the editor it must open.
        String[][] kinds = {
                {"kill", ToolSecondEdit2Activity.class.getName()},
                {"kan", ChooseCutEditActivity.class.getName()},
                {"mul_kan", ToolTuanStep2Activity.class.getName()},
                {"help_kill", ToolPinEdit2Activity.class.getName()},
                {"tuanshopping", ToolTuanShopEdit4Activity.class.getName()}};
        for (String[] kind : kinds) {
            // A new list activity for each kind, so one kind's started intents cannot be read by
            // the next pass.
            Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ToolInnerListActivity.class)
                    .putExtra("action_event_activity_model", EditorSteps.tool(kind[0], 3));
            ToolInnerListActivity list = Robolectric.buildActivity(ToolInnerListActivity.class, open).setup().get();
            list.findViewById(R.id.ll_tool_inner_create).performClick();

            Intent editor = shadowOf(list).getNextStartedActivity();
            assertEquals(kind[1], editor.getComponent().getClassName());
            // The default of true makes this fail when the extra is missing, so the flag must be
            // present and false.
            assertFalse(editor.getBooleanExtra("tool_is_edit", true));
            // The tool travels as a Serializable extra, so its type must survive the round trip
            // through the intent.
            assertEquals(kind[0], ((ToolModel) editor.getSerializableExtra("tool_item_mode")).getType());
        }
    }
}
