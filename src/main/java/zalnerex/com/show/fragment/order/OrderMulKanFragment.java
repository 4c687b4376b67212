/*
 * Shows a paged, pull-to-refresh list of order records for one status tab, with results parsed
 * directly into NewOrderMulKan items. onCreateView only finds the view, reads the arguments into a
 * first-page URL and builds the list, adapter and listeners. Loading starts in onResume, which
 * refreshes, so the list reloads from the first page each time the fragment resumes. Each response
 * stores the total count and the server's next-page URL, and initData reports that there are no
 * more items once that URL is the text null.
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
import zalnerex.com.show.adapter.order.NewOrderMulKanAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.NewOrderMulKan;
import zalnerex.com.show.modal.order.chou.OrderChouNew;
import zalnerex.com.show.modal.order.pin.OrderPinV2;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderMulKanFragment extends BaseFragment {
    private NewRecyclerView recycler_order_chou_list;

    private List<OrderChouNew> orderChouList;
    private List<OrderPinV2> orderPinV2List;
    /**
     * Rows the adapter shows; this same instance is only cleared and appended to.
     */
    private List<NewOrderMulKan> orderMulKanList;
    private Gson gson;
    /**
     * Status tab from the arguments: 3025 to 3029 select the tt_type values all, doing, payed,
     * expired and refund.
     */
    private int orderMulKanType;
    /**
     * URL of the next request: the first page comes from initUrl, then each reply replaces it with
     * its next field.
     */
    private String orderMulKanUrl;
    private NewOrderMulKanAdapter orderMulKanAdapter;
    private int count;
    private boolean isRefresh;
    private LoadUtils loadUtils;
    private int fromWhich;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_chou, container, false);
        initView(view);
        // initUrl runs before init here, so fromWhich is already read when the adapter is built
        // with it.
        initUrl();
        init(view);
        return view;
    }


    @Override
    public void onResume() {
        // Loading happens here rather than in onCreateView, so every resume replaces the rows with
        // a fresh first page.
        super.onResume();
        refreshData();
    }

    private void initView(View view) {
        recycler_order_chou_list = (NewRecyclerView) view.findViewById(R.id.recycler_order_chou_list);
    }

    private void initUrl() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            fromWhich = bundle.getInt(getString(R.string.results_from_which));
            orderMulKanType = bundle.getInt(getString(R.string.order_tuan_type));
            // The filter is joined with '&', so the base URL must already carry a query string,
            // and pages hold 5 items; for example, tab 3027 appends
            // &tt_type=payed&limit=5&offset=0.
            String orderChouBaseUrl = bundle.getString(getString(R.string.order_group_type_item_url));

            // Both branches build the same URLs; fromWhich otherwise only goes to the adapter.
            if (fromWhich == 3076) {
                if (3025 == orderMulKanType) {
                    //全部
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=all&limit=5&offset=0";
                } else if (3026 == orderMulKanType) {
                    //进行中
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=doing&limit=5&offset=0";
                } else if (3027 == orderMulKanType) {
                    //已支付
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=payed&limit=5&offset=0";
                } else if (3028 == orderMulKanType) {
                    //已过期
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=expired&limit=5&offset=0";
                } else if (3029 == orderMulKanType) {
                    //退款中
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=refund&limit=5&offset=0";
                }

            } else {
                if (3025 == orderMulKanType) {
                    //全部
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=all&limit=5&offset=0";
                } else if (3026 == orderMulKanType) {
                    //进行中
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=doing&limit=5&offset=0";
                } else if (3027 == orderMulKanType) {
                    //已支付
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=payed&limit=5&offset=0";
                } else if (3028 == orderMulKanType) {
                    //已过期
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=expired&limit=5&offset=0";
                } else if (3029 == orderMulKanType) {
                    //退款中
                    orderMulKanUrl = orderChouBaseUrl + "&tt_type=refund&limit=5&offset=0";
                }
            }
        }
    }

    private void init(View view) {
        isRefresh = false;
        orderChouList = new ArrayList<>();
        orderPinV2List = new ArrayList<>();
        orderMulKanList=new ArrayList<>();
        gson = new Gson();
        recycler_order_chou_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderMulKanAdapter = new NewOrderMulKanAdapter(orderMulKanList, getActivity(), fromWhich);
        recycler_order_chou_list.setAdapter(orderMulKanAdapter);

        recycler_order_chou_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Same stop rule as the group list: fetch again only while the server's total
                // exceeds the rows held.
                if (count > orderMulKanList.size()) {
                    initData();
                } else {
                    recycler_order_chou_list.setNoMore(true);
                }
            }
        });

        loadUtils = new LoadUtils(view, recycler_order_chou_list, orderMulKanAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    private void refreshData() {
        // Rebuilding the URL restarts at offset 0 and clears the no-more state, and isRefresh
        // makes the next successful response replace the rows.
        isRefresh = true;
        initUrl();
        recycler_order_chou_list.setNoMore(false);
        initData();
    }

    private void initData() {
        // The server's last page sends "next" as JSON null, which optString turns into the text
        // "null"; paging stops there. orderMulKanUrl is null when no arguments were given or the
        // tab is unknown, and this check would then throw.
        if (orderMulKanUrl.equals("null")) {
            recycler_order_chou_list.setNoMore(true);
            return;
        }
        Log.i("orderChouUrl=========>", orderMulKanUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderMulKanUrl, null, 194, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // count and next are read before the status check, so any reply, successful or
                // not, replaces the stored URL.
                int status = response.optInt("status");
                count = response.optInt("count");
                orderMulKanUrl = response.optString("next");
                JSONArray jsonArray = response.optJSONArray("results");
                Log.i("orderChouUrlJson======>", String.valueOf(jsonArray));
                if (status == 0) {
                    List<NewOrderMulKan> mulKanList = gson.fromJson(jsonArray.toString(), new TypeToken<List<NewOrderMulKan>>() {
                    }.getType());
                    // Clearing only after the new page has parsed keeps the old rows visible until
                    // then.
                    if (isRefresh) {
                        orderMulKanList.clear();
                        isRefresh = false;
                    }

                    // Parsed items are appended as they are, with no conversion.
                    for (int i = 0; i < mulKanList.size(); i++) {
                        orderMulKanList.add(mulKanList.get(i));
                    }
                    orderMulKanAdapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                }
                // Both outcomes end the indicators, so a failed status also stops the spinner.
                recycler_order_chou_list.refreshComplete();
                recycler_order_chou_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderChouFragment：" + error.toString());
                // Like the group list, this guards against a detached fragment, where
                // getActivity() is null.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                }
                recycler_order_chou_list.refreshComplete();
                recycler_order_chou_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 reply logs out and broadcasts the same action as the group list, and other
                // errors only end the loading state.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    act.sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
