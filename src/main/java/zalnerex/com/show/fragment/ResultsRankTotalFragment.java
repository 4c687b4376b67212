/*
 * Shows a paged, pull-to-refresh list of ResultsWorker rows, loaded through GET requests that pass
 * request code 231. initUrl sets the URL to the first page (limit 10, offset 0). Every reply
 * stores its "next" URL and its "count" total, so repeated initData calls walk forward page by
 * page. onRefresh resets the URL and sets isRefresh, so the next successful page replaces the
 * rows. onLoadMore asks for more only while the server total exceeds the rows already held.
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
import zalnerex.com.show.adapter.results.ResultsRankTotalAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * Description :  运营榜界面
 */

public class ResultsRankTotalFragment extends BaseFragment {
    private NewRecyclerView recycler_results_rank_work;   //总列表
    private ResultsRankTotalAdapter resultsRankTotalAdapter;  //总列表适配器
    private List<ResultsWorker> resultsWorkerList;  //总列表数据
    private Gson gson;
    /**
     * True between a pull-down and the next successful reply. That reply clears the list before
     * appending, then resets the flag.
     */
    private boolean isRefresh;      //是否是刷新
    /**
     * Rewritten by every reply with the server's "next" page URL. Only initUrl puts it back to the
     * first page.
     */
    private String resultsRankTotalUrl;  //运营榜获取数据url
    /**
     * Server row total from the latest reply, which decides in onLoadMore whether another page is
     * requested.
     */
    private int count;      //总接口总条数
    /**
     * initView must run before init, which sets the adapter and listener on the recycler, and init
     * must run before initData, which needs the URL and the Gson instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_rank_work,container,false);
        initView(rootView);
        init();
        initData();
        return rootView;
    }

    //初始化View
    private void initView(View view) {
        recycler_results_rank_work = (NewRecyclerView) view.findViewById(R.id.recycler_results_rank_work);
        recycler_results_rank_work.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    //初始化
    private void init() {
        isRefresh = false;
        gson = new Gson();
        resultsWorkerList = new ArrayList<>();
        // The adapter holds this same list object, so clearing and appending to it is enough
        // before notifyDataSetChanged.
        resultsRankTotalAdapter = new ResultsRankTotalAdapter(resultsWorkerList, getActivity());
        recycler_results_rank_work.setAdapter(resultsRankTotalAdapter);
        recycler_results_rank_work.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                // Undoes any earlier setNoMore(true), so load-more works again after a refresh.
                recycler_results_rank_work.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // For example, a count of 12 gives a first page of 10 rows; 12 > 10 requests the
                // second page, and after it the list holds 12, so the following pull stops with
                // setNoMore.
                if (count > resultsWorkerList.size()) {
                    initData();
                } else {
                    recycler_results_rank_work.setNoMore(true);
                }
            }
        });
        initUrl();
    }

    /**
     * 初始化请求Url
     */
    private void initUrl() {
        resultsRankTotalUrl = XmManager.getInstance().getRequestUrl(231) + "?limit=10&offset=0";
    }
    /**
     * 初始化数据
     */
    private void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, resultsRankTotalUrl, null,231,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // Stored even when status is not 0, so the paging position advances on any
                        // parsed reply, but not on a network error.
                        resultsRankTotalUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            List<ResultsWorker> resultsWorkerList2 = gson.fromJson(jsonArray.toString(), new TypeToken<List<ResultsWorker>>() {
                            }.getType());
                            // The list is emptied only once fresh data is in hand, so a failed
                            // refresh leaves the old rows showing.
                            if (isRefresh) {
                                resultsWorkerList.clear();
                                isRefresh = false;
                            }
                            for (int i=0;i < resultsWorkerList2.size();i++){
                                resultsWorkerList.add(resultsWorkerList2.get(i));
                            }
                            resultsRankTotalAdapter.notifyDataSetChanged();
                        } else if (getActivity() != null) {
                            // Guarded because the fragment may be detached when the reply comes
                            // back.
                            ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                        }
                        // One callback handles both refresh and load-more, so both indicators are
                        // stopped whichever started the request.
                        recycler_results_rank_work.refreshComplete();
                        recycler_results_rank_work.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures leave resultsRankTotalUrl untouched, so the next pull retries
                // the same page.
                Log.e("error:", "ResultsRankTotalFragment："+error.toString());
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity(),"网络异常："+error.toString());
                }
                recycler_results_rank_work.refreshComplete();
                recycler_results_rank_work.loadMoreComplete();
            }
        });
    }
}
