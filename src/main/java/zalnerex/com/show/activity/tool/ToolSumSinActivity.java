/*
 * Lists summary records for one activity in pages of 20, with pull-to-refresh and load-more on the
 * recycler. init reads the launch extras, wires the adapter and builds the first URL. initData
 * fetches the page the URL names and appends it, or replaces the list after a refresh. The total
 * held in count decides when load-more stops, and tapping a record opens ToolSumActivity for it
 * and closes this screen.
 */
package zalnerex.com.show.activity.tool;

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
import zalnerex.com.show.adapter.tools.ToolSumSinAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.modal.tool.ToolSinMulKanModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ToolSumSinActivity extends BaseActivity {


    private NewRecyclerView recycler_tool_sum_sin;
    private List<ToolSinMulKanModel> toolSinMulKanModelList;
    private ToolSumSinAdapter toolSumSinAdapter;
    private String tool_sum_type;
    private boolean isFinal;
    private String tool_sum_id, tool_sum_url;
    /**
     * True from a pull-to-refresh until a successful reply; it makes initUrl use offset 0 and
     * makes initData clear the list before adding.
     */
    private boolean isRefresh;
    private Gson gson;
    /**
     * Total record count from the last response, read even when status is not 0; it is 0 before
     * any response.
     */
    private int count;

    @Override
    protected void initActionBar() {
        TextView tv = (TextView)  findViewById(R.id.tv_font_title);
        tv.setText("活动总结表");
        LinearLayout ll = (LinearLayout) findViewById(R.id.iv_font_left);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tool_sum_sin;
    }

    @Override
    protected void initView() {
        recycler_tool_sum_sin = (NewRecyclerView) findViewById(R.id.recycler_tool_sum_sin);

    }

    @Override
    protected void init() {
        isRefresh = false;
        tool_sum_id = this.getIntent().getStringExtra("tool_sum_id");
        tool_sum_type = this.getIntent().getStringExtra("tool_sum_type");
        isFinal = this.getIntent().getBooleanExtra("isFinal", false);
        toolSinMulKanModelList = new ArrayList<>();
        gson = new Gson();
        toolSumSinAdapter = new ToolSumSinAdapter(toolSinMulKanModelList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_tool_sum_sin.setLayoutManager(layoutManager);
        recycler_tool_sum_sin.setAdapter(toolSumSinAdapter);

        recycler_tool_sum_sin.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                // Turns load-more back on after an earlier end of list switched it off.
                recycler_tool_sum_sin.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // Fetches again only while the server reports more records than are held. For
                // example, with 20 held and count 45 the next offset is 20; at 45 held, load-more
                // is marked finished.
                if (count > toolSinMulKanModelList.size()) {
                    initUrl();
                    initData();
                } else {
                    recycler_tool_sum_sin.setNoMore(true);
                }
            }
        });
        // Builds the first-page URL so tool_sum_url is set before initData runs; isRefresh is
        // false here, so the offset is the empty list's size, 0.
        initUrl();
        toolSumSinAdapter.setOnItemClickListener(new ToolSumSinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ToolSumSinActivity.this, ToolSumActivity.class);
                intent.putExtra("tool_sum_type", tool_sum_type);
                intent.putExtra("tool_sum_id", tool_sum_id);
                // Positions include the recycler's refresh header row, so list item n sits at
                // position n+1.
                intent.putExtra("isInfo", toolSinMulKanModelList.get(position - 1).getId());
                intent.putExtra("isFinal", isFinal);
                startActivity(intent);
                // This screen closes, so going back from ToolSumActivity skips the list.
                finish();

            }
        });
    }

    private void initUrl() {
        // offset is 0 on refresh; a load-more request continues after the items already held.
        tool_sum_url = XmManager.getInstance().getRequestUrl(3088) + "/" + tool_sum_type + "/" + tool_sum_id + "/list?limit=" + 20 + "&offset=" + (isRefresh ? 0 : toolSinMulKanModelList.size());
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, tool_sum_url, null, 3088, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                count = response.optInt("count");
                if (response.optInt("status") == 0) {
                    JSONArray results = response.optJSONArray("results");
                    List<ToolSinMulKanModel> toolSinMulKanModelList_new = gson.fromJson(results.toString(), new TypeToken<List<ToolSinMulKanModel>>() {
                    }.getType());
                    // The list is cleared only once new data has arrived, so a failed refresh
                    // keeps the old rows on screen.
                    if (isRefresh) {
                        toolSinMulKanModelList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < toolSinMulKanModelList_new.size(); i++) {
                        toolSinMulKanModelList.add(toolSinMulKanModelList_new.get(i));
                    }
                    toolSumSinAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ToolSumSinActivity.this, response.optString("detail"));
                }
                // Both loading indicators stop on every reply, whichever action started the
                // request.
                recycler_tool_sum_sin.refreshComplete();
                recycler_tool_sum_sin.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ToolSumActivity：" + error.toString());
                ToastUtil.showShortToast(ToolSumSinActivity.this, "网络异常：" + error.toString());
                recycler_tool_sum_sin.refreshComplete();
                recycler_tool_sum_sin.loadMoreComplete();
                // Only an HTTP 401 logs out and broadcasts the close-all action; other failures
                // show just the toast.
                if (error.networkResponse!=null) {
                    if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        //关闭所有的页面
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }

            }
        });
    }
}
