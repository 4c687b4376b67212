/*
 * Lets the user search orders by keyword and shows the matches in a list that grows as the user
 * scrolls. A typed keyword is URL-encoded and appended to a base URL chosen from the logged-in
 * user's role. getData sends the GET request and, on success, stores the server's total count and
 * its next-page URL in fields that onLoadMore reuses. The isRefresh flag is set by a new search or
 * a pull-to-refresh and cleared by the first successful reply; it decides whether a reply replaces
 * the list or is appended to it. Tapping clear, or searching with an empty keyword, empties the
 * list without sending a request.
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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.order.OrderCardpAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 *  this activity for search CARDP's order list
 *
 * */
public class OrderSearchCardpActivity extends BaseActivity {


  private NewRecyclerView recycler_order_chou_search;
  private Button btn_order_cancel;
  private  EditText et_order_search;
  /**
   * URL for the next request; it is first built from searchUrl plus the encoded keyword, then
   * overwritten by the server's next link after each successful reply.
   */
  private String searchTempUrl;
  private String searchUrl;
  private ImageView iv_order_search;
  private OrderCardpAdapter orderChouAdapter;
  private Gson gson;
  /**
   * Total number of matches from the last successful reply; onLoadMore compares it with the list
   * size to decide whether more pages exist.
   */
  private int count;
  /**
   * Stays true after a failed request, so the next successful reply still replaces the list
   * instead of appending to it.
   */
  private boolean isRefresh;
  private ImageView iv_order_search_clear;
  private List<Order> orderChouNewList;
  private TextView tv_empty_view;

  @Override
  protected void initView() {

    et_order_search = (EditText) findViewById(R.id.et_order_search);
    recycler_order_chou_search = (NewRecyclerView) findViewById(R.id.recycler_order_chou_search);
    iv_order_search_clear = (ImageView) findViewById(R.id.iv_order_search_clear);
    tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
    tv_empty_view.setText("当前搜索列表无数据");
    recycler_order_chou_search.setEmptyView(tv_empty_view);

    iv_order_search = (ImageView) findViewById(R.id.iv_order_search);
    btn_order_cancel = (Button) findViewById(R.id.btn_order_cancel);
    btn_order_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        OrderSearchCardpActivity.this.finish();

      }
    });

    //适配沉浸式状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

  }

  @Override
  protected void init() {

    isRefresh = false;
    gson = new Gson();
    orderChouNewList = new ArrayList<>();

    recycler_order_chou_search.setLayoutManager(new LinearLayoutManager(this));
    // The adapter gets this same list object, and it is only ever cleared or added to in place, so
    // each change must be followed by notifyDataSetChanged.
    orderChouAdapter = new OrderCardpAdapter(orderChouNewList,this,0);
    recycler_order_chou_search.setAdapter(orderChouAdapter);

    recycler_order_chou_search.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {

        String tempKey = et_order_search.getText().toString().trim();

        if(!TextUtils.isEmpty(tempKey)){

          // If encoding throws, key stays empty and, after the toast, the request is still sent
          // with no keyword.
          String key = "";
          try {
            key = URLEncoder.encode(tempKey,"utf-8");
          } catch (UnsupportedEncodingException e) {
            ToastUtil.showShortToast(OrderSearchCardpActivity.this,"URL文本解析异常");
          }

          iv_order_search_clear.setVisibility(View.VISIBLE);
          // A refresh always starts again from the first page, with 10 rows per page.
          searchTempUrl = searchUrl+key.trim()+"&limit=10&offset=0";
          isRefresh = true;
          // Turn load-more back on in case an earlier search reached its end.
          recycler_order_chou_search.setNoMore(false);
          getData(searchTempUrl);
        }
        else {
          // With no keyword, stop both spinners and show an empty list instead of sending a query.
          iv_order_search_clear.setVisibility(View.GONE);
          recycler_order_chou_search.refreshComplete();
          recycler_order_chou_search.loadMoreComplete();

          orderChouNewList.clear();
          orderChouAdapter.notifyDataSetChanged();
        }

      }

      @Override
      public void onLoadMore() {
        // With count 25 and pages of 10, the first two load-mores fetch the next link (10 to 20,
        // then 20 to 25); the third finds 25 not greater than 25 and marks the list as finished.
        if(count>orderChouNewList.size()){
          getData(searchTempUrl);
        }else {
          recycler_order_chou_search.setNoMore(true);
        }
      }
    });

    // The base URL depends on the user's role string; it ends with q= so the encoded keyword can
    // be appended directly.
    if("1".equals(MyApplication.getInstance().getUser_2().getRole())){
      searchUrl = "https://api.example/app/yeji/mycardp/order?tt_type=all&q=";
    }else if ("6".equals(MyApplication.getInstance().getUser_2().getRole())){
      searchUrl = "https://api.example/app/yeji/cardp/order?tt_type=all&q=";
    }


    iv_order_search_clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      et_order_search.setText("");
      iv_order_search_clear.setVisibility(View.GONE);
        orderChouNewList.clear();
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
            ToastUtil.showShortToast(OrderSearchCardpActivity.this,"URL文本解析异常");
          }
          iv_order_search_clear.setVisibility(View.VISIBLE);
          // Unlike a refresh, no limit or offset is appended here, so the server decides the size
          // of this first page.
          searchTempUrl = searchUrl+key.trim();
          isRefresh = true;
          recycler_order_chou_search.setNoMore(false);
          getData(searchTempUrl);
        }
        else {
          recycler_order_chou_search.refreshComplete();
          recycler_order_chou_search.loadMoreComplete();
          iv_order_search_clear.setVisibility(View.GONE);
          orderChouNewList.clear();
          orderChouAdapter.notifyDataSetChanged();
        }

      }
    });

  }

  private void getData(String url){
    Log.e("error",url);
    XmJsonObjectRequest.request(Request.Method.GET, url, null,
        102, new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            // A status of 0 in the body means success; otherwise the body's detail text is shown
            // and the list is left unchanged.
            if (response.optInt("status") == 0) {
              count = response.optInt("count");
              // Later load-more calls request this next link instead of rebuilding the URL from
              // the keyword.
              searchTempUrl = response.optString("next");
              JSONArray results = response.optJSONArray("results");
              if(isRefresh){
                orderChouNewList.clear();
                isRefresh = false;
              }

              // Gson parses the results array into Order objects, which are appended in the order
              // the server sent them.
              List<Order> tempList = gson.fromJson(results.toString(),new TypeToken<List<Order>>(){}.getType());

              for (int index = 0; index < tempList.size(); index++) {
                orderChouNewList.add(tempList.get(index));
              }

              orderChouAdapter.notifyDataSetChanged();

            } else {
              ToastUtil.showShortToast(OrderSearchCardpActivity.this,response.optString("detail"));
            }

            // Both spinners are stopped after every reply, whether it succeeded or not.
            recycler_order_chou_search.refreshComplete();
            recycler_order_chou_search.loadMoreComplete();
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Log.e("error:","OrderSearchPinActivity:"+error.toString());
            ToastUtil.showShortToast(OrderSearchCardpActivity.this,"网络异常:"+error.toString());
            recycler_order_chou_search.refreshComplete();
            recycler_order_chou_search.loadMoreComplete();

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

  @Override
  protected int getContentView() {
    // The same layout is used by OrderSearchChouActivity.
    return R.layout.activity_order_search;
  }

}
