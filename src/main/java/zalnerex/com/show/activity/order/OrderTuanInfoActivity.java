/*
 * Shows the member list of one group order, with a header that gives the group's total amount and
 * status. The order kind ("chou", "pin" or "tuanshopping") and the group id come from the
 * launching intent. The kind picks the member adapter and the two request URLs. The list is filled
 * page by page from a paged endpoint, and a separate request fills the header. The kind code, the
 * isRefresh flag, the server's total count and the next-page URL are shared between the loading
 * listener and the response callbacks, and they decide whether a response replaces or extends the
 * list.
 */
package zalnerex.com.show.activity.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import zalnerex.com.show.adapter.order.OrderPinMemberAdapter;
import zalnerex.com.show.adapter.order.OrderTuanShopMemberAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.chou.OrderChouMan;
import zalnerex.com.show.modal.order.chou.OrderChouNew;
import zalnerex.com.show.modal.order.pin.OrderPin;
import zalnerex.com.show.modal.order.pin.OrderPinSign;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShop;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShopSign;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderTuanInfoActivity extends BaseActivity {
    private NewRecyclerView recycler_event_member_list;
    /**
     * List handed to the adapter for kinds 1 and 2. Each response appends its page to this list
     * and then notifies the adapter, instead of passing in a new list.
     */
    private List<OrderPinSign> orderPinSignList;
    private OrderPinMemberAdapter orderPinMemberAdapter;
    private OrderTuanShopMemberAdapter orderTuanShopMemberAdapter;
    /**
     * Starts as the first page (offset 0) from initUrl and is replaced by the server's "next" URL
     * after each successful response, so each initData call fetches the following page.
     */
    private String pinSignUrl;
    /**
     * Set by pull-to-refresh and cleared by the first list response after it. That response clears
     * the shown list just before appending, so old rows stay visible until new data arrives.
     */
    private boolean isRefresh;
    private String order_chou_or_pin;
    private boolean chou_or_pin = false;
    private int chou_or_pin_or_tuanshop = 0; // 1:chou; 2 :pin ;3 :tuanshop
    private TextView tv_order_event_total_price; // 合计 xx元

    private Gson gson;
    /**
     * Holds only the page just parsed for kinds 1 and 2, before it is appended to
     * orderPinSignList.
     */
    private List<OrderPinSign> orderPinSigns;
    private List<OrderTuanShopSign> orderTuanShopSignList;
    private List<OrderTuanShopSign> orderTuanShopSigns;
    /**
     * URL for the header's summary request, built by initUrl alongside pinSignUrl.
     */
    private String topSignUrl;
    private TextView tv_order_event_status;
    /**
     * Total number of members reported by the server. onLoadMore compares it with the loaded size
     * to decide whether another page exists.
     */
    private int count;
    /**
     * Passed to both adapters, and also used in init to skip the header request for two specific
     * values.
     */
    private int fromWhich;
    private String intent_chou_pin_id;
    private String fact;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_tuan_info;
    }

    @Override
    protected void initActionBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_bar_middle_title);
        tvTitle.setText(getString(R.string.event_member_info));

    }

    @Override
    protected void initView() {

        // Defaults to 0 when the extra is absent.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which),
                0);
        intent_chou_pin_id = getIntent().getStringExtra(getString(R.string.intent_chou_pin_id));
        fact = getIntent().getStringExtra("pin_price");
        recycler_event_member_list = (NewRecyclerView) findViewById(R.id.recycler_event_member_list);

        // The inflated header holds the total and status views, so they are looked up on
        // headerView rather than on the activity.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_order_pin_member, null);
        recycler_event_member_list.addHeaderView(headerView);

        tv_order_event_total_price = (TextView) headerView.findViewById(R.id.tv_order_event_total_price);
        tv_order_event_status = (TextView) headerView.findViewById(R.id.tv_order_event_status);
    }

    @Override
    protected void init() {
        isRefresh = false;

        gson = new Gson();

        orderPinSignList = new ArrayList<OrderPinSign>();

        orderPinSigns = new ArrayList<OrderPinSign>();
        orderTuanShopSignList = new ArrayList<OrderTuanShopSign>();
        orderTuanShopSigns = new ArrayList<OrderTuanShopSign>();

        recycler_event_member_list.setLayoutManager(new LinearLayoutManager(this));
        // Any value other than the three handled here, including a missing extra, leaves the kind
        // code at 0 and sets no adapter.
        order_chou_or_pin = getIntent().getStringExtra(getString(R.string.order_chou_or_pin));
        if ("chou".equals(order_chou_or_pin)) {
            chou_or_pin = true;
            chou_or_pin_or_tuanshop = 1;
            // Kinds 1 and 2 share the pin member adapter and orderPinSignList. Kind 1 rows are
            // converted into OrderPinSign when parsed.
            orderPinMemberAdapter = new OrderPinMemberAdapter(orderPinSignList,this,fromWhich);
            recycler_event_member_list.setAdapter(orderPinMemberAdapter);
        } else if ("pin".equals(order_chou_or_pin)) {
            chou_or_pin = false;
            chou_or_pin_or_tuanshop = 2;
            orderPinMemberAdapter = new OrderPinMemberAdapter(orderPinSignList,this,fromWhich);
            recycler_event_member_list.setAdapter(orderPinMemberAdapter);
        } else if ("tuanshopping".equals(order_chou_or_pin)) {
            chou_or_pin = false;
            chou_or_pin_or_tuanshop = 3;
            // Kind 3 uses its own adapter and list type, which is why initData returns early on
            // that branch.
            orderTuanShopMemberAdapter = new OrderTuanShopMemberAdapter(orderTuanShopSignList,this,fromWhich);
            recycler_event_member_list.setAdapter(orderTuanShopMemberAdapter);
        }


        initUrl();
        recycler_event_member_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Rebuilds pinSignUrl at offset 0, because earlier responses advanced it to later
                // pages.
                initUrl();
                // Re-enables load-more, which an earlier onLoadMore may have turned off after the
                // last page.
                recycler_event_member_list.setNoMore(false);
                initData();
                getTopData();
            }

            @Override
            public void onLoadMore() {
                // For example, count 40 with 30 rows loaded requests the next page. With 30 of 30
                // loaded it marks the end instead, so the stored "next" URL is not used past the
                // last page.
                int loaded = chou_or_pin_or_tuanshop == 3 ? orderTuanShopSignList.size() : orderPinSignList.size();
                if (count > loaded) {
                    initData();
                } else {
                    recycler_event_member_list.setNoMore(true);
                }
            }
        });

        // For these two fromWhich values the header is not requested on first open. A
        // pull-to-refresh still calls getTopData.
        if(fromWhich !=3075 && 3076!= fromWhich){
            getTopData();
        }

    }

    private void initUrl() {
        // Each kind uses a different pair of request indices. The final else covers kind 3, and
        // also the unmatched kind 0.
        if (chou_or_pin_or_tuanshop == 1) {
            pinSignUrl = XmManager.getInstance().getRequestUrl(194) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(195) + "/" + intent_chou_pin_id;
        } else if (chou_or_pin_or_tuanshop == 2) {
            pinSignUrl = XmManager.getInstance().getRequestUrl(217) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(218) + "/" + intent_chou_pin_id;
        } else {
            pinSignUrl = XmManager.getInstance().getRequestUrl(259) + "/" + intent_chou_pin_id + "?limit=15&offset=0";
            topSignUrl = XmManager.getInstance().getRequestUrl(258) + "/" + intent_chou_pin_id;
        }
    }

    @Override
    protected void initData() {
        Log.e("error", pinSignUrl);
        XmJsonObjectRequest.request(Request.Method.GET, pinSignUrl, null, 217, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    // Total used by onLoadMore; pinSignUrl advances to the next page here.
                    count = response.optInt("count");
                    pinSignUrl = response.optString("next");
                    JSONArray array = response.optJSONArray("results");


                    // Kind 1 entries arrive in a different shape, so each is mapped field by field
                    // into an OrderPinSign for the shared adapter.
                    if (chou_or_pin_or_tuanshop == 1) {
                        List<OrderChouMan> results = gson.fromJson(array.toString(),
                                new TypeToken<List<OrderChouMan>>() {
                                }.getType());
                        // only the current page is appended to the list below
                        orderPinSigns.clear();
                        for (int i = 0; i < results.size(); i++) {
                            OrderPinSign pinSign = new OrderPinSign();
                            OrderChouMan orderChouMan  = results.get(i);
                            pinSign.setId(orderChouMan.getId());
                            pinSign.setNick(orderChouMan.getNick());
                            pinSign.setPhone(orderChouMan.getPhone());
                            pinSign.setPhone(orderChouMan.getPhone());
                            // Takes the image of the first product in the order, so each order
                            // must contain at least one product.
                            pinSign.setImage_url(orderChouMan.getOrder().getOrder_product().get(0).getImage_url());
                            pinSign.setGroup_type_display(orderChouMan.getTuan_status().getName());
                            pinSign.setOrder(orderChouMan.getOrder());

                            pinSign.setRole_display(orderChouMan.getRole_display());
                            pinSign.setRole(orderChouMan.getRole());
                            pinSign.setShop_user(orderChouMan.getOrder().getSale_man());
                            pinSign.setShop_user(orderChouMan.getOrder().getSale_man());

                            // The refund id is always copied, but refund details are only set when
                            // that id is non-empty.
                            String refunder = orderChouMan.getRefunder();

                            pinSign.setRefund_id(refunder);
                            if(!TextUtils.isEmpty(refunder)){
                                pinSign.setRefund(orderChouMan.getRefund());
                            }

                            // Maps enjoin_status 1 to cash 2 and 2 to cash 1. Any other status
                            // leaves cash as the OrderPinSign default.
                            int enjoin_status = orderChouMan.getEnjoin_status();
                            if(1 == enjoin_status){//表示未交保证金
                                pinSign.setCash(2);
                            }else if(2== enjoin_status){
                                pinSign.setCash(1);
                            }
                            orderPinSigns.add(pinSign);
                        }
                    } else if (chou_or_pin_or_tuanshop == 2) {
                        // Kind 2 entries already match OrderPinSign, so the page is parsed
                        // directly into a new list.
                        orderPinSigns = gson.fromJson(array.toString(),
                                new TypeToken<List<OrderPinSign>>() {
                                }.getType());
                    } else {
                        orderTuanShopSigns = gson.fromJson(array.toString(),
                                new TypeToken<List<OrderTuanShopSign>>() {
                                }.getType());
                        // Same replace-on-refresh rule as below, applied to the tuanshop list.
                        if (isRefresh) {
                            orderTuanShopSignList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < orderTuanShopSigns.size(); i++) {
                            orderTuanShopSignList.add(orderTuanShopSigns.get(i));
                        }
                        orderTuanShopMemberAdapter.notifyDataSetChanged();

                        recycler_event_member_list.refreshComplete();
                        recycler_event_member_list.loadMoreComplete();
                        // Returns after completing the spinners itself, because the code below
                        // uses the pin adapter, which kind 3 never creates.
                        return;
                    }

                    // A refresh response clears the old rows first, so the reloaded first page
                    // replaces them rather than duplicating them.
                    if (isRefresh) {
                        orderPinSignList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < orderPinSigns.size(); i++) {
                        orderPinSignList.add(orderPinSigns.get(i));
                    }
                    orderPinMemberAdapter.notifyDataSetChanged();

                } else {
                    // A non-zero status leaves the list unchanged and shows the server's detail
                    // text.
                    ToastUtil.showShortToast(OrderTuanInfoActivity.this, response.optString("detail"));
                }

                // Reached for both the success and the non-zero-status paths, so the refresh and
                // load-more indicators stop in either case.
                recycler_event_member_list.refreshComplete();
                recycler_event_member_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure is shown to the user. A 401 also ends the session.
                Log.e("error:", error.toString());
                ToastUtil.showShortToast(OrderTuanInfoActivity.this, error.toString());
                recycler_event_member_list.refreshComplete();
                recycler_event_member_list.loadMoreComplete();
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        // On 401 the user is logged out, a broadcast with this action is sent for
                        // other activities to close, and a re-login message is shown.
                        outLogin();
                        Intent killAllIntent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(killAllIntent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    /**
     * 顶部数据
     */
    private void getTopData() {
        // Parses the "detail" object into the summary type for the kind and writes the total and
        // status into the header. It runs independently of the list request and does not touch
        // isRefresh or the spinners.
        XmJsonObjectRequest.request(Request.Method.GET, topSignUrl, null, 218, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {

                    JSONObject object = response.optJSONObject("detail");

                    if (chou_or_pin_or_tuanshop == 1) {
                        OrderChouNew tuanInfoChou = gson.fromJson(object.toString(), OrderChouNew.class);
                        // sum_money is divided by 100.00 for display. For example, 12345 becomes
                        // "合计：123.45元" and 1500 becomes "合计：15.0元", while 0 takes the separate
                        // "合计：0 元" text.
                        int money = tuanInfoChou.getSum_money();
                        if (money == 0) {
                            tv_order_event_total_price.setText("合计：0" + " 元");
                        } else {
                            tv_order_event_total_price.setText("合计：" + money / 100.00 + "元");
                        }
                        // Kind 1 labels the status as a crowdfunding status. Kinds 2 and 3 both
                        // use the group-buy label.
                        tv_order_event_status.setText("众筹状态：" + tuanInfoChou.getGroup_type_display());
                        int group_type = tuanInfoChou.getGroup_type();
                    } else if (chou_or_pin_or_tuanshop == 2) {
                        OrderPin orderPin = gson.fromJson(object.toString(), OrderPin.class);
                        int money = orderPin.getSum_money();
                        if (money == 0) {
                            tv_order_event_total_price.setText("合计：0" + " 元");
                        } else {
                            tv_order_event_total_price.setText("合计：" + money / 100.00 + "元");
                        }
                        tv_order_event_status.setText("拼团状态：" + orderPin.getGroup_type_display());
                        int group_type = orderPin.getGroup_type();
                    } else {
                        OrderTuanShop orderTuanShop = gson.fromJson(object.toString(),
                                OrderTuanShop.class);
                        int money = orderTuanShop.getSum_money();
                        if (money == 0) {
                            tv_order_event_total_price.setText("合计：0" + " 元");
                        } else {
                            tv_order_event_total_price.setText("合计：" + money / 100.00 + "元");
                        }
                        tv_order_event_status.setText("拼团状态：" + orderTuanShop.getGroup_type_display());
                        int group_type = orderTuanShop.getGroup_type();
                    }

                } else {
                    // On a non-zero status the header keeps its previous text and the server's
                    // detail is shown.
                    ToastUtil.showShortToast(OrderTuanInfoActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the list request, failures here are only logged unless the status is 401,
                // which triggers the same logout handling.
                Log.e("error:", error.toString());
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent killAllIntent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(killAllIntent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }
}
