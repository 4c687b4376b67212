/*
 * Robolectric tests of two web screens. The template preview loads the passed URL. Its add control
 * either asks for a category first (project templates) or posts the add at once (points and
 * activity templates), and then shows the outcome in a dialog or a toast. The share screen loads a
 * page built from the activity model and opens a share sheet. Requests are read back through last,
 * by method and path.
 */
package zalnerex.com.show.activity.web;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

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
import zalnerex.com.show.modal.HomeCommend;
import zalnerex.com.show.modal.tool.ActivityIngModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalnerex.com.show.ShopSession.last;
import static zalnerex.com.show.ShopSession.signIn;
import static zalnerex.com.show.ShopSession.tap;
import static zalnerex.com.show.ShopSession.toast;

@RunWith(RobolectricTestRunner.class)
public class PreviewPagesTest {

    @Before
    public void setUp() {
        signIn("0");
    }

    /** Opens the template preview with the extras its code reads. */
    private static WebModelPreviewActivity preview(String templateJson) {
        // The template model is built with Gson from JSON, matching how the screen receives it as
        // a Serializable-style extra, together with the bar title and URL the screen reads.
        HomeCommend template = new Gson().fromJson(templateJson, HomeCommend.class);
        Intent intent = new Intent()
                .putExtra("web_load_template_model", template)
                .putExtra("web_load_action_bar", "项目模版")
                .putExtra("web_load_url", "https://app.example/tmplib/preview/project/1");
        return Robolectric.buildActivity(WebModelPreviewActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aProjectTemplateShowsItsPageAndIsAddedIntoAPickedCategory() throws Exception {
        WebModelPreviewActivity screen = preview("{\"id\":\"p9\",\"product_type\":\"project\",\"tool_code\":\"\"}");
        assertEquals("项目模版", text(screen, R.id.tv_font_title));
        WebView page = (WebView) screen.findViewById(R.id.wv_template_preview);
        assertEquals("https://app.example/tmplib/preview/project/1", shadowOf(page).getLastLoadedUrl());

        screen.findViewById(R.id.tv_font_des).performClick();
        // The category list comes from a request, so the wait covers both the dialog and its list
        // view.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_template_add_list) != null);
        // The category request is filtered by the template's product_type.
        assertEquals("type=project", last("GET", "/template/get/type/url").query);
        RecyclerView categories = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_template_add_list);
        // The dialog's bottom bar stays hidden when the dialog is used to pick a category.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_template_list_type_bottom).getVisibility());
        // Picking a category row by its text posts the add with the template id and that
        // category's id. A SweetAlertDialog then shows the outcome.
        tap(categories, R.id.tv_template_list_select, "中三");
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        StubServer.Request post = last("POST", "/template/post/add/url");
        assertEquals("p9", post.fields.get("p_id"));
        assertEquals("k2", post.fields.get("ptype_id"));
    }

    @Test
    public void pointsAndActivityTemplatesAreAddedDirectlyAndARefusalIsShown() throws Exception {
        // pproduct templates skip the category dialog and post straight to the points add path.
        WebModelPreviewActivity points = preview("{\"id\":\"pp3\",\"product_type\":\"pproduct\",\"tool_code\":\"\"}");
        points.findViewById(R.id.tv_font_des).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("pp3", last("POST", "/template/post/point/add/url").fields.get("p_id"));

        // Activity templates post their id and tool_code to their own path, and a refusal in the
        // reply is shown as a toast.
        WebModelPreviewActivity activity = preview("{\"id\":\"a5\",\"product_type\":\"activity\",\"tool_code\":\"kanjia\"}");
        activity.findViewById(R.id.tv_font_des).performClick();
        Idle.until(() -> "该活动模版已添加过".equals(toast()));
        StubServer.Request post = last("POST", "/template/activity/add/post");
        assertEquals("a5", post.fields.get("id"));
        assertEquals("kanjia", post.fields.get("tool_code"));
    }

    @Test
    public void theSharePageShowsTheActivityAndOffersBothWaysToShare() throws Exception {
        ActivityIngModel model = new Gson().fromJson(
                "{\"id\":\"61\",\"title\":\"冬季美甲砍价\",\"desc\":\"低至5折\",\"preview_url\":\"kanjia/61\",\"absolute_url\":\"/kanjia/61\"}",
                ActivityIngModel.class);
        Intent intent = new Intent().putExtra("web_load_model", model).putExtra("web_load_action_bar", "砍价活动");
        WebViewShareActivity screen = Robolectric.buildActivity(WebViewShareActivity.class, intent).setup().get();
        assertEquals("砍价活动", text(screen, R.id.tv_font_title));
        WebView page = (WebView) screen.findViewById(R.id.wv_web_share);
        // The loaded URL is the model's preview_url appended to the share host, and the title
        // comes from the action bar extra.
        assertEquals("https://share.example/kanjia/61", shadowOf(page).getLastLoadedUrl());

        screen.findViewById(R.id.iv_bar_right).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the first share row with no matching app installed shows a toast and closes the
        // sheet.
        sheet.findViewById(R.id.rl_share_weixin).performClick();
        assertEquals("请先安装微信", toast());
        assertTrue(!sheet.isShowing());
    }
}
