/*
 * Shows a paged ranking list of ResultsWorker entries for one shop, fetched as JSON through Volley
 * and drawn by ResultsRankWorkerAdapter in a pull-to-refresh list. initView binds the views that
 * init later fills. init sets the header text, banner size, adapter and loading listener, and
 * builds the first-page URL. initData fetches whatever URL is current, and each reply replaces
 * that URL with the server's "next" link and stores the total "count", so repeated calls walk the
 * pages. The isRefresh flag makes the next successful reply replace the list instead of appending
 * to it.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import zalnerex.com.show.adapter.results.ResultsRankWorkerAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ResultsRankWorkerActivity extends BaseActivity {

    //    重新刷新
    private boolean isRefresh;
    /**
     * Total number of rows the server reports in "count"; onLoadMore stops paging once the list
     * holds this many.
     */
    private int count;
    private TextView tv_result_rank_count_time, tv_result_rank_update_time;
    private ResultsRankWorkerAdapter resultsRankWorkerAdapter;
    private NewRecyclerView recycler_results_rank_work;
    private List<ResultsWorker> resultsWorkerList;
    private Gson gson;
    private DisplayMetrics dm;
    /**
     * Page to fetch next: set to the first page by initUrl, then overwritten with the "next" value
     * of every reply.
     */
    private String resultsRankWorkUrl;

    @Override
    protected void initActionBar() {
        TextView tv_bar_back_title = (TextView) findViewById(R.id.tv_bar_back_title);
        tv_bar_back_title.setText("排行榜");

        ImageView iv_bar_back_left = (ImageView) findViewById(R.id.iv_bar_back_left);
        iv_bar_back_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the views assigned in initView, so initView has to run before this method.
     */
    @Override
    protected void init() {
        // The label range starts at day 01 of the month DateUtil returns and ends at DateUtil's
        // value for today.
        tv_result_rank_count_time.setText("统计时间：" + DateUtil.getNowSpotMonth() + ".01-" + DateUtil.getNowSpotMonth() + "." + DateUtil.getSpotNowToday());
        tv_result_rank_update_time.setText("最近更新于" + DateUtil.getSpotToday() + " 00:00");

        dm = getResources().getDisplayMetrics();
        ImageView iv_results_rank_top = (ImageView) findViewById(R.id.iv_results_rank_top);
        ViewGroup.LayoutParams layoutParams = iv_results_rank_top.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        // Keeps the banner at a 375:118 width-to-height ratio using integer math, e.g. a
        // 1080-pixel-wide screen gives 1080 * 118 / 375 = 339 pixels high.
        layoutParams.height = layoutParams.width * 118 / 375;
        iv_results_rank_top.setLayoutParams(layoutParams);
        iv_results_rank_top.setImageResource(R.mipmap.result_rank_top);

        isRefresh = false;
        gson = new Gson();
        resultsWorkerList = new ArrayList<>();

        resultsRankWorkerAdapter = new ResultsRankWorkerAdapter(resultsWorkerList, this);
        recycler_results_rank_work.setAdapter(resultsRankWorkerAdapter);


        recycler_results_rank_work.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The flag and the reset URL make the next successful reply clear the list and
                // start again from offset 0; setNoMore(false) turns load-more back on if an
                // earlier end of data switched it off.
                isRefresh = true;
                initUrl();
                recycler_results_rank_work.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 25 and 20 rows loaded, the "next" page is fetched; once 25
                // rows are held, the list is marked as having no more.
                if (count > resultsWorkerList.size()) {
                    initData();
                } else {
                    recycler_results_rank_work.setNoMore(true);
                }
            }
        });
        initUrl();
    }

    private void initUrl() {
        // Always starts at offset 0 with pages of 10; the shop id comes from the launching
        // intent's extra.
        resultsRankWorkUrl = XmManager.getInstance().getRequestUrl(231) +
                "?shop_id=" + getIntent().getStringExtra(getString(R.string.results_shop_id)) +
                "&limit=" + 10 +
                "&offset=" + 0;
    }

    @Override
    protected void initView() {
        tv_result_rank_count_time = (TextView) findViewById(R.id.tv_result_rank_count_time);
        tv_result_rank_update_time = (TextView) findViewById(R.id.tv_result_rank_update_time);
        recycler_results_rank_work = (NewRecyclerView) findViewById(R.id.recycler_results_rank_work);
        recycler_results_rank_work.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_results_rank_worker;
    }

    @Override
    protected void initData() {
        Log.i("====================>", resultsRankWorkUrl);
        XmJsonObjectRequest.request(Request.Method.GET, resultsRankWorkUrl, null, 231, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                // "next" and "count" are read before status is checked, so a reply with a non-zero
                // status still replaces the page URL.
                resultsRankWorkUrl = response.optString("next");
                count = response.optInt("count");
                if (status == 0) {
                    JSONArray resultsList = response.optJSONArray("results");
                    List<ResultsWorker> list = gson.fromJson(resultsList.toString(), new TypeToken<List<ResultsWorker>>() {
                    }.getType());

                    // The list is cleared only once data has arrived, so a refresh that gets a
                    // non-zero status keeps the old rows on screen.
                    if (isRefresh) {
                        resultsWorkerList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        resultsWorkerList.add(list.get(i));
                    }
                    resultsRankWorkerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ResultsRankWorkerActivity.this, response.optString("detail"));
                }
                // Both completion calls run on every reply, so whichever indicator started this
                // request, refresh or load-more, is stopped.
                recycler_results_rank_work.refreshComplete();
                recycler_results_rank_work.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", "ResultsRankWorkerActivity：" + volleyError.toString());
                ToastUtil.showShortToast(ResultsRankWorkerActivity.this, "网络异常：" + volleyError.toString());
                recycler_results_rank_work.refreshComplete();
                recycler_results_rank_work.loadMoreComplete();
                // Volley leaves networkResponse null when no HTTP reply arrived, such as on a
                // timeout, so only real server replies reach the 401 check.
                if (volleyError.networkResponse != null) {
                    //401：没有权限操作
                    if (volleyError.networkResponse.statusCode == 401) {
                        // On 401 the session is ended through outLogin, then a broadcast with this
                        // action goes to any registered receivers and the user is told to log in
                        // again.
                        outLogin();
                        Intent i = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(i);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }

            }
        });
    }
}
