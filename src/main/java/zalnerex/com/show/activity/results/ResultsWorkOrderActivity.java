/*
 * Shows a paged list of staff members with orders for one activity item, and picks the server
 * endpoint from the tool type passed in the launching intent. initView reads the intent extras,
 * wires the list with its pull-to-refresh and load-more listener, and builds the first-page URL
 * through initUrl. initData fetches the page held in resultItemWorkUrl and replaces that field
 * with the server's next link, so each call moves forward one page. A refresh rebuilds the
 * first-page URL and sets isRefresh, so the next successful reply replaces the list instead of
 * adding to it. Tapping a row opens the matching order list for that staff member.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import zalnerex.com.show.activity.order.OrderCutListActivity;
import zalnerex.com.show.activity.order.OrderMulKanListActivity;
import zalnerex.com.show.activity.order.OrderPinListActivity;
import zalnerex.com.show.activity.order.OrderSecondListActivity;
import zalnerex.com.show.activity.order.OrderTuanShopListActivity;
import zalnerex.com.show.adapter.results.ResultsWorkOrderAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ResultsWorkOrderActivity extends BaseActivity {

    private String results_shop_id;
    /**
     * Item id from the intent; it forms the path segment of every request URL and is forwarded to
     * the order list opened on tap.
     */
    private String order_group_item_id;
    private Gson gson;
    private NewRecyclerView recycler_results_order_workers;
    private List<ResultsWorker> resultsWorkerList;
    private ResultsWorkOrderAdapter workOrderAdapter;
    /**
     * Set by pull-to-refresh; the next successful response clears the list before adding rows and
     * then resets it. It stays set after a failed request, so a later successful reply still
     * clears.
     */
    private boolean isRefresh;
    /**
     * URL of the next page to fetch: first the page built by initUrl, then whatever the server
     * returned as next.
     */
    private String resultItemWorkUrl;
    /**
     * Tool type extra; the values kill, kan, tuan, pint and tuanshopping each choose both the
     * endpoint in initUrl and the screen opened on item click.
     */
    private String toolType;
    /**
     * Total row count from the last response; load-more compares it with the list size to decide
     * whether another page exists.
     */
    private int count;


    @Override
    protected void initActionBar() {
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_font_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_font_title);
        title.setText("美容师订单");
        title.setTextColor(getResources().getColor(R.color.gray_3));
        // The translucent status bar flag is added only from KitKat on; older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_results_work_order;
    }

    @Override
    protected void initView() {
        results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
        order_group_item_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
        toolType = getIntent().getStringExtra(getString(R.string.results_show_type));
        // initData clears and adds to this list in place, then calls notifyDataSetChanged on the
        // adapter built from it.
        resultsWorkerList = new ArrayList<>();
        recycler_results_order_workers = (NewRecyclerView) findViewById(R.id.recycler_results_order_workers);
        recycler_results_order_workers.setLayoutManager(new LinearLayoutManager(this));
        workOrderAdapter = new ResultsWorkOrderAdapter(this, resultsWorkerList);
        recycler_results_order_workers.setAdapter(workOrderAdapter);
        recycler_results_order_workers.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // By now resultItemWorkUrl may hold a later page link, so refresh rebuilds the
                // first-page URL and clears the no-more flag so load-more works again.
                isRefresh = true;
                initUrl();
                recycler_results_order_workers.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Fetches another page only while the server total is larger than the rows held.
                // With count 32 and pages of 15, it loads at 15 and 30 rows, and at 32 it marks no
                // more.
                if (count > resultsWorkerList.size()) {
                    initData();
                } else {
                    recycler_results_order_workers.setNoMore(true);
                }
            }
        });
        // Sets resultItemWorkUrl to the first page so it holds a URL before any initData call.
        initUrl();
        workOrderAdapter.setOnItemClickListener(new ResultsWorkOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The target screen follows the same tool type branches as initUrl.
                if ("kill".equals(toolType)) {
                    intent.setClass(ResultsWorkOrderActivity.this, OrderSecondListActivity.class);
                } else if ("kan".equals(toolType)) {
                    intent.setClass(ResultsWorkOrderActivity.this, OrderCutListActivity.class);
                } else if ("tuan".equals(toolType)) {
                    intent.setClass(ResultsWorkOrderActivity.this, OrderMulKanListActivity.class);
                } else if ("pint".equals(toolType)) {
                    intent.setClass(ResultsWorkOrderActivity.this, OrderPinListActivity.class);
                } else if ("tuanshopping".equals(toolType)) {
                    intent.setClass(ResultsWorkOrderActivity.this, OrderTuanShopListActivity.class);
                }
                intent.putExtra(getString(R.string.order_group_type_item_id), order_group_item_id);
                // the list has a header row, so adapter positions start at 1
                intent.putExtra(getString(R.string.results_worker_id), resultsWorkerList.get(position - 1).getId());
                // The fixed code 3080 is passed to the target screen under the
                // results_show_single_tool key.
                intent.putExtra(getString(R.string.results_show_single_tool), 3080);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void init() {
        // Used in initData's callback to turn the results array into ResultsWorker objects.
        gson = new Gson();
        isRefresh = false;
    }

    private void initUrl() {
        // Each tool type maps to its own endpoint, with the item id in the path, offset 0 and
        // limit 15; an unmatched type leaves the previous value in place.
        if ("kill".equals(toolType)) {
            resultItemWorkUrl = "https://api.example/app/yeji/act/kill/shopuser/"
                    + order_group_item_id + "?limit=15&offset=0";
        } else if ("kan".equals(toolType)) {
            resultItemWorkUrl = "https://api.example/app/yeji/act/kan/shopuser/"
                    + order_group_item_id + "?limit=15&offset=0";
        } else if ("tuan".equals(toolType)) {
            resultItemWorkUrl = "https://api.example/app/yeji/act/mul_kan/shopuser/"
                    + order_group_item_id + "?limit=15&offset=0";
        } else if ("pint".equals(toolType)) {
            resultItemWorkUrl = "https://api.example/app/yeji/act/help_kill/shopuser/"
                    + order_group_item_id + "?limit=15&offset=0";
        } else if ("tuanshopping".equals(toolType)) {
            resultItemWorkUrl = "https://api.example/app/yeji/act/tuanshopping/shopuser/"
                    + order_group_item_id + "?limit=15&offset=0";
        }
    }

    @Override
    protected void initData() {
        Log.e("error", resultItemWorkUrl);
        XmJsonObjectRequest.request(Request.Method.GET, resultItemWorkUrl, null, 199,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        // next and count are stored before status is checked, so even a non-zero
                        // status moves the page pointer and the total.
                        resultItemWorkUrl = response.optString("next");
                        count = response.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            // The TypeToken carries the generic List<ResultsWorker> type that
                            // erasure would otherwise drop.
                            List<ResultsWorker> resultsWorkers = gson.fromJson(jsonArray.toString(), new TypeToken<List<ResultsWorker>>() {
                            }.getType());
                            // The list is cleared only on the first successful reply after a
                            // refresh, so pull-to-refresh replaces the list while load-more adds
                            // to it.
                            if (isRefresh) {
                                resultsWorkerList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < resultsWorkers.size(); i++) {
                                resultsWorkerList.add(resultsWorkers.get(i));
                            }
                            workOrderAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ResultsWorkOrderActivity.this, response.optString("detail"));
                        }
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more requests.
                        recycler_results_order_workers.refreshComplete();
                        recycler_results_order_workers.loadMoreComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        recycler_results_order_workers.refreshComplete();
                        recycler_results_order_workers.loadMoreComplete();
                        // On HTTP 401 it calls outLogin, broadcasts the shared action string and
                        // tells the user to log in again; other failures are only logged.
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
