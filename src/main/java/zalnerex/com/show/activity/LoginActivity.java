/*
 * LoginActivity shows the login form, opens the agreement pages, and signs the user in. Tapping
 * the login button first opens an agreement dialog, and only its agree button calls login().
 * login() checks the input, posts the username and the MD5 of the password, and on success copies
 * the reply into the shared User. It then routes to MainActivity by role and stores the session on
 * MyApplication. The button is disabled while a request is pending and re-enabled on every reply
 * path.
 */
package zalnerex.com.show.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.User;
import zalnerex.com.show.util.Md5Utils;
import zalnerex.com.show.util.NetUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUsername, etPassword;
    private Button btn_login;
    private TextView tv_bar_middle_title;
    private TextView tv_shiyongxieyi, tv_yinsixieyi;
    /**
     * Request parameters, reused for each attempt; login() clears it before filling it.
     */
    private HashMap<String, String> hashMap;
    /**
     * Kept as fields so the asynchronous success listener can read the values the request was made
     * with.
     */
    private String username, password;
    private SweetAlertDialog dialogLoading;
    /**
     * Starts false, so the first tap on the eye icon calls isShowPassword(false) and keeps the
     * text masked; the second tap reveals it.
     */
    private boolean isShow = false; //密码是否可见
    private ImageView iv_icon_password;

    /**
     * 加载资源
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        etUsername = (EditText) findViewById(R.id.username);
        etPassword = (EditText) findViewById(R.id.password);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_icon_password = (ImageView) findViewById(R.id.iv_icon_password);
        tv_bar_middle_title = (TextView) findViewById(R.id.tv_font_title);
        tv_shiyongxieyi = (TextView) findViewById(R.id.tv_shiyongxieyi);
        tv_yinsixieyi = (TextView) findViewById(R.id.tv_yinsixieyi);
        setListener();
        // 退出登录过来的
        if (getIntent().hasExtra("last")) {
            if (getIntent().getStringExtra("last").equals("out")) {
                for (int i = 0; i < MyApplication.getInstance().activityList.size(); i++) {
                    MyApplication.getInstance().activityList.get(i).finish();
                }
            }
        }
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setListener() {
        btn_login.setOnClickListener(this);
        iv_icon_password.setOnClickListener(this);
        tv_shiyongxieyi.setOnClickListener(this);
        tv_yinsixieyi.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        // Registers this activity so a later logout can finish it along with the others in the
        // list.
        MyApplication.getInstance().activityList.add(this);
        hashMap = new HashMap<>();
        // The progress dialog is built once here and then only shown and dismissed by login().
        setLoading();
    }

    /**
     * 响应点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 登录按钮的监听
            case R.id.btn_login:
                // With no network, the agreement dialog is never opened, so login() cannot start.
                if (NetUtil.isNetToast(this)) {
                    xieyi();
                }
                break;
            // 密码可见性
            case R.id.iv_icon_password:
                // Flips isShow after applying the current state, so each tap alternates between
                // masked and visible.
                if (isShow) {
                    isShowPassword(true);
                    isShow = false;
                } else {
                    isShowPassword(false);
                    isShow = true;
                }
                break;
            // 使用协议
            case R.id.tv_shiyongxieyi:
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra(getString(R.string.web_load_url),
                        getString(R.string.shiyongxieyipath));
                intent.putExtra(getString(R.string.web_load_action_bar),
                        getString(R.string.shiyongxieyi));
                startActivity(intent);
                break;
            // 隐私协议
            case R.id.tv_yinsixieyi:
                Intent intent2 = new Intent(this, WebviewActivity.class);
                intent2.putExtra(getString(R.string.web_load_url),
                        getString(R.string.yinsixieyipath));
                intent2.putExtra(getString(R.string.web_load_action_bar),
                        getString(R.string.yinsixieyi));
                startActivity(intent2);
                break;
        }
    }

    /**
     * 密码可见性
     *
     * @param isShow true 时显示密码
     */
    private void isShowPassword(boolean isShow) {
        String password = etPassword.getText().toString().trim();
        if (isShow) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_icon_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_password_open));
            // Puts the cursor at the trimmed text length, so the caret ends after the typed
            // password after the transformation changes.
            etPassword.setSelection(password.length()); // 将光标移到最后
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_icon_password.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_password_close));
            etPassword.setSelection(password.length()); // 将光标移到最后
        }
    }

    /**
     * 请求登录
     */
    private void login() {
        // 登录
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // Both empty fields can get an error; if both are empty, focus ends on the password field
        // because it is requested last.
        if (TextUtils.isEmpty(username)) {
            etUsername.setError("账号不能为空！！！");
            etUsername.requestFocus();
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.setError("密码不能为空！！！");
            etPassword.requestFocus();
        }
        // The network is checked before the empty-field toast, so an offline user sees only the
        // no-network message.
        if (!MyApplication.getInstance().isNetAvailable()) {
            ToastUtil.showShortToast(this, getString(R.string.no_network));
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, getString(R.string.no_username_password));
        } else {
            // 输入框中都输入了文字
            hashMap.clear();
            // The password is sent as the lowercased MD5 digest from Md5Utils, never as typed.
            hashMap.put("username", username);
            hashMap.put("password", Md5Utils.getMd5Code(password, "UTF-8").toLowerCase());
            // 将登录按钮设为不能点击
            btn_login.setClickable(false);
            // The button was just made unclickable to stop duplicate submissions; each listener
            // path below re-enables it.
            dialogLoading.show();
            Log.i("LoginUrl============>", XmManager.getInstance().getRequestUrl(101));
            // The same id 101 selects the URL from XmManager and is passed to the request helper.
            XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(101), hashMap, 101,
                    new Response.Listener<JSONObject>() {
                        /**
                         * 请求成功
                         */
                        @Override
                        public void onResponse(JSONObject response) {
                            // Status 0 means success; any other status shows the server's "detail"
                            // value as a string message.
                            if (response.optInt("status") == 0) {
                                JSONObject detail = response.optJSONObject("detail");
                                // If "detail" is missing, detail is null and the first optString
                                // throws; the catch below then reports a parse failure.
                                try {
                                    User user = MyApplication.getInstance().getUser_2();
                                    user.setPhone(detail.optString("phone"));
                                    user.setShop_id(detail.optString("shop_id"));
                                    user.setNick(detail.optString("nick"));
                                    user.setShop_image(detail.optString("shop_image"));
                                    user.setUser_id(detail.optString("user_id"));
                                    user.setKey(detail.optString("key"));
                                    user.setLogo_url(detail.optString("logo_url"));
                                    user.setShop_name(detail.optString("shop_name"));
                                    user.setUsername(username);
                                    // The user stores the raw trimmed password and the typed
                                    // username, not the hashed value that was sent.
                                    user.setPassword(password);
                                    // optInt returns 0 when "role" is absent, so such a reply is
                                    // treated as role "0" by jumpActivity.
                                    user.setRole(String.valueOf(detail.optInt("role")));
                                    user.setDeadline(detail.optString("deadline"));
                                    user.setSession_id(detail.optString("session_id"));
                                    user.setChuangke(detail.optBoolean("chuangke"));
                                    // 统计登录用户
                                    MobclickAgent.onProfileSignIn(username);
                                    // 登录成功后跳转页面选择
                                    jumpActivity(user);
                                    // Navigation starts before the user, token and session id are
                                    // saved; all of this runs in the same callback, so the order
                                    // only affects when the next screen's intent is sent.
                                    user.saveToLocal(getApplicationContext());
                                    MyApplication.getInstance().setUser(user);
                                    MyApplication.getInstance().setToken(user.getKey());
                                    MyApplication.getInstance().setSession_id(user.getSession_id());
                                    btn_login.setClickable(true);
                                    dialogLoading.dismiss();
                                } catch (Exception e) {
                                    // Any exception while filling the user lands here; the dialog
                                    // and button are restored so the user can retry.
                                    Log.e("error", "登录解析错误：" + e.toString());
                                    dialogLoading.dismiss();
                                    btn_login.setClickable(true);
                                    ToastUtil.showShortToast(LoginActivity.this, "登录成功，数据解析失败，请重新登录!");
                                }
                            } else {
                                // Rejected login: the dialog is dismissed and the server message
                                // is shown, with no change to the stored user.
                                dialogLoading.dismiss();
                                ToastUtil.showShortToast(LoginActivity.this, response.optString("detail"));
                                btn_login.setClickable(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        /**
                         * 请求失败
                         */
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley transport or HTTP errors end here; nothing about the user is
                            // changed.
                            ToastUtil.showShortToast(LoginActivity.this, "网络状态异常");
                            Log.e("error:", "登录失败：" + error.toString());
                            dialogLoading.dismiss();
                            btn_login.setClickable(true);
                        }
                    });
        }
    }

    /**
     * 按角色跳转页面
     */
    private void jumpActivity(User user) {
        // Role mapping: "0" opens MainActivity with role extra 0, "1" and "3" pass 1, "6" passes
        // no extra, and "2" or any other value stays on this screen.
        if ("0".equals(user.getRole())) {
            // The push alias is the shop id read through getUser_2(), not the user argument; the
            // result callback ignores the outcome.
            JPushInterface.setAlias(this, MyApplication.getInstance().getUser_2().getShop_id(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                }
            }); // 设置极光推送别名
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra(getString(R.string.login_user_role), 0);
            startActivity(intent);
        } else if ("1".equals(user.getRole())) {
            JPushInterface.setAlias(this, MyApplication.getInstance().getUser_2().getShop_id(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                }
            }); // 设置极光推送别名
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra(getString(R.string.login_user_role), 1);
            startActivity(intent);
        } else if ("2".equals(user.getRole())) {
            // 角色 2 不跳转
        } else if ("3".equals(user.getRole())) {
            // Role 3 opens the same screen as role 1 but sets no push alias.
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.putExtra(getString(R.string.login_user_role), 1);
            startActivity(intent);
        } else if ("6".equals(user.getRole())) {
            // Role 6 passes no role extra, so MainActivity gets whatever default it uses for a
            // missing value.
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 初始化登录加载框
     */
    private void setLoading() {
        // A progress-type dialog with no cancel button, so the user cannot dismiss it while the
        // request runs.
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("登录提醒框")
                .setContentText(getString(R.string.loginING))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * 协议相关的dialog
     */
    private void xieyi() {
        // A new DialogUtil is created on each login tap; its close method dismisses only this
        // dialog.
        final DialogUtil dialogUtil = new DialogUtil(this);
        // Inflates dialog_xieyi in a middle dialog; the views below are looked up in the returned
        // view, not in the activity layout.
        View view = dialogUtil.showMiddleDialogPadding(R.layout.dialog_xieyi, 60, 0);
        // dialog的点击事件
        // 使用协议
        TextView tv_dialog_shiyongxieyi = (TextView) view.findViewById(R.id.tv_dialog_shiyongxieyi);
        // The agreement links open WebviewActivity with the same URL and title extras as the links
        // on the main screen, while the dialog stays open.
        tv_dialog_shiyongxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebviewActivity.class);
                intent.putExtra(getString(R.string.web_load_url),
                        getString(R.string.shiyongxieyipath));
                intent.putExtra(getString(R.string.web_load_action_bar),
                        getString(R.string.shiyongxieyi));
                startActivity(intent);
            }
        });
        // 隐私协议
        TextView tv_dialog_yinsixieyi = (TextView) view.findViewById(R.id.tv_dialog_yinsixieyi);
        tv_dialog_yinsixieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(LoginActivity.this, WebviewActivity.class);
                intent2.putExtra(getString(R.string.web_load_url),
                        getString(R.string.yinsixieyipath));
                intent2.putExtra(getString(R.string.web_load_action_bar),
                        getString(R.string.yinsixieyi));
                startActivity(intent2);
            }
        });
        // 不同意
        Button btn_disagree_xieyi = (Button) view.findViewById(R.id.btn_disagree_xieyi);
        btn_disagree_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; no request is made and the button stays
                // enabled.
                dialogUtil.closeMiddleDialog();
            }
        });
        // 同意
        Button btn_agree_xieyi = (Button) view.findViewById(R.id.btn_agree_xieyi);
        btn_agree_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before login() runs, so the progress dialog is not shown under
                // the agreement dialog.
                dialogUtil.closeMiddleDialog();
                login();
            }
        });
    }
}
