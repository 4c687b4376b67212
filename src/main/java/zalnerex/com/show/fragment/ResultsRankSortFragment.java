/*
 * Shows a paged, pull-to-refresh list of ResultsShop rows, fetched with GET requests that pass
 * request code 233. The first request uses a URL with limit 10 and offset 0. Each reply overwrites
 * that URL with its "next" field and stores the server total in count, so every later initData
 * call fetches the following page. Pulling down resets the URL and sets isRefresh, so the arriving
 * page replaces the list instead of being appended. Load-more only sends a request while count is
 * larger than the number of rows held.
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

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.results.ResultsRankSortAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.results.ResultsShop;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * Description :  排序榜界面
 */

public class ResultsRankSortFragment extends BaseFragment {

    private NewRecyclerView recycler_results_rank_sort;   //排序列表
    private ResultsRankSortAdapter resultsRankSortAdapter;  //排序适配器
    private List<ResultsShop> resultsShopList;  //排序列表数据
    private Gson gson;
    /**
     * Set by onRefresh and cleared once a successful reply has emptied the list, so the old rows
     * stay visible until new ones arrive.
     */
    private boolean isRefresh;      //是否是刷新
    /**
     * URL of the next page to request. initUrl resets it to the first page, and each reply
     * replaces it with the server's "next" value.
     */
    private String resultRankSortUrl;  //排序列表获取数据url
    /**
     * Row total reported by the last reply. onLoadMore compares it with the list size to decide
     * whether another page exists.
     */
    private int count;      //总接口总条数
    /**
     * The order matters: init needs the recycler that initView looks up before it can attach the
     * adapter, and initData needs the URL that init sets through initUrl.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_results_rank_sort,container,false);
        initView(rootView);
        init();
        initData();
        return rootView;
    }

    //初始化View
    private void initView(View view) {
        recycler_results_rank_sort = (NewRecyclerView) view.findViewById(R.id.recycler_results_rank_sort);
        recycler_results_rank_sort.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    //初始化
    private void init() {
        gson = new Gson();
        resultsShopList = new ArrayList<>();
        // The adapter keeps this same list instance, so later clears and adds only need
        // notifyDataSetChanged to show up.
        resultsRankSortAdapter = new ResultsRankSortAdapter(resultsShopList, getActivity());
        recycler_results_rank_sort.setAdapter(resultsRankSortAdapter);
        recycler_results_rank_sort.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                // Re-enables load-more, which an earlier onLoadMore may have switched off by
                // marking the list as finished.
                recycler_results_rank_sort.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // For example, count 25 arrives as pages of 10, 10 and 5. Once the list holds 25
                // rows, the next pull marks the list as finished instead of sending a request.
                if (count > resultsShopList.size()) {
                    initData();
                } else {
                    recycler_results_rank_sort.setNoMore(true);
                }
            }
        });
        initUrl();
    }

    /**
     * 初始化请求Url
     */
    private void initUrl() {
        resultRankSortUrl = XmManager.getInstance().getRequestUrl(233) + "?limit=10&offset=0";
    }
    /**
     * 初始化数据
     */
    private void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, resultRankSortUrl, null,233,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // Read before the status check, so even a reply with a non-zero status
                        // moves the paging URL on. On a network error the URL is left unchanged,
                        // and the same page is requested again.
                        resultRankSortUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            List<ResultsShop> resultsShopList2 = gson.fromJson(jsonArray.toString(), new TypeToken<List<ResultsShop>>() {
                            }.getType());
                            // Clearing here rather than in onRefresh keeps the old rows on screen
                            // while the refresh request is still pending.
                            if (isRefresh) {
                                resultsShopList.clear();
                                isRefresh = false;
                            }
                            for (int i=0;i < resultsShopList2.size();i++){
                                resultsShopList.add(resultsShopList2.get(i));
                            }
                            resultsRankSortAdapter.notifyDataSetChanged();
                        } else if (getActivity() != null) {
                            // The reply can arrive after the fragment has been detached, so the
                            // toast is shown only while an activity is attached.
                            ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                        }
                        // Both calls are made because this one callback serves a refresh and a
                        // load-more, and either indicator may be running.
                        recycler_results_rank_sort.refreshComplete();
                        recycler_results_rank_sort.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsRankSortFragment："+error.toString());
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(),"网络异常："+error.toString());
                }
                recycler_results_rank_sort.refreshComplete();
                recycler_results_rank_sort.loadMoreComplete();
            }
        });
    }
}
