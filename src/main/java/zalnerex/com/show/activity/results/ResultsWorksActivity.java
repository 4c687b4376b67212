/*
 * Lists staff performance records, either for one shop or with no shop filter, depending on the
 * mode code from the intent. Paging follows the server's next link and total count. initView reads
 * the shop id and mode and finds the views. init builds the adapter and the refresh and load-more
 * listener, then calls initUrl, which also hides the rl_results_no_work panel. getNoUserData fills
 * that panel's two text views with the shop's order count and amount, and a refresh resets to the
 * first page so the next successful reply replaces the list.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.results.ResultsWorksAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ResultsWorksActivity extends BaseActivity {
    private NewRecyclerView recycler_results_work_list;
    private ResultsWorksAdapter resultsWorksAdapter;
    private String results_shop_id;
    private Gson gson;
    private List<ResultsWorker> resultsWorkerList;
    private String resultsWorksUrl;
    private boolean isRefresh;
    private int count;
    /**
     * Mode code, 0 if absent; 3072 and 3073 each pick an endpoint, and the code is also passed to
     * the adapter.
     */
    private int isMain;
    /**
     * Panel holding the two text views filled by getNoUserData; initUrl hides it for both handled
     * modes.
     */
    private RelativeLayout rl_results_no_work;
    private TextView tv_results_no_work2;
    private TextView tv_results_no_work4;

    @Override
    protected void initActionBar() {
        ImageView iv_bar_back_left = ((ImageView) findViewById(R.id.iv_bar_back_left));
        iv_bar_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_bar_back_title = ((TextView) findViewById(R.id.tv_bar_back_title));
        tv_bar_back_title.setText("员工业绩");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_results_works;
    }

    @Override
    protected void initView() {
        results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        recycler_results_work_list = (NewRecyclerView) findViewById(R.id.recycler_results_work_list);
        recycler_results_work_list.setLayoutManager(new LinearLayoutManager(this));
        tv_results_no_work2 = ((TextView) findViewById(R.id.tv_results_no_work2));
        tv_results_no_work4 = ((TextView) findViewById(R.id.tv_results_no_work4));
        rl_results_no_work = (RelativeLayout) findViewById(R.id.rl_results_no_work);
    }

    @Override
    protected void init() {
        isRefresh = false;
        resultsWorkerList = new ArrayList<>();
        gson = new Gson();
        // Needs isMain and results_shop_id from initView and the list view it found, so initView
        // must run first.
        resultsWorksAdapter = new ResultsWorksAdapter(this, resultsWorkerList, isMain, results_shop_id);
        recycler_results_work_list.setAdapter(resultsWorksAdapter);
        recycler_results_work_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                recycler_results_work_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Asks for another page only while the total is larger than the rows held. With
                // count 23 and limit 10, it loads at 10 and 20 rows and marks no more at 23.
                if (count > resultsWorkerList.size()) {
                    initData();
                } else {
                    recycler_results_work_list.setNoMore(true);
                }
            }
        });
        initUrl();
    }

    private void initUrl() {
        // 3072 calls a shop-filtered endpoint with shop_id, and 3073 calls an endpoint with no
        // shop parameter; both take ten rows from offset 0.
        if (isMain == 3072) {
            resultsWorksUrl = XmManager.getInstance().getRequestUrl(231) + "?shop_id=" + results_shop_id + "&limit=10&offset=0";
            rl_results_no_work.setVisibility(View.GONE);
        } else if (isMain == 3073) {
            resultsWorksUrl = XmManager.getInstance().getRequestUrl(236) + "?limit=10&offset=0";
            rl_results_no_work.setVisibility(View.GONE);
        }
    }

    // 门店订单数与金额（金额以分返回，显示为元）
    private void getNoUserData() {
        // A single request with no paging; shop_id is the only query parameter.
        String url = XmManager.getInstance().getRequestUrl(243) + "?shop_id=" + results_shop_id;
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 243,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        if (status == 0) {
                            JSONObject object = jsonObject.optJSONObject("detail");
                            // optInt gives 0 when order_count is missing, so the view shows 0.
                            tv_results_no_work2.setText(String.valueOf(object.optInt("order_count")));
                            NumberFormat formatter = NumberFormat.getInstance();
                            formatter.setGroupingUsed(false);
                            // The cast to double keeps the fraction when dividing by 100, and
                            // grouping is off, so 123456 shows as 1234.56 rather than 1,234.56 in
                            // a locale that uses a dot.
                            tv_results_no_work4.setText(formatter.format((double) object.optInt("money_record") / 100));
                        } else {
                            ToastUtil.showShortToast(ResultsWorksActivity.this, jsonObject.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", "ResultsWorksActivity：" + volleyError.toString());
                        // Only a 401 gets handling beyond the log; this request drives no list
                        // indicators, so there is nothing to stop.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        Log.e("error", resultsWorksUrl);
        XmJsonObjectRequest.request(Request.Method.GET, resultsWorksUrl, null, 231,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // next and count are stored before the status check, so a non-zero status
                        // still moves the page pointer.
                        resultsWorksUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            List<ResultsWorker> resultsWorkers = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<ResultsWorker>>() {
                                    }.getType());
                            // The list is cleared only on the first successful reply after a
                            // refresh; load-more pages are added to the end.
                            if (isRefresh) {
                                resultsWorkerList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsWorkers.size(); i++) {
                                resultsWorkerList.add(resultsWorkers.get(i));
                            }
                            resultsWorksAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ResultsWorksActivity.this, response.optString("detail"));
                        }
                        // Both indicators are stopped because this callback handles both refresh
                        // and load-more replies.
                        recycler_results_work_list.refreshComplete();
                        recycler_results_work_list.loadMoreComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "ResultsWorksActivity：" + error.toString());
                        recycler_results_work_list.refreshComplete();
                        recycler_results_work_list.loadMoreComplete();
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
