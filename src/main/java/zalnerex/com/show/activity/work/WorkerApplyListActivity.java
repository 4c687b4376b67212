/*
 * Shows the list of worker applications page by page in a pull-to-refresh recycler.
 * Pull-to-refresh sets isRefresh, resets worker_apply_list_url to the first page and calls
 * initData. Load-more calls initData only while count, the server's total, exceeds the loaded
 * size. Each response stores the server's next URL and, on status 0, appends its results to
 * requestWorkerList, which the adapter holds by reference.
 */
package zalnerex.com.show.activity.work;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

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
import zalnerex.com.show.adapter.work.WorkerApplyListadapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.worker.RequestWorker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class WorkerApplyListActivity extends BaseNew2Activity {
    private NewRecyclerView recycler_work_manager_apply_list;
    private Gson gson;
    private List<RequestWorker> requestWorkerList;
    private WorkerApplyListadapter workerApplyListadapter;
    /**
     * Total applications reported by the last successful response, compared with the list size by
     * onLoadMore.
     */
    private int count;
    /**
     * Tells the next successful response to empty the list before appending; cleared only on
     * success.
     */
    private boolean isRefresh;
    private String worker_apply_list_url;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_work_manager_apply_list);
        setBarTitle("申请列表");
    }

    @Override
    protected void initView() {
        recycler_work_manager_apply_list = (NewRecyclerView) findViewById(R.id.recycler_work_manager_apply_list);
    }

    @Override
    protected void init() {
        isRefresh = false;
        requestWorkerList = new ArrayList<>();
        gson = new Gson();
        workerApplyListadapter = new WorkerApplyListadapter(requestWorkerList, this);
        recycler_work_manager_apply_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_work_manager_apply_list.setAdapter(workerApplyListadapter);
        recycler_work_manager_apply_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                recycler_work_manager_apply_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 45 and 40 loaded another page is fetched; with 45 loaded
                // the footer shows no more.
                if (count > requestWorkerList.size()) {
                    initData();
                } else {
                    recycler_work_manager_apply_list.setNoMore(true);
                }
            }
        });
    }

    @Override
    protected void initUrl() {
        // First page of 20 entries from offset 0; later pages come from the response's next URL.
        worker_apply_list_url = XmManager.getInstance().getRequestUrl(3089) + "?limit=20&offset=0";
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, worker_apply_list_url, null,  132, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int status = jsonObject.optInt("status");
                // the next page is loaded from the url the server hands back
                worker_apply_list_url = jsonObject.optString("next");
                if (status == 0) {
                    count = jsonObject.optInt("count");
                    JSONArray jsonArray = jsonObject.optJSONArray("results");
                    List<RequestWorker> workers = gson.fromJson(jsonArray.toString(), new TypeToken<List<RequestWorker>>() {
                    }.getType());
                    // The old rows are cleared only once new ones have arrived, so a failed
                    // refresh keeps the current list.
                    if (isRefresh) {
                        requestWorkerList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < workers.size(); i++) {
                        requestWorkerList.add(workers.get(i));
                    }
                    workerApplyListadapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(WorkerApplyListActivity.this, jsonObject.optString("detail"));
                }
                // Both completion calls are made because one response may serve either a refresh
                // or a load-more.
                recycler_work_manager_apply_list.refreshComplete();
                recycler_work_manager_apply_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showShortToast(WorkerApplyListActivity.this, "网络异常：" + volleyError.toString());
                recycler_work_manager_apply_list.refreshComplete();
                recycler_work_manager_apply_list.loadMoreComplete();
                // On 401 the user is logged out and a broadcast is sent with that action string to
                // close the other activities.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    WorkerApplyListActivity.this.outLogin();
                    Intent intent2 = new Intent("activity.loggou.kill.all.aotivities");
                    WorkerApplyListActivity.this.sendBroadcast(intent2);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
