/*
 * Shows a paged, pull-to-refresh list of refund orders. onCreateView only binds the list and
 * builds the adapter. The request URL is first chosen in refreshData, which onResume runs, so the
 * first fetch happens on resume. initUrl picks an endpoint from XmManager based on the fromWhich
 * and shopWhich arguments. Each successful page replaces orderRefundUrl with the server's next
 * link and count with the server total. Load-more requests that stored link until count no longer
 * exceeds the loaded rows.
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
import zalnerex.com.show.adapter.order.OrderRefundAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 退款页面
 */
public class OrderRefundFragment extends BaseFragment {
    
    private NewRecyclerView recycler_order_refund_list;
    
    /**
     * Next page to request. initUrl sets the first page, and each successful response then stores
     * its "next" link here.
     */
    private String orderRefundUrl;
    /**
     * Server-reported total, compared with orderRefundList.size() on load-more.
     */
    private int count;
    /**
     * Tells the next successful response to replace the rows instead of appending. It stays set
     * through failed requests.
     */
    private boolean isRefresh;
    
    /**
     * Backing list shared with orderRefundAdapter and changed in place.
     */
    private List<OrderRefund> orderRefundList;
    private OrderRefundAdapter orderRefundAdapter;
    
    private Gson gson;
    
    private LoadUtils loadUtils;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_refund, container, false);
        // initUrl is not called here, so orderRefundUrl stays unset until onResume runs
        // refreshData.
        initView(view);
        init(view);
        return view;
    }
    
    @Override
    public void onResume() {
        // Every resume reloads the first page and replaces the current rows.
        super.onResume();
        refreshData();
    }
    
    private void initView(View view) {
        recycler_order_refund_list = (NewRecyclerView) view.findViewById(R.id.recycler_order_refund_list);
    }
    
    private void initUrl() {
        // Endpoints are looked up by id through XmManager, each with limit=10 and offset=0.
        // fromWhich 3075 uses endpoint 251 or 248 depending on shopWhich; 3076 puts the item id in
        // the path of endpoint 252; 3074 uses endpoint 191 whatever the shop. For example, 3076
        // with shopWhich 3073 gives endpoint 252 + "/" + itemId + "?shop_id=" + shopId +
        // "&limit=10&offset=0". Unmatched combinations keep the previous URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int shopWhich = bundle.getInt(getString(R.string.results_shop_which));
            int fromWhich = bundle.getInt(getString(R.string.results_from_which));
            String itemId = bundle.getString(getString(R.string.order_group_type_item_id));
            String shopId = bundle.getString(getString(R.string.results_shop_id));
            if (3075 == fromWhich) {
                if (shopWhich == 3071) {
                    orderRefundUrl = XmManager.getInstance().getRequestUrl(251) + "?&limit=10&offset=0";
                } else if (shopWhich == 3072) {
                    orderRefundUrl = XmManager.getInstance().getRequestUrl(251) + "?shop_id=" + shopId + "&limit=10&offset=0";
                } else if (shopWhich == 3073) {
                    orderRefundUrl = XmManager.getInstance().getRequestUrl(248) + "?shop_id=" + shopId + "&limit=10&offset=0";
                }
            } else if (3076 == fromWhich) {
                if (shopWhich == 3072) {
                    orderRefundUrl = XmManager.getInstance().getRequestUrl(252) + "/" + itemId + "?limit=10&offset=0";
                } else if (shopWhich == 3073) {
                    orderRefundUrl = XmManager.getInstance().getRequestUrl(252) + "/" + itemId + "?shop_id=" + shopId + "&limit=10&offset=0";
                }
            } else if (fromWhich == 3074) {
                orderRefundUrl = XmManager.getInstance().getRequestUrl(191) + "?limit=10&offset=0";
            }
        }
        
        
    }
    
    private void init(View view) {
        
        isRefresh = false;
        orderRefundList = new ArrayList<>();
        gson = new Gson();
        
        recycler_order_refund_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRefundAdapter = new OrderRefundAdapter(orderRefundList, getActivity());
        recycler_order_refund_list.setAdapter(orderRefundAdapter);
        recycler_order_refund_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
            
            @Override
            public void onLoadMore() {
                // Pages hold 10 rows. With count 25, load-more fetches after 10 and after 20 rows;
                // once 25 are loaded it shows the no-more footer.
                if (count > orderRefundList.size()) {
                    initData();
                } else {
                    recycler_order_refund_list.setNoMore(true);
                }
            }
        });
        // The LoadUtils callback restarts from page one, like a pull-to-refresh.
        loadUtils = new LoadUtils(view, recycler_order_refund_list, orderRefundAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }
    
    private void refreshData() {
        // Marks the next response as a replacement, rebuilds the first-page URL and turns
        // load-more back on before fetching.
        isRefresh = true;
        initUrl();
        recycler_order_refund_list.setNoMore(false);
        initData();
    }
    
    
    public void initData() {
        // Requests whatever orderRefundUrl currently holds: the first page after initUrl, or the
        // last "next" link stored.
        Log.e("error", orderRefundUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderRefundUrl, null, 105, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // On status 0 the page is appended, or replaces the rows after a refresh. Any
                // other status shows the server's "detail" text as a toast and leaves the rows
                // unchanged.
                if (response.optInt("status") == 0) {
                    orderRefundUrl = response.optString("next");
                    count = response.optInt("count");
                    
                    JSONArray results = response.optJSONArray("results");
                    List<OrderRefund> orderRefunds = gson.fromJson(results.toString(), new TypeToken<List<OrderRefund>>() {
                    }.getType());
                    
                    // The rows are cleared only once the replacement page has been parsed, so old
                    // rows stay visible until then.
                    if (isRefresh) {
                        orderRefundList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < orderRefunds.size(); i++) {
                        orderRefundList.add(orderRefunds.get(i));
                    }
                } else {
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                    }
                }
                // Runs for both status branches, so the list redraws and the spinners and
                // LoadUtils loading state end either way.
                orderRefundAdapter.notifyDataSetChanged();
                recycler_order_refund_list.refreshComplete();
                recycler_order_refund_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderRefundFragment：" + error.toString());
                // The toast is skipped when the fragment is detached, since getActivity is then
                // null.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                }
                recycler_order_refund_list.refreshComplete();
                recycler_order_refund_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 reply calls outLogin, sends the broadcast action shown and asks the user
                // to log in again. Other errors only stop loading.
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
