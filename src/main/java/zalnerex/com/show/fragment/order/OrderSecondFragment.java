/*
 * Shows a paged, pull-to-refresh list of orders filtered by a tt_type of all, full, deposit or
 * refund. onCreateView binds the list, reads the arguments with initUrl and then builds the
 * adapter with the fromWhich that initUrl read. Every refresh, from onResume, a pull or the
 * LoadUtils callback, rebuilds the first-page URL and sets isRefresh so that the next successful
 * page replaces the rows. Each successful response stores the server's next link and total count,
 * which load-more uses to decide whether to fetch again.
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
import zalnerex.com.show.adapter.order.OrderSecondAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.second.OrderSecond;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderSecondFragment extends BaseFragment {
    
    private NewRecyclerView recycler_order_second_list;
    private OrderSecondAdapter orderSecondAdapter;
    /**
     * Backing list shared with orderSecondAdapter and changed in place by initData.
     */
    private List<OrderSecond> orderSecondList;
    /**
     * First page from initUrl, then the "next" link from each successful response.
     */
    private String orderSecondUrl;
    /**
     * Filter code from the arguments; initUrl maps it to a tt_type value.
     */
    private int orderEventSecondType;
    /**
     * Server-reported total, compared with the loaded rows on load-more.
     */
    private int count;
    /**
     * Set by refreshData and cleared only after a successful page has emptied the list.
     */
    private boolean isRefresh;
    private int fromWhich;//判断是从哪里进入的此页面
    
    private Gson gson;
    private LoadUtils loadUtils;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUrl runs before init because init passes fromWhich to the adapter.
        View view = inflater.inflate(R.layout.fragment_order_second, container, false);
        initView(view);
        initUrl();
        init(view);
        return view;
    }
    
    @Override
    public void onResume() {
        // Reloads from the first page on every resume instead of appending to what is shown.
        super.onResume();
        refreshData();
    }
    
    private void initUrl() {
        // The suffix starts with "&", so the item URL must already carry a query string. For
        // example, type 3092 gives "&tt_type=deposit&limit=5&offset=0". Both fromWhich branches
        // build the same suffixes. An unlisted type or a null bundle keeps the previous URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderEventSecondType = bundle.getInt(getString(R.string.order_second_type));
            fromWhich = bundle.getInt(getString(R.string.results_from_which));
            String orderSecondItem = bundle.getString(getString(R.string.order_group_type_item_url));
            if (fromWhich == 3076) {
                if (3036 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=all&limit=5&offset=0";
                } else if (3037 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=full&limit=5&offset=0";
                } else if (3092 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=deposit&limit=5&offset=0";
                } else if (3039 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=refund&limit=5&offset=0";
                }
            } else {
                if (3036 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=all&limit=5&offset=0";
                } else if (3037 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=full&limit=5&offset=0";
                } else if (3092 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=deposit&limit=5&offset=0";
                } else if (3039 == orderEventSecondType) {
                    orderSecondUrl = orderSecondItem + "&tt_type=refund&limit=5&offset=0";
                }
            }
        }
    }
    
    private void initView(View view) {
        recycler_order_second_list = (NewRecyclerView) view.findViewById(R.id.recycler_order_second_list);
    }
    
    private void init(View view) {
        // Creates the list, Gson and the adapter once per view. The list handed to the adapter is
        // the one initData fills.
        isRefresh = false;
        gson = new Gson();
        orderSecondList = new ArrayList<>();
        recycler_order_second_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderSecondAdapter = new OrderSecondAdapter(orderSecondList, getActivity(), fromWhich);
        recycler_order_second_list.setAdapter(orderSecondAdapter);
        recycler_order_second_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
            
            @Override
            public void onLoadMore() {
                // Pages hold 5 rows. With count 7, load-more fetches once 5 rows are loaded; at 7
                // rows it shows the no-more footer.
                if (count > orderSecondList.size()) {
                    initData();
                } else {
                    recycler_order_second_list.setNoMore(true);
                }
            }
        });
        // The LoadUtils callback restarts from page one, like a pull-to-refresh.
        loadUtils = new LoadUtils(view, recycler_order_second_list, orderSecondAdapter) {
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
        recycler_order_second_list.setNoMore(false);
        initData();
    }
    
    
    private void initData() {
        // Requests the current orderSecondUrl: the first page after initUrl, or the "next" link
        // stored by the last success.
        Log.i("orderSecondUrl======>", orderSecondUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderSecondUrl, null, 102, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("orderSecondUrl======>", response.toString());
                // Status 0 updates the count, the next link and the rows. Any other status shows
                // the server's "detail" text and keeps the rows.
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    orderSecondUrl = response.optString("next");
                    JSONArray results = response.optJSONArray("results");
                    Log.i("ordSecondUrl-jsonArray>", results.toString());
                    List<OrderSecond> orderSeconds = gson.fromJson(results.toString(), new TypeToken<List<OrderSecond>>() {
                    }.getType());
                    
                    // The rows are cleared only after the new page has parsed, so the old rows
                    // stay visible until then.
                    if (isRefresh) {
                        orderSecondList.clear();
                        isRefresh = false;
                    }
                    
                    for (int i = 0; i < orderSeconds.size(); i++) {
                        orderSecondList.add(orderSeconds.get(i));
                    }
                    orderSecondAdapter.notifyDataSetChanged();
                } else {
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                    }
                }
                // Runs for both status branches so the spinners and LoadUtils loading state end.
                recycler_order_second_list.refreshComplete();
                recycler_order_second_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A NullPointerException from logging or the toast is caught and ignored, so the
                // spinner-stopping calls below still run.
                try {
                    Log.e("error", "orderSecondFragment:" + error.toString());
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                    }
                } catch (NullPointerException e) {
                }
                recycler_order_second_list.refreshComplete();
                recycler_order_second_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 reply calls outLogin, broadcasts the action shown and asks the user to log
                // in again. Other HTTP errors get only the toast.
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
