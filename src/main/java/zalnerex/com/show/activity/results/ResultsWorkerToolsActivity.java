/*
 * Lists one staff member's per-tool performance records, paged from the server. The worker id
 * comes from the intent in initActionBar and the mode code comes from initView. init needs both
 * values plus the list view: it builds the adapter, attaches the refresh and load-more listener
 * and sets the first-page URL. initData fetches resultsWorkToolUrl, swaps it for the server's next
 * link, and adds the parsed rows, or replaces them after a refresh.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import zalnerex.com.show.adapter.results.ResultsWorkerToolAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsWorkTool;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 员工业务（美容师）业绩查看
 */
public class ResultsWorkerToolsActivity extends BaseActivity {
    private NewRecyclerView recycler_results_worker_tools;
    private String results_shop_id;
    private boolean isRefresh;
    private List<ResultsWorkTool> resultsWorkToolList;
    private Gson gson;
    private int count;
    private ResultsWorkerToolAdapter resultsWorkerToolAdapter;
    /**
     * Read in initActionBar; it goes into both the request path and the adapter.
     */
    private String results_worker_id;
    private String resultsWorkToolUrl;
    /**
     * Mode code from the intent, 0 if absent; it selects the endpoint in initUrl and is handed to
     * the adapter.
     */
    private int isMain;

    @Override
    protected void initActionBar() {
        // init passes this id to the adapter and initUrl, so it must be read before init runs.
        results_worker_id = getIntent().getStringExtra(getString(R.string.results_worker_id));
        ImageView iv_bar_back_left = ((ImageView) findViewById(R.id.iv_bar_back_left));
        iv_bar_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_bar_back_title = ((TextView) findViewById(R.id.tv_bar_back_title));
        tv_bar_back_title.setText("员工业绩详情");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_results_worker_tools;
    }

    @Override
    protected void initView() {
        recycler_results_worker_tools = ((NewRecyclerView) findViewById(R.id.recycler_results_worker_tools));
        recycler_results_worker_tools.setLayoutManager(new LinearLayoutManager(this));
        // init uses both this view and isMain, so initView has to run before init.
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
    }

    @Override
    protected void init() {
        results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
        isRefresh = false;
        resultsWorkToolList = new ArrayList<>();
        gson = new Gson();
        // The adapter gets the list, the mode and the worker and shop ids; initData then changes
        // this list in place and notifies the adapter.
        resultsWorkerToolAdapter = new ResultsWorkerToolAdapter(this, resultsWorkToolList, isMain, results_worker_id, results_shop_id);
        recycler_results_worker_tools.setAdapter(resultsWorkerToolAdapter);
        recycler_results_worker_tools.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                recycler_results_worker_tools.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Loads another page while the reported total is larger than the rows held. With
                // count 23 and limit 10, it loads at 10 and 20 rows; at 23 the total is no longer
                // larger, so no-more is set.
                if (count > resultsWorkToolList.size()) {
                    initData();
                } else {
                    recycler_results_worker_tools.setNoMore(true);
                }
            }
        });
        initUrl();
    }

    private void initUrl() {
        // Codes 3071 and 3072 share one endpoint and 3073 uses another; each appends the worker id
        // and asks for ten rows from offset 0. Any other code leaves the URL unset.
        if (isMain == 3071 || isMain == 3072) {
            resultsWorkToolUrl = XmManager.getInstance().getRequestUrl(232) + "/" + results_worker_id + "?limit=10&offset=0";
        } else if (isMain == 3073) {
            resultsWorkToolUrl = XmManager.getInstance().getRequestUrl(237) + "/" + results_worker_id + "?limit=10&offset=0";
        }
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, resultsWorkToolUrl, null, 232,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // The page link and the total are stored before status is checked, so they
                        // change even when status is non-zero.
                        resultsWorkToolUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            List<ResultsWorkTool> workTools = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<ResultsWorkTool>>() {
                                    }.getType());
                            // The list is cleared only on the first successful reply after a
                            // refresh; load-more replies are added to the end.
                            if (isRefresh) {
                                resultsWorkToolList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < workTools.size(); i++) {
                                resultsWorkToolList.add(workTools.get(i));
                            }
                            resultsWorkerToolAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ResultsWorkerToolsActivity.this, response.optString("detail"));
                        }
                        // Both indicators are stopped because this callback serves both refresh
                        // and load-more.
                        recycler_results_worker_tools.refreshComplete();
                        recycler_results_worker_tools.loadMoreComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsWorkerToolsActivity：" + error.toString());
                        // Every failure is shown to the user with the Volley error text, before
                        // the 401 check.
                        ToastUtil.showShortToast(ResultsWorkerToolsActivity.this, "网络异常：" + error.toString());
                        recycler_results_worker_tools.refreshComplete();
                        recycler_results_worker_tools.loadMoreComplete();
                        // On HTTP 401 it calls outLogin, broadcasts the shared action string and
                        // asks the user to log in again.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }
}
