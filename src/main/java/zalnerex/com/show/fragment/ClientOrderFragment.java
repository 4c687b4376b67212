/*
 * Shows a customer's orders in a pull-to-refresh list that pages through a server endpoint.
 * onCreateView first runs init, which reads the customer id from the hosting activity's intent and
 * sets up the list. initUrl then builds the first-page URL from that id and the current shop id,
 * and getData fetches it. Each answer replaces clientOrderUrl with the server's "next" link and
 * stores the total "count", so a load-more continues where the last page ended. A refresh rebuilds
 * the first-page URL and sets isRefresh so the next answer clears the list before appending.
 */
package zalnerex.com.show.fragment;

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
import zalnerex.com.show.adapter.client.ClientDoAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 用户个人信息界面中的订单Fragment
 */
public class ClientOrderFragment extends BaseFragment{

    private NewRecyclerView recycler_client_order_list;
    private ClientDoAdapter clientDoAdapter;
    private List<Order> clientOrderList;
    private String clientOrderUrl,user_id;
    private boolean isRefresh;
    private int count;
    private Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_client_order, container, false);
        // init must run before initUrl because it reads user_id from the intent, and the URL
        // embeds it.
        initView(view);
        init();
        initUrl();//订单详情URL
        getData();
        return view;
    }

    /**
     * 初始化数据网络URL
     */
    private void initUrl() {

        // First page: ten rows from offset 0. Later pages use the server's "next" link instead of
        // this string.
        clientOrderUrl=XmManager.getInstance().getRequestUrl(107)+"?user="+user_id
                +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=order&limit=10&offset=0";
    }

    /**
     *初始化数据界面控件
     */
    private void initView(View view) {
        recycler_client_order_list=(NewRecyclerView)view.findViewById(R.id.recycler_client_order_list);

    }

    /**
     *初始化控件数据适配器
     */
    private void init() {
        isRefresh=false;
        user_id=getActivity().getIntent().getStringExtra(getString(R.string.customer_id));
        clientOrderList=new ArrayList<>();
        gson=new Gson();
        recycler_client_order_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the same list object that getData later clears and appends to;
        // that list is only changed in place, never reassigned.
        clientDoAdapter=new ClientDoAdapter(clientOrderList,getActivity(),92);
        recycler_client_order_list.setAdapter(clientDoAdapter);
        recycler_client_order_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // The URL is rebuilt here because getData overwrote clientOrderUrl with the last
                // "next" link; rebuilding it goes back to offset 0.
                initUrl();
                recycler_client_order_list.setNoMore(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                // count is the server's total. With 23 orders, loads run when 10 and then 20 rows
                // are held; at 23 the list is marked as having no more.
                if (count>clientOrderList.size()){
                    getData();
                }else {
                    recycler_client_order_list.setNoMore(true);
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void getData() {
        XmJsonObjectRequest.request(Request.Method.GET, clientOrderUrl, null, 107, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // count and next are stored before the rows are parsed, so the following load-more
                // asks for the page after this one.
                count=response.optInt("count");
                clientOrderUrl=response.optString("next");
                JSONArray jsonArray=response.optJSONArray("results");
                // The TypeToken carries the List<Order> element type past erasure, so Gson builds
                // Order objects rather than generic maps.
                List<Order> json_Lists=gson.fromJson(jsonArray.toString(),new TypeToken<List<Order>>(){}.getType());
                // A refresh clears the list only when its answer arrives, so the old rows stay
                // visible until then.
                if (isRefresh){
                    clientOrderList.clear();
                    isRefresh=false;
                }
                for (int i=0;i<json_Lists.size();i++) {
                    clientOrderList.add(json_Lists.get(i));
                }

                clientDoAdapter.notifyDataSetChanged();
                // Both indicators are reset because this one callback serves a pull-to-refresh as
                // well as a load-more.
                recycler_client_order_list.refreshComplete();
                recycler_client_order_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isRefresh is left unchanged here, so after a failed refresh the next successful
                // answer still clears the list first.
                Log.e("error:", error.toString());
                recycler_client_order_list.refreshComplete();
                recycler_client_order_list.loadMoreComplete();
            }
        });
    }
}
