/*
 * Builds a home dashboard fragment. It inflates a header view into a pull-to-refresh list, fills
 * it from several GET requests and sends taps on its cards to other activities. onCreateView shows
 * a loading dialog and inflates the layout, then wires the adapters, starts the requests and
 * attaches click listeners. A pull-to-refresh repeats the user, template/tool and step requests.
 * The user reply updates the shared application user and the header texts, and the permission
 * reply fills nameList, which onClick and getKey both test to decide whether a card is allowed; an
 * empty nameList counts as full access wherever it is checked.
 */
package zalnerex.com.show.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.SelectedCaseActivity;
import zalnerex.com.show.activity.SettingActivity;
import zalnerex.com.show.activity.appoint.AppointActivity;
import zalnerex.com.show.activity.identity.IdentitySelfAcActivity;
import zalnerex.com.show.activity.order.OrderHomeActivity;
import zalnerex.com.show.activity.results.ResultHomeTotalActivity;
import zalnerex.com.show.activity.results.ResultTotalActivity;
import zalnerex.com.show.activity.tool.ToolInnerListActivity;
import zalnerex.com.show.activity.tool.ToolListActivity;
import zalnerex.com.show.activity.use_flow.HelpVideosActivity;
import zalnerex.com.show.activity.work.WorkManagerListActivity;
import zalnerex.com.show.adapter.HomeNewTemplateAdapter;
import zalnerex.com.show.adapter.HomeStepAdapter;
import zalnerex.com.show.adapter.identity.HomeIdentityInnerAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.HomeStep1Model;
import zalnerex.com.show.modal.NewHomeCommend;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.User;
import zalnerex.com.show.modal.identity.IdentityPermission;
import zalnerex.com.show.modal.identity.Name;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row with the days left until the membership deadline; updateUser hides it when the deadline
     * day is before today.
     */
    private RelativeLayout llt_home_deadline;
    /**
     * Dashboard cards from the header layout. getKey sets their alpha to 1.0 or 0.5 from nameList,
     * and onClick separately blocks a tap when the matching permission id is missing.
     */
    private CardView llt_home_active;
    private CardView llt_home_order;
    private CardView llt_home_appointment;
    private CardView llt_home_achievement;
    private CardView llt_home_staff;
    private LinearLayout llt_home_mean;
    private RecyclerView recycler_activity_home_list;
    private CardView cv_home_kan;
    private CardView cv_home_kill;
    private CardView cv_home_mul_kan;
    private CardView cv_home_tuanshopping;
    private CardView cv_home_help_kill;
    private TextView tv_home_shop_name, vip_warn;
    private TextView tv_home_shop_type;
    private TextView tv_home_deadline_day;
    /**
     * Shows the three monthly figures built from name, data and imgs; updateUser writes into data
     * in place and then notifies this adapter.
     */
    private HomeStepAdapter homeStepAdapter;
    /**
     * Backed by identityPermissionList, so getAdmin only has to add items to that list and call
     * notifyDataSetChanged.
     */
    private HomeIdentityInnerAdapter homeIdentityInnerAdapter;
    private LinearLayout rl_home_result_enter;
    /**
     * List whose first row is the inflated fragment_home_head header; the rows after it come from
     * homeCommendList.
     */
    private NewRecyclerView recycler_home_new_template;
    private HomeNewTemplateAdapter homeNewTemplateAdapter;
    /**
     * A new instance is registered in every onResume and unregistered in the matching onPause, so
     * at most one instance is registered at a time.
     */
    private MyBroadCastReceiver mMyBroadCastReceiver;
    private CardView llt_home_hint;
    private Context context;
    private ImageView iv_home_setting;//设置图标
    private ImageView iv_home_help_center;//帮助中心
    /**
     * Created and shown in initView. It is dismissed at once in initViewData for roles other than
     * "3", or when the permission request ends in either its success or its error path.
     */
    private SweetAlertDialog dialogLoading;
    private RelativeLayout rl_activity_home_identity;
    /**
     * Shared by every response parser. It is created in initViewData before any request starts, so
     * it exists whenever a reply arrives.
     */
    private Gson gson;
    /**
     * Set by getKey to whether the appointment card is allowed: true when nameList is empty or
     * holds "1".
     */
    private boolean showAppoint;
    /**
     * Filled by the request with tag 175. enterHomeActive reads it by index 0 to 4, so the
     * server's order decides which tool each bargain card opens.
     */
    private List<ToolModel> toolModelList;
    private List<IdentityPermission> identityPermissionList;
    private RecyclerView recycler_home_step;
    /**
     * Refilled by getStepList with clear and addAll on each call.
     */
    private List<HomeStep1Model> homeStepModelList;
    private Button bt_step_tool;
    /**
     * Backing list of homeNewTemplateAdapter. The template reply replaces its contents but never
     * the list object, so the adapter keeps seeing the same list.
     */
    private List<NewHomeCommend> homeCommendList;
    /**
     * Permission ids as strings, filled by getAdmin. onClick and getKey compare them against "1",
     * "2", "3", "5" and "6"; a duplicate id does not change what hasContain returns.
     */
    private List<Name> nameList;
    /**
     * getKey walks these titles and acts only on entries that match one of its branches, so the
     * empty strings change nothing.
     */
    private String[] homeTitles = new String[]{"资料库", "预约管理", "订单管理", "顾客管理", "员工管理", "活动管理",
            "业绩管理", "更换模版", "权限管理", "", "", ""};
    /**
     * The arrays imgs, data and name are aligned by index, so entry i of each describes the same
     * monthly figure: order count, page views, then income.
     */
    private int[] imgs = new int[]{R.mipmap.bg_order, R.mipmap.bg_visitor, R.mipmap.bg_money};
    /**
     * Starts as three null entries until a successful user reply writes the server's values into
     * it.
     */
    private String[] data = new String[3];
    private String[] name = new String[]{"本月订单数", "本月浏览量", "本月业绩"};

    /**
     * The order matters: initView creates the list and the loading dialog that initViewData uses,
     * and initListener needs the header views that initViewData looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initViewData(container);
        initListener();
        return view;
    }

    /**
     * Only the outer list and the help icon come from fragment_home. Every other view comes from
     * the header that initViewData inflates.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        setLoading();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recycler_home_new_template = (NewRecyclerView) view.findViewById(R.id.recycler_home_new_template);
        iv_home_help_center = (ImageView) view.findViewById(R.id.iv_home_help_center);
        return view;
    }

    private void initViewData(ViewGroup container) {
        toolModelList = new ArrayList<>();
        // The header is inflated with no parent and becomes part of the list only through
        // addHeaderView below.
        final View convert = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_head, null);
        bt_step_tool = (Button) convert.findViewById(R.id.bt_step_tool);
        tv_home_shop_name = (TextView) convert.findViewById(R.id.tv_home_shop_name);
        tv_home_shop_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_home_shop_type = (TextView) convert.findViewById(R.id.tv_home_shop_type);
        vip_warn = (TextView) convert.findViewById(R.id.vip_warn);
        tv_home_deadline_day = (TextView) convert.findViewById(R.id.tv_home_deadline_day);
        iv_home_setting = (ImageView) convert.findViewById(R.id.iv_home_setting);
        llt_home_active = (CardView) convert.findViewById(R.id.llt_home_active);
        llt_home_order = (CardView) convert.findViewById(R.id.llt_home_order);
        llt_home_appointment = (CardView) convert.findViewById(R.id.llt_home_appointment);
        llt_home_achievement = (CardView) convert.findViewById(R.id.llt_home_achievement);
        llt_home_staff = (CardView) convert.findViewById(R.id.llt_home_staff);
        llt_home_mean = (LinearLayout) convert.findViewById(R.id.llt_home_mean);
        recycler_home_step = (RecyclerView) convert.findViewById(R.id.recycler_home_step);
        llt_home_deadline = (RelativeLayout) convert.findViewById(R.id.llt_home_deadline);
        rl_home_result_enter = (LinearLayout) convert.findViewById(R.id.rl_home_result_enter);
        rl_activity_home_identity = (RelativeLayout) convert.findViewById(R.id.rl_activity_home_identity);
        recycler_activity_home_list = (RecyclerView) convert.findViewById(R.id.recycler_activity_home_list);
        recycler_home_new_template.addHeaderView(convert);
        cv_home_kan = (CardView) convert.findViewById(R.id.cv_home_kan);
        cv_home_kill = (CardView) convert.findViewById(R.id.cv_home_kill);
        cv_home_mul_kan = (CardView) convert.findViewById(R.id.cv_home_mul_kan);
        cv_home_tuanshopping = (CardView) convert.findViewById(R.id.cv_home_tuanshopping);
        cv_home_help_kill = (CardView) convert.findViewById(R.id.cv_home_help_kill);
        llt_home_hint = (CardView) convert.findViewById(R.id.llt_home_hint);
        nameList = new ArrayList<>();
        identityPermissionList = new ArrayList<>();
        homeCommendList = new ArrayList<>();
        gson = new Gson();
        homeStepModelList = new ArrayList<>();
        recycler_home_step.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 2));
        LinearLayoutManager stepLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        stepLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_home_step.setLayoutManager(stepLayoutManager);
        // The adapter gets the arrays themselves, so later writes into data appear after
        // notifyDataSetChanged without building a new adapter.
        homeStepAdapter = new HomeStepAdapter(getActivity().getApplicationContext(), name, data, imgs);
        recycler_home_step.setAdapter(homeStepAdapter);
        recycler_home_new_template.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        homeNewTemplateAdapter = new HomeNewTemplateAdapter(getActivity().getApplicationContext(), homeCommendList);
        recycler_home_new_template.setAdapter(homeNewTemplateAdapter);
        homeIdentityInnerAdapter = new HomeIdentityInnerAdapter(identityPermissionList, getActivity().getApplicationContext());
        recycler_activity_home_list.setAdapter(homeIdentityInnerAdapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_activity_home_list.setLayoutManager(mLinearLayoutManager);
        homeIdentityInnerAdapter = new HomeIdentityInnerAdapter(identityPermissionList, getActivity().getApplicationContext());
        recycler_activity_home_list.setAdapter(homeIdentityInnerAdapter);
        // Role "3" loads permissions through getAdmin, which dismisses the loading dialog when its
        // request ends. Every other role shows the result entry and dismisses the dialog at once.
        if ("3".equals(MyApplication.getInstance().getUser_2().getRole())) {
            getAdmin();
        } else {
            rl_home_result_enter.setVisibility(View.VISIBLE);
            dialogLoading.dismiss();
        }
        if ("6".equals(MyApplication.getInstance().getUser_2().getRole())) {
            rl_home_result_enter.setVisibility(View.VISIBLE);
        }
        // These requests run asynchronously through Volley, so their replies can arrive in any
        // order, and each handler updates only its own views.
        updateUser();
        initData();
        getStepList();
        // Load-more is turned off, so only the pull-to-refresh callback fires.
        recycler_home_new_template.setLoadingMoreEnabled(false);
        recycler_home_new_template.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh does not call getAdmin again, so nameList and the card alphas keep the
                // values from the first load.
                updateUser();
                initData();
                getStepList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Only views registered here reach onClick; the view ids decide which branch runs.
     */
    private void initListener() {
        //设置
        iv_home_setting.setOnClickListener(this);
        //活动管理
        llt_home_active.setOnClickListener(this);
        rl_activity_home_identity.setOnClickListener(this);
        //订单管理
        llt_home_order.setOnClickListener(this);
        //客户预约
        llt_home_appointment.setOnClickListener(this);
        //业绩管理
        llt_home_achievement.setOnClickListener(this);
        //员工管理
        llt_home_staff.setOnClickListener(this);
        llt_home_mean.setOnClickListener(this);
        cv_home_kan.setOnClickListener(this);
        //即速砍
        cv_home_kill.setOnClickListener(this);
        //微信砍价
        cv_home_mul_kan.setOnClickListener(this);
        //拼团
        cv_home_tuanshopping.setOnClickListener(this);
        //助力砍
        cv_home_help_kill.setOnClickListener(this);
        bt_step_tool.setOnClickListener(this);
        iv_home_help_center.setOnClickListener(this);
    }

    /**
     * Starts two independent requests. Only the template request (tag 206) ends the refresh and
     * load-more indicators, in both its success and its error path.
     */
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(206), null, 206, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only status 0 counts as success. Any other status shows the reply's detail
                // string as a toast.
                if (response.optInt("status") == 0) {
                    JSONArray array = response.optJSONArray("results");
                    // Parses the results array with a TypeToken so that Gson builds NewHomeCommend
                    // items and not raw maps.
                    List<NewHomeCommend> homeCommendLists = gson.fromJson(array.toString(), new TypeToken<List<NewHomeCommend>>() {
                    }.getType());
                    homeCommendList.clear();
                    homeCommendList.addAll(homeCommendLists);
                    homeNewTemplateAdapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity().getApplicationContext(), response.optString("detail"));
                }
                // Called whatever the status, so the pull spinner always stops once a reply
                // arrives.
                recycler_home_new_template.refreshComplete();
                recycler_home_new_template.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity().getApplicationContext(),"" + error.toString());
                }
                recycler_home_new_template.refreshComplete();
                recycler_home_new_template.loadMoreComplete();
            }
        });
        // The tool list comes from the detail array. No view is refreshed here because
        // toolModelList is read only when a bargain card is tapped.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(175), null, 175, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONArray array = response.optJSONArray("detail");
                    List<ToolModel> list = gson.fromJson(array.toString(), new TypeToken<List<ToolModel>>() {
                    }.getType());
                    toolModelList.clear();
                    toolModelList.addAll(list);
                } else if (getActivity() != null) {
                    ToastUtil.showLongToast(getActivity().getApplicationContext(), response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed tool request is only logged, and toolModelList keeps its earlier
                // contents.
                Log.e("error:", error.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume pairs with the unregister in onPause.
        initJpush();
        // Logs only whether a token is set, never the token itself.
        Log.i("Token=", String.valueOf(MyApplication.getInstance().getToken() != null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must use the same application context and the same instance that initJpush registered,
        // which is why the receiver is kept in a field.
        getActivity().getApplicationContext().unregisterReceiver(mMyBroadCastReceiver);
    }

    //注册预约广播接收器
    public void initJpush() {
        // A fresh receiver is created on each call, replacing the reference to the one onPause
        // already unregistered.
        mMyBroadCastReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with the action "yuyue" reach the receiver.
        intentFilter.addAction("yuyue");
        getActivity().getApplicationContext().registerReceiver(mMyBroadCastReceiver, intentFilter);
    }

    /**
     * Builds a progress-style dialog and shows it at once; the caller is responsible for
     * dismissing it.
     */
    private void setLoading() {
        dialogLoading = new SweetAlertDialog(getActivity());
        dialogLoading.setTitleText("提醒框")
                .setContentText("数据加载中......")
                .showCancelButton(true)
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialogLoading.show();
    }

    //获取用户权限（管理员）
    private void getAdmin() {
        // Clears the permissions before the request, so a reply adds to an empty list and not to
        // an earlier one.
        identityPermissionList.clear();
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(204), null, 204, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // The identity row is shown only when permissions load successfully.
                    rl_activity_home_identity.setVisibility(View.VISIBLE);
                    // The permission ids sit under detail.perm in the reply.
                    JSONArray array = response.optJSONObject("detail").optJSONArray("perm");
                    List<IdentityPermission> identityPermissions = gson.fromJson(array.toString(), new TypeToken<List<IdentityPermission>>() {
                    }.getType());
                    identityPermissionList.addAll(identityPermissions);
                    // Each permission id becomes a string so that hasContain's string comparison
                    // works; for example, id 6 becomes "6", which allows the activity card and the
                    // step button.
                    for (int i = 0; i < identityPermissions.size(); i++) {
                        Name name = new Name();
                        name.setName(String.valueOf(identityPermissions.get(i).getId()));
                        nameList.add(name);
                    }
                    // getKey runs only after nameList is filled, so the alphas reflect the
                    // permissions that just arrived.
                    getKey();
                    homeIdentityInnerAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), response.optString("detail"));
                    }
                    // On failure the result entry is shown as it is for non-admin roles.
                    rl_home_result_enter.setVisibility(View.VISIBLE);
                }
                // Runs after both the success and the failure branches, so the loading dialog
                // closes whatever the status.
                dialogLoading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                rl_home_result_enter.setVisibility(View.VISIBLE);
                dialogLoading.dismiss();
            }
        });
        // The listener is attached when the request starts, not when it ends. Every item opens the
        // same activity whatever its position.
        homeIdentityInnerAdapter.setOnItemClickListener(new HomeIdentityInnerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), IdentitySelfAcActivity.class);
                startActivity(intent);
            }
        });
    }

    private void updateUser() {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(223), null, 101, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    JSONObject obj = response.optJSONObject("detail");
                    try {
                        // Changes the application's user object in place, saves it locally and
                        // then sets the token and session id from it. The session id keeps its
                        // earlier value because this reply does not set it.
                        User user = MyApplication.getInstance().getUser_2();
                        user.setPhone(obj.optString("phone"));
                        user.setShop_id(obj.optString("shop_id"));
                        user.setNick(obj.optString("nick"));
                        user.setShop_image(obj.optString("shop_image"));
                        user.setUser_id(obj.optString("user_id"));
                        user.setKey(obj.optString("key"));
                        user.setLogo_url(obj.optString("logo_url"));
                        user.setShop_name(obj.optString("shop_name"));
                        // Role is stored as a string, which is the form that the "3" and "6"
                        // checks elsewhere compare; for example, role 6 becomes "6".
                        user.setRole(String.valueOf(obj.optInt("role")));
                        user.setDeadline(obj.optString("deadline"));
                        user.setShop_type(obj.optInt("shop_type"));
                        user.setChuangke(obj.optBoolean("chuangke"));
                        user.saveToLocal(MyApplication.getInstance());
                        MyApplication.getInstance().setUser(user);
                        MyApplication.getInstance().setToken(user.getKey());
                        MyApplication.getInstance().setSession_id(user.getSession_id());
                        // shop_type 0 shows the appointment card and hides the hint card; any
                        // other value does the opposite.
                        if ((Integer) obj.opt("shop_type") == 0) {
                            llt_home_appointment.setVisibility(View.VISIBLE);
                            llt_home_hint.setVisibility(View.GONE);
                        } else {
                            llt_home_appointment.setVisibility(View.GONE);
                            llt_home_hint.setVisibility(View.VISIBLE);
                        }
                        tv_home_shop_name.setText(obj.optString("shop_name"));
                        // Role 1 gives the branch label and role 6 the main-shop label. For any
                        // other role the branch label is set only when main_shop is false, and the
                        // text is left as it is when main_shop is true.
                        if (obj.optInt("role") == 1) {
                            tv_home_shop_type.setText("此店铺为分店");
                        } else if (obj.optInt("role") == 6) {
                            tv_home_shop_type.setText("此店铺为总店");
                        } else {
                            if (!obj.optBoolean("main_shop")) {
                                tv_home_shop_type.setText("此店铺为分店");
                            } else if (obj.optInt("role") == 6) {
                                tv_home_shop_type.setText("此店铺为总店");
                            }
                        }
                        // Both dates pass through the yyyy-MM-dd format, so each falls at midnight
                        // and only whole days count. A deadline string shorter than 10 characters
                        // makes substring throw, which the catch below logs.
                        String deadline = obj.optString("deadline");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String nowtime = sdf.format(new Date());
                        Date dead = sdf.parse(deadline.substring(0, 10));
                        Date now = sdf.parse(nowtime);
                        long millisLeft = dead.getTime() - now.getTime();
                        // Negative only when the deadline day is before today; a deadline of today
                        // gives 0 millis and shows 0 days.
                        if (millisLeft < 0) {
                            llt_home_deadline.setVisibility(View.GONE);
                        } else {
                            // Integer division by 86,400,000 ms per day; for example, 259,200,000
                            // ms left gives 3 days.
                            long day = millisLeft / (24 * 60 * 60 * 1000);
                            tv_home_deadline_day.setText("距离会员到期：还剩" + String.valueOf(day) + "天");
                        }
                        // The figures stay strings. Index 0 is the order count, 1 the views and 2
                        // the income, matching the name and imgs arrays.
                        data[0] = obj.optString("shop_order_num");
                        data[1] = obj.optString("shop_total_click");
                        data[2] = obj.optString("shop_income");
                        homeStepAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("error", "更新用户信息接口：" + e.toString());
                    }
                } else {
                    response.optString("detail");
                }
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "更新用户信息接口，" + error.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Gated cards follow one rule: an empty nameList allows the tap, otherwise nameList must
        // hold the card's id. Settings, help, the identity row, the templates card and the bargain
        // cards have no check.
        switch (v.getId()) {
            //设置
            case R.id.iv_home_setting:
                enterSetting();
                break;
            //帮助视频
            case R.id.iv_home_help_center:
                startActivity(new Intent(getActivity(), HelpVideosActivity.class));
                break;
            //活动管理
            case R.id.llt_home_active:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "6")) {
                        enterEvent();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterEvent();
                }
                break;
            // The step button uses the same "6" gate as the activity card and opens the same tool
            // list.
            case R.id.bt_step_tool:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "6")) {
                        enterEvent();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterEvent();
                }
                break;
            case R.id.rl_activity_home_identity:
                startActivity(new Intent(getActivity().getApplicationContext(), IdentitySelfAcActivity.class));
                break;
            //订单管理
            case R.id.llt_home_order:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "2")) {
                        enterOrder();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterOrder();
                }
                break;
            //顾客预约
            case R.id.llt_home_appointment:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "1")) {
                        enterAppoint();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterAppoint();
                }
                break;
            //业绩管理
            case R.id.llt_home_achievement:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "3")) {
                        enterResult();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterResult();
                }
                break;
            //员工管理
            case R.id.llt_home_staff:
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "5")) {
                        enterEmployee();
                    } else {
                        ToastUtil.showShortToast(getActivity().getApplicationContext(), "无权限操作此操作");
                    }
                } else {
                    enterEmployee();
                }
                break;
            //案例模板
            case R.id.llt_home_mean:
                enterModel();
                break;
            // Each bargain card passes its index into toolModelList: cv_home_kan 1, cv_home_kill
            // 2, cv_home_mul_kan 3, cv_home_help_kill 4, cv_home_tuanshopping 0.
            case R.id.cv_home_kan:
                enterHomeActive(1);
                break;
            //即速砍价
            case R.id.cv_home_kill:
                enterHomeActive(2);
                break;
            //微信砍价
            case R.id.cv_home_mul_kan:
                enterHomeActive(3);
                break;
            //助力砍
            case R.id.cv_home_help_kill:
                enterHomeActive(4);
                break;
            //拼团
            case R.id.cv_home_tuanshopping:
                enterHomeActive(0);
                break;
            default:
                break;
        }
    }

    /**
     * Walks homeTitles and, for each recognised title, sets its card's alpha to 1.0 when allowed
     * or 0.5 when not. The alpha is only visual, and onClick applies its own check to taps.
     */
    private void getKey() {
        for (String title : homeTitles) {
            if ("模板库".equals(title)) {
                llt_home_mean.setAlpha(1.0f);
                if (nameList.size() > 0) {
                    hasContain(nameList, "模板库");
                }
            } else if ("预约管理".equals(title)) {
                // An empty nameList means full access, so the appointment card stays fully visible
                // and showAppoint is true.
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "1")) {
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
            } else if ("订单管理".equals(title)) {
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "2")) {
                        llt_home_order.setAlpha(1.0f);
                    } else {
                        llt_home_order.setAlpha(0.5f);
                    }
                } else {
                    llt_home_order.setAlpha(1.0f);
                }
            } else if ("员工管理".equals(title)) {
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "5")) {
                        llt_home_staff.setAlpha(1.0f);
                    } else {
                        llt_home_staff.setAlpha(0.5f);
                    }
                } else {
                    llt_home_staff.setAlpha(1.0f);
                }
            } else if ("活动管理".equals(title)) {
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "6")) {
                        llt_home_active.setAlpha(1.0f);
                    } else {
                        llt_home_active.setAlpha(0.5f);
                    }
                } else {
                    llt_home_active.setAlpha(1.0f);
                }
            } else if ("业绩管理".equals(title)) {
                if (nameList.size() > 0) {
                    if (hasContain(nameList, "3")) {
                        llt_home_achievement.setAlpha(1.0f);
                    } else {
                        llt_home_achievement.setAlpha(0.5f);
                    }
                } else {
                    llt_home_achievement.setAlpha(1.0f);
                }
            } else if ("更换模版".equals(title)) {
            }
        }
    }

    //员工管理
    private void enterEmployee() {
        // The application context only names the target class; Fragment.startActivity launches
        // through the host activity.
        startActivity(new Intent(getActivity().getApplicationContext(), WorkManagerListActivity.class));
    }

    //进入砍价活动
    private void enterHomeActive(int id) {
        Intent intent = new Intent(getActivity().getApplicationContext(), ToolInnerListActivity.class);
        // The model extra is added only when the tool list holds at least id + 1 entries.
        // Otherwise the activity opens without the model extra.
        if (toolModelList.size() > id) {
            intent.putExtra(getString(R.string.action_event_activity_model), toolModelList.get(id));
        }
        startActivity(intent);
    }

    //进入业绩
    public void enterResult() {
        // Roles "0" and "6" open ResultHomeTotalActivity with no extras. Roles "1" and "3" open
        // ResultTotalActivity with the value 3073 and the current user's shop id and name.
        Intent intent = new Intent();
        if ("0".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(getActivity().getApplicationContext(), ResultHomeTotalActivity.class);
        } else if ("1".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(getActivity().getApplicationContext(), ResultTotalActivity.class);
            intent.putExtra(getString(R.string.results_shop_which), 3073);
            intent.putExtra(getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("3".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(getActivity().getApplicationContext(), ResultTotalActivity.class);
            intent.putExtra(getString(R.string.results_shop_which), 3073);
            intent.putExtra(getString(R.string.results_shop_id), MyApplication.getInstance().getUser_2().getShop_id());
            intent.putExtra(getString(R.string.results_shop_name), MyApplication.getInstance().getUser_2().getShop_name());
        } else if ("6".equals(MyApplication.getInstance().getUser_2().getRole())) {
            intent.setClass(getActivity().getApplicationContext(), ResultHomeTotalActivity.class);
        }
        startActivity(intent);
    }

    //进入案例模板
    private void enterModel() {
        startActivity(new Intent(getActivity().getApplicationContext(), SelectedCaseActivity.class));
    }

    //进入客户预约
    private void enterAppoint() {
        startActivity(new Intent(getActivity().getApplicationContext(), AppointActivity.class));
    }

    //进入订单管理
    private void enterOrder() {
        Intent intent = new Intent(getActivity().getApplicationContext(), OrderHomeActivity.class);
        // Passes the value 3074 under the results_from_which key for OrderHomeActivity to read.
        intent.putExtra(getString(R.string.results_from_which), 3074);
        startActivity(intent);
    }

    //进入设置
    private void enterSetting() {
        startActivity(new Intent(getActivity().getApplicationContext(), SettingActivity.class));
    }

    //进入活动
    private void enterEvent() {
        startActivity(new Intent(getActivity().getApplicationContext(), ToolListActivity.class));
    }

    /**
     * Linear scan that returns true on the first exact, case-sensitive match and false for an
     * empty list. name must not be null; an entry whose name is null simply does not match.
     */
    public static boolean hasContain(List<Name> names, String name) {
        for (Name entry : names) {
            if (name.equals(entry.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner class, so each instance holds a reference to the fragment; it receives "yuyue"
     * broadcasts while the fragment is resumed.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    //获取步骤
    public void getStepList() {
        // Uses request URL 3081 with tag 186. A non-zero status is ignored without any message,
        // and network errors are only logged.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(3081), null, 186, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // Clears the list and notifies before parsing, so the old steps are gone even
                    // if parsing then throws.
                    homeStepModelList.clear();
                    homeStepAdapter.notifyDataSetChanged();
                    List<HomeStep1Model> homeStepModels = gson.fromJson(response.optString("detail"), new TypeToken<List<HomeStep1Model>>() {
                    }.getType());
                    homeStepModelList.addAll(homeStepModels);
                    homeStepAdapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
            }
        });
    }
}
