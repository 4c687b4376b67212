/*
 * Shows a paged list of featured cases in a pull-to-refresh, load-more recycler view. init sets up
 * the shared list, the adapter and the first-page address, and initData relies on it having run.
 * Each gesture first rewrites select_case_url and then calls initData. initData fetches one page,
 * appends it to the list, or replaces the list after a refresh, and notifies the adapter. The
 * server's total count, kept in count, decides whether load-more asks for another page or marks
 * the end. A 401 failure logs the user out.
 */
package zalnerex.com.show.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import zalnerex.com.show.adapter.HomeNewTemplateAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.NewHomeCommend;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 精选案例页面
 */
public class SelectedCaseActivity extends BaseActivity {
    private NewRecyclerView recycler_selected_case;//精选案例控件
    /**
     * Set by pull-to-refresh and cleared only when a status-0 response is applied, so the next
     * successful page replaces the list instead of being appended. It stays set across failed
     * requests.
     */
    private boolean isRefresh;
    private HomeNewTemplateAdapter homeNewTemplateAdapter;
    /**
     * Address for the next initData call. init, onRefresh and onLoadMore rewrite it before each
     * request, and its offset is the number of items to skip.
     */
    private String select_case_url;
    private List<NewHomeCommend> homeCommendList;
    private Gson gson;
    /**
     * Total number of items reported by the last response. It is compared with the loaded list
     * size to decide whether another page exists.
     */
    private int count;

    @Override
    protected void initActionBar() {
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText("精选案例");
    }

    @Override
    protected void initView() {
        recycler_selected_case = (NewRecyclerView) findViewById(R.id.recycler_selected_case);
    }

    @Override
    protected void init() {
        isRefresh = false;
        // The adapter receives this same list instance, so initData changes it in place and then
        // notifies the adapter instead of handing it a new list.
        homeCommendList = new ArrayList<>();
        gson = new Gson();
        homeNewTemplateAdapter = new HomeNewTemplateAdapter(SelectedCaseActivity.this, homeCommendList);
        // First page: 20 items starting at offset 0.
        select_case_url = XmManager.getInstance().getRequestUrl(206) + "?limit=20&offset=0";
        recycler_selected_case.setLayoutManager(new LinearLayoutManager(SelectedCaseActivity.this));
        recycler_selected_case.setAdapter(homeNewTemplateAdapter);
        recycler_selected_case.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                select_case_url = XmManager.getInstance().getRequestUrl(206) + "?limit=20&offset=0";
                // Re-enables load-more, which onLoadMore switches off once the end is reached.
                recycler_selected_case.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                Log.i("==============>", "1:" + homeCommendList.size() + "          " + count);
                // The next offset equals the number of items already loaded. With count 45, the
                // second page asks for offset=20 and the third for offset=40. Once all 45 are
                // loaded, the else branch stops paging.
                if (count > homeCommendList.size()) {
                    select_case_url = XmManager.getInstance().getRequestUrl(206) + "?limit=20&offset=" + homeCommendList.size();
                    initData();
                } else {
                    Log.i("==============>", "2:" + homeCommendList.size() + "          " + count);
                    if (count == homeCommendList.size()) {
                        Log.i("==============>", "3:" + homeCommendList.size() + "          " + count);
                        // Both branches stop paging; only the equal case also clears isRefresh.
                        isRefresh = false;
                        recycler_selected_case.setNoMore(true);
                    } else {
                        recycler_selected_case.setNoMore(true);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, select_case_url, null, 206, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // Read before the status check, so count is updated even when status is non-zero.
                // optInt gives 0 when the key is missing.
                count = jsonObject.optInt("count");
                if (jsonObject.optInt("status") == 0) {

                    JSONArray array = jsonObject.optJSONArray("results");
                    Log.i("==============>", "" + array.toString());
                    List<NewHomeCommend> list = gson.fromJson(array.toString(), new TypeToken<List<NewHomeCommend>>() {
                    }.getType());
                    // The old items are cleared only once the new page has parsed, so a refresh
                    // that fails keeps the previous items on screen.
                    if (isRefresh) {
                        homeCommendList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        homeCommendList.add(list.get(i));
                    }
                    homeNewTemplateAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(SelectedCaseActivity.this, jsonObject.optString("detail"));
                }
                // Both completion calls run on every response, whichever gesture started the
                // request, so the header or footer spinner stops either way.
                recycler_selected_case.refreshComplete();
                recycler_selected_case.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                ToastUtil.showShortToast(SelectedCaseActivity.this, "" + volleyError.toString());
                recycler_selected_case.refreshComplete();
                recycler_selected_case.loadMoreComplete();
                // Only an HTTP 401 ends the session: local logout, then a broadcast with this
                // action and a prompt to log in again. Other errors only show the message.
                if (volleyError.networkResponse != null) {
                    if (volleyError.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        SelectedCaseActivity.this.sendBroadcast(intent);
                        ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_selected_case;
    }
}
