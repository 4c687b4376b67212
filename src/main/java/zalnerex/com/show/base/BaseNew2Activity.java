/*
 * Abstract base screen that places each subclass layout inside the activity_base_new2 frame under
 * a title bar. It carries the same lifecycle work as the other base activities: a broadcast
 * receiver that finishes the screen, Umeng and JPush calls on resume and pause, a capped
 * no-network warning and the outLogin sign-out. The bar here has one more right-side text view,
 * with helpers to set its text and color. onCreate finds the bar views first, then runs
 * initBarView, initView, init, initUrl and initData. Subclass calls to setContentView fill only
 * the inner content frame, leaving the bar in place.
 */
package zalnerex.com.show.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class BaseNew2Activity extends FragmentActivity {
    private FrameLayout mContentLayout;
    private TextView tv_bar_base_title, tv_bar_base_desc, tv_bar_right;
    private LinearLayout iv_back_right, iv_bar_base_back;
    private ImageView iv_bar_base_image;
    private View title_bar_base;
    protected Context act;

    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created and registered before the extras are checked, so the early-finish path still has
        // a receiver for onDestroy to remove.
        receiver = new MyBroadcaseReceiver();
        act = this;
        // 注册广播，结束所有的Activities
        IntentFilter filter = new IntentFilter(
                "activity.loggou.kill.all.aotivities");
        registerReceiver(receiver, filter);
        // When initBundle refuses the extras, no bar views or content frame are looked up and no
        // hook runs; the activity just finishes.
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
        // Applied even on the finishing path; on KitKat (API 19) and later the status bar becomes
        // translucent, letting content draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initActionView() {
        // Must go through the superclass: the overridden setContentView below inserts into
        // mContentLayout, which is only found on the next lines.
        super.setContentView(R.layout.activity_base_new2);
        tv_bar_base_title = (TextView) findViewById(R.id.tv_font_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        iv_bar_base_back = (LinearLayout) findViewById(R.id.iv_font_left);
        // Tapping the left bar button finishes the activity.
        iv_bar_base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_back_right = (LinearLayout) findViewById(R.id.iv_font_right);
        iv_bar_base_image = (ImageView) findViewById(R.id.iv_bar_right);
        tv_bar_base_desc = (TextView) findViewById(R.id.tv_font_des);
        title_bar_base = findViewById(R.id.title_bar_base);
        // Second right-side text view, used only by setRightText1 and setRightText1Color.
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
    }

    /**
     * Called once the bar is configured; where a subclass normally sets its layout into the
     * content frame.
     */
    protected abstract void initView();

    /**
     * Runs before initView, directly after the bar views are bound, so titles and right-side items
     * are set first.
     */
    protected abstract void initBarView();

    /**
     * Loads the drawable resource into the right image and makes both it and its container
     * visible; the returned image is ready for a click listener.
     */
    protected ImageView setRightImage(int icon) {
        iv_bar_base_image.setImageDrawable(ContextCompat.getDrawable(this, icon));
        iv_bar_base_image.setVisibility(View.VISIBLE);
        iv_back_right.setVisibility(View.VISIBLE);
        return iv_bar_base_image;
    }

    /**
     * 隐藏或显示标题栏
     */
    public void setTitleBarGone(boolean gone) {
        if (gone) {
            title_bar_base.setVisibility(View.GONE);
        } else {
            title_bar_base.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Shows text in tv_font_des and returns it, without changing the right container's visibility.
     */
    protected TextView setRightText(String text) {
        tv_bar_base_desc.setText(text);
        tv_bar_base_desc.setVisibility(View.VISIBLE);
        return tv_bar_base_desc;
    }
    /**
     * Writes into tv_bar_right and makes it visible; the iv_back_right container is not touched
     * here.
     */
    protected TextView setRightText1(String text) {
        tv_bar_right.setText(text);
        tv_bar_right.setVisibility(View.VISIBLE);
        return tv_bar_right;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a few color names, and
     * throws IllegalArgumentException otherwise. The method returns the right container, not the
     * recolored text view.
     */
    protected LinearLayout setRightText1Color(String color) {
        tv_bar_right.setTextColor(Color.parseColor(color));
        return iv_back_right;
    }

    /**
     * Uses a string resource id for the title.
     */
    public void setBarTitle(int id) {
        tv_bar_base_title.setText(id);
    }

    /**
     * The flag toggles the back button; GONE when hidden, so it takes no space.
     */
    public void setBarTitle(int id, boolean visible) {
        tv_bar_base_title.setText(id);
        if (visible) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }

    public void setBarTitle(CharSequence title) {
        tv_bar_base_title.setText(title);
    }

    public void setBarTitle(CharSequence title, boolean visible) {
        tv_bar_base_title.setText(title);
        if (visible) {
            iv_bar_base_back.setVisibility(View.VISIBLE);
        } else {
            iv_bar_base_back.setVisibility(View.GONE);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        mContentLayout.removeAllViews();
        View.inflate(this, layoutResID, mContentLayout); // 将资源解析为View并添加
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);// 将View添加
        onContentChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        getNetState();
    }

    private void getNetState() {
        // Counter shared through the application object: warnings stop once it passes 5, and each
        // shown warning raises it, so starting from 0 at most six appear per process.
        if (MyApplication.getInstance().noNetNumber <= 5) {
            boolean isOnline = NetUtil.isNet(BaseNew2Activity.this);
            SweetAlertDialog pDialog = new SweetAlertDialog(BaseNew2Activity.this);
            if (!isOnline) {
                MyApplication.getInstance().noNetNumber++;
                pDialog.setTitleText("提醒框")
                        .setContentText("当前状态无网络，请检查数据网络")
                        .showCancelButton(false)
                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                pDialog.show();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 720 × 60 × 1000 = 43,200,000 ms, so Umeng gets a 12-hour session window on every
        // destroy.
        MobclickAgent.setSessionContinueMillis(720 * 60 * 1000);
        MobclickAgent.onKillProcess(this);

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Ends the signed-in session by clearing analytics profile, push alias, HTTP and image caches,
     * user map and stored data and stopping push, then opens LoginActivity and finishes this
     * screen.
     */
    public void outLogin() {
        MobclickAgent.onProfileSignOff();
        JPushInterface.setAlias(BaseNew2Activity.this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int reCode, String alis, Set<String> set) {
                Log.e("error", "这个i=" + reCode);
            }
        });

        // The new queue exists only to reach its disk cache, which is emptied.
        Volley.newRequestQueue(BaseNew2Activity.this).getCache().clear();
        // Return values are ignored; when not on the main thread only the disk cache is actually
        // cleared.
        clearCacheMemory();
        clearCacheDiskSelf();
        MyApplication.getInstance().getUser_2().clear();
        DataClearManager.outLogin(BaseNew2Activity.this);
        JPushInterface.stopPush(BaseNew2Activity.this);
        Intent intent = new Intent();
        intent.setClass(BaseNew2Activity.this,
                LoginActivity.class);
        // Any activities above an existing LoginActivity in the task are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("last", "out");
        startActivity(intent);
        BaseNew2Activity.this.finish();
    }

    /**
     * Glide allows the memory clear only on the main thread; elsewhere, or on an exception, the
     * method returns false and nothing is cleared.
     */
    public boolean clearCacheMemory() {
        try {
            // 只能在主线程中调用
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(MyApplication.getInstance()).clearMemory();
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Glide does not allow the disk clear on the main thread, so a main-thread caller gets true as
     * soon as a worker thread starts, before clearing finishes; failures inside that thread never
     * reach this try block.
     */
    public boolean clearCacheDiskSelf() {
        try {
            // 在主线程时另开线程清理磁盘缓存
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
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Hook called between init and initData; a no-op unless overridden.
     */
    protected void initUrl() {
    }

    protected void initData() {
    }

    protected void init() {
    }

    /**
     * Accepts any extras by default, null included.
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }


    /**
     * 广播接收
     */
    class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this activity alone; with every base activity registered for the same
            // action, a single broadcast closes them all.
            finish();
        }

    }

}
