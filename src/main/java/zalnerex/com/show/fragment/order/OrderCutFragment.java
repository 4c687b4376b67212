/*
 * Shows one tab of bargaining orders as NewOrderCut rows in a pull-to-refresh, load-more list,
 * five rows per page. initUrl adds a status filter and first-page paging to a base URL taken from
 * the arguments. Each successful response replaces that URL with the server's next link.
 * refreshData resets the URL and marks the following response to replace the rows rather than
 * append to them. onResume, pull-to-refresh and the LoadUtils retry hook all refresh, while
 * load-more fetches only while the server count is larger than the rows held.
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
import zalnerex.com.show.adapter.order.OrderCutAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.cut.NewOrderCut;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderCutFragment extends BaseFragment {
    /**
     * Holds the first-page URL after initUrl and then the next link from the last successful page.
     */
    private String orderCutUrl;
    /**
     * count is the server total from the last successful page; fromWhich also selects the query
     * parameter name in initUrl and is passed to the adapter.
     */
    private int orderEventCutType, count,fromWhich;
    private NewRecyclerView recycler_order_cut_list;
    private Gson gson;
    private List<NewOrderCut> orderCutList;
    private OrderCutAdapter orderCutAdapter;
    private boolean isRefresh;
    private LoadUtils loadUtils;

    /**
     * initUrl has to run before init because the adapter is built with fromWhich; the first
     * request is sent from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_cut, container,
                false);
        initView(v);
        initUrl();
        //为此View的所有可视控件设置相对的监听事件或方法及初始化控件的设置值等
        init(v);
        //返回当前根视图
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    //url
    private void initUrl() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            orderEventCutType = mBundle.getInt(getString(R.string.order_cut_type));
            fromWhich = mBundle.getInt(getString(R.string.results_from_which));
            // The base URL must already contain a query string, since every filter is appended
            // starting with & rather than ?.
            String order_cut_url = mBundle.getString(getString(R.string.order_group_type_item_url));
            // Example: fromWhich 3076 with type 3033 gives
            // <order_cut_url>&top_type=unpaid&limit=5&offset=0, and any other source gets the same
            // values under tt_type. A type that matches no branch leaves orderCutUrl as it was.
            if (fromWhich == 3076){
                //商家砍价模块进入
                if (3031 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=all&limit=5&offset=0";
                } else if (3032 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=doing&limit=5&offset=0";
                } else if (3034 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=failed&limit=5&offset=0";
                } else if (3033 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=unpaid&limit=5&offset=0";
                } else if (3035 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=payed&limit=5&offset=0";
                }else if (3086 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&top_type=refund&limit=5&offset=0";
                }
            }else {
                //用户和砍价详情进入
                if (3031 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=all&limit=5&offset=0";
                } else if (3032 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=doing&limit=5&offset=0";
                } else if (3034 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=failed&limit=5&offset=0";
                } else if (3033 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=unpaid&limit=5&offset=0";
                } else if (3035 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=payed&limit=5&offset=0";
                }else if (3086 == orderEventCutType) {
                    orderCutUrl = order_cut_url + "&tt_type=refund&limit=5&offset=0";
                }
            }


        }
    }

    private void initView(View view) {
        recycler_order_cut_list = (NewRecyclerView) view.findViewById(R.id.recycler_order_cut_list);
    }

    private void init(View view) {
        isRefresh = false;
        gson = new Gson();
        orderCutList = new ArrayList<NewOrderCut>();
        recycler_order_cut_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderCutAdapter = new OrderCutAdapter(orderCutList, getActivity(), fromWhich);
        recycler_order_cut_list.setAdapter(orderCutAdapter);
        recycler_order_cut_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 12 and 10 rows held, the next link is fetched; with 12 rows
                // held, the footer shows no more and no request is sent.
                if (count > orderCutList.size()) {
                    initData();
                } else {
                    recycler_order_cut_list.setNoMore(true);
                }
            }
        });
        loadUtils = new LoadUtils(view, recycler_order_cut_list, orderCutAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }


    //刷新数据
    private void refreshData() {
        // The flag is set before the request goes out, and the URL is rebuilt at offset 0 because
        // earlier responses replaced it with next links.
        isRefresh = true;
        initUrl();
        recycler_order_cut_list.setNoMore(false);
        initData();
    }

    //获取数据
    private void initData() {
        Log.i("OrderCutFragUrl=======>", orderCutUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderCutUrl, null, 196, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any nonzero status shows the server's detail text and leaves the rows, count and
                // paging URL unchanged.
                if (0 == response.optInt("status")) {
                    // Moving to the next link here is why a refresh has to call initUrl again to
                    // get back to the first page.
                    orderCutUrl = response.optString("next");
                    count = response.optInt("count");
                    // The first successful response after refreshData empties the list before
                    // adding its rows; later load-more responses only append.
                    if (isRefresh) {
                        orderCutList.clear();
                        isRefresh = false;
                    }
                    JSONArray array = response.optJSONArray("results");
                    Log.i("OrderCutFragJson======>",array.toString());
                    List<NewOrderCut> list = gson.fromJson(array.toString(), new TypeToken<List<NewOrderCut>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        orderCutList.add(list.get(i));
                    }
                    orderCutAdapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                }
                // The spinners and LoadUtils are finished on both the success and the error path,
                // so the list never stays in a loading state.
                recycler_order_cut_list.loadMoreComplete();
                recycler_order_cut_list.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderCutFragment：" + error.toString());
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                }
                recycler_order_cut_list.loadMoreComplete();
                recycler_order_cut_list.refreshComplete();
                loadUtils.viewFinish();

                // A 401 status logs out, broadcasts an intent with that action string through act,
                // and prompts the user to sign in again; other errors only show a toast.
                if (error.networkResponse != null){
                    if (error.networkResponse.statusCode == 401){
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        act.sendBroadcast(intent);
                        ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }
}
