/*
 * Runs the home screen of the shop app: a list of recommended templates whose header holds the
 * shop summary, three monthly figures, feature tiles, an expiry countdown and, for role "3", a
 * permission strip. Startup runs initView, then init, which fires several independent server
 * requests whose callbacks fill the views in whatever order they return. The permission strip
 * fills nameList, and that list drives both how faded each tile is and whether a tap opens its
 * screen. A 401 from most of the requests triggers outLogin and a broadcast that closes the other
 * activities. Pull-to-refresh re-runs the user, result, template and step requests, and each
 * onResume re-registers the receiver that onPause removes.
 */
package zalnerex.com.show.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.appoint.AppointActivity;
import zalnerex.com.show.activity.client.ClientHomeActivity;
import zalnerex.com.show.activity.identity.HomeIdentityActivity;
import zalnerex.com.show.activity.identity.IdentitySelfAcActivity;
import zalnerex.com.show.activity.order.OrderHomeActivity;
import zalnerex.com.show.activity.results.ResultHomeTotalActivity;
import zalnerex.com.show.activity.results.ResultTotalActivity;
import zalnerex.com.show.activity.template.TemplateIndexActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.activity.use_flow.HelpVideosActivity;
import zalnerex.com.show.activity.web.WebProtocolActivity;
import zalnerex.com.show.activity.work.WorkManagerListActivity;
import zalnerex.com.show.adapter.HomeNewTemplateAdapter;
import zalnerex.com.show.adapter.HomeStepAdapter;
import zalnerex.com.show.adapter.identity.HomeIdentityInnerAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.NewHomeCommend;
import zalnerex.com.show.modal.HomeStep1Model;
import zalnerex.com.show.modal.User;
import zalnerex.com.show.modal.identity.IdentityPermission;
import zalnerex.com.show.modal.identity.Name;
import zalnerex.com.show.update.UpdateManager;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.PermissionUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration2;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the inflated header view in initView, except the help-center icon, which comes
     * from the activity layout; the user, result and appointment callbacks write into them.
     */
    private TextView tv_home_shop_name, tv_home_shop_type, tv_appoint_new, tv_home_today_result,
            tv_home_deadline_day, tv_home_deadline_time; //店铺名称
    private LinearLayout llt_home_achievement, llt_home_active, llt_home_appointment, llt_home_deadline,
            llt_home_order, llt_home_key, llt_home_mean, llt_home_customer, llt_home_staff;

    /**
     * Set by getKey to whether the appointment permission was found.
     */
    private boolean showAppoint;
    private ImageView iv_home_setting, iv_home_help_center;
    private PermissionUtils permissionUtils;
    private Gson gson;
    /**
     * getKey walks these titles and updates the tile that each recognised title maps to. The empty
     * strings match no branch, and the order of the titles does not matter.
     */
    private String[] homeTitles = {"资料库", "预约管理", "订单管理", "顾客管理", "员工管理", "活动管理", "业绩管理", "更换模版",
            "权限管理", "", "", ""};
    private RelativeLayout rl_activity_home_identity, rl_home_new_template, rl_home_result_enter;
    private RecyclerView recycler_home_step, recycler_activity_home_list;
    private NewRecyclerView recycler_home_new_template;
    private SweetAlertDialog dialogLoading;
    private List<NewHomeCommend> homeCommendList;
    private HomeNewTemplateAdapter homeNewTemplateAdapter;                  //新模板
    private HomeStepAdapter homeStepAdapter;                                //新手指引
    private List<HomeStep1Model> homeStepModelList;
    /**
     * imgs, data and name line up by index, one slot per monthly figure card. All three arrays go
     * to HomeStepAdapter, so index 0 is orders, 1 is views and 2 is income throughout.
     */
    private int[] imgs = new int[]{R.mipmap.bg_order, R.mipmap.bg_visitor, R.mipmap.bg_money};
    /**
     * Starts at "0" so the cards show zeros until updateUser overwrites the slots in place and
     * notifies the adapter.
     */
    private String[] data = new String[]{"0", "0", "0"};
    private String[] name = new String[]{"本月订单数", "本月浏览量", "本月业绩"};
    private HomeIdentityInnerAdapter homeIdentityInnerAdapter;
    private List<IdentityPermission> identityPermissionList;
    /**
     * Holds two entries per permission, its numeric id as a string and its name. This lets tiles
     * match on either "1"…"6" or a name such as "权限管理". When the list is empty, every tile counts
     * as allowed.
     */
    private List<Name> nameList;
    /**
     * The same request code is passed to both permission requests and checked in
     * onRequestPermissionsResult, so a result for either request runs the same checks.
     */
    private int PERMISSION_CODE = 9;                //权限码

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    /**
     * Only on API 19 and later is the status bar made translucent; older versions keep the default
     * bar.
     */
    @Override
    protected void initActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        // Must come before any request, because getAdmin's callbacks and the non-admin branch
        // below both dismiss dialogLoading.
        setLoading();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The whole dashboard is one header view inflated on its own; it is attached to the
        // template list further down, so it scrolls with the template rows.
        View appBarView = mInflater.inflate(R.layout.head_home1, null);

        iv_home_setting = (ImageView) appBarView.findViewById(R.id.iv_home_setting);
        iv_home_setting.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        homeStepModelList = new ArrayList<>();
        recycler_home_step = (RecyclerView) appBarView.findViewById(R.id.recycler_home_step);
        // The grid manager is built but then replaced by the horizontal linear manager two lines
        // on, so the figure cards scroll in one horizontal row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeActivity.this, 2);//创建布局管理
        recycler_home_step.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration2(DpPxUtil.dp2px(6, this));//创建分割线
        recycler_home_step.setLayoutManager(layoutManager);
        homeStepAdapter = new HomeStepAdapter(this, name, data, imgs);
        recycler_home_step.setAdapter(homeStepAdapter);

        tv_home_shop_name = (TextView) appBarView.findViewById(R.id.tv_home_shop_name);
        tv_home_shop_type = (TextView) appBarView.findViewById(R.id.tv_home_shop_type);

        llt_home_active = (LinearLayout) appBarView.findViewById(R.id.llt_home_active);
        llt_home_active.setOnClickListener(this);
        llt_home_order = (LinearLayout) appBarView.findViewById(R.id.llt_home_order);
        llt_home_order.setOnClickListener(this);
        llt_home_appointment = (LinearLayout) appBarView.findViewById(R.id.llt_home_appointment);
        llt_home_appointment.setOnClickListener(this);
        tv_appoint_new = (TextView) appBarView.findViewById(R.id.tv_appoint_new);
        llt_home_achievement = (LinearLayout) appBarView.findViewById(R.id.llt_home_achievement);
        llt_home_achievement.setOnClickListener(this);
        llt_home_customer = (LinearLayout) appBarView.findViewById(R.id.llt_home_customer);
        llt_home_customer.setOnClickListener(this);
        llt_home_staff = (LinearLayout) appBarView.findViewById(R.id.llt_home_staff);
        llt_home_staff.setOnClickListener(this);
        llt_home_mean = (LinearLayout) appBarView.findViewById(R.id.llt_home_mean);
        llt_home_mean.setOnClickListener(this);
        llt_home_key = (LinearLayout) appBarView.findViewById(R.id.llt_home_key);
        llt_home_key.setOnClickListener(this);
        // The change-template tile opens ChangeTemplateActivity.
        appBarView.findViewById(R.id.llt_home_change_template).setOnClickListener(this);
        // The template list starts empty and is shared with its adapter; initData replaces its
        // contents on each load.
        homeCommendList = new ArrayList<>();
        recycler_home_new_template = (NewRecyclerView) findViewById(R.id.recycler_home_new_template);
        recycler_home_new_template.addHeaderView(appBarView);
        LinearLayoutManager templateLayoutManager = new LinearLayoutManager(this);
        recycler_home_new_template.setLayoutManager(templateLayoutManager);
        homeNewTemplateAdapter = new HomeNewTemplateAdapter(this, homeCommendList);
        recycler_home_new_template.setAdapter(homeNewTemplateAdapter);

        iv_home_help_center = (ImageView) findViewById(R.id.iv_home_help_center);
        iv_home_help_center.setOnClickListener(this);
        rl_activity_home_identity = (RelativeLayout) appBarView.findViewById(R.id.rl_activity_home_identity);
        rl_activity_home_identity.setOnClickListener(this);
        rl_home_new_template = (RelativeLayout) appBarView.findViewById(R.id.rl_home_new_template);
        rl_home_new_template.setOnClickListener(this);
        rl_home_result_enter = (RelativeLayout) appBarView.findViewById(R.id.rl_home_result_enter);
        tv_home_today_result = (TextView) appBarView.findViewById(R.id.tv_home_today_result);

        identityPermissionList = new ArrayList<>();
        recycler_activity_home_list = (RecyclerView) appBarView.findViewById(R.id.recycler_activity_home_list);
        LinearLayoutManager layoutManager_1 = new LinearLayoutManager(this);
        layoutManager_1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_activity_home_list.setLayoutManager(layoutManager_1);
        gson = new Gson();
        nameList = new ArrayList<>();
        homeIdentityInnerAdapter = new HomeIdentityInnerAdapter(identityPermissionList, HomeActivity.this);
        recycler_activity_home_list.setAdapter(homeIdentityInnerAdapter);

        // Only role "3" waits on the permission request, which dismisses the loading dialog when
        // it finishes. Every other role dismisses the dialog at once and shows the result entry.
        if ("3".equals(MyApplication.getInstance().getUser_2().getRole())) {
            getAdmin();
        } else {
            rl_home_result_enter.setVisibility(View.VISIBLE);
            dialogLoading.dismiss();
        }

        // Role "6" shows the result entry as well; for it the else branch above has already done
        // so.
        if ("6".equals(MyApplication.getInstance().getUser_2().getRole())) {
            rl_home_result_enter.setVisibility(View.VISIBLE);
        }

        // Only pull-to-refresh is used; paging is off because initData always loads the full list.
        recycler_home_new_template.setLoadingMoreEnabled(false);

        // A refresh re-runs four independent requests. initData's callbacks are the ones that end
        // the refresh spinner, so the spinner stops when the template request finishes, whatever
        // the state of the other three.
        recycler_home_new_template.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                updateResult();
                updateUser();
                initData();
                getStepList();
            }

            @Override
            public void onLoadMore() {
            }
        });

        tv_home_deadline_day = (TextView) appBarView.findViewById(R.id.tv_home_deadline_day);
        tv_home_deadline_time = (TextView) appBarView.findViewById(R.id.tv_home_deadline_time);
        llt_home_deadline = (LinearLayout) appBarView.findViewById(R.id.llt_home_deadline);

        // Steps load here on first display and again on each refresh.
        getStepList();
    }

    /**
     * Loads endpoint 206 and replaces homeCommendList with the "results" array. A nonzero status
     * shows the server's "detail" text, and both outcomes end the refresh and load-more animations
     * so the spinner never sticks.
     */
    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(206), null,
                206, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("results");
                            TypeToken<List<NewHomeCommend>> typeToken = new TypeToken<List<NewHomeCommend>>() {
                            };
                            List<NewHomeCommend> list = gson.fromJson(jsonArray.toString(), typeToken.getType());
                            // Clearing before adding keeps duplicates from piling up when a
                            // refresh repeats the request.
                            homeCommendList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                homeCommendList.add(list.get(i));
                            }
                            homeNewTemplateAdapter.notifyDataSetChanged();
                        } else {
                            String detail = jsonObject.optString("detail");
                            ToastUtil.showShortToast(HomeActivity.this, detail);
                        }
                        recycler_home_new_template.refreshComplete();
                        recycler_home_new_template.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                        ToastUtil.showShortToast(HomeActivity.this, "" + volleyError.toString());
                        recycler_home_new_template.refreshComplete();
                        recycler_home_new_template.loadMoreComplete();
                        // Only an HTTP 401 ends the session. Other errors, including ones with no
                        // network response, just log and toast.
                        if (volleyError.networkResponse != null) {
                            if (volleyError.networkResponse.statusCode == 401) {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                HomeActivity.this.sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    /**
     * Runs the one-time startup work after the views exist. Role "1" may be shown a protocol page,
     * push is resumed and aliased to the shop id, older tracked activities are finished, and then
     * permissions, folders, the update check and the user profile follow.
     */
    @Override
    protected void init() {
        if ("1".equals(MyApplication.getInstance().getUser_2().getRole())) {
            isProtocol();
        }

        // Push may have been stopped, for example by a logout elsewhere. Resuming it first lets
        // the alias below take effect.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }

        // The alias is the shop id, so pushes can be aimed at a shop. The callback ignores the
        // result code, so a failed alias is not retried.
        JPushInterface.setAlias(this, MyApplication.getInstance().getUser_2().getShop_id(), new TagAliasCallback() {//设置别名
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });

        // Each activity already in the shared list is finished before this one is added, so the
        // home screen becomes the base of the tracked stack.
        for (int i = 0; i < MyApplication.getInstance().activityList.size(); i++) {
            MyApplication.getInstance().activityList.get(i).finish();
        }
        MyApplication.getInstance().activityList.add(this);

        // Permissions are requested before createFile, but createFile runs without waiting for the
        // answer; onRequestPermissionsResult calls it again once storage access is granted.
        getPermission();
        createFile();
        update();
        updateUser();
    }

    /**
     * Fetches endpoint 204 and turns "detail.perm" into the permission strip and nameList, then
     * reruns getKey to fade the tiles. Success shows the strip; a failure status or an error
     * instead shows the result entry. Both paths dismiss the loading dialog started in initView.
     */
    private void getAdmin() {
        // Only the strip list is cleared here. nameList is appended to, so calling this again adds
        // a second copy of every entry, which hasContain still matches correctly.
        identityPermissionList.clear();
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(204),
                null, 204, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            rl_activity_home_identity.setVisibility(View.VISIBLE);

                            // optJSONObject and optJSONArray return null when the key is missing.
                            // The toString calls that follow would then throw inside the callback.
                            JSONObject jsonObject1 = jsonObject.optJSONObject("detail");
                            JSONArray jsonArray = jsonObject1.optJSONArray("perm");

                            TypeToken<List<IdentityPermission>> typeToken = new TypeToken<List<IdentityPermission>>() {
                            };
                            List<IdentityPermission> list = gson.fromJson(jsonArray.toString(), typeToken.getType());
                            for (int i = 0; i < list.size(); i++) {
                                identityPermissionList.add(list.get(i));
                            }
                            // Example: a permission with id 4 and name "顾客管理" adds "4" and "顾客管理".
                            // The id "4" lets the customer tile pass its hasContain check.
                            for (int i = 0; i < list.size(); i++) {
                                Name name = new Name();
                                name.setName(String.valueOf(list.get(i).getId()));
                                nameList.add(name);
                                // Tiles gated by a permission's name (权限管理) look for it here too.
                                Name byName = new Name();
                                byName.setName(list.get(i).getName());
                                nameList.add(byName);
                            }
                            // getKey runs only after nameList is filled, because with an empty
                            // list it would leave every tile at full opacity.
                            getKey();
                            homeIdentityInnerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(HomeActivity.this, jsonObject.optString("detail"));
                            rl_home_result_enter.setVisibility(View.VISIBLE);
                        }

                        dialogLoading.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                        rl_home_result_enter.setVisibility(View.VISIBLE);
                        dialogLoading.dismiss();
                        if (volleyError.networkResponse != null) {
                            if (volleyError.networkResponse.statusCode == 401) {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                HomeActivity.this.sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
        // The listener is attached right after the request is queued, before any data arrives. Any
        // strip item opens the same self-permission screen, whatever its position.
        homeIdentityInnerAdapter.setOnItemClickListener(new HomeIdentityInnerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HomeActivity.this, IdentitySelfAcActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets each recognised tile to full opacity when allowed and to half opacity otherwise. Title
     * to permission key: 预约管理→"1", 订单管理→"2", 业绩管理→"3", 顾客管理→"4", 员工管理→"5", 活动管理→"6", 权限管理→the name
     * itself. An empty nameList leaves every tile at full opacity, matching onClick, which lets
     * every tap through when the list is empty.
     */
    private void getKey() {
        for (int i = 0, title_length = homeTitles.length; i < title_length; i++) {
            if ("模板库".equals(homeTitles[i])) {
                llt_home_mean.setAlpha(1.0f);
                // 模板库 is not among homeTitles, so this branch is not reached and the mean tile
                // keeps the opacity set elsewhere.
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "模板库");
                    if (resule) {
                        llt_home_mean.setAlpha(1.0f);
                    } else {
                        llt_home_mean.setAlpha(0.5f);
                    }
                } else {
                    llt_home_mean.setAlpha(1.0f);
                }
            } else if ("预约管理".equals(homeTitles[i])) {
                // Besides fading the tile, this branch is the only place showAppoint is set. An
                // empty list counts as allowed, like every other branch.
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "1");
                    if (resule) {
                        showAppoint = true;
                        llt_home_appointment.setAlpha(1.0f);
                    } else {
                        showAppoint = false;
                        llt_home_appointment.setAlpha(0.5f);
                    }
                } else {
                    showAppoint = true;
                    llt_home_appointment.setAlpha(1.0f);
                }
            } else if ("订单管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "2");
                    if (resule) {
                        llt_home_order.setAlpha(1.0f);
                    } else {
                        llt_home_order.setAlpha(0.5f);
                    }
                } else {
                    llt_home_order.setAlpha(1.0f);
                }
            } else if ("顾客管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "4");
                    if (resule) {
                        llt_home_customer.setAlpha(1.0f);
                    } else {
                        llt_home_customer.setAlpha(0.5f);
                    }
                } else {
                    llt_home_customer.setAlpha(1.0f);
                }
            } else if ("员工管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "5");
                    if (resule) {
                        llt_home_staff.setAlpha(1.0f);
                    } else {
                        llt_home_staff.setAlpha(0.5f);
                    }
                } else {
                    llt_home_staff.setAlpha(1.0f);
                }
            } else if ("活动管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "6");
                    if (resule) {
                        llt_home_active.setAlpha(1.0f);
                    } else {
                        llt_home_active.setAlpha(0.5f);
                    }
                } else {
                    llt_home_active.setAlpha(1.0f);
                }
            } else if ("业绩管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "3");
                    if (resule) {
                        llt_home_achievement.setAlpha(1.0f);
                    } else {
                        llt_home_achievement.setAlpha(0.5f);
                    }
                } else {
                    llt_home_achievement.setAlpha(1.0f);
                }
            } else if ("更换模版".equals(homeTitles[i])) {

            } else if ("权限管理".equals(homeTitles[i])) {
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "权限管理");
                    if (resule) {
                        llt_home_key.setAlpha(1.0f);
                    } else {
                        llt_home_key.setAlpha(0.5f);
                    }
                } else {
                    llt_home_key.setAlpha(1.0f);
                }
            }
        }
    }

    private void enterModel() {
        Intent intent = new Intent(HomeActivity.this, TemplateIndexActivity.class);
        startActivity(intent);
    }

    private void enterAppoint() {
        Intent intent = new Intent(HomeActivity.this, AppointActivity.class);
        startActivity(intent);
    }

    private void enterOrder() {
        Intent intent = new Intent(HomeActivity.this, OrderHomeActivity.class);
        intent.putExtra(getString(R.string.results_from_which), 3074);
        startActivity(intent);
    }

    private void enterCustomer() {
        Intent intent = new Intent(HomeActivity.this, ClientHomeActivity.class);
        startActivity(intent);
    }

    private void enterEmployee() {
        Intent intent = new Intent(HomeActivity.this, WorkManagerListActivity.class);
        startActivity(intent);
    }

    private void enterEvent() {
        Intent intent = new Intent(HomeActivity.this, ToolListActivity.class);
        startActivity(intent);
    }

    private void enterSetting() {
        Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Picks the results screen by role. Roles "0" and "6" open the overall totals. Roles "1" and
     * "3" open the per-shop totals with the marker 3073 and the current shop's id and name. For
     * any other role no target class is set on the intent.
     */
    public void enterResult() {
        Intent intent = new Intent();
        if ("0".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(HomeActivity.this, ResultHomeTotalActivity.class);
        } else if ("1".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(HomeActivity.this, ResultTotalActivity.class);
            intent.putExtra(getString(R.string.results_shop_which), 3073);
            intent.putExtra(getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("3".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(HomeActivity.this, ResultTotalActivity.class);
            intent.putExtra(getString(R.string.results_shop_which), 3073);
            intent.putExtra(getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("6".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(HomeActivity.this, ResultHomeTotalActivity.class);
        }
        startActivity(intent);
    }

    private void enterChangeTemplate() {
        Intent intent = new Intent(HomeActivity.this, ChangeTemplateActivity.class);
        startActivity(intent);
    }

    private void enterIdentity() {
        Intent intent = new Intent(HomeActivity.this, HomeIdentityActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes today's takings on every return to the screen and registers a fresh receiver;
     * onPause unregisters it, so the two calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateResult();
        initJpush();
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException. This
     * relies on onResume always having run initJpush first, which the activity lifecycle
     * guarantees.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mMyBroadCastReceiver);
    }

    /**
     * Reacts only to the "yuyue" action by re-checking the new-appointment badge; any other action
     * is ignored.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yuyue")) {
                getAppointType();
            }
        }
    }

    private MyBroadCastReceiver mMyBroadCastReceiver;

    /**
     * Creates a new receiver on every call and overwrites the field, so onPause always unregisters
     * the instance registered by the latest onResume.
     */
    public void initJpush() {
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("yuyue");
        registerReceiver(mMyBroadCastReceiver, filter);
    }

    /**
     * Reads "today_money_record" from endpoint 188 and shows it divided by 100. For example, 1250
     * shows "12.5" and 0 shows "0" rather than "0.0". Errors are only logged, and a nonzero status
     * leaves the old figure on screen.
     */
    private void updateResult() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(188), null,
                188, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("detail");
                            int moneyRecord = jsonObject1.optInt("today_money_record");
                            if (moneyRecord == 0) {
                                tv_home_today_result.setText(String.valueOf(0));
                            } else {
                                tv_home_today_result.setText(String.valueOf((moneyRecord) / 100.0));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }

    /**
     * Pulls the profile from endpoint 223, copies it into the shared User, saves it and resets the
     * token. It then fills the shop labels, the expiry countdown and the three monthly figures,
     * and finally checks for new appointments. An exception at any step inside the try skips every
     * step after it.
     */
    private void updateUser() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(223),
                null, 101, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            JSONObject person = jsonObject.optJSONObject("detail");
                            try {
                                // The User held by MyApplication is updated in place. The same
                                // object is then saved locally and set back, and its key becomes
                                // the request token.
                                User user = MyApplication.getInstance().getUser_2();
                                user.setPhone(person.optString("phone"));
                                user.setShop_id(person.optString("shop_id"));
                                user.setNick(person.optString("nick"));
                                user.setShop_image(person.optString("shop_image"));
                                user.setUser_id(person.optString("user_id"));
                                user.setKey(person.optString("key"));
                                user.setLogo_url(person.optString("logo_url"));
                                user.setShop_name(person.optString("shop_name"));
                                user.setRole(String.valueOf(person.optInt("role")));
                                user.setDeadline(person.optString("deadline"));
                                user.setChuangke(person.optBoolean("chuangke"));

                                // Saving and updating the token happen before any view work, so a
                                // later parse failure cannot lose the refreshed credentials.
                                user.saveToLocal(getApplicationContext());
                                MyApplication.getInstance().setUser(user);
                                MyApplication.getInstance().setToken(user.getKey());
                                tv_home_shop_name.setText(person.optString("shop_name"));


                                // Roles 1 and 6 get a fixed label. For other roles the branch
                                // label is shown only when "main_shop" is false, and otherwise the
                                // label keeps its previous text.
                                if (person.optInt("role") == 1) {
                                    tv_home_shop_type.setText("此店铺为分店");
                                } else if (person.optInt("role") == 6) {
                                    tv_home_shop_type.setText("此店铺为总店");
                                } else if (person.optBoolean("main_shop") == false) {
                                    tv_home_shop_type.setText("此店铺为分店");
                                } else if (person.optInt("role") == 6) {
                                    tv_home_shop_type.setText("此店铺为总店");
                                }

                                // Only the first 10 characters of "deadline" are parsed as
                                // yyyy-MM-dd, so any time part is dropped. A shorter string throws
                                // in substring and lands in the catch, leaving the figures and
                                // badge un-updated.
                                String time = person.optString("deadline");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String timeN = sdf.format(new Date());
                                // Both dates are parsed with the same format, so each is midnight
                                // local time and their difference is a whole number of days in
                                // milliseconds.
                                Date date1 = sdf.parse(time.substring(0, 10));
                                Date date2 = sdf.parse(timeN);
                                long daysDiff = date1.getTime() - date2.getTime();

                                // An expired deadline hides the countdown row. A deadline of today
                                // gives 0, which keeps the row and shows 0 days.
                                if (daysDiff < 0) {
                                    llt_home_deadline.setVisibility(View.GONE);
                                } else {
                                    tv_home_deadline_time.setText(sdf.format(date1));
                                    // Integer division by 86,400,000 ms per day. For example, a
                                    // deadline three days after today gives 259,200,000 /
                                    // 86,400,000 = 3.
                                    long dayCount = (daysDiff) / (1000 * 60 * 60 * 24);
                                    tv_home_deadline_day.setText(String.valueOf(dayCount));
                                }
                                // The slots are overwritten in place and the adapter is then
                                // notified. optString yields an empty string for a missing key,
                                // which the card then shows.
                                data[0] = person.optString("shop_order_num");
                                data[1] = person.optString("shop_total_click");
                                data[2] = person.optString("shop_income");
                                homeStepAdapter.notifyDataSetChanged();
                                // The badge check needs the shop id set just above, so it runs
                                // last.
                                getAppointType();
                            } catch (Exception e) {
                                Log.e("error", "更新用户信息接口：" + e.toString());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", "更新用户信息接口，" + volleyError.toString());
                        if (volleyError.networkResponse != null) {
                            if (volleyError.networkResponse.statusCode == 401) {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                HomeActivity.this.sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    /**
     * Most tiles share one rule. If nameList is empty the tap opens the screen; otherwise the
     * tile's key must be in nameList or a "no permission" toast appears. The keys match getKey's,
     * so a half-faded tile is exactly one whose tap is refused. Settings, help, the permission
     * strip, the new-template banner, the mean tile and change-template open without any check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_setting:
                enterSetting();
                break;
            case R.id.iv_home_help_center:
                Intent intent = new Intent(HomeActivity.this, HelpVideosActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_activity_home_identity:

                Intent intent1 = new Intent(HomeActivity.this, IdentitySelfAcActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_home_new_template:
                Intent templateIntent = new Intent(this, TemplateIndexActivity.class);
                startActivity(templateIntent);
                break;
            // The appointment key "1" is the same one getKey uses to set showAppoint, but the tap
            // checks nameList directly.
            case R.id.llt_home_appointment:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "1");
                    if (resule) {
                        enterAppoint();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterAppoint();
                }
                break;
            case R.id.llt_home_order:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "2");
                    if (resule) {
                        enterOrder();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterOrder();
                }
                break;
            case R.id.llt_home_achievement:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "3");
                    if (resule) {
                        enterResult();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterResult();
                }
                break;
            case R.id.llt_home_staff:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "5");
                    if (resule) {
                        enterEmployee();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterEmployee();
                }
                break;
            case R.id.llt_home_customer:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "4");
                    if (resule) {
                        enterCustomer();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterCustomer();
                }
                break;
            // This tile is faded by getKey's 模板库 rule but opens the template index with no
            // permission check.
            case R.id.llt_home_mean:
                enterModel();
                break;
            case R.id.llt_home_change_template:
                enterChangeTemplate();
                break;
            case R.id.llt_home_active:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "6");
                    if (resule) {
                        enterEvent();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterEvent();
                }
                break;
            case R.id.llt_home_key:
                if (nameList.size() > 0) {
                    boolean resule = hasContain(nameList, "权限管理");
                    if (resule) {
                        enterIdentity();
                    } else {
                        ToastUtil.showShortToast(this, "无权限操作此操作");
                    }
                } else {
                    enterIdentity();
                }
                break;
        }
    }

    /**
     * Appends the shop id to endpoint 112's URL. A "detail" of exactly "yes" shows the
     * new-appointment badge, and any other text or a nonzero status hides it. Called after each
     * profile load and on each "yuyue" broadcast.
     */
    private void getAppointType() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(112)
                        + MyApplication.getInstance().getUser_2().getShop_id(),
                null, 112, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            String new_count = jsonObject.optString("detail");
                            if (new_count.equals("yes")) {
                                tv_appoint_new.setVisibility(View.VISIBLE);
                            } else {
                                tv_appoint_new.setVisibility(View.GONE);
                            }
                        } else {
                            tv_appoint_new.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error", "" + volleyError.toString());
                        if (volleyError.networkResponse != null) {
                            if (volleyError.networkResponse.statusCode == 401) {
                                outLogin();
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                HomeActivity.this.sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    /**
     * Back is remapped so the app drops to the launcher instead of finishing, keeping the home
     * screen alive under the tracked stack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK，回到桌面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher; returning true stops
            // the default back handling.
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(launcherIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only for role "1" from init. On status 0 it opens the protocol page at the server
     * address joined with the returned path; any other status or an error does nothing visible.
     */
    private void isProtocol() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(186),
                null, 186, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            String detail = jsonObject.optString("detail");// 返回url不包含http,自己拼接
                            String url = XmManager.ServerUrl + detail;
                            Intent intent = new Intent(HomeActivity.this, WebProtocolActivity.class);
                            intent.putExtra(getString(R.string.app_protocol), url);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }

    /**
     * 取权限
     */
    private void getPermission() {
        // Both requests share PERMISSION_CODE, so their results all reach the same branch of
        // onRequestPermissionsResult.
        permissionUtils = new PermissionUtils(this);
        permissionUtils.getCamera(PERMISSION_CODE);
        permissionUtils.getSd(PERMISSION_CODE);
    }

    /**
     * 用户权限 处理
     * 申请权限后的回调方法
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 申请结果数组，里面存放的是申请结果
     *                     PERMISSION_GRANTED      0  权限授权
     *                     PERMISSION_DENIED      -1  权限没有授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks run in a fixed order: storage, then camera, then network. The first one missing
        // shows its dialog and returns. Only when all three are held is the dialog closed and the
        // folders created.
        if (requestCode == PERMISSION_CODE) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionUtils.setPermissionDialog("存储权限");
                return;
            }
        }

        if (requestCode == PERMISSION_CODE) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionUtils.setPermissionDialog("相机权限");
                return;
            }
        }
        if (requestCode == PERMISSION_CODE) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                permissionUtils.setPermissionDialog("网络权限");
                return;
            }
        }
        // Reached only when all three checks pass, so createFile now runs with storage access.
        permissionUtils.dialogPermissionDismiss();
        createFile();
    }

    /**
     * Creates the show, images, update and error folders under external storage if they are
     * missing. mkdirs also creates missing parents, and its boolean result is ignored, so a
     * failure before storage access is granted stays silent until the post-grant call.
     */
    private void createFile() {
        File rootDir = new File(Environment.getExternalStorageDirectory() + "/show/");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File imagesDir = new File(Environment.getExternalStorageDirectory() + "/show/images/");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        File updateDir = new File(Environment.getExternalStorageDirectory() + "/show/update/");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }

        File errorDir = new File(Environment.getExternalStorageDirectory() + "/show/error/");
        if (!errorDir.exists()) {
            errorDir.mkdirs();
        }
    }

    /**
     * Fetches the guide steps from endpoint 3081. Because "detail" comes back as a string, Gson
     * parses that string as the list. The list is cleared and the adapter notified before the
     * refill.
     */
    public void getStepList() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(3081), null,
                186, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 0) {
                            homeStepModelList.clear();
                            homeStepAdapter.notifyDataSetChanged();
                            String detail = jsonObject.optString("detail");
                            TypeToken<List<HomeStep1Model>> typeToken = new TypeToken<List<HomeStep1Model>>() {
                            };
                            // Gson returns null for an empty "detail" string, and addAll(null)
                            // throws inside the callback, leaving the list cleared.
                            List<HomeStep1Model> homeStep1Models = gson.fromJson(detail, typeToken.getType());
                            homeStepModelList.addAll(homeStep1Models);
                            homeStepAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                    }
                });
    }

    /**
     * A non-cancellable progress alert, shown at once; it is dismissed by getAdmin's callbacks or
     * right away for roles other than "3".
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(this);
        dialogLoading.setTitleText("提醒框").setContentText("数据加载中......").showCancelButton(false).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialogLoading.show();
    }

    /**
     * Reads a version JSON from a fixed URL tagged with this activity. When its integer "version"
     * is above the installed version code, UpdateManager is handed a map of version, desc and url
     * and runs its check. Example: a published 12 against an installed 11 triggers the prompt.
     */
    private void update() {
        OkGo.<String>get("https://apk.update.example/show_version.json").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            if (200 == response.code()) {
                                JSONObject jsonUpdate = new JSONObject(response.body());

                                // optInt gives 0 for a missing or non-numeric version, so no
                                // prompt is shown in that case.
                                if (jsonUpdate.optInt("version") > UpdateManager.getVersionCode(HomeActivity.this)) {//如果发布版本号大于APP版本
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("version", jsonUpdate.optString("version"));
                                    hashMap.put("desc", jsonUpdate.optString("desc"));
                                    hashMap.put("url", jsonUpdate.optString("url"));
                                    int versionCode = UpdateManager.getVersionCode(HomeActivity.this);
                                    if (Integer.valueOf(hashMap.get("version")) > versionCode) {
                                        UpdateManager manager = new UpdateManager(HomeActivity.this, hashMap);
                                        manager.checkUpdate();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "SettingActivity:" + e.toString());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Failures are only logged, so the home screen carries on without an
                        // update prompt.
                        Log.e("error", "123" + response.body() + response.code() + response.message() + response.isFromCache());
                    }
                });
    }

    /**
     * A linear scan comparing each entry's name with equals. strName must be non-null, since its
     * equals is called, while null names in the list simply do not match. Used by both getKey and
     * onClick.
     */
    public static boolean hasContain(List<Name> names, String strName) {
        for (Name n : names) {
            if (strName.equals(n.getName())) {//list.contain()方法内部使用的就是equals方法
                return true;
            }
        }
        return false;
    }
}
