package zalnerex.com.show.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.modal.User;
import zalnerex.com.show.util.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutOpensLoginAndForgetsTheUser() {
        MyApplication app = MyApplication.getInstance();
        User user = app.getUser_2();
        user.setShop_id("2001");
        user.setKey("9f3b2c7a41d84e6b8c05a1f2e7d96b3c4a5e8f10");
        user.setRole("0");
        user.saveToLocal(app);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_out_login).performClick();

        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferenceUtil.getStringValue("shop_id", "", app));
        assertEquals("", PreferenceUtil.getStringValue("key", "", app));
        assertEquals("", app.getUser_2().getShop_id());
    }
}
