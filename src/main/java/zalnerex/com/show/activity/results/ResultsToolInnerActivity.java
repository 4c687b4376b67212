/*
 * Shows a paged list of ResultsStoreTemp entries for one tool item, fetched as JSON through Volley
 * into a pull-to-refresh list drawn by ResultsToolInnerAdapter. The tool type arrives as a
 * serialized ResultsSortType, and its code, together with an integer mode from the intent, picks
 * the endpoint path that initUrl builds. initActionBar has to run before init, because init gives
 * resultsSortType to the adapter and initUrl reads its code. initView also has to run before init,
 * because it creates the list the adapter is given. Paging follows the server's "next" link and
 * total "count", and isRefresh makes the next successful reply replace the list instead of
 * appending to it.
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
import zalnerex.com.show.adapter.results.ResultsToolInnerAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.results.ResultsSortType;
import zalnerex.com.show.modal.results.ResultsStoreTemp;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ResultsToolInnerActivity extends BaseActivity {
    private NewRecyclerView recycler_results_inner_list;
    private ResultsToolInnerAdapter resultsToolInnerAdapter;

    private List<ResultsStoreTemp> resultsStoreTempList;
    /**
     * Mode read from an intent extra; only 3071, 3072 and 3073 select a URL in initUrl, and the
     * default of 0 matches none of them.
     */
    private int isMain;
    //    表显哪一种工具
    private ResultsSortType resultsSortType;
    //    重新刷新
    private boolean isRefresh;
    /**
     * Shop id from the intent; it is added as a query parameter only in mode 3072.
     */
    private String shopId;
    private Gson gson;
    /**
     * Item id from the intent; it is placed as a path segment after the tool's segment in every
     * URL that initUrl builds.
     */
    private String results_tool_inner_id;
    /**
     * Current page URL: the first page comes from initUrl, then each reply's "next" value replaces
     * it.
     */
    private String resultsToolInnerUrl;
    /**
     * Total rows reported by the server; onLoadMore keeps fetching while the list holds fewer than
     * this.
     */
    private int count;

    @Override
    protected void initActionBar() {
        results_tool_inner_id = getIntent().getStringExtra(getString(R.string.results_tool_inner_id));
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        // The launching intent must carry this extra, since the title here and every URL in
        // initUrl read from it.
        resultsSortType = (ResultsSortType) getIntent().getSerializableExtra(getString(R.string.results_tool_inner_model));
        tv_font_title.setText(resultsSortType.getName());

        // The translucent status bar flag exists only from KitKat (API 19) onward, so older
        // versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void init() {
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        shopId = getIntent().getStringExtra(getString(R.string.results_shop_id));

        isRefresh = false;
        gson = new Gson();
        resultsToolInnerAdapter = new ResultsToolInnerAdapter(this, resultsStoreTempList, resultsSortType);
        recycler_results_inner_list.setAdapter(resultsToolInnerAdapter);
        recycler_results_inner_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The flag and the reset URL make the next successful reply clear the list and
                // restart from offset 0; setNoMore(false) turns load-more back on after an earlier
                // end of data.
                isRefresh = true;
                initUrl();
                recycler_results_inner_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Example: with count 23 and 20 rows held, the "next" page is fetched; once 23
                // rows are held, the list is marked as having no more.
                if (count > resultsStoreTempList.size()) {
                    initData();
                } else {
                    recycler_results_inner_list.setNoMore(true);
                }
            }
        });
        // Only builds the first-page URL; fetching happens in initData.
        initUrl();
    }

    private void initUrl() {
        // Each branch maps the code to a path segment: kill to /kill/, help_kill to /pint/,
        // mul_kan to /tuan/, kan to /kan/ and tuanshopping to /tuanshopping/. An unmatched mode or
        // code leaves resultsToolInnerUrl as it was, which is null before any URL has been built.
        String code = resultsSortType.getCode();
        // Mode 3071: the path segment and item id, then limit 10 and offset 0, with no shop
        // filter.
        if (isMain == 3071) {
            if ("kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/kill/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("help_kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/pint/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("mul_kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/tuan/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/kan/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("tuanshopping".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            }
        } else if (isMain == 3072) {
            // Mode 3072 differs from 3071 only by adding shop_id before limit and offset, e.g.
            // .../kill/<item>?shop_id=<shop>&limit=10&offset=0.
            if ("kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/kill/" +
                        results_tool_inner_id +
                        "?shop_id=" + shopId +
                        "&limit=" + 10 +
                        "&offset=" + 0;
            } else if ("help_kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/pint/" +
                        results_tool_inner_id +
                        "?shop_id=" + shopId +
                        "&limit=" + 10 +
                        "&offset=" + 0;
            } else if ("mul_kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/tuan/" +
                        results_tool_inner_id +
                        "?shop_id=" + shopId +
                        "&limit=" + 10 +
                        "&offset=" + 0;
            } else if ("kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/kan/" +
                        results_tool_inner_id +
                        "?shop_id=" + shopId +
                        "&limit=" + 10 +
                        "&offset=" + 0;
            } else if ("tuanshopping".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping/" +
                        results_tool_inner_id +
                        "?shop_id=" + shopId +
                        "&limit=" + 10 +
                        "&offset=" + 0;
            }
        } else if (isMain == 3073) {
            // Mode 3073 uses the same codes but prefixes each path segment with "my" (/mykill/,
            // /mypint/, /mytuan/, /mykan/, /mytuanshopping/) and sends no shop_id.
            if ("kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/mykill/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("help_kill".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/mypint/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("mul_kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/mytuan/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("kan".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/mykan/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            } else if ("tuanshopping".equals(code)) {
                resultsToolInnerUrl = XmManager.getInstance().getRequestUrl(230) + "/mytuanshopping/" +
                        results_tool_inner_id +
                        "?limit=" + 10 +
                        "&offset=" + 0;
            }
        }
    }

    @Override
    protected void initView() {
        // The list is created here rather than in init, so it exists by the time init builds the
        // adapter around it.
        resultsStoreTempList = new ArrayList<>();
        recycler_results_inner_list = (NewRecyclerView) findViewById(R.id.recycler_results_inner_list);
        recycler_results_inner_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_results_tool_inner;
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, resultsToolInnerUrl, null, 228, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                // "next" and "count" are taken before status is checked, so even a reply with a
                // non-zero status moves the page URL on.
                resultsToolInnerUrl = response.optString("next");
                count = response.optInt("count");
                if (status == 0) {
                    JSONArray resultsList = response.optJSONArray("results");
                    List<ResultsStoreTemp> list = gson.fromJson(resultsList.toString(), new TypeToken<List<ResultsStoreTemp>>() {
                    }.getType());

                    // The list is cleared only after data arrives, so a refresh that gets a
                    // non-zero status keeps the current rows visible.
                    if (isRefresh) {
                        resultsStoreTempList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        resultsStoreTempList.add(list.get(i));
                    }
                    resultsToolInnerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ResultsToolInnerActivity.this, response.optString("detail"));
                }
                // Both completion calls run on every reply, so the indicator of whichever action
                // started the request, refresh or load-more, is stopped.
                recycler_results_inner_list.refreshComplete();
                recycler_results_inner_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", "ResultsToolInnerActivity：" + volleyError.toString());
                ToastUtil.showShortToast(ResultsToolInnerActivity.this, "网络异常：" + volleyError.toString());
                recycler_results_inner_list.refreshComplete();
                recycler_results_inner_list.loadMoreComplete();
                // Volley leaves networkResponse null when no HTTP reply came back, such as on a
                // timeout or with no connection, so only server replies are checked for 401.
                if (volleyError.networkResponse != null) {
                    //401：没有权限操作
                    if (volleyError.networkResponse.statusCode == 401) {
                        // On 401 the session is ended through outLogin, a broadcast with this
                        // action goes to any registered receivers, and the user is asked to log in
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
