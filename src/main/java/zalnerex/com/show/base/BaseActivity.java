/*
 * Abstract base screen that runs subclass setup hooks in a fixed order, reports resume and pause
 * to Umeng analytics and JPush, and warns on resume when there is no network. onCreate registers a
 * finish-on-broadcast receiver first, then asks initBundle whether the launch extras are
 * acceptable; only then are the layout and remaining hooks applied, otherwise the activity
 * finishes at once. outLogin tears down the signed-in session before opening LoginActivity. The
 * offline warning counter lives on the application object, so the other base activities read and
 * raise the same count.
 */
package zalnerex.com.show.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.activity.LoginActivity;
import zalnerex.com.show.util.DataClearManager;
import zalnerex.com.show.util.NetUtil;

public abstract class BaseActivity extends FragmentActivity {

    protected Context act;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered before initBundle is consulted, so it exists even when the
        // activity finishes immediately, and onDestroy can unregister it.
        receiver = new MyBroadcaseReceiver();
        // 注册广播，结束所有的Activities
        IntentFilter filter = new IntentFilter(
                "activity.loggou.kill.all.aotivities");
        registerReceiver(receiver, filter);
        this.act = this;
        // Extras may be null when the intent carries none; a false result skips setContentView and
        // every later hook and finishes the activity.
        if (initBundle(getIntent().getExtras())) {
            // The layout is set before initView so subclasses can find their views there;
            // initActionBar, init, initData and initDataD then follow in that order.
            setContentView(getContentView());
            initView();
            initActionBar();
            init();
            initData();
            initDataD();
        } else {
            finish();
        }
    }

    protected void initDataD() {
    }

    protected void initData() {
    }

    protected void init() {
    }

    protected void initActionBar() {
    }

    protected void initView() {
    }

    /**
     * Default accepts any extras, null included.
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    protected abstract int getContentView();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        // Runs on every resume, not only after creation, so coming back to the screen while
        // offline can warn again.
        getNetState();
    }

    private void getNetState() {
        // Each warning shown raises the shared counter by one and the check only runs while it is
        // at most 5, so starting from 0 the process shows at most six warnings across all screens.
        if (MyApplication.getInstance().noNetNumber <= 5) {
            boolean isOnline = NetUtil.isNet(BaseActivity.this);
            SweetAlertDialog pDialog = new SweetAlertDialog(BaseActivity.this);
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

    public void outLogin() {
        MobclickAgent.onProfileSignOff();
        // The callback only logs the result code; sign-out carries on without waiting for it.
        JPushInterface.setAlias(BaseActivity.this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int reCode, String alis, Set<String> set) {
                Log.e("error", "这个i=" + reCode);
            }
        });

        // A new Volley queue is built here only to reach its cache and clear it.
        Volley.newRequestQueue(BaseActivity.this).getCache().clear();


        // Results are ignored; the memory cache is only cleared when outLogin runs on the main
        // thread.
        clearCacheMemory();
        clearCacheDiskSelf();
        MyApplication.getInstance().getUser_2().clear();
        DataClearManager.outLogin(BaseActivity.this);
        JPushInterface.stopPush(BaseActivity.this);
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this,
                LoginActivity.class);
        // Finishes the activities stacked above an existing LoginActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("last", "out");
        startActivity(intent);
        BaseActivity.this.finish();
    }

    /**
     * Glide only allows clearing its memory cache on the main thread; any other thread, or a
     * thrown exception, gives false with nothing cleared.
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
     * Glide forbids clearing the disk cache on the main thread, so from there the work moves to a
     * new thread and true is returned before it finishes; exceptions inside that thread are not
     * caught here.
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

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 720 × 60 × 1000 = 43,200,000 ms, a 12-hour session window, set on every destroy.
        MobclickAgent.setSessionContinueMillis(720 * 60 * 1000);
        MobclickAgent.onKillProcess(this);

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 广播接收
     */
    class MyBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only this activity; every base activity registers the same action, so one
            // broadcast closes all live ones.
            finish();
        }

    }

}
