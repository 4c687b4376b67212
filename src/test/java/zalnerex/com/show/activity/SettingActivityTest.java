/*
 * Tests the settings screen for shop 2001 in role "0". Logging out clears the saved shop id and
 * key and the in-memory user, then starts LoginActivity. The version row shows the current
 * version, or, with a replaced version file, shows a dot and starts a DownloadManager download
 * whose id is saved in preferences. Clearing the cache goes through a confirm dialog, and the
 * agreement, privacy and rating rows start their pages. Tests that use the version answer open the
 * screen through openSettingsOnceTheUpdateFileIsRead, and @After restores the default data.
 */
package zalnerex.com.show.activity;

import zalnerex.com.show.ShopSession;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import zalnerex.com.show.Idle;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.StubAnswers;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.util.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void signIn() {
        ShopSession.signIn("0");
    }

    @After
    public void resetBackEnd() {
        StubAnswers.reset();
    }

    /**
     * Waits until the request for the version file is logged, then gives 200 ms of main-looper
     * time so its answer updates the screen; without this, the dot's visibility could be read
     * before the answer is applied.
     */
    private static SettingActivity openSettingsOnceTheUpdateFileIsRead() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Idle.until(() -> StubServer.requests().stream().anyMatch(r -> r.path.equals("/show_version.json")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return setting;
    }

    /**
     * The app's toasts carry their own view, so the text is read from tv_show_toast inside it;
     * this throws if no toast has been shown.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_show_toast)).getText().toString();
    }

    @Test
    public void logOutOpensLoginAndForgetsTheUser() {
        MyApplication app = MyApplication.getInstance();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_out_login).performClick();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Empty defaults let these checks pass whether the keys were removed or set to empty.
        assertEquals("", PreferenceUtil.getStringValue("shop_id", "", app));
        assertEquals("", PreferenceUtil.getStringValue("key", "", app));
        // The in-memory user is reset as well as the preferences, so code that reads getUser_2()
        // sees no shop.
        assertEquals("", app.getUser_2().getShop_id());
    }

    @Test
    public void theNewestVersionGetsNoDotAndSaysSo() throws Exception {
        SettingActivity setting = openSettingsOnceTheUpdateFileIsRead();
        // With the default data, the installed version is shown and the update dot stays GONE.
        assertEquals("当前版本为：1.0", ((TextView) setting.findViewById(R.id.tv_setting_show_version)).getText().toString());
        assertEquals(View.GONE, setting.findViewById(R.id.iv_setting_update_version).getVisibility());

        // This test taps the row's text view, while the newer-version test taps the enclosing row
        // view.
        setting.findViewById(R.id.tv_setting_update_version).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前为最新版本", lastToast());
    }

    @Test
    public void aNewerVersionShowsTheDotAndTheRowStartsItsDownload() throws Exception {
        StubAnswers.answer("show_version.json",
                "{\"version\":99,\"desc\":\"修复已知问题\",\"url\":\"https://apk.update.example/show-99.apk\"}");
        SettingActivity setting = openSettingsOnceTheUpdateFileIsRead();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.iv_setting_update_version).getVisibility());

        setting.findViewById(R.id.rl_setting_update_version).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载已启动，请查看手机自带的下载程序", lastToast());
        DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from preferences under the update_install_apk_id key, with -1
        // when nothing was saved. The first shadowOf gives the DownloadManager shadow, which
        // returns the request for that id, and the second shadowOf exposes that request's URI.
        long id = PreferenceUtil.getLongValue(setting.getString(R.string.update_install_apk_id), -1L, setting);
        assertEquals(Uri.parse("https://apk.update.example/show-99.apk"), shadowOf(shadowOf(downloads).getRequest(id)).getUri());
    }

    @Test
    public void clearingTheCacheAsksFirstThenClears() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_clear_cache).performClick();
        // The confirm button id comes from the SweetAlert library's resources because the dialog
        // belongs to that library; the toast is read straight after the click, with no idling.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("清理完成！", lastToast());
    }

    @Test
    public void agreementsAndRatingOpenTheirPages() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_shiyongxieyi).performClick();
        Intent usage = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), usage.getComponent().getClassName());
        // The page URL is passed under the web_load_url string-resource key, the same key for both
        // agreement pages.
        assertEquals("https://app.example/agreement.html", usage.getStringExtra(setting.getString(R.string.web_load_url)));

        setting.findViewById(R.id.tv_setting_yinsixieyi).performClick();
        Intent privacy = shadowOf(setting).getNextStartedActivity();
        assertEquals("https://app.example/privacy.html", privacy.getStringExtra(setting.getString(R.string.web_load_url)));

        setting.findViewById(R.id.tv_setting_pingfen).performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        // Rating starts an ACTION_VIEW intent with a market: URI for the app's package, not an
        // in-app page.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=zalnerex.com.show", rate.getDataString());
    }
}
