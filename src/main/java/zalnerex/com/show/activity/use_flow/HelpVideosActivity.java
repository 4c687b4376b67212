/*
 * Shows a pull-to-refresh list of help videos fetched from the server. initView builds the list,
 * its 1dp item spacing and an adapter that reads helpVideoList directly. Pull-down and LoadUtils
 * both call refreshData, which sets isRefresh and then calls initData. initData sends a GET
 * request; on status 0 it parses "results" into HelpVideo objects and adds them to the shared
 * list, first clearing the list if isRefresh is set. Success and error both end the refresh
 * indicators and call loadUtils.viewFinish, and a 401 error also logs the user out.
 */
package zalnerex.com.show.activity.use_flow;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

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
import zalnerex.com.show.adapter.use_flow.HelpVideoAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.HelpVideo;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;
import zalnerex.com.show.view.RecyclerSpace.SpaceItemBottom;

public class HelpVideosActivity extends BaseNew2Activity {

    private NewRecyclerView recycler_help_video_list;
    /**
     * The adapter reads this same list instance, so initData changes it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<HelpVideo> helpVideoList;
    private HelpVideoAdapter flowVideoAdapter;
    private Gson gson;
    private LoadUtils loadUtils;
    /**
     * Set from each response; onLoadMore compares it with the list size to decide whether another
     * request is needed.
     */
    private int count;//总数
    private String flowVideosUrl;//地址
    /**
     * When true, the next successful response empties helpVideoList before adding, so a refresh
     * replaces the list instead of appending to it.
     */
    private boolean isRefresh;//是否在刷新布局

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_help_videos);
        setBarTitle("使用流程");
    }

    @Override
    protected void initView() {
        helpVideoList = new ArrayList<>();
        recycler_help_video_list = (NewRecyclerView) findViewById(R.id.recycler_help_video_list);
        // The 1dp gap is converted to pixels for this screen's density before it becomes the
        // bottom spacing under each item.
        SpaceItemBottom spaceItemBottom=new SpaceItemBottom(DpPxUtil.dp2px(1,this));
        recycler_help_video_list.addItemDecoration(spaceItemBottom);
        recycler_help_video_list.setLayoutManager(new LinearLayoutManager(this));
        flowVideoAdapter = new HelpVideoAdapter(helpVideoList,this);
        recycler_help_video_list.setAdapter(flowVideoAdapter);

        // With the load-more footer off, reloads come from pull-down refresh or LoadUtils.
        recycler_help_video_list.setLoadingMoreEnabled(false);

        recycler_help_video_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, count 12 with 10 items loaded fetches again, while count 10 with 10
                // loaded shows the no-more footer.
                if (count>helpVideoList.size()){
                    initData();
                }else {
                    recycler_help_video_list.setNoMore(true);
                }
            }
        });

        // Any refresh that LoadUtils starts goes through refreshData, so it replaces the list just
        // as pull-down does.
        loadUtils = new LoadUtils(this, recycler_help_video_list, flowVideoAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    @Override
    protected void initUrl() {
        flowVideosUrl = XmManager.getInstance().getRequestUrl(253); // 获取帮助视频列表
    }

    @Override
    protected void init() {
        gson = new Gson();
        isRefresh = false;
    }

    /**
     * 下拉刷新的操作
     */
    private void refreshData() {
       isRefresh =true;
        initUrl();
        // Clears an earlier no-more state so the footer can work again after the list is rebuilt.
        recycler_help_video_list.setNoMore(false);
        initData();
    }

    @Override
    protected void initData() {
        // 获取帮助视频列表
        XmJsonObjectRequest.request(Request.Method.GET, flowVideosUrl, null, 253,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int status = jsonObject.optInt("status");
                        // count is read before the status check, so a failed response also sets
                        // it; optInt gives 0 if the field is missing.
                        count=jsonObject.optInt("count");
                        if (status == 0) {
                            JSONArray jsonArray = jsonObject.optJSONArray("results");
                            // The TypeToken keeps the generic List<HelpVideo> type at runtime so
                            // Gson builds HelpVideo objects.
                            List<HelpVideo> helpVideoListTemp = gson.fromJson(jsonArray.toString(), new TypeToken<List<HelpVideo>>() {
                            }.getType());
                            if (isRefresh){
                                helpVideoList.clear();
                                isRefresh =false;
                            }
                            for (int i = 0; i < helpVideoListTemp.size(); i++) {
                                helpVideoList.add(helpVideoListTemp.get(i));
                            }
                            flowVideoAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(HelpVideosActivity.this, jsonObject.optString("detail"));
                        }
                        // Both indicators are ended on every response, whatever the status, so the
                        // list never stays in its loading state.
                        recycler_help_video_list.refreshComplete();//刷新完成
                        recycler_help_video_list.loadMoreComplete();
                        loadUtils.viewFinish();//刷新完成布局显示
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error", "HelpVideosActivity：" + volleyError.toString());
                recycler_help_video_list.refreshComplete();//刷新完成
                recycler_help_video_list.loadMoreComplete();//加载完成
                ToastUtil.showShortToast(HelpVideosActivity.this, "网络异常：" + volleyError.toString());
                loadUtils.viewFinish();//刷新完成布局显示
                //处理退出登录
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    outLogin();//清除所有登录状态的信息
                    // 通知关闭所有已经打开的登录状态的页面界面
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }
}
