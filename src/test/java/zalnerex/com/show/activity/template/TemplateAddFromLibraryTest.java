/*
 * Adds templates from the library into the shop. The setup opens the library and waits for the
 * project grid. A project template's add button opens a dialog listing the shop's categories,
 * fetched with type=project; picking one posts the template id with the picked category id. A
 * points template asks first in a SweetAlert dialog and posts only after its confirm button, which
 * then leads to a new SweetAlert dialog. Requests are looked up through ShopSession.last by method
 * and path.
 */
package zalnerex.com.show.activity.template;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.rows;
import static zalnerex.com.show.ShopSession.shown;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.tap;

@RunWith(RobolectricTestRunner.class)
public class TemplateAddFromLibraryTest {

    private TemplateIndexActivity library;

    @Before
    public void open() throws Exception {
        signIn("0");
        library = Robolectric.buildActivity(TemplateIndexActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) library.findViewById(R.id.recycler_template_data_list);
        // A known title appearing marks the first grid page as loaded.
        Idle.until(() -> shown(grid, R.id.tv_template_list_title, "法式美甲") != null);
    }

    @Test
    public void aProjectTemplateGoesIntoTheCategoryPickedFromTheShops() throws Exception {
        RecyclerView grid = (RecyclerView) library.findViewById(R.id.recycler_template_data_list);
        shown(grid, R.id.tv_template_list_title, "法式美甲").findViewById(R.id.btn_template_list_add).performClick();
        // The wait covers the category list inside the dialog as well as the dialog, so the list
        // exists before it is tapped.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_template_add_list) != null);
        assertEquals("type=project", last("GET", "/template/get/type/url").query);
        RecyclerView categories = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_template_add_list);
        // tap picks a category by its shown text, here the row with that label.
        tap(categories, R.id.tv_template_list_select, "低三");
        Idle.until(() -> last("POST", "/template/post/add/url") != null);
        StubServer.Request post = last("POST", "/template/post/add/url");
        // p_id comes from the template row, and ptype_id from the picked category.
        assertEquals("p1", post.fields.get("p_id"));
        assertEquals("k1", post.fields.get("ptype_id"));
    }

    @Test
    public void aPointsTemplateIsAddedOnlyAfterItsConfirm() throws Exception {
        tap((RecyclerView) library.findViewById(R.id.recycler_template_first_tab), R.id.tv_template_first_tab, "积分商城");
        RecyclerView points = (RecyclerView) library.findViewById(R.id.recycler_template_points_list);
        // Both the row count and the named title are awaited, so the points list has fully
        // replaced the grid.
        Idle.until(() -> rows(points) == 2 && shown(points, R.id.tv_template_list_title, "积分兑换美甲") != null);
        shown(points, R.id.tv_template_list_title, "积分兑换美甲").findViewById(R.id.btn_template_list_add).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Nothing is posted before confirming, so the first tap only asks.
        assertNull(last("POST", "/template/post/point/add/url"));
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The wait needs both the POST and a different SweetAlert dialog, the one that follows
        // once the post is answered.
        Idle.until(() -> last("POST", "/template/post/point/add/url") != null
                && ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("p2", last("POST", "/template/post/point/add/url").fields.get("p_id"));
    }
}
