/*
 * Shows system notifications in a NewRecyclerView that supports pull-to-refresh and load-more,
 * fetching one page at a time from the server. message_notifi_url is the shared cursor: init sets
 * the first page, each response replaces it with the server's "next" page, and onRefresh resets it
 * and sets isRefresh so that the next successful reply clears the list before appending.
 * onLoadMore only fetches while the server's total count is greater than the items held. Both the
 * success and the error path end the refresh and load-more indicators, and a 401 reply logs the
 * user out.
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
import zalnerex.com.show.adapter.NotifiAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.SystemMessageModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * @描述：通知
 */
public class NotifiActivity extends BaseActivity {

    /**
     * Backing list shared with NotifiAdapter; it is changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<SystemMessageModel> messageModelList;
    /**
     * Set by onRefresh and cleared by the first successful reply that follows, which empties the
     * list first.
     */
    private boolean isRefresh;
    private Gson gson;
    /**
     * Holds the URL of the next page to fetch.
     */
    private String message_notifi_url;
    private NotifiAdapter notifiAdapter;
    /**
     * Total item count from the last reply, 0 until one arrives.
     */
    private int count;

    /*控件*/
    private NewRecyclerView recycler_activity_notifi_list;

    /**
     * 初始化toolBar
     */
    @Override
    protected void initActionBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_font_title);
        getIntent().getStringExtra(getString(R.string.order_action_bar));
        // The title is fixed text; the intent extra read above is not used for it.
        tv_title.setText("通知提醒");


        // The back row just finishes this screen.
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_font_left);
        //点击返回
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotifiActivity.this.finish();
            }
        });
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Must be bound before init sets its layout manager and adapter.
        recycler_activity_notifi_list = (NewRecyclerView) findViewById(R.id.recycler_activity_notifi_list);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void init() {
        // The adapter is given messageModelList, so the list has to be created first.
        isRefresh = false;
        messageModelList = new ArrayList<>();
        gson = new Gson();
        // The URL is reset to the first page on every refresh; each answer moves it on to the
        // server's "next" page.
        message_notifi_url = XmManager.getInstance().getRequestUrl(266) + "system";
        // A vertical LinearLayoutManager lays out one notification per row.
        notifiAdapter = new NotifiAdapter(this, messageModelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_activity_notifi_list.setLayoutManager(linearLayoutManager);
        recycler_activity_notifi_list.setAdapter(notifiAdapter);
        recycler_activity_notifi_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Flags the next reply to replace the list, resets the cursor to the first page
                // and turns load-more back on.
                isRefresh = true;
                message_notifi_url = XmManager.getInstance().getRequestUrl(266) + "system";
                recycler_activity_notifi_list.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Example: count 25 with 20 held fetches the next page; with 25 held it marks no
                // more. Before the first reply, count 0 and an empty list also mark no more.
                if (count > messageModelList.size()) {
                    initData();
                } else {
                    recycler_activity_notifi_list.setNoMore(true);
                }
            }
        });

    }

    /**
     * 网络请求数据
     */
    @Override
    protected void initData() {
        // Fetches whatever page message_notifi_url points to at the time of the call.
        XmJsonObjectRequest.request(Request.Method.GET
                , message_notifi_url
                , null
                , 266
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // count and next are stored before the status check, so a non-zero status
                        // also moves the cursor.
                        count = response.optInt("count");
                        message_notifi_url = response.optString("next");
                        response.optString("previous");
                        //请求成功
                        if (0 == response.optInt("status")) {
                            // The "results" array is parsed into SystemMessageModel objects via a
                            // TypeToken.
                            JSONArray array = response.optJSONArray("results");
                            Log.i("message_notifi_url====>", array.toString());
                            List<SystemMessageModel> list = gson.fromJson(array.toString(), new TypeToken<List<SystemMessageModel>>() {
                            }.getType());
                            // The clear happens only after the new page has been parsed, so a
                            // refresh keeps the old items until the reply arrives.
                            if (isRefresh) {
                                messageModelList.clear();
                                isRefresh = false;
                            }
                            // Items are appended in server order.
                            for (int i = 0; i < list.size(); i++) {
                                messageModelList.add(list.get(i));
                            }
                            notifiAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-zero status the server's "detail" text is shown as a toast.
                            ToastUtil.showShortToast(NotifiActivity.this, response.optString("detail"));
                        }
                        // Both indicators are stopped whichever action started the request.
                        recycler_activity_notifi_list.refreshComplete();
                        recycler_activity_notifi_list.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error text is shown and both indicators stopped before the 401 check
                        // runs.
                        ToastUtil.showShortToast(NotifiActivity.this, "网络异常：" + error.toString());
                        recycler_activity_notifi_list.refreshComplete();
                        recycler_activity_notifi_list.loadMoreComplete();
                        // On 401 the user is logged out, the close-all broadcast is sent and a
                        // re-login toast is shown.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    /**
     * 获得当前view
     * @return
     */
    @Override
    protected int getContentView() {

        // Layout that the base class inflates for this screen.
        return R.layout.activity_message_notifi;
    }
}
