/*
 * Drives the settings screen: it registers itself in the application's activity list, wires each
 * row to one shared onClick, and on startup checks a remote version file to show or hide an update
 * badge. Clicks clear caches after a confirmation dialog, log out, open the app store page, open
 * the two agreement pages in WebviewActivity, or run update(). update() fetches the same version
 * file again. When the remote version number is higher than the installed version code,
 * downloadApk hands the file to the system DownloadManager and stores the download id and target
 * path in preferences.
 */
package zalnerex.com.show.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.Volley;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.update.UpdateManager;
import zalnerex.com.show.util.DataClearManager;
import zalnerex.com.show.util.PreferenceUtil;
import zalnerex.com.show.util.ToastUtil;

/**
 * 系统设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_setting_clear_cache;//清理缓存按钮
    private TextView tv_setting_out_login;//退出登录按钮
    private TextView tv_setting_update_version;//更新版本按钮
    private TextView tv_setting_pingfen;//给超神评分
    private TextView tv_setting_shiyongxieyi;//使用协议
    private TextView tv_setting_yinsixieyi;//隐私协议
    /**
     * Badge that init shows when the remote version is newer than the installed one.
     */
    private ImageView iv_setting_update_version;

    private RelativeLayout rl_setting_update_version;

    @Override
    protected void initView() {
        // Adds this screen to the application-wide activity list held by MyApplication.
        MyApplication.getInstance().activityList.add(SettingActivity.this);
        tv_setting_clear_cache = (TextView) findViewById(R.id.tv_setting_clear_cache);
        tv_setting_out_login = (TextView) findViewById(R.id.tv_setting_out_login);
        tv_setting_update_version = (TextView) findViewById(R.id.tv_setting_update_version);
        tv_setting_pingfen = (TextView) findViewById(R.id.tv_setting_pingfen);
        tv_setting_shiyongxieyi = (TextView) findViewById(R.id.tv_setting_shiyongxieyi);
        tv_setting_yinsixieyi = (TextView) findViewById(R.id.tv_setting_yinsixieyi);
        setListener();

        TextView tv_setting_show_version = (TextView) findViewById(R.id.tv_setting_show_version);
        tv_setting_show_version.setText("当前版本为：" + UpdateManager.getVersionName(SettingActivity.this));

        iv_setting_update_version = (ImageView) findViewById(R.id.iv_setting_update_version);
        rl_setting_update_version = (RelativeLayout) findViewById(R.id.rl_setting_update_version);
        // The row and the text view inside it both reach update() through the shared onClick.
        rl_setting_update_version.setOnClickListener(this);
    }

    @Override
    protected void init() {
        //在网络上获取最新的版本号
        OkGo.<String>get("https://apk.update.example/show_version.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Non-200 responses are ignored, leaving the badge as the layout set
                            // it. A body that is not valid JSON is caught and logged below.
                            if (200 == response.code()) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                //获取文件的版本信息
                                int shipanxi_version = jsonObject.optInt("version");
                                //读取本地的版本号
                                int version_code = UpdateManager.getVersionCode(SettingActivity.this);
                                // A missing version key reads as 0 through optInt, so the badge
                                // stays hidden. Example: remote 12 against local 11 shows it, and
                                // 11 against 11 hides it.
                                if (shipanxi_version > version_code) {
                                    iv_setting_update_version.setVisibility(View.VISIBLE);
                                } else {
                                    iv_setting_update_version.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "SettingActivity:" + e.toString());
                        }
                    }
                });


    }

    @Override
    protected void initActionBar() {
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText(getString(R.string.setting));

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    private void setListener() {
        tv_setting_clear_cache.setOnClickListener(this);
        tv_setting_out_login.setOnClickListener(this);
        tv_setting_update_version.setOnClickListener(this);
        tv_setting_pingfen.setOnClickListener(this);
        tv_setting_shiyongxieyi.setOnClickListener(this);
        tv_setting_yinsixieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_clear_cache://清理缓存
                // Caches are cleared only after the user confirms; cancel just dismisses the
                // dialog.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SettingActivity.this);
                sweetAlertDialog.setTitleText("提示框")
                        .setContentText("确定要删除应用的缓存吗？")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                clearMyCache();
                            }
                        })
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .show();
                break;
            case R.id.tv_setting_out_login://退出登录
                outLogin();
                break;
            case R.id.tv_setting_pingfen://给超神评分
                pingFen();
                break;
            case R.id.tv_setting_shiyongxieyi://使用协议
                Intent intent = new Intent(SettingActivity.this, WebviewActivity.class);
                // Both agreement rows open WebviewActivity and pass the page address and the
                // action-bar title as extras. The extra keys are read from string resources.
                intent.putExtra(getString(R.string.web_load_url), getString(R.string.shiyongxieyipath));
                intent.putExtra(getString(R.string.web_load_action_bar), getString(R.string.shiyongxieyi));
                startActivity(intent);
                break;
            case R.id.rl_setting_update_version:
            case R.id.tv_setting_update_version://更新版本
                update();
                break;
            case R.id.tv_setting_yinsixieyi://隐私协议
                Intent intent2 = new Intent(SettingActivity.this, WebviewActivity.class);
                intent2.putExtra(getString(R.string.web_load_url), getString(R.string.yinsixieyipath));
                intent2.putExtra(getString(R.string.web_load_action_bar), getString(R.string.yinsixieyi));
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //给超神评分
    private void pingFen() {

        try {

            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);

        } catch (Exception e) {
            Log.e("error", "没有应用市场");
        }
    }

    //清理缓存
    private void clearMyCache() {
        // Clears the cache of a Volley request queue created here for that purpose.
        Volley.newRequestQueue(SettingActivity.this).getCache().clear();
        // Both clears run before the check, so a failed memory clear does not skip the disk clear.
        // Success is reported only when both return true.
        boolean memoryCleared = clearCacheMemory();
        boolean diskCleared = clearCacheDiskSelf();
        if (diskCleared && memoryCleared) {
            ToastUtil.showShortToast(SettingActivity.this, "清理完成！");
        } else {
            ToastUtil.showShortToast(SettingActivity.this, "清理失败，请重试！");
        }

        // Runs after the toast, whether or not the earlier clears succeeded.
        DataClearManager.cleanApplicationData(this, Environment.getExternalStorageDirectory() + "/show/images/");
    }

    //OkGo的更新版本
    public void update() {
        // Unlike init, an up-to-date result is reported to the user. A newer version starts a
        // download using the server's desc text and url.
        OkGo.<String>get("https://apk.update.example/show_version.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            if (200 == response.code()) {
                                JSONObject jsonObject = new JSONObject(response.body());
                                //获取文件的版本信息
                                int shipanxi_version = jsonObject.optInt("version");
                                //读取本地的版本号
                                int version_code = UpdateManager.getVersionCode(SettingActivity.this);
                                if (shipanxi_version > version_code) {
                                    downloadApk(jsonObject.optString("desc"), jsonObject.optString("url"));
                                } else {
                                    ToastUtil.showShortToast(SettingActivity.this, "当前为最新版本");
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "SettingActivity:" + e.toString());
                        }
                    }
                });
    }

    private void downloadApk(String message, String url) {

        //存放apk的路径
        String apkPath = Environment.getExternalStorageDirectory() + "/show/update/" + System.currentTimeMillis() + ".apk";

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));

        // The system notification stays visible while downloading and after the download
        // completes.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        down.setTitle(getString(R.string.app_name));

        down.setDescription(message);

        down.setDestinationUri(Uri.fromFile(new File(apkPath)));

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns an id at once; the download itself continues in the system
        // DownloadManager after this method returns.
        long downId = dm.enqueue(down);

        ToastUtil.showShortToast(SettingActivity.this, "下载已启动，请查看手机自带的下载程序");
        // The id and the file path are saved in preferences under keys from string resources, so
        // they outlive this activity.
        PreferenceUtil.setLongValue(getString(R.string.update_install_apk_id), downId, SettingActivity.this);
        PreferenceUtil.setStringValue(getString(R.string.update_install_apk_path), apkPath, SettingActivity.this);

    }


}
