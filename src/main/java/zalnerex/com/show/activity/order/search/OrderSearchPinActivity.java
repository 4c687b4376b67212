/*
 * Searches orders by keyword and shows the matches in a pull-to-refresh, load-more list. initView
 * binds the views, and init relies on them to build the adapter, the search URL prefix and the
 * listeners. The search icon, pull-to-refresh and onResume each build a first-page URL from the
 * typed keyword and call getData; load-more calls getData with the server's next-page URL. getData
 * appends parsed results to orderPinV3List, which the adapter reads, and isRefresh tells it
 * whether to empty the list first. onResume reruns the current search whenever the activity
 * returns to the foreground after a search has been made.
 */
package zalnerex.com.show.activity.order.search;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.order.NewOrderPinAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.NewOrderHelpKill;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 搜索拼团
 */
public class OrderSearchPinActivity extends BaseActivity {
    private EditText et_order_search;
    /**
     * Total number of matches reported by the server in the last successful response; load-more
     * compares it with the number of rows held.
     */
    private int count;
    /**
     * Set before a new first-page request so getData empties the list before appending; cleared
     * once that happens so later pages accumulate.
     */
    private boolean isRefresh;
    private NewRecyclerView recycler_order_pin_search;
    private ImageView iv_order_search_clear;
    private TextView tv_empty_view;
    private Button btn_order_cancel;
    private NewOrderPinAdapter orderPinTuanChouAdapter;
    /**
     * Backing list shared with the adapter; getData and the clear paths change it in place and
     * then notify the adapter.
     */
    private List<NewOrderHelpKill> orderPinV3List;
    private Gson gson;
    /**
     * Fixed prefix ending in q=, to which the encoded keyword and paging parameters are appended.
     */
    private String searchUrl;
    private ImageView iv_order_search;
    /**
     * URL of the next request: first the built first-page URL, then replaced by the server's next
     * link after each successful response; also serves as the marker that a search has happened.
     */
    private String searchTempUrl;
    private SweetAlertDialog loadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_search_pin;
    }

    @Override
    protected void initView() {
        et_order_search = (EditText) findViewById(R.id.et_order_search);
        recycler_order_pin_search = (NewRecyclerView) findViewById(R.id.recycler_order_pin_search);
        iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("当前搜索列表无数据");
        recycler_order_pin_search.setEmptyView(tv_empty_view);
        iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
        btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchPinActivity.this.finish();
            }
        });
        // 4.4以上修改状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first; set again below only when a search is actually rerun.
        isRefresh = false;
        // searchTempUrl stays null until a first search builds it, so the first resume after
        // creation sends no request; on later resumes the current keyword is searched again from
        // offset 0 and replaces the rows.
        if (searchTempUrl != null) {
            String keyword = et_order_search.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                String encodeKeyword = "";
                try {
                    encodeKeyword = URLEncoder.encode(keyword, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    ToastUtil.showShortToast(OrderSearchPinActivity.this, "URL文本解析异常");
                }
                iv_order_search_clear.setVisibility(View.VISIBLE);
                searchTempUrl = searchUrl + encodeKeyword.trim() + "&limit=10&offset=0";
                isRefresh = true;
                recycler_order_pin_search.setNoMore(false);
                // The icon stays unclickable until getData's success or error path sets it back,
                // so taps cannot start overlapping requests.
                iv_order_search.setClickable(false);
                getData(searchTempUrl);
            } else {
                // If the box was emptied since the last search, the list is cleared instead of
                // reloaded, and the indicators are stopped because no request is made.
                recycler_order_pin_search.refreshComplete();
                recycler_order_pin_search.loadMoreComplete();
                iv_order_search_clear.setVisibility(View.GONE);
                orderPinV3List.clear();
                orderPinTuanChouAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void init() {
        gson = new Gson();
        int resultsFromWhichActivity = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        orderPinV3List = new ArrayList<>();
        recycler_order_pin_search.setLayoutManager(new LinearLayoutManager(this));
        orderPinTuanChouAdapter = new NewOrderPinAdapter(orderPinV3List, this, 0);
        recycler_order_pin_search.setAdapter(orderPinTuanChouAdapter);
        recycler_order_pin_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reads the current text rather than the last submitted keyword,
                // so editing the box and pulling starts a new search.
                String keyword = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    String encodeKeyword = "";
                    try {
                        // URL-encodes the keyword, e.g. "ab c" becomes "ab+c"; if encoding throws,
                        // a toast is shown and the empty string goes into the URL.
                        encodeKeyword = URLEncoder.encode(keyword, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchPinActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    // Always restarts at offset 0 with pages of 10, e.g. prefix ...&q= plus "ab+c"
                    // gives ...&q=ab+c&limit=10&offset=0.
                    searchTempUrl = searchUrl + encodeKeyword.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    // Re-enables load-more, which an earlier search may have switched off with
                    // setNoMore(true).
                    recycler_order_pin_search.setNoMore(false);
                    getData(searchTempUrl);
                } else {
                    iv_order_search_clear.setVisibility(View.GONE);
                    // With an empty keyword no request is made, so the indicators are stopped here
                    // and the old rows are dropped.
                    recycler_order_pin_search.refreshComplete();
                    recycler_order_pin_search.loadMoreComplete();
                    orderPinV3List.clear();
                    orderPinTuanChouAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // More pages are fetched while the server's total exceeds the rows held: with
                // count 25 and pages of 10, requests go out at sizes 10 and 20, and at 25 the list
                // is marked as having no more.
                if (count > orderPinV3List.size()) {
                    getData(searchTempUrl);
                } else {
                    recycler_order_pin_search.setNoMore(true);
                }
            }
        });

        // The base URL from the Intent must already carry a query string, since the suffix begins
        // with &.
        searchUrl = getIntent().getStringExtra(getString(R.string.order_pin_search_url)) + "&tt_type=all&q=";
        iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves searchTempUrl set, so a later onResume still takes the rerun
                // branch and, finding the box empty, clears the list again.
                et_order_search.setText("");
                iv_order_search_clear.setVisibility(View.GONE);
                orderPinV3List.clear();
                orderPinTuanChouAdapter.notifyDataSetChanged();
            }
        });
        iv_order_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    String encodeKeyword = "";
                    try {
                        encodeKeyword = URLEncoder.encode(keyword, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchPinActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    searchTempUrl = searchUrl + encodeKeyword.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    recycler_order_pin_search.setNoMore(false);
                    // Disabled until the response or error arrives, so repeated taps cannot start
                    // overlapping requests.
                    iv_order_search.setClickable(false);
                    getData(searchTempUrl);
                } else {
                    recycler_order_pin_search.refreshComplete();
                    recycler_order_pin_search.loadMoreComplete();
                    iv_order_search_clear.setVisibility(View.GONE);
                    orderPinV3List.clear();
                    orderPinTuanChouAdapter.notifyDataSetChanged();
                }
            }
        });

        // Creates loadingDialog, which getData shows; it only has to exist before the first
        // request.
        setLoading();
    }

    private void getData(String url) {
        // Shown for every request, including load-more and the onResume rerun, and dismissed in
        // both callbacks.
        loadingDialog.show();
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 102, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A status other than 0 keeps the current rows and only shows the server's detail
                // message.
                if (response.optInt("status") == 0) {
                    count = response.optInt("count");
                    // Paging follows the server's next link rather than computing offsets locally.
                    searchTempUrl = response.optString("next");
                    JSONArray array = response.optJSONArray("results");
                    // The loop below copies this many parsed items, which equals the size of the
                    // list Gson builds from the same array.
                    int resultCount = array.length();

                    // Clears only on the first page of a new search, so load-more responses append
                    // to what is already shown.
                    if (isRefresh) {
                        orderPinV3List.clear();
                        isRefresh = false;
                    }
                    List<NewOrderHelpKill> orderListNew = gson.fromJson(array.toString(), new TypeToken<List<NewOrderHelpKill>>() {
                    }.getType());
                    for (int i = 0; i < resultCount; i++) {
                        orderPinV3List.add(orderListNew.get(i));
                    }
                    orderPinTuanChouAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(OrderSearchPinActivity.this, response.optString("detail"));
                }
                // Runs after either status branch so the indicators, dialog and icon are reset
                // once a response arrives.
                recycler_order_pin_search.refreshComplete();
                recycler_order_pin_search.loadMoreComplete();
                loadingDialog.dismiss();
                iv_order_search.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderSearchPinActivity:" + error.toString());
                ToastUtil.showShortToast(OrderSearchPinActivity.this, "网络异常:" + error.toString());
                // Same reset as the success path, so a failed request also ends the indicators and
                // frees the search icon.
                recycler_order_pin_search.refreshComplete();
                recycler_order_pin_search.loadMoreComplete();
                loadingDialog.dismiss();
                iv_order_search.setClickable(true);
                // On a 401 the user is logged out and a broadcast with this action is sent so any
                // receiver registered for it can react.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
                }
            }
        });
    }

    private void setLoading() {
        // showCancelButton(false) hides the dialog's cancel button, so getData's callbacks are
        // what dismiss it.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        loadingDialog.setTitleText("提示框").setContentText("数据加载中...").showCancelButton(false);
    }
}
