/*
 * Collects an account name and password for an identity and posts them to the server, either
 * creating a new identity or updating an existing one depending on an intent flag. init relies on
 * initView having bound the input fields, and it fixes postUrl once for the screen's lifetime. The
 * identity name and permission ids are not typed in here; submit reads them from the intent. On
 * success every activity held in MyApplication's identityActivity list is finished, this one
 * included, and HomeIdentityActivity.instance is told either to refresh or to update one row.
 */
package zalnerex.com.show.activity.identity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.identity.HomeIdentity;
import zalnerex.com.show.util.Md5Utils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 管理员账号设置页面
 */

public class IdentitySecondActivity extends BaseNew2Activity implements View.OnClickListener {
    private EditText et_set_identity_account;
    private EditText et_set_identity_password;
    private Button btn_identity_back_last;
    private Button btn_identity_submit;
    /**
     * Defaults to true when the intent lacks the flag, so a bare launch behaves as create.
     */
    private boolean isCreate;
    /**
     * Create mode posts to request URL 202; edit mode posts to URL 203 with the identity id and an
     * update method appended.
     */
    private String postUrl;
    private Gson gson;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_second_identity);
        setBarTitle(getString(R.string.add_manager));
    }

    @Override
    protected void initView() {
        et_set_identity_account = (EditText) findViewById(R.id.et_set_identity_account);
        et_set_identity_password = (EditText) findViewById(R.id.et_set_identity_password);
        btn_identity_back_last = (Button) findViewById(R.id.btn_identity_back_last);
        btn_identity_back_last.setOnClickListener(this);
        btn_identity_submit = (Button) findViewById(R.id.btn_identity_submit);
        btn_identity_submit.setOnClickListener(this);
    }

    @Override
    protected void init() {
        gson = new Gson();
        isCreate = getIntent().getBooleanExtra(getString(R.string.identity_is_create), true);
        if (!isCreate){
            // In edit mode the model extra must be present, because its username is dereferenced
            // straight away.
            HomeIdentity homeIdentity = (HomeIdentity) getIntent().getSerializableExtra(getString(R.string.identity_edit_model));
            et_set_identity_account.setText(homeIdentity.getUsername());
            // Places the cursor after the prefilled name so typing continues at the end.
            et_set_identity_account.setSelection(homeIdentity.getUsername().length());
            // For an identity with id 7 this yields the 203 URL followed by "/7?method=update".
            postUrl = XmManager.getInstance().getRequestUrl(203)+"/"+homeIdentity.getId()+"?method=update";
        }else {
            postUrl = XmManager.getInstance().getRequestUrl(202);
        }
    }

    private void submit(){
        String username = et_set_identity_account.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces is rejected as empty below.
        String password = et_set_identity_password.getText().toString().trim();
        // Name and permission ids are taken from the intent without checks and may be null if the
        // caller omitted them.
        String identityName = getIntent().getStringExtra(getString(R.string.identity_set_name));
        String p_ids = getIntent().getStringExtra(getString(R.string.identity_set_ids));
        if (TextUtils.isEmpty(username)){
            ToastUtil.showShortToast(this,"账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)){
            ToastUtil.showShortToast(this,"密码不能为空");
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("name",identityName);
        params.put("p_ids",p_ids);
        // Only the lowercase MD5 hex of the trimmed password, encoded as UTF-8, is placed in the
        // request.
        params.put("password",Md5Utils.getMd5Code(password,"UTF-8").toLowerCase());
        XmJsonObjectRequest.request(Request.Method.POST, postUrl, params, 202,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // optInt returns 0 when the key is missing, so a response without a status
                        // also takes the success path.
                        int status = result.optInt("status");
                        if (status==0){
                            ToastUtil.showShortToast(IdentitySecondActivity.this,"操作成功，请查看");
                            // Adds this screen to the shared list so the loop below closes it
                            // together with the earlier screens of the flow.
                            MyApplication.getInstance().identityActivity.add(IdentitySecondActivity.this);
                            for (int i=0;i<MyApplication.getInstance().identityActivity.size();i++){
                                MyApplication.getInstance().identityActivity.get(i).finish();
                            }
                            JSONObject obj = result.optJSONObject("detail");
                            // The parsed identity is used only by the edit branch; create mode
                            // reloads the whole list instead.
                            HomeIdentity homeIdentity = gson.fromJson(obj.toString(),HomeIdentity.class);
                            if (isCreate){
                                HomeIdentityActivity.instance.refresh();
                            }else {
                                // The row position comes from the intent, with 999 passed when the
                                // caller gave none.
                                HomeIdentityActivity.instance.update(homeIdentity,getIntent().getIntExtra(getString(R.string.identity_edit_position),999));
                            }
                        }else {
                            ToastUtil.showShortToast(IdentitySecondActivity.this,result.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        if (error.networkResponse != null) {
                            int statusCode = error.networkResponse.statusCode;
                            // Only a 401 response triggers logout, the close-all broadcast and the
                            // re-login prompt; any other error is just logged.
                            if (statusCode == 401) {
                                //销毁当前用户登录信息
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    private void backLast(){
        // Removes the first entry of the shared activity list before this screen closes.
        MyApplication.getInstance().identityActivity.remove(0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_identity_back_last:
                backLast();
                break;
            case R.id.btn_identity_submit:
                submit();
                break;
            default:
                break;
        }
    }
}
