package zalnerex.com.show;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.modal.User;
import zalnerex.com.show.util.NetUtil;

/**
 * The application: holds the signed-in user, its token and session, and the open screens.
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so getInstance() returns null until the application has been created.
     */
    private static MyApplication instance;
    /** Screens to finish together (log-out, switching shop). */
    public List<Activity> activityList = new ArrayList<>();
    /** The screens of the identity flow, finished together when it ends. */
    public List<Activity> identityActivity = new ArrayList<>();
    /** How many times the no-network warning has been shown. */
    public int noNetNumber = 0;
    private User user;
    private String token;
    private String session_id;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = new User();
        // token and session_id are copied from the loaded user once, here. setUser later replaces
        // only the user, so each of the other two must be set on its own.
        user.loadFromLocal(this);
        token = user.getKey();
        session_id = user.getSession_id();
    }

    /**
     * Returns the User loaded in onCreate, or the one last passed to setUser.
     */
    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    /**
     * Only this field changes. The User object and its stored key stay as they were.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public boolean isNetAvailable() {
        return NetUtil.isNet(this);
    }
}
