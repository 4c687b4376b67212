/*
 * Opens the push web page with the four extras its senders write, then checks the title, the
 * loaded URL, the confirm button and the stored boss URL. The isboss flag chooses the button's
 * state. False gives the enabled confirm text. True gives the done text with the button disabled.
 */
package zalnerex.com.show.activity.step;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nothing in the app starts the push page: it is opened with the extras its senders write. */
@RunWith(RobolectricTestRunner.class)
public class JpushWebActivityTest {

    /**
     * weburl and bossurl match the step-flow test's detail page and check path, so both pages
     * point at the same step.
     */
    private static JpushWebActivity open(boolean done) {
        Intent push = new Intent(MyApplication.getInstance(), JpushWebActivity.class)
                .putExtra("weburl", "https://share.app.example/flow/5101/step/2")
                .putExtra("title", "执行提醒")
                .putExtra("bossurl", "/results/act/flow/check/7002")
                .putExtra("isboss", done);
        return Robolectric.buildActivity(JpushWebActivity.class, push).setup().get();
    }

    @Test
    public void showsThePushedStepWithItsBossUrl() throws Exception {
        JpushWebActivity page = open(false);
        assertEquals("执行提醒", ((TextView) page.findViewById(R.id.tv_font_title)).getText().toString());
        assertEquals("https://share.app.example/flow/5101/step/2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView confirm = (TextView) page.findViewById(R.id.textview);
        assertEquals("确认执行", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        // boss_url is private and shown by no view, so reflection reads it. Renaming the field
        // makes this lookup throw NoSuchFieldException.
        Field bossUrl = JpushWebActivity.class.getDeclaredField("boss_url");
        bossUrl.setAccessible(true);
        assertEquals("/results/act/flow/check/7002", bossUrl.get(page));
    }

    @Test
    public void aDoneStepShowsDoneAndCannotBeConfirmed() {
        TextView confirm = (TextView) open(true).findViewById(R.id.textview);
        assertEquals("已执行", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }
}
