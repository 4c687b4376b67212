/*
 * Shows the permissions of the logged-in account by making one GET request and listing the result
 * in a RecyclerView. initView creates the list and hands that same instance to the adapter, and
 * initData later appends the parsed items to it and notifies the adapter. The response handler
 * depends on gson having been created in init. A non-zero status shows the server's detail text,
 * and a 401 error logs the user out.
 */
package zalnerex.com.show.activity.identity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.identity.IdentitySelfAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.identity.IdentityPermission;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 查看当前账号操作权限
 */

public class IdentitySelfAcActivity extends BaseNew2Activity {
    private IdentitySelfAdapter identitySelfAdapter;
    /**
     * Shared by reference with the adapter, so it is filled in place rather than replaced.
     */
    private List<IdentityPermission> identityPermissionList;
    private Gson gson;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_identity_self);
        setBarTitle(getString(R.string.action_identity_self));
    }

    @Override
    protected void initView() {
        identityPermissionList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_identity_self_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        identitySelfAdapter = new IdentitySelfAdapter(identityPermissionList,this);
        recyclerView.setAdapter(identitySelfAdapter);
    }

    @Override
    protected void init() {
        gson = new Gson();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(204), null, 204,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        int status = result.optInt("status");
                        if (status==0){
                            JSONObject detal = result.optJSONObject("detail");
                            // Expects detail to be an object holding a perm array; if either is
                            // absent the following calls throw.
                            JSONArray array = detal.optJSONArray("perm");
                            // The TypeToken keeps the generic element type so Gson builds
                            // IdentityPermission objects rather than maps.
                            List<IdentityPermission> identityPermissions = gson.fromJson(array.toString(),new TypeToken<List<IdentityPermission>>(){}.getType());
                            // Items are appended without clearing first, so each call to initData
                            // adds another copy of the list.
                            for (int i=0;i<identityPermissions.size();i++){
                                identityPermissionList.add(identityPermissions.get(i));
                            }
                            identitySelfAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showShortToast(IdentitySelfAcActivity.this, result.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:",error.toString());
                        if ( error.networkResponse != null ) {
                            int statusCode = error.networkResponse.statusCode;
                            // On 401 the stored login is cleared and a broadcast asks every
                            // activity to close; other errors are only logged.
                            if ( statusCode == 401 ) {
                                //销毁当前用户登录信息
                                outLogin();
                                //通过广播通知授权状态已更改，关闭所有Activity
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }
}
