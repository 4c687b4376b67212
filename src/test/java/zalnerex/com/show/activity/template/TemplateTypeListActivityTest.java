/*
 * Checks the template category list when it is opened for project templates in edit mode. Setup
 * waits for the first 18 rows; the tests then check paging to a second request, editing one
 * category and creating a new one. For an edit or a create, TemplateTypeOperateActivity is built
 * from the intent the list started, its form is filled and posted, and its result intent is handed
 * back to the list by hand through receiveResult. The list's rows are then checked in place.
 */
package zalnerex.com.show.activity.template;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.row;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.scrollToEnd;
import static zalnerex.com.show.ShopSession.shown;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class TemplateTypeListActivityTest {

    /**
     * Both fields are reset in open before each test; types is the list every assertion reads.
     */
    private TemplateTypeListActivity list;
    private RecyclerView types;

    @Before
    public void open() throws Exception {
        signIn("0");
        // As the add-template sheet opens it: the kind of template whose categories to manage.
        Intent intent = new Intent().putExtra("template_type_list_type", "project").putExtra("template_type_is_edit", true);
        list = Robolectric.buildActivity(TemplateTypeListActivity.class, intent).setup().get();
        types = (RecyclerView) list.findViewById(R.id.recycler_template_type_list);
        // 18 is the page size the first request asks for (limit=18), so the first page is complete
        // before any test scrolls.
        Idle.until(() -> rows(types) == 18);
    }

    /**
     * Reads the category name a row view shows.
     */
    private static String name(android.view.View row) {
        return ((TextView) row.findViewById(R.id.tv_template_type_name)).getText().toString();
    }

    @Test
    public void listsTheCategoriesWithPaging() throws Exception {
        assertEquals("type=project&limit=18&offset=0", last("GET", "/template/type/list/url").query);
        // Scrolling to the end loads the second page: its offset of 18 equals the rows already
        // loaded, and the list grows from 18 to 20.
        scrollToEnd(types);
        Idle.until(() -> rows(types) == 20);
        assertEquals("type=project&limit=18&offset=18", last("GET", "/template/type/list/url/page2").query);
    }

    @Test
    public void renamingOrReorderingACategoryReplacesItsRow() throws Exception {
        // The row is found by its visible name, which may not be bound yet, hence the wait.
        Idle.until(() -> shown(types, R.id.tv_template_type_name, "中三") != null);
        shown(types, R.id.tv_template_type_name, "中三").findViewById(R.id.tv_template_type_operate).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        TemplateTypeOperateActivity edit = Robolectric.buildActivity(TemplateTypeOperateActivity.class, editIntent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.et_template_type_name);
        // The operate screen is prefilled from the tapped row, with both its name and its sort
        // value.
        assertEquals("中三", name.getText().toString());
        assertEquals("2", ((EditText) edit.findViewById(R.id.et_template_type_sort)).getText().toString());
        name.setText("");
        edit.findViewById(R.id.btn_template_type_post).performClick();
        assertEquals("分类名称不能为空", toast());
        // An empty name shows a toast and posts nothing to this category's edit path.
        assertNull(last("POST", "/template/type/edit/url/k2"));
        name.setText("中三项目");
        ((EditText) edit.findViewById(R.id.et_template_type_sort)).setText("1");
        edit.findViewById(R.id.btn_template_type_post).performClick();
        // The screen finishes after its post, so waiting on isFinishing also waits for the request
        // to be logged.
        Idle.until(edit::isFinishing);
        StubServer.Request post = last("POST", "/template/type/edit/url/k2");
        assertEquals("中三项目", post.fields.get("name"));
        // The sort field's text is sent as priority.
        assertEquals("1", post.fields.get("priority"));
        assertEquals("0", post.fields.get("type"));

        // Robolectric does not pass results between activities, so the edit screen's result intent
        // is delivered to the list explicitly.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The edited row is replaced where it was: same position 1, new name, and the count stays
        // at 18.
        assertEquals("中三项目", name(row(types, 1)));
        assertEquals(18, rows(types));
    }

    @Test
    public void creatingACategoryPutsItFirst() throws Exception {
        // This control starts the operate screen for a new category, with no row values passed to
        // it.
        list.findViewById(R.id.tv_template_type_list).performClick();
        Intent createIntent = shadowOf(list).getNextStartedActivity();
        TemplateTypeOperateActivity create = Robolectric.buildActivity(TemplateTypeOperateActivity.class, createIntent).setup().get();
        ((EditText) create.findViewById(R.id.et_template_type_name)).setText("新分类");
        create.findViewById(R.id.btn_template_type_post).performClick();
        Idle.until(create::isFinishing);
        StubServer.Request post = last("POST", "/template/type/add/url");
        assertEquals("新分类", post.fields.get("name"));
        assertEquals("0", post.fields.get("type_id"));

        shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        // A created category is inserted at position 0, and the count grows from 18 to 19.
        assertEquals("新分类", name(row(types, 0)));
        assertEquals(19, rows(types));
    }
}
