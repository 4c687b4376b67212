/*
 * Shows a paged, pull-to-refresh list of group-buy orders (拼团). onCreateView binds the list view,
 * turns the fragment arguments into a first-page URL with initUrl, and then builds the adapter and
 * listeners in init. initUrl must run before init because the adapter is built with fromWhich.
 * Every refresh, whether from onResume, a pull or the LoadUtils callback, re-runs initUrl to
 * restart at offset 0 and sets isRefresh so that the next successful page replaces the rows. Each
 * successful response stores the server's next-page URL and total count, and onLoadMore compares
 * that count with the loaded size.
 */
package zalnerex.com.show.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import zalnerex.com.show.adapter.order.NewOrderPinAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.NewOrderHelpKill;
import zalnerex.com.show.modal.order.pin.OrderPin;
import zalnerex.com.show.modal.order.pin.OrderPinV2;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 拼团
 */
public class OrderPinFragment extends BaseFragment {
    
    private NewRecyclerView recycler_order_pin_list;
    
    /**
     * Filter code read from the arguments; initUrl maps it to a tt_type value.
     */
    private int orderPinType;
    /**
     * URL of the next page to fetch. initUrl sets it to the first page, and each successful
     * response then replaces it with the "next" field.
     */
    private String orderPinUrl;
    /**
     * Total item count reported by the server. Load-more keeps fetching while this exceeds the
     * number of loaded rows.
     */
    private int count;
    /**
     * Set by refreshData and cleared only after a successful response has emptied the list. If a
     * refresh fails, the old rows stay until a later success.
     */
    private boolean isRefresh;
    private int fromWhich;//判断是从哪里进入的此页面
    
    private List<OrderPinV2> orderPinV2List;
    private List<OrderPin> orderPinList;
    private NewOrderPinAdapter orderPinAdapter;
    /**
     * Backing list shared with orderPinAdapter. It is changed in place, so the adapter shows new
     * rows after notifyDataSetChanged.
     */
    private List<NewOrderHelpKill> orderHelpKillList;
    
    private Gson gson;
    private LoadUtils loadUtils;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView must bind the list before init configures it, and initUrl
        // must set fromWhich before init hands it to the adapter.
        View view = inflater.inflate(R.layout.fragment_order_pin, container, false);
        initView(view);
        initUrl();
        init(view);
        return view;
    }
    
    @Override
    public void onResume() {
        // Reloads from the first page each time the fragment resumes, so returning to it replaces
        // the rows instead of appending to them.
        super.onResume();
        refreshData();
    }
    
    private void initView(View view) {
        recycler_order_pin_list = (NewRecyclerView) view.findViewById(R.id.recycler_order_pin_list);
    }
    
    private void initUrl() {
        
        // The tt_type suffix is appended with "&", so the item URL from the arguments must already
        // carry a query string. For example, type 3052 gives the suffix
        // "&tt_type=doing&limit=5&offset=0". Both fromWhich branches build the same suffixes. An
        // unlisted type or a null bundle leaves orderPinUrl unchanged.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderPinType = bundle.getInt(getString(R.string.order_tuan_type));
            fromWhich = bundle.getInt(getString(R.string.results_from_which));
            String orderPinItem = bundle.getString(getString(R.string.order_group_type_item_url));
            if (3076 == fromWhich) {
                if (3051 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=all&limit=5&offset=0";
                } else if (3052 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=doing&limit=5&offset=0";
                } else if (3053 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=payed&limit=5&offset=0";
                } else if (3055 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=refund&limit=5&offset=0";
                } else if (3054 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=failure&limit=5&offset=0";
                }
            } else {
                if (3051 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=all&limit=5&offset=0";
                } else if (3052 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=doing&limit=5&offset=0";
                } else if (3053 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=payed&limit=5&offset=0";
                } else if (3055 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=refund&limit=5&offset=0";
                } else if (3054 == orderPinType) {
                    orderPinUrl = orderPinItem + "&tt_type=failure&limit=5&offset=0";
                }
            }
            
        }
        
    }
    
    
    private void init(View view) {
        // Creates the lists and the adapter once per view. The list passed to the adapter is the
        // same object that initData fills.
        isRefresh = false;
        orderPinList = new ArrayList<>();
        orderPinV2List = new ArrayList<>();
        orderHelpKillList = new ArrayList<>();
        gson = new Gson();
        recycler_order_pin_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderPinAdapter = new NewOrderPinAdapter(orderHelpKillList, getActivity(), fromWhich);
        recycler_order_pin_list.setAdapter(orderPinAdapter);
        recycler_order_pin_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
            
            @Override
            public void onLoadMore() {
                // Fetches only while the server count exceeds the loaded rows. With count 12 and
                // 10 rows loaded it requests the next page; at 12 rows it shows the no-more footer
                // instead.
                if (count > orderHelpKillList.size()) {
                    initData();
                } else {
                    recycler_order_pin_list.setNoMore(true);
                }
            }
        });
        // LoadUtils takes the view, list and adapter and calls back onRefresh, which restarts from
        // page one just like a pull-to-refresh.
        loadUtils = new LoadUtils(view, recycler_order_pin_list, orderPinAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }
    
    
    private void refreshData() {
        // The flag is set before the request so the response clears old rows. setNoMore(false)
        // turns load-more back on after an earlier end of list.
        isRefresh = true;
        initUrl();
        recycler_order_pin_list.setNoMore(false);
        initData();
    }
    
    private void initData() {
        // When "next" was JSON null, optString returns the text "null". That marks that no page
        // remains, so no request is sent.
        if (orderPinUrl.equals("null")) {
            recycler_order_pin_list.setNoMore(true);
            return;
        }
        Log.i("orderPinUrl===========>", orderPinUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderPinUrl, null, 194, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only status 0 updates the count, the next URL and the rows. Any other status
                // still reaches the spinner-stopping calls below without changing the list.
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    orderPinUrl = response.optString("next");
                    JSONArray results = response.optJSONArray("results");
                    Log.i("orderPinUrlJson=======>", results.toString());
                    List<NewOrderHelpKill> orderHelpKills = gson.fromJson(results.toString(), new TypeToken<List<NewOrderHelpKill>>() {
                    }.getType());
                    
                    // Clearing here, after the new page has been parsed, keeps the old rows
                    // visible until replacement data arrives.
                    if (isRefresh) {
                        orderHelpKillList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < orderHelpKills.size(); i++) {
                        orderHelpKillList.add(orderHelpKills.get(i));
                    }
                    orderPinAdapter.notifyDataSetChanged();
                }
                // Runs for every status so the refresh and load-more spinners stop and LoadUtils
                // is told that loading ended.
                recycler_order_pin_list.refreshComplete();
                recycler_order_pin_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderPinFragment：" + error.toString());
                // getActivity is null once the fragment is detached, so the toast is skipped in
                // that case.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "网络异常:" + error.toString());
                }
                recycler_order_pin_list.refreshComplete();
                recycler_order_pin_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 reply calls outLogin, broadcasts the action shown and asks the user to log
                // in again. Other HTTP errors get only the toast above.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent broadCast = new Intent("activity.loggou.kill.all.aotivities");
                        act.sendBroadcast(broadCast);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }
}
