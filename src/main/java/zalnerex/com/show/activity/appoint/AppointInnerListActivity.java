/*
 * Shows the products inside one appointment as a pull-to-refresh list. initView reads the
 * appointment id from the launching Intent and gives the NewRecyclerView an AppointInnerAdapter
 * built on appointProductInnerList. init then builds the request URL from that id and the current
 * user's shop id, so it depends on initView having run first. initData sends a GET through
 * XmJsonObjectRequest, parses detail.product_list with Gson into the list and notifies the
 * adapter. Pull-to-refresh calls initData again with isRefresh set, so the list is replaced rather
 * than extended.
 */
package zalnerex.com.show.activity.appoint;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.appoint.AppointInnerAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.appoint.AppointProductInner;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration;

public class AppointInnerListActivity extends BaseActivity {
    private String appoint_item_id;
    private Gson gson;
    private String appointInnerUrl;
    /**
     * Set only by pull-to-refresh and cleared on the success path once the old items are dropped.
     * While it is false, a response is appended to whatever the list holds.
     */
    private boolean isRefresh;
    private NewRecyclerView recycler_appoint_inner_list;
    private List<AppointProductInner> appointProductInnerList;
    private AppointInnerAdapter appointInnerAdapter;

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
        tv_font_title.setText(getString(R.string.action_appoint_manager));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        // Null if the launching Intent lacks this extra. Java string concatenation in initUrl
        // would then put the text null into the URL.
        appoint_item_id = getIntent().getStringExtra(this.getString(R.string.appoint_item_id));
        appointProductInnerList = new ArrayList<>();
        recycler_appoint_inner_list = (NewRecyclerView) findViewById(R.id.recycler_appoint_inner_list);
        recycler_appoint_inner_list.setLayoutManager(new LinearLayoutManager(this));
        // The spacing between rows is a third of what DpPxUtil returns for 1 dp.
        SpaceItemDecoration space = new SpaceItemDecoration(DpPxUtil.dp2px(1,this)/3);
        recycler_appoint_inner_list.addItemDecoration(space);
        // The adapter gets the same list that the response handler later fills, and the handler
        // then calls notifyDataSetChanged.
        appointInnerAdapter = new AppointInnerAdapter(appointProductInnerList,this);
        recycler_appoint_inner_list.setAdapter(appointInnerAdapter);
        // Only pull-to-refresh is active, so onLoadMore is left empty.
        recycler_appoint_inner_list.setLoadingMoreEnabled(false);
        recycler_appoint_inner_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    @Override
    protected void init() {
        this.gson = new Gson();
        isRefresh = false;
        initUrl();
    }

    private void initUrl() {
        String url = XmManager.getInstance().getRequestUrl(103);
        // The id becomes a path segment and the shop a query parameter. For example, base
        // ".../appoint/", id "42" and shop "7" give ".../appoint/42?shop=7".
        appointInnerUrl = url+appoint_item_id+"?shop="+ MyApplication.getInstance().getUser_2().getShop_id();
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, appointInnerUrl, null, 103, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 is the success case. Any other value shows the response's detail field
                // as a toast.
                int status = response.optInt("status");
                if(status == 0){
                    JSONObject detail = response.optJSONObject("detail");
                    JSONArray productJsonArray = detail.optJSONArray("product_list");
                    List<AppointProductInner> productList = gson.fromJson(productJsonArray.toString(), new TypeToken<List<AppointProductInner>>() {}.getType());
                    // The list is cleared only after new data has arrived, so during a refresh the
                    // old rows stay on screen until the response replaces them.
                    if(isRefresh){
                        appointProductInnerList.clear();
                        isRefresh = false;//刷新标志置为false
                    }
                    for(int i=0;i<productList.size();i++){
                        appointProductInnerList.add(productList.get(i));
                    }
                    appointInnerAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showShortToast(AppointInnerListActivity.this,response.optString("detail"));
                }
                // refreshComplete is called after both response branches and again in the error
                // listener, so the refresh indicator stops whatever the outcome.
                recycler_appoint_inner_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:",error.toString());
                ToastUtil.showShortToast(AppointInnerListActivity.this,error.toString());
                recycler_appoint_inner_list.refreshComplete();
                // networkResponse is null for Volley errors without an HTTP reply, such as
                // timeouts. Only an HTTP 401 logs the user out, broadcasts the custom action
                // intent and asks for a new login.
                if(error.networkResponse!=null&&error.networkResponse.statusCode==401){
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(AppointInnerListActivity.this,"授权状态已更改，请重新登录");
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_appoint_inner_list;
    }
}
