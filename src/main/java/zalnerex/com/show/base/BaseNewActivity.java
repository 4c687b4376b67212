/*
 * A base screen that puts every subclass layout inside a shared title bar and runs a fixed
 * sequence of setup hooks. onCreate registers a receiver that finishes the screen on a logout
 * broadcast, then asks initBundle whether the intent extras are acceptable. Only if they are does
 * it build the title bar and call initBarView, initView, init, initUrl and initData in that order.
 * onResume and onPause keep the analytics and push SDKs in step, and onResume also warns when
 * there is no network. outLogin clears the session, the caches and the stored user, then returns
 * to the login screen.
 */
package zalnerex.com.show.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.LoginActivity;
import zalnerex.com.show.util.DataClearManager;
import zalnerex.com.show.util.NetUtil;

public abstract class BaseNewActivity extends FragmentActivity {
    /**
     * Set to this in onCreate before any hook runs, so subclasses and outLogin can use it as a
     * Context.
     */
    protected Context act;
    //标题栏
    private TextView tv_bar_base_title;
    private FrameLayout mContentLayout;
    private ImageView iv_bar_base_back;
    private ImageView iv_bar_base_image;
    private TextView tv_bar_base_desc;
    private View title_bar_base;


    /**
     * Installs the shell layout through super.setContentView, because this class's own
     * setContentView override places views inside mContentLayout, which stays null until this
     * runs. Subclasses must therefore call setContentView only from the hooks onCreate calls after
     * it.
     */
    private void initActionView() {
        super.setContentView(R.layout.activity_base_new);
        // 初始化标题栏操作
        tv_bar_base_title = (TextView) findViewById(R.id.tv_bar_base_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        iv_bar_base_back = (ImageView) this.findViewById(R.id.iv_bar_base_back);
        // The back arrow simply finishes this screen; setBarTitle(..., false) hides it.
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        iv_bar_base_image = (ImageView) this.findViewById(R.id.iv_bar_base_image);
        tv_bar_base_desc = (TextView) this.findViewById(R.id.tv_bar_base_desc);
        title_bar_base = findViewById(R.id.title_bar_base);
    }

    /**
     * 设置标题栏右边图标
     */
    protected ImageView setRightImage(int resid) {
        iv_bar_base_image.setImageDrawable(ContextCompat.getDrawable(this, resid));
        iv_bar_base_image.setVisibility(View.VISIBLE);

        return iv_bar_base_image;
    }

    public void setTitleBarGone(boolean isGnoe) {
        if (isGnoe) {
            title_bar_base.setVisibility(View.GONE);
        } else {
            title_bar_base.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题栏右边文字
     */
    protected TextView setRightText(String desc) {
        // Like setRightImage, this makes the view visible and returns it so the caller can wire up
        // a click handler.
        tv_bar_base_desc.setText(desc);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }

    /**
     * 设置标题栏文字
     */
    public void setBarTitle(int res) {
        tv_bar_base_title.setText(res);

    }

    /**
     * 设置标题栏文字
     */
    public void setBarTitle(int res, boolean isBack) {
        tv_bar_base_title.setText(res);
        if (isBack) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    public void setBarTitle(CharSequence text) {
        tv_bar_base_title.setText(text);

    }

    /**
     * 设置标题栏文字
     */
    public void setBarTitle(CharSequence text, boolean isBack) {
        tv_bar_base_title.setText(text);
        if (isBack) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }

    }


    /**
     * 设置子页面内容
     */
    @Override
    public void setContentView(int layoutResID) {
        // Replaces whatever the subclass showed before with the new layout, inside the content
        // frame and below the title bar rather than over the whole window.
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout);
        // Calls the framework content-changed hook by hand, as the stock setContentView would.
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    protected abstract void initView();

    // 初始化栏显示的信息
    protected abstract void initBarView();

    // 初始化界面显示信息，网络链接等参数
    protected void init() {
        ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // Runs on every resume, so the network warning can appear again each time the user returns
        // to a screen.
        getNetState();
    }

    private void getNetState() {
        // 判断网络状态，无网络时最多提醒若干次
        boolean isnet;
        // noNetNumber lives on the application singleton and is shared by all screens; once it
        // goes above 5, no more checks are made for the rest of the process.
        if (MyApplication.getInstance().noNetNumber <= 5) {
            isnet = NetUtil.isNet(this);
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            // The dialog is built on every check but is shown, and the counter bumped, only when
            // NetUtil reports no network.
            if (!isnet) {
                MyApplication.getInstance().noNetNumber++;
                sweetAlertDialog.setTitleText("提醒框")
                        .setContentText("当前状态无网络，请检查数据网络")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    protected void initUrl() {

    }

    ;

    protected void initData() {

    }

    ;

    private BroadcastReceiver receiver;

    /**
     * Finishes this screen whenever the logout action registered in onCreate is broadcast;
     * AppointFragment sends that action after a 401 response.
     */
    class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new MyBroadcaseReceiver();
        act = this;
        IntentFilter filter = new IntentFilter("activity.loggou.kill.all.aotivities");
        // Registered before initBundle is checked, so it is registered even when the screen
        // finishes at once; onDestroy unregisters it.
        registerReceiver(receiver, filter);

        // If a subclass rejects its extras, none of the setup hooks run and the title bar is never
        // built.
        if (initBundle(getIntent().getExtras())) {
            initActionView();
            initBarView();
            initView();
            init();
            initUrl();
            initData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 720000 ms is 12 minutes of session continuation, set just before the analytics SDK is
        // told the process is ending.
        MobclickAgent.setSessionContinueMillis(720000L);
        MobclickAgent.onKillProcess(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    // 初始化传入的数据信息 必须传入信息的子类更新
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    ;

    /**
     * 退出登录，清除缓存信息
     */
    public void outLogin() {
        //结束本次会话，统计登出用户account以及相关的一些用户属性
        MobclickAgent.onProfileSignOff();
        // Resets the push alias; the callback only logs the result code.
        JPushInterface.setAlias(act, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("error", "这个i=" + i);
            }
        });

        // Creates a new Volley queue only to reach its cache and clear it.
        Volley.newRequestQueue(this).getCache().clear();
        // Image caches are cleared here; the memory clear works only when called on the main
        // thread, as it is from a click.
        clearCacheMemory();
        clearCacheDiskSelf();
        MyApplication.getInstance().getUser_2().clear();
        DataClearManager.outLogin(act);

        //停止极光推送
        JPushInterface.stopPush(this);

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // CLEAR_TOP with the "last"="out" extra lets LoginActivity tell this arrival apart from a
        // normal launch, and finish() drops this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("last", "out");
        startActivity(intent);
        finish();
    }

    /**
     * 清除内存缓存（仅主线程）
     */
    public boolean clearCacheMemory() {
        try {
            // Glide's memory clear has to run on the main thread, so off it this returns false
            // without clearing; it also returns false if an exception is caught.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(MyApplication.getInstance()).clearMemory();
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清除图片磁盘缓存，主线程时在子线程中执行
     */
    public boolean clearCacheDiskSelf() {
        try {
            // Glide's disk clear must not block the main thread, so on it the work moves to a new
            // thread. In that case true means the thread started, not that the clear finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(MyApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(MyApplication.getInstance()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
