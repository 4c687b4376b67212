/*
 * Searches one list of order records by keyword and shows the matches in a pull-to-refresh,
 * load-more list. initView binds the views, and init relies on them to build the adapter, the
 * search URL prefix and the listeners. The search icon and pull-to-refresh both build a first-page
 * URL from the typed keyword and call getData, while load-more calls getData again with the
 * server's next-page URL. getData appends the parsed results to orderCutList, which the adapter
 * reads, and the isRefresh flag tells it whether to empty the list first. getData needs
 * loadingDialog, which setLoading builds as the last step of init.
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
import zalnerex.com.show.adapter.order.OrderCutAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.cut.NewOrderCut;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderSearchCutActivity extends BaseActivity {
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
    private NewRecyclerView recycler_order_cut_search;
    private ImageView iv_order_search_clear;
    private TextView tv_empty_view;
    private Button btn_order_cancel;
    private OrderCutAdapter orderCutAdapter;
    private List<NewOrderCut> orderCutList;
    private Gson gson;
    /**
     * Fixed prefix ending in q=, to which the encoded keyword and paging parameters are appended.
     */
    private String searchUrl;
    private ImageView iv_order_search;
    /**
     * URL of the next request: first the built first-page URL, then replaced by the server's next
     * link after each successful response.
     */
    private String searchTempUrl;
    private SweetAlertDialog loadingDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_search_cut;
    }

    @Override
    protected void initView() {
        et_order_search = (EditText) findViewById(R.id.et_order_search);
        recycler_order_cut_search = (NewRecyclerView) findViewById(R.id.recycler_order_cut_search);
        iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("当前搜索列表无数据");
        recycler_order_cut_search.setEmptyView(tv_empty_view);
        btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchCutActivity.this.finish();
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
    protected void init() {
        // Passed to the adapter unchanged; 0 when the launching Intent does not carry it.
        int resultsFromWhichActivity = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        isRefresh = false;
        gson = new Gson();
        orderCutList = new ArrayList<>();
        recycler_order_cut_search.setLayoutManager(new LinearLayoutManager(this));
        orderCutAdapter = new OrderCutAdapter(orderCutList, this, resultsFromWhichActivity);
        recycler_order_cut_search.setAdapter(orderCutAdapter);
        iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
        recycler_order_cut_search.setLoadingListener(new XRecyclerView.LoadingListener() {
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
                        ToastUtil.showShortToast(OrderSearchCutActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    // Always restarts at offset 0 with pages of 10, e.g. prefix ...&q= plus "ab+c"
                    // gives ...&q=ab+c&limit=10&offset=0.
                    searchTempUrl = searchUrl + encodeKeyword.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    // Re-enables load-more, which an earlier search may have switched off with
                    // setNoMore(true).
                    recycler_order_cut_search.setNoMore(false);
                    getData(searchTempUrl);
                } else {
                    iv_order_search_clear.setVisibility(View.GONE);
                    // With an empty keyword no request is made, so the refresh and load-more
                    // indicators are stopped here and the old rows are dropped.
                    recycler_order_cut_search.refreshComplete();
                    recycler_order_cut_search.loadMoreComplete();
                    orderCutList.clear();
                    orderCutAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // More pages are fetched while the server's total exceeds the rows held: with
                // count 25 and pages of 10, requests go out at sizes 10 and 20, and at 25 the list
                // is marked as having no more.
                if (count > orderCutList.size()) {
                    getData(searchTempUrl);
                } else {
                    recycler_order_cut_search.setNoMore(true);
                }
            }
        });

        // The base URL from the Intent must already carry a query string, since the suffix begins
        // with &.
        searchUrl = getIntent().getStringExtra(getString(R.string.order_cut_search_url)) + "&tt_type=all&q=";

        iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_order_search.setText("");
                iv_order_search_clear.setVisibility(View.GONE);
                orderCutList.clear();
                orderCutAdapter.notifyDataSetChanged();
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
                        ToastUtil.showShortToast(OrderSearchCutActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    searchTempUrl = searchUrl + encodeKeyword.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    recycler_order_cut_search.setNoMore(false);
                    // The icon stays unclickable until getData's success or error path sets it
                    // back, so repeated taps cannot start overlapping requests.
                    iv_order_search.setClickable(false);
                    getData(searchTempUrl);
                } else {
                    recycler_order_cut_search.refreshComplete();
                    recycler_order_cut_search.loadMoreComplete();
                    iv_order_search_clear.setVisibility(View.GONE);
                    orderCutList.clear();
                    orderCutAdapter.notifyDataSetChanged();
                }
            }
        });

        // Creates loadingDialog, which getData shows; it only has to exist before the first
        // listener fires.
        setLoading();
    }

    private void getData(String url) {
        // Shown for every request, including load-more, and dismissed in both the success and
        // error callbacks.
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
                    // Clears only on the first page of a new search, so load-more responses append
                    // to what is already shown.
                    if (isRefresh) {
                        orderCutList.clear();
                        isRefresh = false;
                    }
                    JSONArray array = response.optJSONArray("results");
                    List<NewOrderCut> orderCutTempList = gson.fromJson(array.toString(), new TypeToken<List<NewOrderCut>>() {
                    }.getType());
                    for (int i = 0; i < orderCutTempList.size(); i++) {
                        orderCutList.add(orderCutTempList.get(i));
                    }
                    orderCutAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(OrderSearchCutActivity.this, response.optString("detail"));
                }
                // Runs after either status branch so the icon, dialog and list indicators are
                // reset once a response arrives.
                iv_order_search.setClickable(true);
                loadingDialog.dismiss();
                recycler_order_cut_search.refreshComplete();
                recycler_order_cut_search.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "OrderSearchPinActivity:" + error.toString());
                ToastUtil.showShortToast(OrderSearchCutActivity.this, "网络异常:" + error.toString());
                // Same reset as the success path, so a failed request also ends the indicators and
                // frees the search icon.
                recycler_order_cut_search.refreshComplete();
                recycler_order_cut_search.loadMoreComplete();
                iv_order_search.setClickable(true);
                loadingDialog.dismiss();
                // On a 401 the user is logged out and a broadcast with this action is sent so any
                // receiver registered for it can react.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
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
