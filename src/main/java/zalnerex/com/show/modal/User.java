/*
 * Holds a signed-in user's account and shop fields and copies them to and from preferences through
 * PreferenceUtil. saveToLocal writes each stored field under a key, and loadFromLocal reads the
 * same keys back with empty-string or false defaults. clear blanks most fields in memory without
 * touching what was saved. Username and password go through DESUtil on both writing and reading
 * and use keys taken from string resources, while the other fields use literal keys. A Context is
 * needed for every save or load.
 */
package zalnerex.com.show.modal;

import android.content.Context;
import android.util.Log;

import zalnerex.com.show.R;
import zalnerex.com.show.util.DESUtil;
import zalnerex.com.show.util.PreferenceUtil;

public class User {

    private boolean chuangke;
    private String session_id;
    private String phone;
    private String shop_id;
    private String nick;
    /**
     * shop_type defaults to 0 and only setShop_type changes it, since neither loading nor clear
     * touches it.
     */
    private int shop_type;
    private String shop_image;
    private String user_id;
    private String logo_url;
    private String deadline;
    private String shop_name;
    private String key;
    private boolean main_shop;
    private String role;
    private String username;
    private String password;

    public boolean isChuangke() {
        return chuangke;
    }

    public void setChuangke(boolean chuangke) {
        this.chuangke = chuangke;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public boolean isMain_shop() {
        return main_shop;
    }

    public void setMain_shop(boolean main_shop) {
        this.main_shop = main_shop;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShop_image() {
        return shop_image;
    }

    public void setShop_image(String shop_image) {
        this.shop_image = shop_image;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * chuangke and shop_type are not written here, so loadFromLocal cannot restore them; any null
     * field is handed to PreferenceUtil as it is.
     */
    public void saveToLocal(Context context) {
        PreferenceUtil.setStringValue("phone", phone, context);
        PreferenceUtil.setStringValue("shop_id", shop_id, context);
        PreferenceUtil.setStringValue("nick", nick, context);
        PreferenceUtil.setStringValue("shop_image", shop_image, context);
        PreferenceUtil.setStringValue("user_id", user_id, context);
        PreferenceUtil.setStringValue("logo_url", logo_url, context);
        PreferenceUtil.setStringValue("shop_name", shop_name, context);
        PreferenceUtil.setStringValue("key", key, context);
        PreferenceUtil.setStringValue("session_id", session_id, context);
        Log.i("session_id====>","4");
        PreferenceUtil.setStringValue("role", role, context);
        PreferenceUtil.setBooleanValue("main_shop", main_shop, context);
        PreferenceUtil.setStringValue("deadline", deadline, context);
        // The password is passed through DESUtil.setEncode before storing, under the key named by
        // the user_local_password string resource rather than a literal.
        PreferenceUtil.setStringValue(context.getString(R.string.user_local_password), DESUtil.setEncode(getPassword()),
                context);
        PreferenceUtil.setStringValue(context.getString(R.string.user_local_username), DESUtil.setEncode(getUsername()),
                context);
    }

    /**
     * Overwrites fields with what saveToLocal stored; a key never saved yields an empty string, or
     * false for main_shop. chuangke and shop_type keep their current values.
     */
    public void loadFromLocal(Context context) {
        // The stored username and password are passed through DESUtil.getEncode on the way back
        // in; for a missing key it is the empty default that gets passed.
        username = DESUtil.getEncode(PreferenceUtil
                .getStringValue(context.getString(R.string.user_local_username), "", context));
        password = DESUtil.getEncode(PreferenceUtil
                .getStringValue(context.getString(R.string.user_local_password), "", context));
        phone = PreferenceUtil.getStringValue("phone", "", context);
        shop_id = PreferenceUtil.getStringValue("shop_id", "", context);
        nick = PreferenceUtil.getStringValue("nick", "", context);
        shop_image = PreferenceUtil.getStringValue("shop_image", "", context);
        user_id = PreferenceUtil.getStringValue("user_id", "", context);
        logo_url = PreferenceUtil.getStringValue("logo_url", "", context);
        shop_name = PreferenceUtil.getStringValue("shop_name", "", context);
        key = PreferenceUtil.getStringValue("key", "", context);
        session_id = PreferenceUtil.getStringValue("session_id", "", context);
        Log.i("session_id====>","5");
        deadline = PreferenceUtil.getStringValue("deadline", "", context);
        role = PreferenceUtil.getStringValue("role", "", context);
        main_shop = PreferenceUtil.getBooleanValue("main_shop", false, context);
    }

    /**
     * Resets fields in memory only; saved preferences stay, so a later loadFromLocal brings the
     * old values back. session_id, chuangke and shop_type are not reset.
     */
    public void clear() {
        password = "";
        username = "";
        phone = "";
        shop_id = "";
        nick = "";
        shop_image = "";
        user_id = "";
        logo_url = "";
        shop_name = "";
        key = "";
        role = "";
        deadline = "";
        main_shop = false;

    }

}
