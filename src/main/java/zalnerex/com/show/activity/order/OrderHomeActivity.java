/*
 * Builds the order-management home screen: a three-column grid of order categories and a list of
 * recent orders, both filled by initData. initView binds the two RecyclerViews, and init sets up
 * the adapters, click routing and pull-to-refresh. Each refresh sends two independent GET requests
 * whose responses replace the backing lists. Tapping a category opens OrderGroupListActivity with
 * a numeric group-type code, and tapping a recent order opens a per-type detail activity with that
 * order's id. An HTTP 401 reply to either request logs the user out and sends a broadcast.
 */
package zalnerex.com.show.activity.order;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.order.OrderHomeAdapter;
import zalnerex.com.show.adapter.order.OrderRecentAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.OrderHome;
import zalnerex.com.show.modal.order.group.GroupRecentModel;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration3;

public class OrderHomeActivity extends BaseActivity {

    private NewRecyclerView recycler_order_manager_home;
    private RecyclerView recycler_order_manager_home_recent;  //最近订单
    private NewRecyclerView recycler_order_manager_home_main;  //订单管理
    /**
     * Backs OrderRecentAdapter and is cleared and refilled in place rather than reassigned, so the
     * list object given to the adapter in init is the one that changes.
     */
    private List<GroupRecentModel> groupRecentModelList;
    private Gson gson;
    private OrderRecentAdapter orderRecentAdapter;
    private int count;  //总数
    private String orderGroupListUrl;
    private List<OrderHome> orderHomeList;
    private OrderHomeAdapter orderHomeAdapter;
    private LoadUtils loadUtils;
    private Intent intent;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_manage;
    }

    @Override
    protected void initActionBar() {
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText(getString(R.string.action_order_manager));
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        // The category grid is the view with id recycler_order_manager_home_main.
        recycler_order_manager_home = (NewRecyclerView) findViewById(R.id.recycler_order_manager_home_main);
        recycler_order_manager_home_recent = (RecyclerView) findViewById(R.id.recycler_order_manager_home_recent);
    }

    @Override
    protected void init() {
        groupRecentModelList = new ArrayList<>();
        gson = new Gson();
        orderHomeList = new ArrayList<>();
        LayoutInflater.from(this).inflate(R.layout.new_acitvity_order_manage, null);
        // The grid has three columns, and auto-measure lets it size itself to its content. The
        // decoration spaces the cells by 1 dp, converted to pixels for this screen.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        recycler_order_manager_home.setLayoutManager(manager);
        SpaceItemDecoration3 decoration = new SpaceItemDecoration3(DpPxUtil.dp2px(1, this));
        recycler_order_manager_home.addItemDecoration(decoration);
        orderHomeAdapter = new OrderHomeAdapter(orderHomeList, this);
        recycler_order_manager_home.setAdapter(orderHomeAdapter);
        orderRecentAdapter = new OrderRecentAdapter(groupRecentModelList, this);
        recycler_order_manager_home_recent.setLayoutManager(new LinearLayoutManager(this));
        recycler_order_manager_home_recent.setAdapter(orderRecentAdapter);
        orderRecentAdapter.setOnItemClickListener(new OrderRecentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Here position indexes groupRecentModelList directly with no offset, unlike the
                // grid listener below.
                GroupRecentModel groupRecentModel = groupRecentModelList.get(position);
                String act_type = groupRecentModel.getAct_type();
                String orderActionBar = "";
                Intent intent = new Intent();
                // A recent order opens a per-type detail list with a fixed title. An unknown
                // act_type opens nothing.
                if ("kan".equals(act_type)) {
                    intent.setClass(OrderHomeActivity.this, OrderCutListActivity.class);
                    orderActionBar = "减价订单";
                } else if ("kill".equals(act_type)) {
                    intent.setClass(OrderHomeActivity.this, OrderSecondListActivity.class);
                    orderActionBar = "秒杀订单";
                } else if ("mul_kan".equals(act_type)) {
                    intent.setClass(OrderHomeActivity.this, OrderMulKanListActivity.class);
                    orderActionBar = "多商品订单";
                } else if ("help_kill".equals(act_type)) {
                    intent.setClass(OrderHomeActivity.this, OrderPinListActivity.class);
                    orderActionBar = "助力订单";
                } else if ("tuanshopping".equals(act_type)) {
                    intent.setClass(OrderHomeActivity.this, OrderTuanShopListActivity.class);
                    orderActionBar = "团购订单";
                } else {
                    return;
                }
                // The order's id goes under order_group_type_item_id, and both "which" extras
                // carry 3074.
                intent.putExtra(getString(R.string.order_group_type_item_id), groupRecentModel.getId());
                intent.putExtra(getString(R.string.order_action_bar), orderActionBar);
                intent.putExtra(getString(R.string.results_shop_which), 3074);
                intent.putExtra(getString(R.string.results_from_which), 3074);
                startActivity(intent);
            }
        });
        orderHomeAdapter.setOnItemClickListener(new OrderHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid's click position runs one ahead of orderHomeList, so a tap reported at
                // position 1 reads orderHomeList.get(0).
                OrderHome orderHome = orderHomeList.get(position - 1);
                String act_type = orderHome.getTt_type();
                String name = orderHome.getName();
                intent = new Intent();
                // Each tt_type picks a target. The group types map kill to 3046, kan to 3044,
                // activity_kan to 3047, help_kill to 3045 and tuanshopping to 3048, the same codes
                // OrderGroupListActivity switches on. card_product goes to its own screen with
                // 3073 as results_shop_which, and any other type opens nothing.
                if ("card_product".equals(act_type)) {  //卡券订单
                    intent.setClass(OrderHomeActivity.this, OrderCardProductActivity.class);
                    intent.putExtra(getString(R.string.results_shop_which), 3073);
                } else if ("kill".equals(act_type)) {  //秒杀订单
                    intent.setClass(OrderHomeActivity.this, OrderGroupListActivity.class);
                    intent.putExtra(getString(R.string.order_group_type), 3046);

                } else if ("kan".equals(act_type)) {   //砍价订单
                    intent.setClass(OrderHomeActivity.this, OrderGroupListActivity.class);
                    intent.putExtra(getString(R.string.order_group_type), 3044);

                } else if ("activity_kan".equals(act_type)) {   //多商品砍
                    intent.setClass(OrderHomeActivity.this, OrderGroupListActivity.class);
                    intent.putExtra(getString(R.string.order_group_type), 3047);

                } else if ("help_kill".equals(act_type)) {   //助力订单
                    intent.setClass(OrderHomeActivity.this, OrderGroupListActivity.class);
                    intent.putExtra(getString(R.string.order_group_type), 3045);

                } else if ("tuanshopping".equals(act_type)) {   //团购订单
                    intent.setClass(OrderHomeActivity.this, OrderGroupListActivity.class);
                    intent.putExtra(getString(R.string.order_group_type), 3048);

                } else {
                    return;
                }
                // OrderGroupListActivity builds a list URL only when results_from_which is 3074,
                // so every category launch from here qualifies. The category's name becomes that
                // screen's title.
                intent.putExtra(getString(R.string.results_from_which), 3074);
                intent.putExtra(getString(R.string.order_action_bar), name);
                startActivity(intent);
            }
        });
        // Only pull-to-refresh is used; the grid never asks for more pages, so onLoadMore is left
        // empty.
        recycler_order_manager_home.setLoadingMoreEnabled(false);
        recycler_order_manager_home.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // LoadUtils gets its own onRefresh override, so a refresh it triggers also reruns
        // initData.
        loadUtils = new LoadUtils(OrderHomeActivity.this, recycler_order_manager_home, orderHomeAdapter) {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    protected void initData() {
        // The category request uses 193; on status 0 the detail array replaces orderHomeList.
        // org.json's optInt returns 0 for a missing key, so a body without status also takes the
        // success path.
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(193), null, 193,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            JSONArray detailArr = response.optJSONArray("detail");
                            List<OrderHome> orderHomes = gson.fromJson(detailArr.toString(),
                                    new TypeToken<List<OrderHome>>() {
                                    }.getType());
                            orderHomeList.clear();
                            orderHomeList.addAll(orderHomes);
                        } else {
                            ToastUtil.showShortToast(OrderHomeActivity.this, response.optString("detail"));
                        }
                        // This runs after both branches, so the grid's refresh indicator stops
                        // even when the server reports a non-zero status. The recent-orders
                        // request never calls refreshComplete.
                        recycler_order_manager_home.refreshComplete();
                        loadUtils.viewFinish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "OrderHomeActivity：" + error.toString());
                        ToastUtil.showShortToast(OrderHomeActivity.this, "网络异常：" + error.toString());
                        recycler_order_manager_home.refreshComplete();
                        loadUtils.viewFinish();
                        // Volley leaves networkResponse null when no HTTP reply arrived, as with a
                        // timeout or no connection. So only a real 401 reply triggers logout; any
                        // other failure just shows the toast above.
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                outLogin();
                                // After outLogin, a broadcast with this fixed action goes out for
                                // receivers in the app to act on.
                                Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                                sendBroadcast(intent);
                                ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
        //拿取最近订单
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(265), null, 265,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            // count and the next-page URL are kept in fields. results replaces
                            // groupRecentModelList wholesale rather than appending, so each
                            // refresh shows only this first page.
                            count = response.optInt("count");
                            orderGroupListUrl = response.optString("next");
                            JSONArray resultArr = response.optJSONArray("results");
                            List<GroupRecentModel> groupRecentModels = gson.fromJson(resultArr.toString(),
                                    new TypeToken<List<GroupRecentModel>>() {
                                    }.getType());
                            groupRecentModelList.clear();
                            groupRecentModelList.addAll(groupRecentModels);
                            orderRecentAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(OrderHomeActivity.this, response.optString("detail"));
                        }
                        // Both requests call viewFinish on every outcome, so a single refresh
                        // calls it twice, once per response, in whatever order they arrive.
                        loadUtils.viewFinish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "OrderHomeActivity：" + error.toString());
                        ToastUtil.showShortToast(OrderHomeActivity.this, "网络异常：" + error.toString());
                        loadUtils.viewFinish();
                        // The 401 handling matches the category request, so one refresh with an
                        // expired login can run outLogin and the broadcast twice.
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
}
