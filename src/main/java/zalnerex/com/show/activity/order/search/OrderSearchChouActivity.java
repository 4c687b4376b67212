/*
 * Searches orders by keyword and shows the matches in a paged list; the base URL and the adapter
 * mode come from the launching intent. A new search, a pull-to-refresh or a return to the screen
 * builds the first-page URL from the encoded keyword and calls getData. getData shows a loading
 * dialog, sends the GET request, then stores the total count and the next-page URL that onLoadMore
 * reuses. isRefresh makes the first successful reply replace the list, and later replies are
 * appended. The dialog built by setLoading must exist before getData runs, and both response
 * callbacks dismiss it and make the search button clickable again.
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
import zalnerex.com.show.adapter.order.NewOrderMulKanAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.NewOrderMulKan;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderSearchChouActivity extends BaseActivity {


  private NewRecyclerView recycler_order_chou_search;
  private Button btn_order_cancel;
  private EditText et_order_search;
  /**
   * Null until the first search, which onResume checks to skip reloading; after that it holds the
   * next-page URL from the last successful reply.
   */
  private String searchTempUrl;
  private String searchUrl;
  private ImageView iv_order_search;
  private NewOrderMulKanAdapter orderChouAdapter;
  private Gson gson;
  /**
   * Total number of matches from the last successful reply, compared with the list size in
   * onLoadMore.
   */
  private int count;
  /**
   * Stays true after a failed request, so the next successful reply still replaces the list.
   */
  private boolean isRefresh;
  /**
   * Built once by setLoading at the end of init; shown at the start of each getData and dismissed
   * by either callback.
   */
  private SweetAlertDialog loadingDialog;
  private ImageView iv_order_search_clear;
  private List<NewOrderMulKan> orderPinV3List;
  private TextView tv_empty_view;

  @Override
  protected void initView() {

    et_order_search = (EditText) findViewById(R.id.et_order_search);
    recycler_order_chou_search = (NewRecyclerView) findViewById(R.id.recycler_order_chou_search);
    iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
    tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
    tv_empty_view.setText("当前搜索列表无数据");
    recycler_order_chou_search.setEmptyView(tv_empty_view);

    btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
    btn_order_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        OrderSearchChouActivity.this.finish();

      }
    });

    //适配沉浸式状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

  }

  /**
   * Each time the screen comes back after a search, the current keyword is run again from the
   * first page, so earlier pages are replaced.
   */
  @Override
  protected void onResume() {
    super.onResume();
    isRefresh = false;

    // Before any search, searchTempUrl is null and nothing is fetched.
    if(null!=searchTempUrl){
      String tempKey = et_order_search.getText().toString().trim();

      if(!TextUtils.isEmpty(tempKey)){
        String key = "";
        try {
          key = URLEncoder.encode(tempKey,"utf-8");
        } catch (UnsupportedEncodingException e) {
          ToastUtil.showShortToast(this,"URL文本解析异常");
        }
        iv_order_search_clear.setVisibility(View.VISIBLE);
        // Same first-page URL as a refresh: 10 rows starting at offset 0.
        searchTempUrl = searchUrl+key.trim()+"&limit=10&offset=0";
        isRefresh = true;
        recycler_order_chou_search.setNoMore(false);
        iv_order_search.setClickable(false);
        getData(searchTempUrl);
      }
      else {
        // With an empty keyword, stop the spinners and empty the list instead of querying.
        recycler_order_chou_search.refreshComplete();
        recycler_order_chou_search.loadMoreComplete();
        iv_order_search_clear.setVisibility(View.GONE);
        orderPinV3List.clear();
        orderChouAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected void init() {

    isRefresh = false;
    gson = new Gson();

    // Adapter mode taken from the intent, defaulting to 0; in this class it is used only when
    // building NewOrderMulKanAdapter.
    int from = getIntent().getIntExtra(getString(R.string.results_from_which),0);

    orderPinV3List = new ArrayList<>();

    recycler_order_chou_search.setLayoutManager(new LinearLayoutManager(this));
    // The adapter shares orderPinV3List, which is only cleared or added to in place, so each
    // change is followed by notifyDataSetChanged.
    orderChouAdapter = new NewOrderMulKanAdapter(orderPinV3List,this,from);
    recycler_order_chou_search.setAdapter(orderChouAdapter);

    // The search button is looked up here, not in initView, and must be assigned before onRefresh
    // below can call setClickable on it.
    iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
    recycler_order_chou_search.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {

        String tempKey = et_order_search.getText().toString().trim();

        if(!TextUtils.isEmpty(tempKey)){

          String key = "";
          // If encoding throws, key stays empty and the request is still sent with no keyword.
          try {
            key = URLEncoder.encode(tempKey,"utf-8");
          } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast(OrderSearchChouActivity.this,"URL文本解析异常");
          }
          iv_order_search_clear.setVisibility(View.VISIBLE);
          searchTempUrl = searchUrl+key.trim()+"&limit=10&offset=0";
          isRefresh = true;
          recycler_order_chou_search.setNoMore(false);
          // The search button ignores clicks until the request finishes; both response callbacks
          // make it clickable again.
          iv_order_search.setClickable(false);
          getData(searchTempUrl);
        }
        else {
          iv_order_search_clear.setVisibility(View.GONE);
          recycler_order_chou_search.refreshComplete();
          recycler_order_chou_search.loadMoreComplete();

          orderPinV3List.clear();
          orderChouAdapter.notifyDataSetChanged();
        }

      }

      @Override
      public void onLoadMore() {
        // Example: with count 12 and a first page of 10, one more load-more fetches the next link;
        // once the list holds 12 rows, the next load-more marks it as having no more.
        if(count> orderPinV3List.size()){
          getData(searchTempUrl);
        }else {
          recycler_order_chou_search.setNoMore(true);
        }
      }
    });

    // Parameters are added with "&", so the URL from the intent must already contain a query string.
    searchUrl = getIntent().getStringExtra(getString(R.string.order_chou_search_url))+"&tt_type=all&q=";

    // Clearing resets the text field and the list but sends no request.
    iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        et_order_search.setText("");
        iv_order_search_clear.setVisibility(View.GONE);
        orderPinV3List.clear();
        orderChouAdapter.notifyDataSetChanged();
      }
    });

    iv_order_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String tempKey = et_order_search.getText().toString().trim();

        if(!TextUtils.isEmpty(tempKey)){
          String key ="";
          try {
            key = URLEncoder.encode(tempKey,"utf-8");
          } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast(OrderSearchChouActivity.this,"URL文本解析异常");
          }
          iv_order_search_clear.setVisibility(View.VISIBLE);
          // The search button builds the same first-page URL as a refresh, but unlike onRefresh
          // and onResume it does not disable itself.
          searchTempUrl = searchUrl+key.trim()+"&limit=10&offset=0";
          isRefresh = true;
          recycler_order_chou_search.setNoMore(false);
          getData(searchTempUrl);
        }
        else {
          recycler_order_chou_search.refreshComplete();
          recycler_order_chou_search.loadMoreComplete();
          iv_order_search_clear.setVisibility(View.GONE);
          orderPinV3List.clear();
          orderChouAdapter.notifyDataSetChanged();
        }

      }
    });

    // Builds the dialog that getData shows; every path that fetches data depends on it.
    setLoading();
  }

  private void getData(String url){
    loadingDialog.show();
    Log.i("search_url==========>",url);
    XmJsonObjectRequest.request(Request.Method.GET, url, null,
        102, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            // A status of 0 in the body means success; otherwise the detail text is shown and the
            // list keeps its rows.
            if (response.optInt("status") == 0) {
              count = response.optInt("count");
              // Load-more requests this next link instead of rebuilding the URL from the keyword.
              searchTempUrl = response.optString("next");
              JSONArray results = response.optJSONArray("results");
              // The copy loop below is bounded by the JSON array's length rather than by the size
              // of the parsed list.
              int temLength = results.length();
              // The first successful reply after a new search replaces the list; later pages are
              // appended.
              if(isRefresh){
                orderPinV3List.clear();
                isRefresh = false;
              }

              List<NewOrderMulKan> tempList = gson.fromJson(results.toString(),new TypeToken<List<NewOrderMulKan>>(){}.getType());

              for (int index = 0; index < temLength; index++) {
                orderPinV3List.add(tempList.get(index));
              }

              orderChouAdapter.notifyDataSetChanged();

            } else {
              ToastUtil.showShortToast(OrderSearchChouActivity.this,response.optString("detail"));
            }

            // After every reply, whatever its status, stop the spinners, hide the dialog and make
            // the search button clickable again.
            recycler_order_chou_search.refreshComplete();
            recycler_order_chou_search.loadMoreComplete();
            loadingDialog.dismiss();
            iv_order_search.setClickable(true);
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("error:","OrderSearchPinActivity:"+error.toString());
            ToastUtil.showShortToast(OrderSearchChouActivity.this,"网络异常:"+error.toString());
            recycler_order_chou_search.refreshComplete();
            recycler_order_chou_search.loadMoreComplete();
            loadingDialog.dismiss();
            iv_order_search.setClickable(true);
            // On a 401 the user is logged out, a broadcast with this action is sent, and a toast
            // asks the user to log in again.
            if(error.networkResponse != null && error.networkResponse.statusCode == 401){
              outLogin();
              Intent intent = new Intent("activity.loggou.kill.all.aotivities");
              sendBroadcast(intent);
              ToastUtil.showShortToast(act,"授权状态已更改，请重新登录");
              return;
            }
          }
        });
  }

  /**
   * Builds, without showing it, a warning-style dialog with no cancel button, which getData uses
   * as its loading indicator.
   */
  private void setLoading(){
    loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
    loadingDialog.setTitleText("提示框")
        .setContentText("数据加载中...")
        .showCancelButton(false);
  }

  @Override
  protected int getContentView() {
    // The same layout is used by OrderSearchCardpActivity.
    return R.layout.activity_order_search;
  }

}
