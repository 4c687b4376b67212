/*
 * Shows one shop's appointments, filtered by status, as a paged list with pull-to-refresh and
 * load-more. initUrl builds the first-page URL from the status code in the fragment arguments.
 * Each response from initData replaces appointUrl with the server's "next" link and stores the
 * total in count, and onLoadMore keeps fetching while count is larger than the list. refreshData
 * resets to the first page and sets isRefresh, so the next response clears the list before adding
 * to it. Editing an item's time in AppointSelectTimeActivity, or the adapter's update callback,
 * re-fetches that one appointment with updateItem and swaps it in at the same index.
 */
package zalnerex.com.show.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import zalnerex.com.show.activity.appoint.AppointSelectTimeActivity;
import zalnerex.com.show.adapter.appoint.AppointAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.appoint.Appoint;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 功    能：预约管理 列表
 */
public class AppointFragment extends BaseFragment {
    /**
     * Shared with AppointAdapter, which was given this same list, so any change here must be
     * followed by notifyDataSetChanged.
     */
    private List<Appoint> appointList;
    private AppointAdapter appointAdapter;
    private NewRecyclerView recycler_appoint_list;
    private String appointUrl;
    private int appointEventType;
    /**
     * Total number of appointments the server reports; it is compared with the list size to decide
     * whether more pages remain.
     */
    private int count;
    private Gson gson;
    /**
     * One-shot flag: set by refreshData and cleared by the first success response, which empties
     * the list before appending.
     */
    private boolean isRefresh;
    private LoadUtils loadUtils;
    /**
     * Request code that links the time-selection screen to onActivityResult.
     */
    private int SELECT_TIME = 9;
    private ImageView iv_go_top;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoint, container, false);
        initView(view);
        // initUrl must run before initData, which logs and requests appointUrl, so a missing
        // argument bundle or an unknown status code leaves the URL unset.
        init(view);
        initUrl(getArguments());
        initData();
        return view;
    }

    private void initView(View view) {
        recycler_appoint_list = (NewRecyclerView) view.findViewById(R.id.recycler_appoint_all_list);
        iv_go_top = (ImageView) view.findViewById(R.id.iv_go_top);
    }

    private void init(View rootView) {
        appointList = new ArrayList<>();
        gson = new Gson();
        isRefresh = false;

        recycler_appoint_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointAdapter = new AppointAdapter(appointList, getActivity());
        recycler_appoint_list.setAdapter(appointAdapter);
        recycler_appoint_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Example: count 25 and 20 items loaded fetch the next page from the stored "next"
                // URL; at 25 items setNoMore stops the footer.
                if (count > appointList.size()) {
                    initData();
                } else {
                    recycler_appoint_list.setNoMore(true);
                }
            }
        });

        appointAdapter.setOnItemUpdateListener(new AppointAdapter.OnItemUpdateListener() {
            @Override
            public void onItemUpdateListener(int position) {
                // Uses position directly as an index into appointList.
                Appoint appoint = appointList.get(position);
                updateItem(position,appoint.getId());
            }
        });

        appointAdapter.setOnItemClickListener(new AppointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), AppointSelectTimeActivity.class);
                // Here the click position is treated as one ahead of the list index, so every read
                // uses position - 1, and that index goes out as a string extra that
                // onActivityResult later hands back to updateItem.
                intent.putExtra(getActivity().getString(R.string.appoint_start_time), appointList.get(position - 1).getReserve_time());
                intent.putExtra(getActivity().getString(R.string.appoint_end_time), appointList.get(position - 1).getReserve_expired_time());
                intent.putExtra(getActivity().getString(R.string.appoint_time_position),String.valueOf(position - 1));
                intent.putExtra(getActivity().getString(R.string.appoint_item_id),appointList.get(position - 1).getId());
                startActivityForResult(intent, SELECT_TIME);
            }
        });

        //加载视图初始化
        loadUtils = new LoadUtils(rootView, recycler_appoint_list, appointAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    private void refreshData(){
        Bundle bundle = getArguments();
        // Rebuilding the URL resets offset to 0, and clearing the no-more flag lets paging start
        // again once the fresh data arrives.
        isRefresh = true;
        initUrl(bundle);
        recycler_appoint_list.setNoMore(false);
        initData();
    }

    /**
     * @param bundle 根据预约事件的类型，显示列表数据
     */
    private void initUrl(Bundle bundle) {
        if (bundle != null) {
            //3008-全部       3009-已申请         3010-预约成功
            //3011-已完成     3012-已取消
            appointEventType = bundle.getInt(getString(R.string.appointEventType));
            if (3008 == appointEventType) {                     //全部
                // All five branches share the shop path and first page of 10 and differ only in
                // the type query value.
                appointUrl = XmManager.getInstance().getRequestUrl(102) + MyApplication.getInstance().getUser_2().getShop_id() +"?type=all&limit=10&offset=0";
            } else if (3009 == appointEventType) {          //已申请
                appointUrl = XmManager.getInstance().getRequestUrl(102) + MyApplication.getInstance().getUser_2().getShop_id() +"?type=apply&limit=10&offset=0";
            } else if (3010 == appointEventType) {          //预约成功
                appointUrl = XmManager.getInstance().getRequestUrl(102) + MyApplication.getInstance().getUser_2().getShop_id() +"?type=success&limit=10&offset=0";
            } else if (3011 == appointEventType) {       //已完成
                appointUrl = XmManager.getInstance().getRequestUrl(102) + MyApplication.getInstance().getUser_2().getShop_id() +"?type=complete&limit=10&offset=0";
            } else if (3012 == appointEventType) {         //已取消
                appointUrl = XmManager.getInstance().getRequestUrl(102) + MyApplication.getInstance().getUser_2().getShop_id() +"?type=cancel&limit=10&offset=0";
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_TIME && resultCode == Activity.RESULT_OK) {
            // The selection screen returns the index and id as strings, so the index is parsed
            // back with Integer.valueOf.
            String position = data.getStringExtra(getString(R.string.appoint_time_position));
            String item_id = data.getStringExtra(getString(R.string.appoint_item_id));
            updateItem(Integer.valueOf(position),item_id);
        }
    }

    public void updateItem(final int itemPosition, String item_id) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance()
                        .getRequestUrl(103) + item_id + "?shop="+ MyApplication.getInstance().getUser_2().getShop_id() , null, 103,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            JSONObject detail = response.optJSONObject("detail");
                            Appoint appoint = gson.fromJson(detail.toString(), Appoint.class);
                            // Remove then add at the same index replaces the item in place,
                            // keeping its place in the list.
                            appointList.remove(itemPosition);
                            appointList.add(itemPosition,appoint);
                            appointAdapter.notifyDataSetChanged();
                        } else if (getActivity() != null) {
                            ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", volleyError.toString());
                        // A 401 means the login is no longer valid: outLogin runs, then the logout
                        // broadcast closes every screen that registered for it.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            outLogin();
                            //发送广播，关闭所有页面
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(intent);
                                ToastUtil.showShortToast(getActivity(), "授权状态已更改，请重新登录");
                            }
                        }
                    }
                });
    }

    private void initData() {
        // The back-to-top button shows only when more than 9 items were loaded before this
        // request; the click listener is set again on each call.
        if (appointList.size()>9){
            iv_go_top.setVisibility(View.VISIBLE);
        }else {
            iv_go_top.setVisibility(View.GONE);
        }
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortToast(getActivity(), "已滑动到顶部");
                recycler_appoint_list.scrollToPosition(0);
            }
        });
        Log.i("appointUrl============>", appointUrl);
        XmJsonObjectRequest.request(Request.Method.GET, appointUrl,
                null, 102, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("error", response.toString());
                        if (response.optInt("status") == 0) {
                            // The next call to initData, from onLoadMore, will fetch this "next"
                            // link instead of the first-page URL.
                            appointUrl = response.optString("next");
                            count = response.optInt("count");
                            JSONArray results = response.optJSONArray("results");
                            Log.i("appointUrl============>", results.toString());

                            List<Appoint> tempAppointList = gson.fromJson(results.toString(), new TypeToken<List<Appoint>>() {
                            }.getType());

                            // On a refresh the old items are cleared only now, once the new page
                            // has arrived, so the list stays filled while loading.
                            if (isRefresh) {
                                appointList.clear();
                                isRefresh = false;
                                iv_go_top.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < tempAppointList.size(); i++) {
                                appointList.add(tempAppointList.get(i));
                            }
                            appointAdapter.notifyDataSetChanged();
                        } else if (getActivity() != null) {
                            ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                        }
                        //下拉视图结束标志
                        recycler_appoint_list.loadMoreComplete();
                        recycler_appoint_list.refreshComplete();
                        loadUtils.viewFinish();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("error:", "AppointFragment：" + volleyError.toString());
                        if (getActivity() != null) {
                            ToastUtil.showShortToast(getActivity(), "网络异常：" + volleyError.toString());
                        }
                        //下拉视图结束标志
                        recycler_appoint_list.loadMoreComplete();
                        recycler_appoint_list.refreshComplete();
                        loadUtils.viewFinish();

                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            outLogin();
                            //发送广播，关闭所有页面
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(intent);
                            }
                        }
                    }
                });
    }
}
