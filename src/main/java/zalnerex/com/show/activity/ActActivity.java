/*
 * Shows a paged list of activity messages fetched with GET requests. Pull-to-refresh restarts from
 * the first-page URL, while load-more follows the "next" URL returned by the previous response.
 * Every response appends to one list shared with the adapter, clearing it first when a refresh is
 * pending, and then notifies the adapter. The total "count" from the last response decides whether
 * load-more fetches again or marks the list finished. A 401 error logs the user out and broadcasts
 * an intent telling activities to close.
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
import zalnerex.com.show.adapter.ActAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.ActivityMessageModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 活动信息
 */
public class ActActivity extends BaseActivity{
    /**
     * The same instance is handed to ActAdapter in init, so it is changed in place and never
     * replaced.
     */
    private List<ActivityMessageModel> activityMessageModelList;//消息列表
    private NewRecyclerView recycler_activity_act_list;
    /**
     * Set by onRefresh and consumed by the next successful response, which clears the old rows
     * before appending.
     */
    private boolean isRefresh;//是否处于刷新状态
    private ActAdapter actAdapter;
    /**
     * Starts as the first-page URL and is overwritten by each response's "next" field, so every
     * initData call fetches the page after the last one received.
     */
    private String message_act_url;//请求url
    private Gson gson;

    /**
     * Total reported by the server; e.g. count 25 with 20 rows loaded makes load-more fetch once
     * more, while 25 of 25 marks no more data.
     */
    private int count;//总条数

    @Override
    protected int getContentView() {
        return R.layout.activity_message_act;
    }

    @Override
    protected void initActionBar() {
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText("活动信息");
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        recycler_activity_act_list = (NewRecyclerView) findViewById(R.id.recycler_activity_act_list);
    }

    @Override
    protected void init() {
        isRefresh = false;
        activityMessageModelList = new ArrayList<ActivityMessageModel>();
        gson = new Gson();
        // First-page URL; onRefresh rebuilds it the same way to start over.
        message_act_url = XmManager.getInstance().getRequestUrl(266)+"activity";

        actAdapter = new ActAdapter(activityMessageModelList, ActActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_activity_act_list.setLayoutManager(layoutManager);
        recycler_activity_act_list.setAdapter(actAdapter);
        recycler_activity_act_list.setLoadingListener(new XRecyclerView.LoadingListener(){

            @Override
            public void onRefresh() {
                // Set before fetching so the response replaces the rows instead of appending to
                // them.
                isRefresh = true;
                message_act_url = XmManager.getInstance().getRequestUrl(266)+"activity";
                // Re-enables load-more, which an earlier end of list may have switched off.
                recycler_activity_act_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {

                if (count > activityMessageModelList.size()) {
                    initData();
                }else {
                    recycler_activity_act_list.setNoMore(true);
                }

            }
        });
    }

    @Override
    protected void initData() {

        Log.i("error=====>", message_act_url);
        XmJsonObjectRequest.request(Request.Method.GET, message_act_url, null, 266, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Read before the status check, so a non-zero status still updates the total and
                // the next URL.
                count = response.optInt("count");
                message_act_url = response.optString("next");
                if (response.optInt("status") == 0) {
                    JSONArray jsonArray = response.optJSONArray("results");
                    Log.i("error=====>", jsonArray.toString());

                    List<ActivityMessageModel> activityMessageModelListBuff = gson.fromJson(jsonArray.toString(), new TypeToken<List<ActivityMessageModel>>() {
                    }.getType());
                    // Clearing here rather than in onRefresh keeps the old rows on screen until
                    // the new first page arrives.
                    if (isRefresh) {
                        activityMessageModelList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < activityMessageModelListBuff.size(); i++) {
                        activityMessageModelList.add(activityMessageModelListBuff.get(i));
                    }
                    actAdapter.notifyDataSetChanged();

                }else{
                    ToastUtil.showShortToast(ActActivity.this, response.optString("detail"));
                }
                // Both completion calls run whichever gesture started the request, so the active
                // indicator always stops.
                recycler_activity_act_list.refreshComplete();
                recycler_activity_act_list.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showShortToast(ActActivity.this, "网络异常："+error.toString());
                recycler_activity_act_list.refreshComplete();
                recycler_activity_act_list.loadMoreComplete();
                // networkResponse is null when no HTTP reply came back, so the status code is only
                // read when one exists.
                if (error.networkResponse != null) {
                    // On 401 the login state is cleared, the kill-all broadcast is sent and the
                    // user is asked to log in again.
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
