/*
 * Shows a three-column grid of activity tools, with a header strip above it that lists running
 * activities horizontally and stays hidden until some load. initView builds the header and must
 * run before init, because init uses the recycler_tool_list that initView finds. init wires up the
 * grid adapter, pull-to-refresh and item clicks. Two GET requests fill the lists: initData fills
 * toolModelList and getActivityIngList fills activityModelList, and each has its own refresh flag
 * so a refresh clears only its own list before appending. Pull-to-refresh and an OK result for
 * request code 11 or 12 both go through refreshData, which reruns both requests.
 */
package zalnerex.com.show.activity.tool;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import zalnerex.com.show.adapter.tools.ToolInnerIngListAdapter;
import zalnerex.com.show.adapter.tools.ToolListAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.modal.tool.ActivityIngModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemDecoration5;

/**
 * The lifecycle hooks initBarView, initView, init and initData override BaseNew2Activity, and
 * outLogin and act, used in the error handlers, are inherited from it.
 */
public class ToolListActivity extends BaseNew2Activity {
    private NewRecyclerView recycler_tool_list;
    //每个分类对应的图像
    private int[] images = {R.mipmap.active_tuanshopping, R.mipmap.active_kan, R.mipmap.active_kill, R.mipmap.active_mul_kan, R.mipmap.active_help_kill};
    private List<ToolModel> toolModelList;
    private ToolListAdapter toolListAdapter;
    private Gson gson;
    /**
     * Set by refreshData and cleared by the next successful initData response, which empties
     * toolModelList first so a refresh replaces the grid data instead of appending duplicates.
     */
    private boolean isRefresh;
    /**
     * Code read from the launching intent, defaulting to 0; initView maps the values 3071, 3072
     * and 3073 to results_shop_id.
     */
    private int isMain;
    /**
     * Empty for 3071, taken from the intent for 3072 and 3073, and left null for any other isMain.
     */
    private String results_shop_id;

    private RecyclerView recycler_event_inner_list;
    private ToolInnerIngListAdapter toolInnerListAdapter;
    private List<ActivityIngModel> activityModelList;
    /**
     * Number of running activities after the last successful load; updateDelete decrements it and
     * hides the header when it reaches 0.
     */
    private int count;
    /**
     * Same role as isRefresh but for activityModelList, cleared by the next successful
     * getActivityIngList response.
     */
    private boolean isRefresh1;
    private View viewHead;
    private TextView tv_curr_item;
    private TextView tv_sum_item;
    /**
     * Request codes checked in onActivityResult; an OK result for either one reloads both lists.
     */
    private int TOOL_INNER_CREATE = 11;
    private int TOOL_INNER_EDIT = 12;
    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_tool_list);
        setBarTitle("活动管理1");
    }

    /**
     * Raises both refresh flags before firing both requests, so whichever response arrives
     * replaces its own list rather than adding to it.
     */
    protected void refreshData() {
        isRefresh = true;
        isRefresh1 = true;
        // Resets the list's no-more state so the footer is back to normal after a reload.
        recycler_tool_list.setNoMore(false);
        initData();
        getActivityIngList();//获取列表数据
    }

    @Override
    protected void initView() {
        recycler_tool_list = (NewRecyclerView) findViewById(R.id.recycler_tool_list);
        // The extra's key comes from a string resource; a missing extra yields 0, which matches
        // none of the shop codes below.
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        //头部的进行中活动列表视图
        viewHead = LayoutInflater.from(this).inflate(R.layout.activity_ing, null);
        // Stays hidden until getActivityIngList loads at least one running activity.
        viewHead.setVisibility(View.GONE);
        recycler_event_inner_list = (RecyclerView) viewHead.findViewById(R.id.recycler_event_inner_list);
        activityModelList = new ArrayList<>();
        tv_curr_item = (TextView) viewHead.findViewById(R.id.tv_curr_item);
        tv_sum_item = (TextView) viewHead.findViewById(R.id.tv_sum_item);
        // Reads "/0" at first because the list is still empty; each successful load replaces it
        // with the real total.
        tv_sum_item.setText("/" + String.valueOf(activityModelList.size()));
        toolInnerListAdapter = new ToolInnerIngListAdapter(activityModelList, this, "", "",null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_event_inner_list.setLayoutManager(manager);
        recycler_event_inner_list.setAdapter(toolInnerListAdapter);
        recycler_event_inner_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Shows a 1-based index of the first visible card: with the first card at position
                // 0 and five loaded, the header reads 1 next to /5.
                tv_curr_item.setText(String.valueOf(firstItemPosition + 1));
            }
        });
        // The header must be added before any data arrives, so the horizontal list scrolls above
        // the tool grid.
        recycler_tool_list.addHeaderView(viewHead);
        if (isMain == 3071) {
            results_shop_id = "";
        } else if (isMain == 3072) {
            results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
        } else if (isMain == 3073) {
            results_shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
        }
        // Starts the running-activity load here; the tool grid load in initData is not called in
        // this method.
        getActivityIngList();//获取列表数据
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
        isRefresh1 = false;
        toolModelList = new ArrayList<>();
        // Three tool cells per row; the 10 passed to the decoration sets the spacing between
        // cells.
        recycler_tool_list.setLayoutManager(new GridLayoutManager(this, 3));
        toolListAdapter = new ToolListAdapter(images, this);
        recycler_tool_list.setAdapter(toolListAdapter);
        SpaceItemDecoration5 spaceItemDecoration5 = new SpaceItemDecoration5(10);
        recycler_tool_list.addItemDecoration(spaceItemDecoration5);
        //禁用加载更多
        recycler_tool_list.setLoadingMoreEnabled(false);
        recycler_tool_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        toolListAdapter.setOnItemClickListener(new ToolListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent innerIntent = new Intent(ToolListActivity.this, ToolInnerListActivity.class);
                // Guards against clicks before the tool list has loaded; in that case the intent
                // starts without a model extra.
                if(toolModelList.size()>0){
                    // Adapter positions are offset by 2 before indexing, so a click at position 2
                    // sends toolModelList entry 0.
                    innerIntent.putExtra(getString(R.string.action_event_activity_model), toolModelList.get(position-2));
                }
                startActivity(innerIntent);
            }
        });
    }

    @Override
    protected void initData() {
        Log.i("ToolListActDate======>","-----------"+XmManager.getInstance().getRequestUrl(175));
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(175), null, 175, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Status 0 means success, and detail is then an array of tool models; any other
                // status puts a message in detail.
                if (response.optInt("status") == 0) {
                    JSONArray jsonArray=response.optJSONArray("detail");
                    Log.i("jsonArray======>","-----------"+jsonArray.toString());
                    // Gson needs the TypeToken to keep the List element type, so each array entry
                    // becomes a ToolModel.
                    List<ToolModel> tmList=gson.fromJson(jsonArray.toString(),new TypeToken<List<ToolModel>>() {}.getType());
                    if (isRefresh) {
                        toolModelList.clear();
                        isRefresh = false;
                    }
                    for (int i=0;i<tmList.size();i++){
                        toolModelList.add(tmList.get(i));
                    }
                    toolListAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showLongToast(ToolListActivity.this,response.optString("detail"));
                }
                // Runs after both branches, so the pull-to-refresh spinner stops whether the
                // status was success or not.
                recycler_tool_list.refreshComplete();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_tool_list.refreshComplete();
                // With no HTTP response, such as a timeout or no connection, nothing happens
                // beyond logging and stopping the refresh.
                if (error.networkResponse == null)
                    return;
                // A 401 logs the user out and broadcasts an action string that other screens can
                // receive to close themselves, then asks the user to sign in again.
                if (error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }


    /**
     * 获取进行中的活动列表
     */
    public void getActivityIngList() {
        String URL_ING_ACTIVITY = XmManager.getInstance().getRequestUrl(3082);
        XmJsonObjectRequest.request(Request.Method.GET, URL_ING_ACTIVITY, null, 3082, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optInt("status") == 0) {
                    if (isRefresh1) {
                        //当列表数据发生改变的时候，界面也跟着用户操作来刷新
                        activityModelList.clear();
                        isRefresh1 = false;
                    }
                    // Expects detail to be an object that holds all five arrays read below.
                    JSONObject jsonObject = response.optJSONObject("detail");
                    //团购活动
                    JSONArray tuanshopping = jsonObject.optJSONArray("tuanshopping");
                    // The five categories are appended in a fixed order: group buying, multi-item
                    // bargain, flash sale, price cut, then assisted flash sale; card order in the
                    // header follows it.
                    if (tuanshopping.length() >= 1) {

                        for (int i = 0; i < tuanshopping.length(); i++) {
                            JSONObject childObj = tuanshopping.optJSONObject(i);
                            ActivityIngModel activityIngModel = gson.fromJson(childObj.toString(), ActivityIngModel.class);
                            // Each model is tagged with a display name and the category key it
                            // came from, since the JSON items themselves carry neither.
                            activityIngModel.setActivity_name("团购活动");
                            activityIngModel.setType_value("tuanshopping");
                            activityModelList.add(activityIngModel);
                        }
                    }
                    //多商品砍价
                    JSONArray mul_kan = jsonObject.optJSONArray("mul_kan");
                    if (mul_kan.length() > 0) {

                        for (int i = 0; i < mul_kan.length(); i++) {
                            JSONObject childObj = mul_kan.optJSONObject(i);
                            ActivityIngModel activityIngModel = gson.fromJson(childObj.toString(), ActivityIngModel.class);
                            activityIngModel.setActivity_name("多商品砍价");
                            activityIngModel.setType_value("mul_kan");
                            activityModelList.add(activityIngModel);
                        }
                    }
                    //秒杀活动
                    JSONArray kill = jsonObject.optJSONArray("kill");
                    if (kill.length() >= 1) {

                        for (int i = 0; i < kill.length(); i++) {
                            JSONObject childObj = kill.optJSONObject(i);
                            ActivityIngModel activityIngModel = gson.fromJson(childObj.toString(), ActivityIngModel.class);
                            activityIngModel.setActivity_name("限时秒杀");
                            activityIngModel.setType_value("kill");
                            activityModelList.add(activityIngModel);
                        }
                    }
                    //全民减价
                    JSONArray kan = jsonObject.optJSONArray("kan");
                    if (kan.length() >= 1) {

                        for (int i = 0; i < kan.length(); i++) {
                            JSONObject childObj = kan.optJSONObject(i);
                            ActivityIngModel activityIngModel = gson.fromJson(childObj.toString(), ActivityIngModel.class);
                            activityIngModel.setActivity_name("全民减价");
                            activityIngModel.setType_value("kan");
                            activityModelList.add(activityIngModel);
                        }
                    }
                    //助力秒杀
                    JSONArray help_kill = jsonObject.optJSONArray("help_kill");
                    if (help_kill.length() >= 1) {

                        for (int i = 0; i < help_kill.length(); i++) {
                            JSONObject childObj = help_kill.optJSONObject(i);
                            ActivityIngModel activityIngModel = gson.fromJson(childObj.toString(), ActivityIngModel.class);
                            activityIngModel.setActivity_name("助力秒杀");
                            activityIngModel.setType_value("help_kill");
                            activityModelList.add(activityIngModel);
                        }
                    }
                    // count mirrors the list size after this load, so later deletions can tell
                    // when the last card is gone.
                    count = activityModelList.size();
                    // Only shows the header; hiding it again happens in updateDelete.
                    if (count >= 1) {
                        viewHead.setVisibility(View.VISIBLE);
                    }
                    toolInnerListAdapter.notifyDataSetChanged();
                    // Updates the total beside the current index from the scroll listener, e.g.
                    // "/3" after three cards load.
                    tv_sum_item.setText("/" + String.valueOf(activityModelList.size()));
                } else {
                    ToastUtil.showLongToast(ToolListActivity.this, response.optString("detail"));
                }
                // This request also ends the refresh indicator, so a refresh that fires both
                // requests stops it on whichever finishes first.
                recycler_tool_list.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                recycler_tool_list.refreshComplete();
                if (error.networkResponse == null)
                    return;
                if (error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * 刷新进行中的活动列表
     */
    public void updateShelve() {
        // Only redraws the header cards; neither activityModelList, count nor the total label
        // changes.
        toolInnerListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the card at position from the header list; position must be a valid index into
     * activityModelList.
     */
    public void updateDelete(int position) {
        // Decrementing before the check means deleting the only card (count 1 to 0) hides the
        // whole header strip.
        count--;
        if (count == 0) {
            viewHead.setVisibility(View.GONE);
        }
        activityModelList.remove(position);
        toolInnerListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception thrown while refreshing is caught and logged here, so it does not escape
        // the result callback.
        try {
            if (requestCode == TOOL_INNER_CREATE && resultCode == RESULT_OK) {
                refreshData();
            }else  if (requestCode == TOOL_INNER_EDIT && resultCode == RESULT_OK) {
                refreshData();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }
}
