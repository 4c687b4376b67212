/*
 * Shows a paged list of templates loaded with GET requests, first asking for 50 rows from offset 0
 * and then following each response's "next" URL. Refreshes from pull-down, from LoadUtils or from
 * outside callers all go through refreshData, which resets the URL and flags the next response to
 * replace the list. Each response appends to a list shared with the adapter, and the server's
 * "count" decides whether load-more fetches again. After either success or failure the refresh,
 * load-more and LoadUtils indicators are finished. A 401 error logs the user out and broadcasts an
 * intent telling activities to close.
 */
package zalnerex.com.show.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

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
import zalnerex.com.show.adapter.ChangeTemplateAdapter;
import zalnerex.com.show.base.BaseNew1Activity;
import zalnerex.com.show.modal.ChangeTemplate;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class ChangeTemplateActivity extends BaseNew1Activity{

    private NewRecyclerView recycler_change_template_list;
    private ChangeTemplateAdapter changeTemplateAdapter;
    /**
     * Shared with ChangeTemplateAdapter, so it is changed in place and never replaced.
     */
    private List<ChangeTemplate> changeTemplateList;
    /**
     * URL of the next page to fetch; reset by initUrl and replaced by each response's "next"
     * field.
     */
    private String homeTemplateUrl;
    private Gson gson;
    private boolean isRefresh;//是否处于刷新状态
    /**
     * Wraps the list and adapter; its onRefresh override routes to refreshData, and viewFinish is
     * called after every response.
     */
    private LoadUtils loadUtils;

    /**
     * Server-reported total; e.g. count 120 with 100 rows loaded lets load-more fetch again, while
     * 120 of 120 marks the list finished.
     */
    private int count;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_change_template);
        setBarTitle(getString(R.string.change_template));
    }

    @Override
    protected void initView() {
        changeTemplateList = new ArrayList<>();
        recycler_change_template_list = (NewRecyclerView) findViewById(R.id.recycler_change_template_list);
        recycler_change_template_list.setLayoutManager(new LinearLayoutManager(this));

        changeTemplateAdapter = new ChangeTemplateAdapter(changeTemplateList, this);
        recycler_change_template_list.setAdapter(changeTemplateAdapter);

        recycler_change_template_list.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                if (count > changeTemplateList.size()) {
                    initData();
                }else {
                    recycler_change_template_list.setNoMore(true);
                }
            }
        });

        // Anonymous subclass so that LoadUtils' own refresh trigger reloads the first page just
        // like pull-down.
        loadUtils = new LoadUtils(this,recycler_change_template_list,changeTemplateAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // Only the first page carries explicit paging parameters; later pages come from the
        // server's "next" URL.
        homeTemplateUrl = XmManager.getInstance().getRequestUrl(199) + "?limit=50&offset=0";

    }

    /**
     * Order matters: the flag and URL are set before initData so the request starts at the first
     * page and its response clears the old rows.
     */
    protected void refreshData(){
        isRefresh = true;
        initUrl();
        // Re-enables load-more, which an earlier end of list may have switched off.
        recycler_change_template_list.setNoMore(false);
        initData();
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
    }

    /**
     * Public entry point that reloads the list from the first page.
     */
    public void updateData(){
        refreshData();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, homeTemplateUrl, null, 199,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        // Read before the status check, so a non-zero status still updates the
                        // next URL and total.
                        homeTemplateUrl = jsonObject.optString("next");
                        count = jsonObject.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("results");
                            List<ChangeTemplate> changeTemplateListBuff = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<ChangeTemplate>>() {
                                    }.getType());
                            // Clearing on response keeps the old rows visible until the new first
                            // page arrives.
                            if (isRefresh) {
                                changeTemplateList.clear();
                                isRefresh = false;
                            }
                            for (int i = 0; i < changeTemplateListBuff.size(); i++) {
                                changeTemplateList.add(changeTemplateListBuff.get(i));
                            }
                            changeTemplateAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ChangeTemplateActivity.this, jsonObject.optString("detail"));
                        }
                        // Every indicator is stopped whether the request came from refresh,
                        // load-more or LoadUtils.
                        recycler_change_template_list.refreshComplete();
                        recycler_change_template_list.loadMoreComplete();
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "ChangeTemplateActivity："+error.toString() );
                recycler_change_template_list.refreshComplete();
                recycler_change_template_list.loadMoreComplete();
                ToastUtil.showShortToast(ChangeTemplateActivity.this, "网络异常："+error.toString());
                loadUtils.viewFinish();
                // networkResponse is null when no HTTP reply arrived, so only a real 401 triggers
                // logout, the kill-all broadcast and the re-login message.
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent_2 = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent_2);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }
}
