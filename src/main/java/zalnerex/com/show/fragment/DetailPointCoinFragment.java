/*
 * Shows a customer's points or coins history as a paged pull-to-refresh list of fifteen rows per
 * page; an event type in the fragment arguments chooses which. initUrl reads the customer id and
 * the type, then builds the first-page URL before init runs. init passes the type to the adapter
 * and wires two refresh sources to the same refreshData: the list's own pull gesture and a
 * LoadUtils view. initData follows the server's "next" link and keeps the total "count" for
 * load-more. On every answer, success or failure, it finishes the list indicators and calls
 * loadUtils.viewFinish.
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
import zalnerex.com.show.adapter.client.ClientCoinsAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.client.ClientCoinsDetail;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 *user_client积分、日币明细
 */
public class DetailPointCoinFragment extends BaseFragment{
    private Gson gson;
    private NewRecyclerView recycler_client_detail_coins_list;
    private ClientCoinsAdapter clientCoinsAdapter;
    private List<ClientCoinsDetail> clientCoinsDetailList;
    private String detailUrl,user_id;
    private LoadUtils loadUtils;
    private int pointCoinsEventType,count;
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       final View view =inflater.inflate(R.layout.fragment_detail_coin_point, container, false);
        initView(view);
        // initUrl comes before init because init hands pointCoinsEventType to the adapter.
        initUrl();
        // init also creates loadUtils, which must exist before initData's callbacks call
        // loadUtils.viewFinish.
        init(view);
        initData();
        return view;
    }

    /**
     * 初始化网络数据URL
     */
    private void initUrl() {
        Bundle args=getArguments();
        user_id=getActivity().getIntent().getStringExtra(getString(R.string.customer_id));
        // With no arguments, or a type other than 3013 or 3014, detailUrl keeps its previous
        // value, which is null on the first call.
        if (args!=null){
            pointCoinsEventType=args.getInt(getString(R.string.pointCoinEventType));

            // The branches differ only in the type query parameter, points for 3013 and coins for
            // 3014. Each page holds 15 rows starting at offset 0.
            if (3013==pointCoinsEventType){
                //积分信息
                detailUrl=XmManager.getInstance().getRequestUrl(107)+"?user="+user_id
                        +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=points&limit=15&offset=0";

            }else if (3014==pointCoinsEventType){
                //日币信息
                detailUrl=XmManager.getInstance().getRequestUrl(107)+"?user="+user_id
                        +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=coins&limit=15&offset=0";
            }
        }
    }

    /**
     * 初始化数据界面控件
     * @param view
     */
    private void initView(View view) {
        recycler_client_detail_coins_list=(NewRecyclerView)view.findViewById(R.id.recycler_client_detail_coins_list);
    }

    /**
     * 控件的适配器
     */
    private void init(View view) {
        isRefresh=false;
        gson=new Gson();
        clientCoinsDetailList=new ArrayList<>();
        recycler_client_detail_coins_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the same event type that picked the URL. The list instance is
        // afterwards only cleared and appended to.
        clientCoinsAdapter=new ClientCoinsAdapter(clientCoinsDetailList,getActivity(),pointCoinsEventType);
        recycler_client_detail_coins_list.setAdapter(clientCoinsAdapter);
        recycler_client_detail_coins_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // With count 32 and pages of 15, loads run when 15 and then 30 rows are held; at
                // 32 the list is marked finished.
                if (count>clientCoinsDetailList.size()){
                    initData();
                }else {
                    recycler_client_detail_coins_list.setNoMore(true);
                }
            }
        });
        // LoadUtils receives the root view, the list and the adapter. Its onRefresh is overridden
        // so that it refreshes exactly like the pull gesture.
        loadUtils=new LoadUtils(view,recycler_client_detail_coins_list,clientCoinsAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // isRefresh is set first so that the coming answer clears the old rows. initUrl resets the
        // URL to offset 0, and setNoMore(false) turns load-more back on after an earlier end of
        // list.
        isRefresh=true;
        initUrl();
        recycler_client_detail_coins_list.setNoMore(false);
        initData();
    }

    /**
     * 初始化网络数据
     */
    private void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, detailUrl, null, 107, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                count=response.optInt("count");
                // Storing "next" makes the following initData call fetch the page after this one.
                detailUrl=response.optString("next");
                JSONArray jsonArray=response.optJSONArray("results");

                // The TypeToken keeps the ClientCoinsDetail element type, so Gson builds typed
                // list items.
                List<ClientCoinsDetail> json_Lists=gson.fromJson(jsonArray.toString(),new TypeToken<List<ClientCoinsDetail>>(){}.getType());
                // Old rows are cleared only when the refreshed answer arrives, just before the new
                // rows are appended.
                if (isRefresh){
                    clientCoinsDetailList.clear();
                    isRefresh=false;
                }
                for (int i=0;i<json_Lists.size();i++) {
                    clientCoinsDetailList.add(json_Lists.get(i));
                }

                clientCoinsAdapter.notifyDataSetChanged();
                recycler_client_detail_coins_list.refreshComplete();
                recycler_client_detail_coins_list.loadMoreComplete();
                // viewFinish is called on both the success and the error path, so the LoadUtils
                // view is finished whatever the outcome.
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_client_detail_coins_list.refreshComplete();
                recycler_client_detail_coins_list.loadMoreComplete();
                loadUtils.viewFinish();
                // On a 401 it signs out, sends the close-all broadcast through act, and shows a
                // toast asking the user to log in again.
                if (error.networkResponse!=null&&error.networkResponse.statusCode==401){
                    outLogin();
                    Intent broadIntent=new Intent("activity.loggou.kill.all.aotivities");
                    act.sendBroadcast(broadIntent);//告诉所有的activity退出并重新登录
                    ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                }
            }
        });
    }
}
