/*
 * Shows the headquarters performance home: a fixed entry for the head shop's figures and a paged
 * list of shops fetched ten at a time from request 224. Each response carries the next page's URL,
 * which replaces resultsShopsUrl, and the total count, which decides whether load-more fetches
 * again. Pull-to-refresh and the load helper's own refresh both reset the URL to offset 0 and mark
 * the next successful page to replace the list instead of extending it. A 401 reply signs the user
 * out and broadcasts that all screens should close.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import zalnerex.com.show.adapter.results.ResultsHomeAdapter;
import zalnerex.com.show.base.BaseNew1Activity;
import zalnerex.com.show.modal.results.ResultsShop;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 业绩首页（总部）：总店业绩入口和门店列表。点总店业绩进入总店业绩日报（3071），点门店进入该店的分店业绩日报
 * （ResultsHomeAdapter 带 3072 和店铺 id 打开）。
 */
public class ResultHomeTotalActivity extends BaseNew1Activity {

    private NewRecyclerView recycler_results_home_list;
    /**
     * Backs the adapter directly; pages are appended to this same list or, after a refresh,
     * replace its contents.
     */
    private List<ResultsShop> resultsShopList;//门店列表
    private ResultsHomeAdapter resultsHomeAdapter;
    private LoadUtils loadUtils;
    private Gson gson;
    private String resultsShopsUrl;//门店列表地址，每页之后换成服务器给的 next
    /**
     * Total shop count from the last response; compared with the list size to detect the last
     * page.
     */
    private int count;//门店总数
    /**
     * Stays true until a successful page arrives, so a refresh whose reply fails still clears the
     * list on the next success.
     */
    private boolean isRefresh;//是否下拉刷新

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_result_home_total);
        setBarTitle("业绩");
    }

    @Override
    protected void initView() {
        resultsShopList = new ArrayList<>();
        //总店业绩
        LinearLayout ll_results_home_total = (LinearLayout) findViewById(R.id.ll_results_home_total);
        ll_results_home_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultHomeTotalActivity.this, ResultTotalActivity.class);
                intent.putExtra(getString(R.string.results_shop_which), 3071);
                startActivity(intent);
            }
        });

        recycler_results_home_list = (NewRecyclerView) findViewById(R.id.recycler_results_home_list);
        recycler_results_home_list.setLayoutManager(new LinearLayoutManager(this));
        resultsHomeAdapter = new ResultsHomeAdapter(this, resultsShopList);
        recycler_results_home_list.setAdapter(resultsHomeAdapter);
        recycler_results_home_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // 还有没取到的门店才取下一页
                if (count > resultsShopList.size()) {
                    initData();
                } else {
                    recycler_results_home_list.setNoMore(true);
                }
            }
        });
        // viewFinish is called on this helper after every reply, success or error; its refresh
        // override restarts from the first page, just like pull-down.
        loadUtils = new LoadUtils(this, recycler_results_home_list, resultsHomeAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
    }

    @Override
    protected void initUrl() {
        resultsShopsUrl = XmManager.getInstance().getRequestUrl(224) + "?limit=10&offset=0";//门店列表
    }

    private void refreshData() {
        isRefresh = true;
        // Resets the URL to offset 0 before requesting, and clears no-more so load-more works
        // again after the list was exhausted.
        initUrl();
        recycler_results_home_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, resultsShopsUrl, null, 224,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // The URL and count are taken before the status check, so even a failed
                        // page moves resultsShopsUrl on to whatever next the server sent.
                        resultsShopsUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            List<ResultsShop> resultsShops = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<ResultsShop>>() {
                                    }.getType());
                            // Clearing here, when the reply arrives, keeps the old rows visible
                            // until the fresh first page is ready.
                            if (isRefresh) {
                                resultsShopList.clear();
                                isRefresh = false;
                            }
                            resultsShopList.addAll(resultsShops);
                        } else {
                            ToastUtil.showShortToast(ResultHomeTotalActivity.this, response.optString("detail"));
                        }
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultHomeTotalActivity：" + error.toString());
                        loadUtils.viewFinish();
                        // Only a 401 signs out: the stored session is cleared, the screens
                        // listening for the broadcast close, and the user is told to log in again.
                        // Other errors just show the error text.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        } else {
                            ToastUtil.showShortToast(ResultHomeTotalActivity.this, "网络异常：" + error.toString());
                        }
                    }
                });
    }
}
