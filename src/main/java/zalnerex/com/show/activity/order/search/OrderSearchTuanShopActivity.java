/*
 * Searches one group order list by keyword and shows the matches in a paged, pull-to-refresh list.
 * Tapping search or pulling down encodes the trimmed keyword and builds a first-page URL with
 * limit=10 and offset=0 for getData. Each successful response stores its "next" URL in
 * searchTempUrl, and load-more follows that URL while count exceeds the rows in orderPinV3List.
 * The isRefresh flag decides whether a response replaces or extends the list. The loading dialog
 * created by setLoading at the end of init is shown and dismissed around every request.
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
import zalnerex.com.show.adapter.order.OrderTuanShopV2Adapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.tuanshop.NewOrderTuanShop;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderSearchTuanShopActivity extends BaseActivity {
    private EditText et_order_search;//搜索框
    private NewRecyclerView recycler_order_tuanshop_search;//搜索返回展示列表
    private ImageView iv_order_search_clear;//清除按钮
    private TextView tv_empty_view;//空数据文字提示
    private ImageView iv_order_search;//搜索按钮
    private Button btn_order_cancel;//取消事件
    /**
     * True between starting a new search and handling its first response, which then clears the
     * old rows before adding new ones.
     */
    private boolean isRefresh;
    private String searchUrl;
    private Gson gson;
    /**
     * Total number of hits from the last successful response, used by onLoadMore to decide whether
     * another page exists.
     */
    private int count;
    /**
     * Next URL to request: set from the keyword on a new search, then replaced by each response's
     * "next" field.
     */
    private String searchTempUrl;
    /**
     * Must be created by setLoading before any getData call, because getData shows it without
     * checking.
     */
    private SweetAlertDialog loadingDialog;
    private List<NewOrderTuanShop> orderPinV3List;
    private OrderTuanShopV2Adapter orderPinTuanChouAdapter;

    /**
     * Binds every widget that init and the request callbacks touch, so it has to run before init.
     */
    @Override
    protected void initView() {
        et_order_search = (EditText) findViewById(R.id.et_order_search);
        recycler_order_tuanshop_search = (NewRecyclerView) findViewById(R.id.recycler_order_tuanshop_search);
        iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        tv_empty_view.setText("当前搜索列表无数据");
        // The list swaps to the hint text whenever the adapter holds no rows.
        recycler_order_tuanshop_search.setEmptyView(tv_empty_view);

        iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
        btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderSearchTuanShopActivity.this.finish();
            }
        });

        // Skipped below KitKat, where the translucent status bar flag is not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_order_search_tuanshop;
    }

    @Override
    protected void init() {
        isRefresh = false;
        gson = new Gson();
        Intent intent = getIntent();
        // Defaults to 0 when the launching intent does not carry this extra.
        int from = intent.getIntExtra(getString(R.string.results_from_which), 0);
        orderPinV3List = new ArrayList<>();
        recycler_order_tuanshop_search.setLayoutManager(new LinearLayoutManager(this));
        orderPinTuanChouAdapter = new OrderTuanShopV2Adapter(orderPinV3List, this, 0);
        recycler_order_tuanshop_search.setAdapter(orderPinTuanChouAdapter);


        // Pull-down reruns the keyword from offset 0, and pull-up follows the stored next-page
        // URL.
        recycler_order_tuanshop_search.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                String keyStr = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyStr)) {
                    // Stays empty if encoding throws, so the request is then sent with an empty q=
                    // value.
                    String utf8code="";
                    try {
                        utf8code = URLEncoder.encode(keyStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchTuanShopActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    //拼接字符串
                    searchTempUrl = searchUrl + utf8code.trim() + "&limit=10&offset=0";
                    // Makes the response clear the current rows, so an old search's results are
                    // not mixed in.
                    isRefresh = true;
                    // Clears a no-more state left by a previous search that reached its last page.
                    recycler_order_tuanshop_search.setNoMore(false);
                    getData(searchTempUrl);
                } else {
                    // An empty keyword sends no request, so the spinners are stopped here and the
                    // list is emptied.
                    iv_order_search_clear.setVisibility(View.GONE);
                    recycler_order_tuanshop_search.refreshComplete();
                    recycler_order_tuanshop_search.loadMoreComplete();
                    orderPinV3List.clear();
                    orderPinTuanChouAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadMore() {
                // Example: a response with count 12 after the first page leaves 10 rows, so 12 >
                // 10 loads page two. That page brings the total to 12, and the next pull-up sees
                // 12 > 12 fail and marks the list as finished.
                if (count > orderPinV3List.size()) {
                    getData(searchTempUrl);
                } else {
                    recycler_order_tuanshop_search.setNoMore(true);
                }
            }
        });


        // The keyword is added after the trailing q=.
        searchUrl = intent.getStringExtra(getString(R.string.order_tuanshop_search_url)) + "&tt_type=all&q=";

        // Clears the keyword and list locally; count and searchTempUrl keep the last search's
        // values until a new search replaces them.
        iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_order_search.setText("");
                iv_order_search_clear.setVisibility(View.GONE);
                orderPinV3List.clear();
                orderPinTuanChouAdapter.notifyDataSetChanged();
            }
        });
        // Same URL building as onRefresh, but the button is disabled until getData's callbacks
        // re-enable it, so a second tap can't start a parallel first-page request.
        iv_order_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyStr = et_order_search.getText().toString().trim();
                if (!TextUtils.isEmpty(keyStr)) {
                    String utf8code = "";
                    try {
                        utf8code = URLEncoder.encode(keyStr, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        ToastUtil.showShortToast(OrderSearchTuanShopActivity.this, "URL文本解析异常");
                    }
                    iv_order_search_clear.setVisibility(View.VISIBLE);
                    searchTempUrl = searchUrl + utf8code.trim() + "&limit=10&offset=0";
                    isRefresh = true;
                    recycler_order_tuanshop_search.setNoMore(false);
                    iv_order_search.setClickable(false);
                    getData(searchTempUrl);
                } else {
                    recycler_order_tuanshop_search.refreshComplete();
                    recycler_order_tuanshop_search.loadMoreComplete();
                    iv_order_search_clear.setVisibility(View.GONE);
                    orderPinV3List.clear();
                    orderPinTuanChouAdapter.notifyDataSetChanged();
                }
            }
        });
        // Creates the dialog that getData relies on, before the user can start a search.
        setLoading();
    }

    /**
     * Shows the dialog, logs the URL and sends a GET. On success it parses the page into
     * NewOrderTuanShop items and adds them to orderPinV3List. Either callback then stops the
     * spinners, dismisses the dialog and makes the search button clickable again.
     */
    private void getData(String url) {
        loadingDialog.show();
        Log.i("search_url==========>", url);
        XmJsonObjectRequest.request(Request.Method.GET, url, null, 102,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status 0 counts as success; any other value keeps the list as it is
                        // and toasts the server's detail text.
                        if (response.optInt("status") == 0) {
                            count = response.optInt("count");
                            // Storing this URL is how each load-more request moves on by one page.
                            searchTempUrl = response.optString("next");//下一个url地址

                            JSONArray jsonArray = response.optJSONArray("results");
                            int result_length = jsonArray.length();

                            // Here the list is cleared before the page is parsed; later pages skip
                            // this and append.
                            if (isRefresh) {
                                orderPinV3List.clear();
                                isRefresh = false;
                            }
                            List<NewOrderTuanShop> orderPinV3Lists = gson.fromJson(jsonArray.toString(), new TypeToken<List<NewOrderTuanShop>>() {
                            }.getType());
                            // result_length comes from the raw array, and Gson builds a list of
                            // the same length from it, so each parsed item is added once.
                            for (int i = 0; i < result_length; i++) {
                                orderPinV3List.add(orderPinV3Lists.get(i));
                            }
                            orderPinTuanChouAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(OrderSearchTuanShopActivity.this, response.optString("detail"));
                        }

                        // Runs after both status branches so the spinners stop even when the
                        // server reports a failure.
                        recycler_order_tuanshop_search.refreshComplete();
                        recycler_order_tuanshop_search.loadMoreComplete();
                        loadingDialog.dismiss();
                        iv_order_search.setClickable(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", "OrderSearchPinActivity:" + error.toString());
                        ToastUtil.showShortToast(OrderSearchTuanShopActivity.this, "网络异常:" + error.toString());
                        recycler_order_tuanshop_search.refreshComplete();
                        recycler_order_tuanshop_search.loadMoreComplete();
                        loadingDialog.dismiss();
                        iv_order_search.setClickable(true);


                        // Only an error that carries an HTTP response with status 401 reaches the
                        // logout path; other failures end with the toast above.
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
     * Builds a warning-style dialog with no cancel button; it is not shown until getData calls
     * show.
     */
    private void setLoading() {
        loadingDialog = new SweetAlertDialog(OrderSearchTuanShopActivity.this, SweetAlertDialog.WARNING_TYPE);
        loadingDialog.setTitleText("提示框")
                .setContentText("数据加载中...").showCancelButton(false);
    }
}
