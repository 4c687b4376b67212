/*
 * Splash screen that sends the user to the login or main screen based on the stored account. When
 * the layout is requested, it sets a JPush alias. During init it schedules the redirect one second
 * later, makes the status bar translucent on KitKat and newer, registers the WeChat API and saves
 * the app's version code. The redirect reads the current user from MyApplication and chooses the
 * next activity from the saved credentials and the role string.
 */
package zalnerex.com.show.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Set;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.update.UpdateManager;
import zalnerex.com.show.util.PreferenceUtil;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        // This runs inside getContentView, so the alias is set whenever BaseActivity asks for the
        // layout; the callback ignores the result code, alias and tags it receives.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        // After the base init, the redirect is posted to a Handler on the current thread's Looper
        // to run 1000 ms later, so the translucent flag and initConfig below run first.
        super.init();
        //延迟1s跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectTo();
            }
        }, 1000);

        // FLAG_TRANSLUCENT_STATUS is only available from API 19, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initConfig();
    }

    private void redirectTo() {
        MyApplication.getInstance().activityList.add(WelcomeActivity.this);
        // Login is forced only when both username and password are empty; if either one is set,
        // the role decides where to go.
        if (TextUtils.isEmpty(MyApplication.getInstance().getUser_2().getUsername()) &&
                TextUtils.isEmpty(MyApplication.getInstance().getUser_2().getPassword())) {

            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            String role = MyApplication.getInstance().getUser_2().getRole();
            // With an empty role, an installed versionCode of 8 or lower goes straight to login.
            // Otherwise, or if the lookup throws, the empty role matches none of the branches
            // below and also ends in the final login branch. For example, versionCode 10 with role
            // "" leads to LoginActivity.
            if (TextUtils.isEmpty(role)) {
                try {
                    PackageManager packageManager = getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo("zalnerex.com.show", 0);

                    if (packageInfo.versionCode <= 8) {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }

                } catch (Exception e) {
                }
            }

            // Roles "0" and "1" map to extras 0 and 1, and "3" also maps to 1, while "6" passes no
            // extra. Role "2" and any other value open LoginActivity, and only those login paths
            // call finish().
            if ("0".equals(role)) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra(getString(R.string.login_user_role), 0);
                startActivity(intent);
            } else if ("1".equals(role)) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra(getString(R.string.login_user_role), 1);
                startActivity(intent);
            } else if ("2".equals(role)) {
                //角色2不进主页，回到登录页
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if ("3".equals(role)) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.putExtra(getString(R.string.login_user_role), 1);
                startActivity(intent);
            } else if ("6".equals(role)) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void initConfig() {
        // The third argument turns on signature checking, and the app id is registered right after
        // the API is created.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The version code from UpdateManager is stored under the version_code key each time this
        // screen opens.
        PreferenceUtil.setIntValue(getString(R.string.version_code), UpdateManager.getVersionCode(this), this);


    }
}
