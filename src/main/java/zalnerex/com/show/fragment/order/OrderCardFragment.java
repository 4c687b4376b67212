/*
 * Shows one tab of order cards in a pull-to-refresh, load-more list by fetching pages of Order
 * JSON from a URL built from the fragment's arguments. initUrl turns the argument codes into a
 * first-page URL ending in limit=10&offset=0. Each successful response replaces that URL with the
 * server's next link, so the URL field carries the paging position between requests. refreshData
 * rebuilds the first-page URL and sets isRefresh so the next response replaces the rows instead of
 * appending to them. onResume, pull-to-refresh and the LoadUtils retry hook all go through
 * refreshData, while load-more fetches only while the server's count is larger than the rows held.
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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.order.OrderCardpAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderCardFragment extends BaseFragment {
    /**
     * Holds the first-page URL after initUrl and then the server's next link after each successful
     * page; initData always requests whatever it currently holds.
     */
    private String orderCardProductUrl;
    /**
     * count is the total reported by the last successful response and is what onLoadMore checks;
     * the other three are codes read from the arguments in initUrl.
     */
    private int orderType,isMain,fromWhich,count;
    private String order_group_type_item_id,results_shop_id;
    private NewRecyclerView recycler_fragment_order_list;
    private Gson gson;
    private List<Order> orderCardProductList;
    private OrderCardpAdapter orderCardProductAdapter;
    /**
     * Set by refreshData and cleared by the first successful response after it, which is the
     * response that empties the list before adding its own rows.
     */
    private boolean isRefresh;
    private LoadUtils loadUtils;

    /**
     * initView must find the list before init wires it, and initUrl runs before init because init
     * hands fromWhich to the adapter; no request is sent here, the first load comes from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_card_product, container,
                false);
        initView(v);
        initUrl();
        //为此View的所有可视控件设置相对的监听事件或方法及初始化控件的设置值等
        init(v);
        //返回当前根视图
        return v;
    }

    /**
     * Refetches the first page on every resume, so both the first display and every return to this
     * fragment reload the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    //url
    private void initUrl() {
        Bundle mBundle = getArguments();
        if (mBundle!=null){
            orderType = mBundle.getInt(getString(R.string.order_card_product_type));
            isMain = mBundle.getInt(getString(R.string.results_shop_which));
            fromWhich = mBundle.getInt(getString(R.string.results_from_which));
            order_group_type_item_id= mBundle.getString(getString(R.string.order_group_type_item_id));
            results_shop_id = mBundle.getString(getString(R.string.results_shop_id));

            // fromWhich picks the endpoint family, isMain the branch inside it and orderType the
            // status filter. For example, fromWhich 3075, isMain 3072 and orderType 3005 give
            // getRequestUrl(249) followed by
            // ?shop_id=<results_shop_id>&tt_type=unpay&limit=10&offset=0. A combination that
            // matches no branch leaves the URL as it was.
            if (3075 == fromWhich){
                //云驻购订单
                if (isMain == 3071){
                    //是主驻购
                    if (3004 == orderType){//全部
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?tt_type=all&limit=10&offset=0";
                    }else if (3005 == orderType){//待付款
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?tt_type=unpay&limit=10&offset=0";
                    }else if (3006 == orderType){//待发货
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?tt_type=unsend&limit=10&offset=0";
                    }else if (3007 == orderType){//已完成
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?tt_type=complete&limit=10&offset=0";
                    }
                }else if (isMain == 3072){
                    //商家驻购
                    if (3004 == orderType){//全部
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?shop_id="+results_shop_id+"&tt_type=all&limit=10&offset=0";
                    }else if (3005 == orderType){//待付款
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?shop_id="+results_shop_id+"&tt_type=unpay&limit=10&offset=0";
                    }else if (3006 == orderType){//待发货
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?shop_id="+results_shop_id+"&tt_type=unsend&limit=10&offset=0";
                    }else if (3007 == orderType){//已完成
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(249)+"?shop_id="+results_shop_id+"&tt_type=complete&limit=10&offset=0";
                    }
                }else if (isMain == 3073){
                    //个人购
                    if (3004 == orderType){
                        //全部
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(245)+"?tt_type=all&limit=10&offset=0";
                    }else if (3005 == orderType){
                        //待付款
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(245)+"?tt_type=unpay&limit=10&offset=0";
                    }else if (3006 == orderType){
                        //待发货
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(245)+"?tt_type=unsend&limit=10&offset=0";
                    }else if (3007 == orderType){
                        //已完成
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(245)+"?tt_type=complete&limit=10&offset=0";
                    }
                }
            }else if (3076 == fromWhich){
                //云砍价
                if (isMain == 3072){
                    //商家砍价
                    if (3004 == orderType){//全部
                        // In this family the item id is added as a path segment, tt_type is fixed
                        // to cardp, and the status goes in top_type.
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(250)+"/"+order_group_type_item_id+"?shop_id="+results_shop_id+"&tt_type=cardp&top_type=all&limit=10&offset=0";
                    }else if (3005 == orderType){//待付款
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(250)+"/"+order_group_type_item_id+"?shop_id="+results_shop_id+"&tt_type=cardp&top_type=unpay&limit=10&offset=0";
                    }else if (3006 == orderType){//待发货
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(250)+"/"+order_group_type_item_id+"?shop_id="+results_shop_id+"&tt_type=cardp&top_type=unsend&limit=10&offset=0";
                    }else if (3007 == orderType){//已完成
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(250)+"/"+order_group_type_item_id+"?shop_id="+results_shop_id+"&tt_type=cardp&top_type=complete&limit=10&offset=0";
                    }
                }else if (isMain == 3073){
                    //个人砍价
                    if (3004 == orderType){
                        //全部
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(240)+"/"+order_group_type_item_id+"?tt_type=cardp&top_type=all&limit=10&offset=0";
                    }else if (3005 == orderType){
                        //待付款
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(240)+"/"+order_group_type_item_id+"?tt_type=cardp&top_type=unpay&limit=10&offset=0";
                    }else if (3006 == orderType){
                        //待发货
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(240)+"/"+order_group_type_item_id+"?tt_type=cardp&top_type=unsend&limit=10&offset=0";
                    }else if (3007 == orderType){
                        //已完成
                        orderCardProductUrl = XmManager.getInstance().getRequestUrl(240)+"/"+order_group_type_item_id+"?tt_type=cardp&top_type=complete&limit=10&offset=0";
                    }
                }
            }else {
                //商家驻购
                if (3004 == orderType){//全部
                    // Any fromWhich other than 3075 or 3076 ends up here: the shop id comes from
                    // the application's user object rather than from the arguments, and the filter
                    // parameter is named type.
                    orderCardProductUrl = XmManager.getInstance().getRequestUrl(105)+"?shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=all&limit=10&offset=0";
                }else if (3005 == orderType){//待付款
                    orderCardProductUrl = XmManager.getInstance().getRequestUrl(105)+"?shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=unpay&limit=10&offset=0";
                }else if (3006 == orderType){//待发货
                    orderCardProductUrl = XmManager.getInstance().getRequestUrl(105)+"?shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=unsend&limit=10&offset=0";
                }else if (3007 == orderType){//已完成
                    orderCardProductUrl = XmManager.getInstance().getRequestUrl(105)+"?shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=complete&limit=10&offset=0";
                }
            }
        }
    }

    private void initView( View view) {
        recycler_fragment_order_list= (NewRecyclerView) view.findViewById(R.id.recycler_fragment_order_group);
    }

    /**
     * The adapter is given orderCardProductList, and initData later fills that same list in place
     * before calling notifyDataSetChanged.
     */
    private void init( View view) {
        isRefresh = false;
        gson = new Gson();
        orderCardProductList = new ArrayList<Order>();
        recycler_fragment_order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderCardProductAdapter = new OrderCardpAdapter(orderCardProductList, getActivity(), fromWhich);
        recycler_fragment_order_list.setAdapter(orderCardProductAdapter);
        recycler_fragment_order_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
            @Override
            public void onLoadMore() {
                // Example: with count 23 and 20 rows held, the page at the next link is requested;
                // with 23 rows held, the footer is set to no more and no request is sent.
                if (count > orderCardProductList.size()) {
                    initData();
                } else {
                    recycler_fragment_order_list.setNoMore(true);
                }
            }
        });
        // The LoadUtils hook restarts from the first page; viewFinish is called after every
        // response, whether it succeeded or failed.
        loadUtils = new LoadUtils(view,  recycler_fragment_order_list,orderCardProductAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    //刷新数据
    private void refreshData() {
        // The flag is set first, then the URL is reset to offset 0 and load-more is turned back on
        // in case an earlier setNoMore(true) had turned it off.
        isRefresh = true;
        initUrl();
        recycler_fragment_order_list.setNoMore(false);
        initData();
    }

    public void initData() {
        Log.i("url-----====>",orderCardProductUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderCardProductUrl, null, 105, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status of 0 means success; any other status shows the server's detail text and
                // leaves both the rows and the paging URL unchanged.
                if (0 == response.optInt("status")) {
                    count = response.optInt("count");
                    // Swapping in next is what moves paging forward; only refreshData, through
                    // initUrl, returns to the first page.
                    orderCardProductUrl =response.optString("next");
                    JSONArray array = response.optJSONArray("results");
                    List<Order> list = gson.fromJson(array.toString(), new TypeToken<List<Order>>() {
                    }.getType());
                    // The old rows are cleared only after the new page has been parsed, so they
                    // stay visible until the refreshed data arrives.
                    if (isRefresh) {
                        orderCardProductList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        orderCardProductList.add(list.get(i));
                    }
                    orderCardProductAdapter.notifyDataSetChanged();
                } else if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                }
                // Both listeners stop the refresh and load-more indicators and notify LoadUtils,
                // so the list leaves its loading state whatever the outcome.
                recycler_fragment_order_list.loadMoreComplete();
                recycler_fragment_order_list.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderCardFragment：" + error.toString());
                // The null check skips the toast once the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                }
                recycler_fragment_order_list.loadMoreComplete();
                recycler_fragment_order_list.refreshComplete();
                loadUtils.viewFinish();

                // A 401 status logs out, broadcasts an intent with that action string through act,
                // and asks the user to sign in again; any other failure only shows a toast.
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
