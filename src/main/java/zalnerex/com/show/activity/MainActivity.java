/*
 * Runs the main screen as two tabs, home and messages, switching fragments inside frame_content by
 * hiding the last one and showing or adding the next. Fragments are created and looked up by the
 * text of the tab labels, so getFragment, ViewSelected and the fragment-manager tags all need
 * tv_main_home and tv_main_new to be bound by initView before they are used. init sets up push,
 * finishes the other activities that MyApplication tracks, shows the home tab, asks for
 * permissions, creates storage folders and checks for an update. initData loads messages into
 * messageModelList and turns on the unread dot. A 401 reply logs the user out and broadcasts an
 * intent.
 */
package zalnerex.com.show.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.web.WebProtocolActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.fragment.HomeFragment;
import zalnerex.com.show.fragment.NewsFragment;
import zalnerex.com.show.modal.MessageModel;
import zalnerex.com.show.update.UpdateManager;
import zalnerex.com.show.util.PermissionUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewImageView;

/**
 * 类描述：    主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as both request code and result code: onActivityResult only takes its branch when both
     * equal 6.
     */
    public static final int ALTER_USER_INFO = 6;
    /*-----变量-----*/
    private Fragment lastFragment, currentFragment;
    /**
     * Filled by initData's callback and handed to NewsFragment when that fragment is built in
     * getFragment.
     */
    private List<MessageModel> messageModelList;
    /**
     * Created in init and used in initData's response callback, so init has to run before a
     * response arrives.
     */
    private Gson gson;
    //权限工具类
    private PermissionUtils permissionUtils;
    //保存碎片状态的键
    private final String SAVED_LOG = "mContent";
    /**
     * One request code shared by the camera and storage requests, so onRequestPermissionsResult
     * cannot tell them apart and rechecks every permission instead.
     */
    private int PERMISSION_CODE = 9;
    /*-----控件-----*/
    private FrameLayout frame_content;
    private LinearLayout ll_main_home, ll_main_new;
    private ImageView iv_main_home;
    /**
     * Public; its setVisibility(boolean) is what initData uses to show the unread-message dot.
     */
    public NewImageView iv_main_new;
    private TextView tv_main_home, tv_main_new;


    /**
     * Save Fragment
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, looks up the fragment that was stored in the saved state under the
        // SAVED_LOG key.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().getFragment(
                    savedInstanceState, SAVED_LOG);
        }
        // With nothing restored, a home fragment is built; getFragment only creates the instance,
        // while adding and showing it is done by ViewSelected.
        if (currentFragment == null) {
            getFragment(tv_main_home.getText().toString());
        }
    }

    /**
     * 获取返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //修改用户信息
        if (requestCode == ALTER_USER_INFO && resultCode == ALTER_USER_INFO) {
            // Looks up the home fragment by its tag, the home label's text, after user info has
            // changed.
            getSupportFragmentManager().findFragmentByTag(tv_main_home.getText().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param fragmentName
     * @return
     * @描述：显示对应碎片
     */
    private Fragment getFragment(String fragmentName) {
        // Matches the name against each label's current text: a match on the home label builds
        // HomeFragment, a match on the messages label builds NewsFragment, and any other name
        // leaves this null.
        BaseFragment fragment = null;
        if (tv_main_home.getText().toString().equals(fragmentName)) {
            fragment = new HomeFragment();
        } else if (tv_main_new.getText().toString().equals(fragmentName)) {
            fragment = new NewsFragment();
            ((NewsFragment) fragment).setMessageModelList(messageModelList);
        }
        return fragment;
    }

    /**
     * 初始化ActionBar
     */
    @Override
    protected void initActionBar() {
    }

    /**
     * 初始化界面
     */
    @Override
    protected void init() {
        //判断用户是否是商家, 同意商家协议
        if ("1".equals(MyApplication.getInstance().getUser_2().getRole())) {
            // Only role "1" fetches the protocol page and is sent to WebProtocolActivity.
            isProtocol();
        }
        //极光推送启动
        if (JPushInterface.isPushStopped(this)) {
            // Push delivery is resumed if it was stopped, before the alias is set.
            JPushInterface.resumePush(this);
        }
        //极光推送设置别名
        JPushInterface.setAlias(this, MyApplication.getInstance().getUser_2().getShop_id(), new TagAliasCallback() {
            // The alias is the shop id of the logged-in user; the callback only logs the result
            // code, the alias and the shop id.
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("error", "i = " + i + ",s=" + s);
                Log.e("error", "shop = " + MyApplication.getInstance().getUser_2().getShop_id());
            }
        });

        //添加activity到集合 并关闭其他的activity
        for (int i = 0; i < MyApplication.getInstance().activityList.size(); i++) {
            // Calls finish() on every activity in the list, then adds this one below, leaving
            // MainActivity as the newest entry.
            MyApplication.getInstance().activityList.get(i).finish();
        }
        MyApplication.getInstance().activityList.add(this);
        // Must exist before initData's callback appends to it.
        messageModelList = new ArrayList<MessageModel>();
        gson = new Gson();
        //显示主页
        ViewSelected(tv_main_home.getText().toString());
        //动态获取权限
        getPermission();
        //创建本地缓存文件夹
        createFile();
        //检查更新
        update();
    }

    /**
     * 获取消息数据
     */
    @Override
    protected void initData() {
        // GET request on the URL XmManager returns for 266, with no body; success and failure are
        // handled by the two listeners.
        XmJsonObjectRequest.request(Request.Method.GET
                , XmManager.getInstance().getRequestUrl(266)
                , null
                , 186
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The body is only read when its "status" field is 0.
                        if (response.optInt("status") == 0) {
                            JSONArray array = response.optJSONArray("detail");
                            Log.i("MainURL===========>", array.toString());
                            // Gson turns the "detail" array into MessageModel objects using a
                            // TypeToken for the generic list type.
                            List<MessageModel> list = gson.fromJson(array.toString(), new TypeToken<List<MessageModel>>() {
                            }.getType());

                            // Any unread item shows the dot. If the list is empty, the
                            // visibility is left unchanged.
                            for (int i = 0; i < list.size(); i++) {
                                // Items are appended without clearing, so each call of initData
                                // adds the whole list again.
                                messageModelList.add(list.get(i));
                                //如果消息列表中有未读取的消息，显示未读消息点
                                if (!list.get(i).isIs_read()) {
                                    iv_main_new.setVisibility(true);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        // Only an HTTP 401 triggers logout; other errors are just logged.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            // Broadcasts this action string after outLogin, so any receiver
                            // registered for it can close its screen.
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        // Binds the views and sets this activity as click listener for both tab rows; the labels
        // must be bound before init calls ViewSelected with their text.
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        ll_main_home = (LinearLayout) findViewById(R.id.ll_main_home);
        ll_main_home.setOnClickListener(this);
        ll_main_new = (LinearLayout) findViewById(R.id.ll_main_new);
        ll_main_new.setOnClickListener(this);
        tv_main_home = (TextView) findViewById(R.id.tv_main_home);
        tv_main_new = (TextView) findViewById(R.id.tv_main_new);
        iv_main_home = (ImageView) findViewById(R.id.iv_main_home);
        iv_main_new = (NewImageView) findViewById(R.id.iv_main_new);
    }

    /**
     * @param string
     * @描述：根据碎片名显示碎片
     */
    public void ViewSelected(String string) {
        // Shows the fragment tagged with the given label. Example: tapping messages the first time
        // finds no tag, builds a NewsFragment and adds it with that tag, hides home, shows news
        // and records it as lastFragment; tapping home then finds home by tag, hides news and
        // shows home.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentFragment = fragmentManager.findFragmentByTag(string);
        if (currentFragment == null) {
            currentFragment = getFragment(string);
            // Adding under the label as tag is what lets the later findFragmentByTag calls reuse
            // this instance instead of building a new one.
            transaction.add(R.id.frame_content, currentFragment, string);
        }
        // Null only on the first call, when there is nothing to hide.
        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        // A detached fragment has to be attached again before show has any effect.
        if (currentFragment.isDetached()) {
            transaction.attach(currentFragment);
        }
        transaction.show(currentFragment);
        // Remembered so the next call can hide it.
        lastFragment = currentFragment;
        // commit() schedules the transaction instead of running it at once.
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab row shows its fragment, then sets both icons: home selects the _nor
            // drawables, messages the _sel drawables.
            case R.id.ll_main_home:
                ViewSelected(tv_main_home.getText().toString());
                iv_main_home.setImageResource(R.drawable.iv_main_home_nor);
                iv_main_new.setImageResource(R.drawable.iv_home_new_nor);
                break;
            case R.id.ll_main_new:
                ViewSelected(tv_main_new.getText().toString());
                iv_main_home.setImageResource(R.drawable.iv_main_home_sel);
                iv_main_new.setImageResource(R.drawable.iv_home_new_sel);
                break;
        }
    }

    /**
     * 创建文件
     */
    private void createFile() {
        //创建根目录
        File root = new File((Environment.getExternalStorageDirectory() + "/show/"));
        // Each folder is made only if missing, so calling createFile from both init and the
        // permission callback is harmless; mkdirs also creates the /show/ parent when needed.
        if (!root.exists()) {
            root.mkdirs();
        }
        //创建照片文件夹
        final File photoRoot = new File((Environment.getExternalStorageDirectory() + "/show/images/"));
        if (!photoRoot.exists()) {
            photoRoot.mkdirs();
        }
        //创建升级文件夹
        File updateRoot = new File((Environment.getExternalStorageDirectory() + "/show/update/"));
        if (!updateRoot.exists()) {
            updateRoot.mkdirs();
        }
        //创建异常捕获文件夹
        File errorDir = new File(Environment.getExternalStorageDirectory() + "/show/error/");
        if (!errorDir.exists()) {
            errorDir.mkdirs();
        }
    }

    /**
     * 获取权限
     */
    private void getPermission() {
        // Camera and storage are requested one after the other with the same code, and the answer
        // arrives in onRequestPermissionsResult.
        permissionUtils = new PermissionUtils(this);
        permissionUtils.getCamera(PERMISSION_CODE);
        permissionUtils.getSd(PERMISSION_CODE);
    }

    /**
     * 判断用户是否是商家, 同意商家协议
     */
    private void isProtocol() {
        // GET request made only for role "1"; on status 0 it opens the protocol page.
        XmJsonObjectRequest.request(Request.Method.GET
                , XmManager.getInstance().getRequestUrl(186)
                , null
                , 186
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 请求成功
                        if (response.optInt("status") == 0) {
                            // The "detail" field is a path joined onto XmManager.ServerUrl to make
                            // the full page URL.
                            String url = XmManager.ServerUrl + response.optString("detail");
                            Intent intent = new Intent(MainActivity.this, WebProtocolActivity.class);
                            // The key is the app_protocol string resource, so WebProtocolActivity
                            // has to read the extra with that same key.
                            intent.putExtra(getString(R.string.app_protocol), url);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });

    }

    /**
     * 检查更新
     */
    private void update() {

        // Fetches a JSON version description with OkGo; tag(this) ties the request to this
        // activity so it can be cancelled by tag.
        OkGo.<String>get("https://updates.example/show_version.json")//
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            //请求成功
                            if (200 == response.code()) {
                                JSONObject object = new JSONObject(response.body());

                                // optInt gives 0 when "version" is absent, so a reply without it
                                // never offers an update.
                                if (object.optInt("version") > UpdateManager.getVersionCode(MainActivity.this)) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("version", object.optString("version"));
                                    map.put("desc", object.optString("desc"));
                                    map.put("url", object.optString("url"));
                                    // Example: server version 12 and installed version code 11
                                    // give 12 > 11, so UpdateManager receives version, desc and
                                    // url and runs its check.
                                    int version = UpdateManager.getVersionCode(MainActivity.this);
                                    // 软件更新
                                    if (Integer.valueOf(map.get("version")) > version) {
                                        UpdateManager updateManager = new UpdateManager(MainActivity.this, map);
                                        updateManager.checkUpdate();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged.
                            Log.e("error", "SettingActivity:" + e.toString());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Logs the body, code, message and whether the reply came from cache.
                        Log.e("error", "123" + response.body() + response.code() + response.message() + response.isFromCache());

                    }
                });
    }

    /**
     * 点击返回键相应
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen: it starts the home launcher and returns true to consume
        // the key, so this activity stays in place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        // Every other key is passed to the base handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Checks storage, then camera, then internet; the first one not granted shows a dialog
        // naming it, and only when all three are granted is the dialog dismissed and the folders
        // made.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //是否选择存储权限
        if (requestCode == PERMISSION_CODE && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionUtils.setPermissionDialog("存储权限");
        }
        //是否选择相机权限
        else if (requestCode == PERMISSION_CODE && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionUtils.setPermissionDialog("相机权限");
        }
        //是否选择网络权限
        else if (requestCode == PERMISSION_CODE && ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            permissionUtils.setPermissionDialog("网络权限");
        } else {
            permissionUtils.dialogPermissionDismiss();
            //创建文件
            createFile();
        }

    }

    /**
     * 获取当前的view
     */
    @Override
    protected int getContentView() {
        // Layout that the base class inflates for this screen.
        return R.layout.activity_main;
    }


}
