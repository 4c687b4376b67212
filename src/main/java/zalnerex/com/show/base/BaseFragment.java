/*
 * Gives support-library fragments the context they are attached to and a shared sign-out routine.
 * The static outLogin also serves BaseAppFragment, so both kinds of fragment clear the same state
 * and land on the log-in screen.
 */
package zalnerex.com.show.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import zalnerex.com.show.MyApplication;
import zalnerex.com.show.activity.LoginActivity;
import zalnerex.com.show.util.DataClearManager;

/**
 * Base of the app's fragments; act is the screen they are attached to.
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; null until the fragment is attached.
     */
    protected Context act;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act = context;
    }

    /**
     * 退出登录，清除缓存信息
     */
    public void outLogin() {
        // Uses the hosting activity, so call this while the fragment is attached.
        outLogin(getActivity());
    }

    /**
     * Signs out as the screens' bases do: push, analytics, caches and the stored user are cleared
     * and log-in opens.
     */
    static void outLogin(Activity activity) {
        MobclickAgent.onProfileSignOff();
        JPushInterface.setAlias(activity, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
        Volley.newRequestQueue(activity).getCache().clear();
        Glide.get(MyApplication.getInstance()).clearMemory();
        // Clears the in-memory user before the stored data is wiped, and only then is push
        // stopped.
        MyApplication.getInstance().getUser_2().clear();
        DataClearManager.outLogin(activity);
        JPushInterface.stopPush(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP brings an existing log-in screen in this task forward and closes the screens
        // above it; this activity is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("last", "out");
        activity.startActivity(intent);
        activity.finish();
    }
}
