/*
 * Runs a keyword search over one order list and shows the hits in a paged list with
 * pull-to-refresh. The search button and pull-down refresh both URL-encode the trimmed keyword,
 * build a first-page URL with limit=10 and offset=0, and call getData. Load-more then reuses the
 * "next" URL that the previous response left in searchTempUrl, until the rows held reach count.
 * The isRefresh flag, the shared result list and searchTempUrl tie these paths together. The
 * dialog built by setLoading at the end of init must exist before getData runs.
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
import zalnerex.com.show.adapter.order.OrderSecondAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.second.OrderSecond;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderSearchSecondActivity extends BaseActivity {

    private EditText et_order_search;//搜索框
    private NewRecyclerView recycler_order_second_search;//搜索返回展示列表
    private ImageView iv_order_search_clear;//清除按钮
    private TextView tv_empty_view;//空数据文字提示
    private ImageView iv_order_search;//搜索按钮
    private Button btn_order_cancel;//取消事件
    /**
     * Set to true before a new search so the next successful response drops the old rows instead
     * of appending to them; getData resets it once the list is cleared.
     */
    private boolean isRefresh;
    private String searchUrl;
    private List<OrderSecond> orderSecondList;
    private OrderSecondAdapter orderSecondAdapter;
    private Gson gson;
    /**
     * Total number of hits reported by the last successful response; load-more compares it with
     * the number of rows already held.
     */
    private int count;
    /**
     * URL for the next request: first the page-one URL built from the keyword, then replaced by
     * each response's "next" value.
     */
    private String searchTempUrl;
    /**
     * Created in setLoading; getData shows it and both response callbacks dismiss it.
     */
    private SweetAlertDialog loadingDialog;

    /**
     * Binds the widgets that init and the callbacks use later, so it has to run before init.
     */
    @Override
    protected void initView() {
        et_order_search = (EditText) findViewById(R.id.et_order_search);
        recycler_order_second_search = (NewRecyclerView) findViewById(R.id.recycler_order_second_search);
        iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("当前搜索列表无数据");
        // With this empty view set, the list shows the hint text whenever the adapter has no rows.
        recycler_order_second_search.setEmptyView(tv_empty_view);

        iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
        btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderSearchSecondActivity.this.finish();
            }
        });

        // The translucent status bar flag only exists from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_order_search_second;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Falls back to 0 when the launching intent carries no such extra; the value is handed to
        // the adapter unchanged.
        int from = intent.getIntExtra(getString(R.string.results_from_which), 0);
        isRefresh = false;
        gson = new Gson();
        orderSecondList = new ArrayList<>();
        recycler_order_second_search.setLayoutManager(new LinearLayoutManager(this));
        orderSecondAdapter = new OrderSecondAdapter(orderSecondList, this, from);
        recycler_order_second_search.setAdapter(orderSecondAdapter);

        // Pull-down reruns the current keyword from the first page, and pull-up fetches the next
        // page.
        recycler_order_second_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                String keyStr = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyStr)) {
                    // If encoding throws, this stays empty and the request goes out with nothing
                    // after q=.
                    String utf8code="";
                    try {
                        utf8code = URLEncoder.encode(keyStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchSecondActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    //拼接字符串
                    searchTempUrl = searchUrl + utf8code.trim() + "&limit=10&offset=0";
                    // Marks the coming response as a fresh first page, so getData clears the list
                    // before adding to it.
                    isRefresh = true;
                    // Turns load-more back on, since an earlier search may have switched it off on
                    // reaching its last page.
                    recycler_order_second_search.setNoMore(false);
                    getData(searchTempUrl);
                } else {
                    // With an empty keyword nothing is requested, so the spinners are stopped here
                    // and the list is emptied directly.
                    iv_order_search_clear.setVisibility(View.GONE);
                    recycler_order_second_search.refreshComplete();
                    recycler_order_second_search.loadMoreComplete();
                    orderSecondList.clear();
                    orderSecondAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // Example: with count 25 and 10 rows held, 25 > 10 and the next page is fetched.
                // After three pages 25 rows are held, so 25 > 25 fails and the list is marked as
                // having no more.
                if (count > orderSecondList.size()) {
                    getData(searchTempUrl);
                } else {
                    recycler_order_second_search.setNoMore(true);
                }
            }
        });


        // The q= suffix leaves the encoded keyword to be appended last.
        searchUrl = intent.getStringExtra(getString(R.string.order_second_search_url)) + "&tt_type=all&q=";

        // Empties the box and the list without a request; count and searchTempUrl keep their old
        // values until the next search.
        iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_order_search.setText("");
                iv_order_search_clear.setVisibility(View.GONE);
                orderSecondList.clear();
                orderSecondAdapter.notifyDataSetChanged();
            }
        });
        // Builds the URL the same way as onRefresh, but it also makes the button unclickable until
        // a response or error arrives, so repeated taps can't start overlapping first-page
        // requests.
        iv_order_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyStr = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyStr)) {
                    String utf8code = "";
                    try {
                        utf8code = URLEncoder.encode(keyStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchSecondActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    searchTempUrl = searchUrl + utf8code.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    recycler_order_second_search.setNoMore(false);
                    iv_order_search.setClickable(false);
                    getData(searchTempUrl);
                } else {
                    recycler_order_second_search.refreshComplete();
                    recycler_order_second_search.loadMoreComplete();
                    iv_order_search_clear.setVisibility(View.GONE);
                    orderSecondList.clear();
                    orderSecondAdapter.notifyDataSetChanged();
                }
            }
        });
        // Builds the dialog that every getData call shows, so it must exist before the first
        // search.
        setLoading();
    }

    /**
     * Shows the dialog, sends a GET for url and, on success, merges the parsed page into
     * orderSecondList. Both callbacks stop the list spinners, make the search button clickable
     * again and dismiss the dialog.
     */
    private void getData(String url) {
        loadingDialog.show();
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 102,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any status other than 0 keeps the current rows and shows the server's
                        // detail text.
                        if (response.optInt("status") == 0) {
                            count = response.optInt("count");
                            // Overwriting the URL here is what moves load-more forward by one page
                            // per response.
                            searchTempUrl = response.optString("next");//下一个url地址

                            JSONArray jsonArray = response.optJSONArray("results");
                            List<OrderSecond> orderSeconds = gson.fromJson(jsonArray.toString(), new TypeToken<List<OrderSecond>>() {
                            }.getType());

                            // Only the first page of a new search clears the list; later pages are
                            // appended after the rows already held.
                            if (isRefresh) {
                                orderSecondList.clear();
                                isRefresh = false;
                            }

                            for (int i = 0; i < orderSeconds.size(); i++) {
                                orderSecondList.add(orderSeconds.get(i));
                            }
                            orderSecondAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(OrderSearchSecondActivity.this, response.optString("detail"));
                        }

                        // Runs after either status branch, so the spinners stop whether or not the
                        // server reported success.
                        recycler_order_second_search.refreshComplete();
                        recycler_order_second_search.loadMoreComplete();
                        iv_order_search.setClickable(true);
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "OrderSearchSecondActivity:" + error.toString());
                        ToastUtil.showShortToast(OrderSearchSecondActivity.this, "网络异常:" + error.toString());
                        recycler_order_second_search.refreshComplete();
                        recycler_order_second_search.loadMoreComplete();
                        iv_order_search.setClickable(true);
                        loadingDialog.dismiss();


                        // Only an error that carries an HTTP response with status 401 gets here;
                        // other failures stop after the toast above.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            //授权过期，清除授权，关闭所有的activity
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    /**
     * Builds the dialog without showing it, with a warning style and no cancel button.
     */
    private void setLoading() {
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...").showCancelButton(false);
    }
}
