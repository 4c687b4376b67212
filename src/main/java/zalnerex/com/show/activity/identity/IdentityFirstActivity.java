/*
 * First step of creating or editing a manager: it loads every available permission from the server
 * into a checkable list and collects a name. In edit mode, reached with the create extra false,
 * the passed identity fills in the name and ticks each permission whose name matches one it
 * already holds. The next button checks that the name is not blank and that at least one
 * permission is ticked. It then builds a bracketed id list, registers this activity in the
 * application's identityActivity collection and opens IdentitySecondActivity with the name, ids,
 * mode, model and position.
 */
package zalnerex.com.show.activity.identity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.identity.IdentityPermissionAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.identity.HomeIdentity;
import zalnerex.com.show.modal.identity.IdentityPermission;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class IdentityFirstActivity extends BaseNew2Activity implements View.OnClickListener{

    private List<IdentityPermission> identityPermissionList;
    private IdentityPermissionAdapter identityPermissionAdapter;
    private RecyclerView recycler_identity_permission_list;
    private EditText et_identity_first_name;
    private Button btn_identity_first_step;

    private Gson gson;
    private boolean isCreate;
    /**
     * Null in create mode. In edit mode it is filled by initSelect once the permission list has
     * loaded, and it is passed on to the second step either way.
     */
    private HomeIdentity homeIdentity;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_identity_first);
        setBarTitle(getString(R.string.add_manager));
    }

    @Override
    protected void initView() {
        et_identity_first_name = (EditText) findViewById(R.id.et_identity_first_name);
        recycler_identity_permission_list = (RecyclerView) findViewById(R.id.recycler_identity_permission_list);
        recycler_identity_permission_list.setLayoutManager(new LinearLayoutManager(this));
        identityPermissionList = new ArrayList<>();
        identityPermissionAdapter = new IdentityPermissionAdapter(identityPermissionList, this);
        recycler_identity_permission_list.setAdapter(identityPermissionAdapter);

        btn_identity_first_step = (Button) findViewById(R.id.btn_identity_first_step);
        btn_identity_first_step.setOnClickListener(this);
        identityPermissionAdapter.setOnItemClickListener(new IdentityPermissionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row only flips its checked flag; nextStep later reads these flags to
                // build the id list.
                if (identityPermissionList.get(position).isIdentityChecked()) {
                    identityPermissionList.get(position).setIdentityChecked(false);
                } else {
                    identityPermissionList.get(position).setIdentityChecked(true);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Defaults to create mode when the extra is missing. The response handler in initData
        // reads this value to decide whether to pre-select.
        isCreate = getIntent().getBooleanExtra(getString(R.string.identity_is_create), true);
    }

    @Override
    protected void init() {
        gson = new Gson();
    }

    @Override
    protected void initData() {
        // Fetches every permission in one request and appends them to the list. In edit mode the
        // pre-selection runs before the adapter is notified, so the ticks show on the first draw.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(201), null, 132, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONArray jsonArray = response.optJSONArray("results");
                    List<IdentityPermission> permissions = gson.fromJson(jsonArray.toString(), new TypeToken<List<IdentityPermission>>(){}.getType());
                    for (int i = 0; i < permissions.size(); i++) {
                        identityPermissionList.add(permissions.get(i));
                    }
                    if (!isCreate) {
                        initSelect();
                    }
                    identityPermissionAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(IdentityFirstActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    /**
     * Pre-ticks permissions by comparing names, not ids, against the identity's granted list. Each
     * list row is checked against every granted entry, so the cost is rows times granted. The
     * cursor is placed at the end of the pre-filled name.
     */
    private void initSelect() {
        homeIdentity = (HomeIdentity) getIntent().getSerializableExtra(getString(R.string.identity_edit_model));
        et_identity_first_name.setText(homeIdentity.getName());
        et_identity_first_name.setSelection(homeIdentity.getName().length());
        List<IdentityPermission> grantedPerms = homeIdentity.getPerm();
        for (int i = 0; i < identityPermissionList.size(); i++) {
            IdentityPermission identityPermission1 = identityPermissionList.get(i);
            for (int j = 0; j < grantedPerms.size(); j++) {
                if (grantedPerms.get(j).getName().equals(identityPermission1.getName())) {
                    identityPermissionList.get(i).setIdentityChecked(true);
                }
            }
        }
    }

    private void nextStep() {
        String name = et_identity_first_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(IdentityFirstActivity.this, "命名不能为空");
            return;
        }
        // With no permissions loaded there is nothing to choose, so the method returns silently
        // with no message.
        int size = identityPermissionList.size();
        if (size == 0) {
            return;
        }

        // Builds a bracketed, comma-separated id list from the ticked rows. For example, ids 3 and
        // 7 give "[3,7]". If nothing is ticked, permissionIds stays empty.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        String permissionIds = "";
        for (int i = 0; i < identityPermissionList.size(); i++) {
            size = identityPermissionList.size();
            if (size == 0) {
                return;
            }
            if (identityPermissionList.get(i).isIdentityChecked()) {
                sb.append(identityPermissionList.get(i).getId() + ",");
            }
            // The id list is closed only on the last iteration, and only if something follows the
            // opening bracket. The trailing comma is dropped and replaced by "]".
            if (size == i+1 && sb.toString().length() > 1) {
                permissionIds = sb.substring(0, sb.toString().length() - 1) + "]";
            }
        }
        if (TextUtils.isEmpty(permissionIds)) {
            ToastUtil.showShortToast(IdentityFirstActivity.this, "权限必须选择一个");
            return;
        }
        // This activity is added to the application's identityActivity collection before the
        // second step starts.
        MyApplication.getInstance().identityActivity.add(IdentityFirstActivity.this);
        Intent intent = new Intent(IdentityFirstActivity.this, IdentitySecondActivity.class);
        intent.putExtra(getString(R.string.identity_set_name), name);
        intent.putExtra(getString(R.string.identity_set_ids), permissionIds);
        intent.putExtra(getString(R.string.identity_is_create), isCreate);
        intent.putExtra(getString(R.string.identity_edit_model), homeIdentity);
        // Passes on the list position from the home screen. In create mode no position was sent,
        // so the default 999 is forwarded.
        intent.putExtra(getString(R.string.identity_edit_position), getIntent().getIntExtra(getString(R.string.identity_edit_position), 999));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_identity_first_step:
                nextStep();
                break;
        }
    }
}
