/*
 * Shows a paged list of group orders in a pull-to-refresh recycler view. onCreateView reads the
 * fragment arguments into a first-page URL, then wires the adapter and the loading listeners.
 * onResume, pull-to-refresh and the LoadUtils retry all call refreshData, which resets that URL
 * and marks the next response to replace the list. Each successful response stores the server's
 * total count and its next-page URL in shared fields. Load-more therefore carries on from whatever
 * the last response returned.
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
import zalnerex.com.show.adapter.order.OrderTuanShopV2Adapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.pin.OrderPinV2;
import zalnerex.com.show.modal.order.tuanshop.NewOrderTuanShop;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShop1;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderTuanShopFragment extends BaseFragment {

    private NewRecyclerView recycler_order_pin_list;
    private List<OrderTuanShop1> orderPinList;
    private List<OrderPinV2> orderPinV2List;
    /**
     * The adapter holds this same list instance, and responses change it in place before
     * notifying, so the field must not be reassigned after init.
     */
    private List<NewOrderTuanShop> orderTuanShopList;
    private LoadUtils loadUtils;
    private OrderTuanShopV2Adapter orderTuanShopAdapter;
    private Gson gson;
    /**
     * URL of the next request. initUrl sets it to the first page (limit 5, offset 0), and each
     * successful response replaces it with the server's "next".
     */
    private String orderTuanShopUrl;
    /**
     * Set by refreshData so that the next successful response clears the list before appending. It
     * goes back to false right after that clear.
     */
    private boolean isRefresh;
    private int orderTuanShopType,fromWhich;
    /**
     * Total row count from the last successful response; onLoadMore compares it with the list
     * size.
     */
    private int count;
    public OrderTuanShopFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_tuanshop, container, false);
        initView(view);
        // initUrl must run before init, because init passes fromWhich, read from the arguments
        // here, to the adapter.
        initUrl();
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the recycler and loadUtils exist by the time the
        // list reloads from page one.
        refreshData();
    }

    private void initView(View view) {
        recycler_order_pin_list= (NewRecyclerView) view.findViewById(R.id.recycler_order_pin_list);
    }

    private void initUrl() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            // The argument keys are string resources, so the sender must use the same resource
            // strings.
            orderTuanShopType=bundle.getInt(getString(R.string.order_tuan_type));
            fromWhich=bundle.getInt(getString(R.string.results_from_which));
            String groupItemUrl=bundle.getString(getString(R.string.order_group_type_item_url));
            // Both branches build the same URL for each type, so fromWhich does not change the
            // result here; an orderTuanShopType other than 3051, 3052, 3053 or 3055 leaves
            // orderTuanShopUrl as it was.
            if (3076==fromWhich){
                if (3051==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=all&limit=5&offset=0";
                }else if (3052==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=doing&limit=5&offset=0";
                }else if (3053==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=success&limit=5&offset=0";
                }else if (3055==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=refund&limit=5&offset=0";
                }
            }else {
                if (3051==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=all&limit=5&offset=0";
                }else if (3052==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=doing&limit=5&offset=0";
                }else if (3053==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=success&limit=5&offset=0";
                }else if (3055==orderTuanShopType){
                    orderTuanShopUrl=groupItemUrl+"&tt_type=refund&limit=5&offset=0";
                }
            }

        }
    }

    private void init(View view) {
        isRefresh=false;
        orderPinList=new ArrayList<>();
        orderPinV2List=new ArrayList<>();
        orderTuanShopList = new ArrayList<>();
        gson=new Gson();
        recycler_order_pin_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderTuanShopAdapter=new OrderTuanShopV2Adapter(orderTuanShopList, getActivity(),fromWhich);
        recycler_order_pin_list.setAdapter(orderTuanShopAdapter);
        recycler_order_pin_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // count is the server total; more is asked for while fewer rows are held.
                if (count>orderTuanShopList.size()){
                    initData();
                }else {
                    recycler_order_pin_list.setNoMore(true);
                }
            }
        });
        // LoadUtils is handed the recycler and adapter; its onRefresh reloads from page one, and
        // viewFinish is called after every response or error.
        loadUtils=new LoadUtils(view,recycler_order_pin_list,orderTuanShopAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    private void refreshData(){
        isRefresh=true;
        // initData advances orderTuanShopUrl page by page, so a refresh rebuilds it. For example,
        // after two pages it points at the server's next page, and initUrl puts it back to
        // offset=0.
        initUrl();
        // Re-enables load-more in case an earlier page ended it with setNoMore(true).
        recycler_order_pin_list.setNoMore(false);
        initData();
    }

    private void initData(){
        // After the last page the server's "next" is JSON null, which optString turns into the
        // text "null", so this check ends paging. If no arguments were given, orderTuanShopUrl is
        // still null and this line throws.
        if (orderTuanShopUrl.equals("null")) {
            recycler_order_pin_list.setNoMore(true);
            return;
        }
        Log.i("groupItemUrltuan======>",orderTuanShopUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderTuanShopUrl, null, 194, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only status 0 takes the parsing path; any other status shows the server's
                // "detail" text and leaves the list unchanged.
                int status=response.optInt("status");
                if (status==0){
                    count=response.optInt("count");
                    // The next-page URL is stored before parsing, so the following load-more
                    // request uses it.
                    orderTuanShopUrl=response.optString("next");
                    JSONArray jsonArray=response.optJSONArray("results");
                    Log.i("groupItemUrltuanjson==>",jsonArray.toString());
                    List<NewOrderTuanShop> orderTuanShopTempList=gson.fromJson(jsonArray.toString(),new TypeToken<List<NewOrderTuanShop>>(){}.getType());
                    // The list is cleared only once a refresh succeeds, so a failed refresh leaves
                    // the old rows on screen.
                    if (isRefresh){
                        orderTuanShopList.clear();
                        isRefresh=false;
                    }
                    for (int i = 0; i < orderTuanShopTempList.size(); i++) {
                        orderTuanShopList.add(orderTuanShopTempList.get(i));
                    }
                    orderTuanShopAdapter.notifyDataSetChanged();
                }else {
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(),response.optString("detail"));
                    }
                }
                // One callback serves both refresh and load-more requests, so both indicators are
                // stopped whichever one started the request.
                recycler_order_pin_list.refreshComplete();
                recycler_order_pin_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:","OrderPinFragment："+error.toString());
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(),"网络异常:"+error.toString());
                }
                recycler_order_pin_list.refreshComplete();
                recycler_order_pin_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 logs the user out, broadcasts the action string, and asks the user to log
                // in again.
                if (error.networkResponse!=null){
                    if (error.networkResponse.statusCode==401){//授权被修改
                        outLogin();
                        //结束所有Activity
                        Intent intent=new Intent("activity.loggou.kill.all.aotivities");
                        act.sendBroadcast(intent);
                        ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                        return;
                    }
                }
            }
        });
    }
}
