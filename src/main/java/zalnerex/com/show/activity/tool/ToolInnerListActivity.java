/*
 * Shows a paged, pull-to-refresh list of activities for one tool category taken from the launching
 * intent, and opens the matching editor to create a new one. initBarView reads the ToolModel
 * extra. init builds the list, adapter, first-page URL and loading listeners, using views found in
 * initView and the type and name set in initBarView. refreshData bumps a sequence number, resets
 * the URL to the first page and calls getData. Each response replaces the URL with the server's
 * "next" link, so load-more continues from there. A refresh flag makes the next successful page
 * replace the list instead of appending to it.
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
import zalnerex.com.show.activity.tool.chou.ToolTuanStep2Activity;
import zalnerex.com.show.activity.tool.cut.ChooseCutEditActivity;
import zalnerex.com.show.activity.tool.pin.ToolPinEdit2Activity;
import zalnerex.com.show.activity.tool.second.ToolSecondEdit2Activity;
import zalnerex.com.show.activity.tool.tuanshop.ToolTuanShopEdit4Activity;
import zalnerex.com.show.adapter.tools.ToolInnerListAdapter1;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration5;

public class ToolInnerListActivity extends BaseNew2Activity implements View.OnClickListener {
    private LinearLayout iv_back_right;
    private NewRecyclerView recycler_event_inner_list;
    private LinearLayout ll_tool_inner_create;
    private LoadUtils loadUtils;
    private ToolInnerListAdapter1 toolInnerListAdapter;
    /**
     * Backing list handed to the adapter in init; it is always changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<ActivityIngModel> ActivityIngModelList;

    /**
     * URL of the next page to fetch: initUrl sets the first page and each getData response
     * overwrites it with the "next" field.
     */
    private String tool_inner_url;
    private Gson gson;
    /**
     * Total item count reported by the server; onLoadMore compares it with the loaded size, and
     * updateDelete decrements it.
     */
    private int count;
    private ToolModel toolModel;
    private String image_url, name, type;
    private int type_value;
    /**
     * When true, the next successful page clears the list before adding its rows; refreshData sets
     * it and getData clears it.
     */
    private boolean isRefresh;
    /**
     * Incremented on every refresh; getData captures it so responses from before a newer refresh
     * are dropped.
     */
    private int refreshSeq;
private TextView tv_tool_inner_create;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_inner_list);
        // If the extra is missing, toolModel stays null and the fields keep the empty or zero
        // defaults below, so the title and URL are still built.
        toolModel = (ToolModel) getIntent().getSerializableExtra(getString(R.string.action_event_activity_model));
        type = "";
        image_url = "";
        name = "";
        type_value = 0;
        if (toolModel != null) {
            type = toolModel.getType();
            image_url = toolModel.getImage_url();
            name = toolModel.getName();
            type_value = toolModel.getType_value();
        }
        setBarTitle(name);
    }

    private void refreshData() {
        isRefresh=true;
        // Any request still in flight, whether from an older refresh or a load-more, will now see
        // a different sequence and discard its result.
        refreshSeq++;
        // Re-enables load-more, which onLoadMore turns off once every item is loaded.
        recycler_event_inner_list.setNoMore(false);
        // Earlier responses replaced the URL with a next-page link, so it must be reset to the
        // first page before fetching.
        initUrl();
        getData();
    }

    @Override
    protected void initView() {
        recycler_event_inner_list = (NewRecyclerView) findViewById(R.id.recycler_event_inner_list);
        tv_tool_inner_create = (TextView) findViewById(R.id.tv_tool_inner_create);
        findViewById(R.id.ll_tool_inner_create).setOnClickListener(this);
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh=false;
        ActivityIngModelList = new ArrayList<>();
        toolInnerListAdapter = new ToolInnerListAdapter1(ActivityIngModelList, this, type, name,toolModel);
        recycler_event_inner_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_event_inner_list.setAdapter(toolInnerListAdapter);
        SpaceItemDecoration5 decoration = new SpaceItemDecoration5(DpPxUtil.Dp2Px(this, 0));
        recycler_event_inner_list.addItemDecoration(decoration);

        initUrl();
        recycler_event_inner_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, count 25 with 20 rows loaded fetches the next page; with all 25
                // loaded, the footer switches to no more.
                if (count > ActivityIngModelList.size())
                    getData();
                else
                    recycler_event_inner_list.setNoMore(true);
            }
        });
        // The onRefresh override routes this helper's reload to refreshData; every request path
        // ends by calling viewFinish on it.
        loadUtils = new LoadUtils(this, recycler_event_inner_list, toolInnerListAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        // First page of ten from offset zero, filtered by the tool's type_value; for example,
        // type_value 3 ends in "?limit=10&offset=0&type_value=3".
        tool_inner_url = XmManager.getInstance().getRequestUrl(183) + "?limit=10&offset=0&type_value=" + type_value;
        Log.i("jsonArray======>", tool_inner_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including first display and return from an editor. Android
        // delivers onActivityResult before onResume, so when both refresh, the later one
        // supersedes the earlier through refreshSeq.
        refreshData();
    }

    void getData() {
        Log.i("jsonArray======>1", tool_inner_url);
        // Captured per request and compared with the live value when the response arrives.
        final int seq = refreshSeq;
        XmJsonObjectRequest.request(Request.Method.GET, tool_inner_url, null, 183, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "onResponse: ...."+response.toString() );
                // A response from before a newer refresh is superseded by that refresh.
                if (seq != refreshSeq) {
                    return;
                }
                int status = response.optInt("status");
                count = response.optInt("count");
                // The count and next link are taken even when status is non-zero, so a failed page
                // still moves the URL on.
                tool_inner_url = response.optString("next");
                if (status == 0) {
                    JSONArray jsonArray = response.optJSONArray("results");
                    Log.i("toolinnerlist=======>", jsonArray.toString());
                    List<ActivityIngModel> newList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<ActivityIngModel>>() {
                            }.getType());
                    // Clearing only here keeps old rows visible until replacements arrive; a
                    // failed refresh leaves the flag set, so the next success still clears.
                    if(isRefresh){
                        ActivityIngModelList.clear();
                    isRefresh=false;
                    }
                    for (int i = 0; i < newList.size(); i++) {
                        ActivityIngModelList.add(newList.get(i));
                    }
                    toolInnerListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(ToolInnerListActivity.this, response.optString("detail"));
                }
                // Both completion calls are made, ending whichever spinner, refresh or load-more,
                // started this request.
                recycler_event_inner_list.refreshComplete();
                recycler_event_inner_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "" + error.toString());
                ToastUtil.showShortToast(ToolInnerListActivity.this, "网络异常：" + error.toString());
                recycler_event_inner_list.refreshComplete();
                recycler_event_inner_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 logs the user out, broadcasts to close other activities and asks for a new
                // login; other errors only show the toast above.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, ("授权状态已更改，请重新登录"));
                }
            }
        });
    }

    /**
     * Only redraws from the current list contents; it does not reload from the server.
     */
    public void updateShelve() {
        toolInnerListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the row and lowers count by one so onLoadMore's comparison with the server total
     * stays consistent; position must be a valid index into the list.
     */
    public void updateDelete(int position) {
        count--;
        ActivityIngModelList.remove(position);
        toolInnerListAdapter.notifyDataSetChanged();
        loadUtils.viewFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tool_inner_create:
                createNewActivity();
                break;
        }
    }

    /**
     * Chooses the editor by the tool's type string, and an unrecognised type does nothing. Every
     * editor opens in create mode, with tool_is_edit false and the tool model attached, and
     * reports back under TOOL_INNER_CREATE.
     */
    private void createNewActivity() {
        String type = toolModel.getType();
        if ("kill".equals(type)) {
            Intent intent = new Intent(this, ToolSecondEdit2Activity.class);
            intent.putExtra(getString(R.string.tool_is_edit), false);
            intent.putExtra("tool_item_mode", toolModel);
            startActivityForResult(intent, TOOL_INNER_CREATE);
        } else if ("kan".equals(type)) {
            Intent intent = new Intent(this, ChooseCutEditActivity.class);
            intent.putExtra(getString(R.string.tool_is_edit), false);
            intent.putExtra("tool_item_mode", toolModel);
            startActivityForResult(intent, TOOL_INNER_CREATE);
        }else if ("mul_kan".equals(type)) {
            Intent intent = new Intent(this, ToolTuanStep2Activity.class);
            intent.putExtra(getString(R.string.tool_is_edit), false);
            intent.putExtra("tool_item_mode", toolModel);
            startActivityForResult(intent, TOOL_INNER_CREATE);
        }else if ("help_kill".equals(type)) {
            Intent intent = new Intent(this, ToolPinEdit2Activity.class);
            intent.putExtra(getString(R.string.tool_is_edit), false);
            intent.putExtra("tool_item_mode", toolModel);
            startActivityForResult(intent, TOOL_INNER_CREATE);
        }else if ("tuanshopping".equals(type)) {
            Intent intent = new Intent(this, ToolTuanShopEdit4Activity.class);
            intent.putExtra(getString(R.string.tool_is_edit), false);
            intent.putExtra("tool_item_mode", toolModel);
            startActivityForResult(intent, TOOL_INNER_CREATE);
        }
    }

    /**
     * Request codes that tell create results apart from edit results in onActivityResult.
     */
    private int TOOL_INNER_CREATE = 11;
    private int TOOL_INNER_EDIT = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions, such as from a null result intent, are only logged. On RESULT_OK, both
        // branches reload the whole list from the first page.
        try {
            if (requestCode == TOOL_INNER_CREATE && resultCode == RESULT_OK) {
                String tool_id = data.getStringExtra(getString(R.string.tool_item_id));
                int type = data.getIntExtra(getString(R.string.tool_item_type), 99);
                refreshData();
            } else if (requestCode == TOOL_INNER_EDIT && resultCode == RESULT_OK) {
                String tool_id = data.getStringExtra(getString(R.string.tool_item_id));
                int type = data.getIntExtra(getString(R.string.tool_item_type), 99);
                int tool_item_position = data.getIntExtra(getString(R.string.tool_item_position), 999);
                refreshData();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Fetches one item by id and type_value and puts it into the list: a non-negative position
     * replaces that row, and a negative one inserts at the top. For example, position 2 replaces
     * the third row and -1 adds a new first row.
     */
    private void updateItem(String tool_id, int type, int tool_item_position) {
        String tool_inner_item_url = XmManager.getInstance().getRequestUrl(209) + "/" + tool_id + "?type_value=" + type;
        XmJsonObjectRequest.request(Request.Method.GET, tool_inner_item_url, null, 209,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status = response.optInt("status");
                        if (status == 0) {
                            JSONObject jsonObject = response.optJSONObject("detail");
                            ActivityIngModel model = gson.fromJson(jsonObject.toString(), ActivityIngModel.class);
                            if (tool_item_position >= 0) {
                                // Removing and then adding at the same index swaps the row in
                                // place and leaves the list size unchanged.
                                ActivityIngModelList.remove(tool_item_position);
                                ActivityIngModelList.add(tool_item_position, model);
                            } else {
                                ActivityIngModelList.add(0, model);
                            }
                            toolInnerListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(ToolInnerListActivity.this, response.optString("detail"));
                        }
                        // Called after both success and a non-zero status, as the error path also
                        // does, so the loading view is always dismissed.
                        loadUtils.viewFinish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.toString());
                loadUtils.viewFinish();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, ("授权状态已更改，请重新登录"));
                }
            }
        });
    }
}
