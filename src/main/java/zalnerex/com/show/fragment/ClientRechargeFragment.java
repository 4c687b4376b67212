/*
 * Lists a customer's recharge or spending records as a paged pull-to-refresh list; an event type
 * in the fragment arguments chooses which. initUrl reads the customer id from the activity intent
 * and the type from the arguments, then builds the first-page URL. It runs before init because
 * init hands that type to the adapter. getData follows the server's "next" link page by page and
 * keeps the total "count" to decide when load-more stops. On an HTTP 401 it signs out and
 * broadcasts an intent asking the activities to close.
 */
package zalnerex.com.show.fragment;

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
import zalnerex.com.show.adapter.client.ClientRechargeAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.client.ClientRecharge;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 用户个人信息界面中的充值Fragment
 */
public class ClientRechargeFragment extends BaseFragment{

    private NewRecyclerView recycler_client_recharge_list;
    private ClientRechargeAdapter clientRechargeAdapter;
    private Gson gson;
    private int count;
    private List<ClientRecharge> clientRechargeList;
    private String clientDetailUrl,user_id;
    private boolean isRefresh;
    private int clientEventType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_client_recharge, container, false);
        initView(view);
        // Order matters: initUrl must read clientEventType before init passes it to the adapter.
        initUrl();
        init();
        getData();
        return view;
    }

    /**
     * 初始化数据网络URL
     */
    private void initUrl() {
        Bundle args=getArguments();
        user_id=getActivity().getIntent().getStringExtra(getString(R.string.customer_id));
        // Without arguments, or with a type other than 3015 or 3017, clientDetailUrl keeps its
        // previous value, which is null on the first call.
        if (args!=null){
            clientEventType=args.getInt(getString(R.string.clientEventType));

            // The two branches differ only in the type query parameter, recharge for 3015 and cost
            // for 3017. Both ask for ten rows from offset 0.
            if (3015==clientEventType){
                //充值信息
                clientDetailUrl=XmManager.getInstance().getRequestUrl(107)+"?user="+user_id
                        +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=recharge&limit=10&offset=0";

            }else if (3017==clientEventType){
                //消费信息
                clientDetailUrl=XmManager.getInstance().getRequestUrl(107)+"?user="+user_id
                        +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=cost&limit=10&offset=0";
            }
        }
    }

    /**
     * 初始化布局视图
     */
    private void initView(View view) {

        recycler_client_recharge_list=(NewRecyclerView)view.findViewById(R.id.recycler_client_recharge_list);
    }

    /**
     * 控件适配器初始化
     */
    private void init() {
        isRefresh=false;
        clientRechargeList=new ArrayList<>();
        gson=new Gson();
        recycler_client_recharge_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the same event type that picked the URL. The list passed here is
        // afterwards only cleared and appended to.
        clientRechargeAdapter=new ClientRechargeAdapter(clientRechargeList,getActivity(),clientEventType);
        recycler_client_recharge_list.setAdapter(clientRechargeAdapter);
        recycler_client_recharge_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // Calling initUrl again returns to offset 0, because getData has overwritten
                // clientDetailUrl with the last "next" link.
                initUrl();
                // This re-enables load-more in case an earlier end of the list switched it off.
                recycler_client_recharge_list.setNoMore(false);
                getData();
            }

            @Override
            public void onLoadMore() {
                // Loading stops once the held rows reach the server total. For example, with count
                // 10 and one full page held, 10 > 10 fails and the list is marked finished.
                if (count>clientRechargeList.size()){
                    getData();
                }else {
                    recycler_client_recharge_list.setNoMore(true);
                }
            }
        });

    }

    /**
     * 请求网络数据
     */
    private void getData() {
        XmJsonObjectRequest.request(Request.Method.GET, clientDetailUrl, null, 107, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                count=response.optInt("count");
                // Overwriting the URL with "next" makes each following getData fetch the page
                // after this one.
                clientDetailUrl=response.optString("next");
                JSONArray jsonArray=response.optJSONArray("results");
                // The TypeToken keeps the ClientRecharge element type, so Gson builds typed
                // objects for the list.
                List<ClientRecharge> json_Lists=gson.fromJson(jsonArray.toString(),new TypeToken<List<ClientRecharge>>(){}.getType());
                // Old rows are cleared only when the refreshed answer arrives, just before the new
                // ones are added.
                if (isRefresh){
                    clientRechargeList.clear();
                    isRefresh=false;
                }
                for (int i=0;i<json_Lists.size();i++) {
                    clientRechargeList.add(json_Lists.get(i));
                }
                clientRechargeAdapter.notifyDataSetChanged();
                // Both indicators are reset because the same callback answers a refresh or a
                // load-more.
                recycler_client_recharge_list.refreshComplete();
                recycler_client_recharge_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_client_recharge_list.refreshComplete();
                recycler_client_recharge_list.loadMoreComplete();
                // Only an error that carries a network response with status 401 leads to sign-out.
                // Other failures just stop the indicators.
                if (error.networkResponse!=null&&error.networkResponse.statusCode==401){
                    Log.i("asdfasdfasdf","==");
                    outLogin();
                    Intent broadIntent=new Intent("activity.loggou.kill.all.aotivities");
                    // getActivity() returns null once the fragment is detached, and in that case
                    // the broadcast is skipped.
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(broadIntent);//告诉所有的activity退出并重新登录
                    }
                }
            }
        });
    }
}
