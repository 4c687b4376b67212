/*
 * Shows one kind of group-buying activity as a paged, pull-to-refresh list and opens that
 * activity's order list when a row is tapped. onCreateView finds the list view, builds the row
 * list, adapter and listeners, reads the fragment arguments into a first-page URL, then fetches
 * it. Each successful response stores the server's total count and next-page URL, parses the
 * results for the chosen activity kind, turns them into GroupActivityModel rows and appends them
 * to the list the adapter shows. Refresh rebuilds the first-page URL from the arguments and sets a
 * flag so that the next successful response replaces the rows instead of appending to them.
 */
package zalnerex.com.show.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import zalnerex.com.show.activity.order.OrderCutListActivity;
import zalnerex.com.show.activity.order.OrderMulKanListActivity;
import zalnerex.com.show.activity.order.OrderPinListActivity;
import zalnerex.com.show.activity.order.OrderSecondListActivity;
import zalnerex.com.show.activity.order.OrderTuanShopListActivity;
import zalnerex.com.show.adapter.order.OrderGroupActivityAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.order.group.GroupActivityModel;
import zalnerex.com.show.modal.order.group.GroupCutModel;
import zalnerex.com.show.modal.order.group.GroupHelpKillModel;
import zalnerex.com.show.modal.order.group.GroupPinModel;
import zalnerex.com.show.modal.order.group.GroupSecondModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderGroupFragment extends BaseFragment {
    private NewRecyclerView recycler_fragment_order_group;

    /**
     * Rows shown by the adapter; the adapter is given this same instance, so it is only cleared
     * and appended to, never replaced.
     */
    private List<GroupActivityModel> groupActivityModelList;
    private OrderGroupActivityAdapter orderGroupActivityAdapter;
    private Gson gson;
    /**
     * Tab filter from the arguments: 3041, 3042 and 3043 select the tt_type values all, doing and
     * the_end, and any other value leaves orderGroupListUrl unchanged.
     */
    private int orderGroupFragmentType;
    /**
     * Activity kind from the arguments, 3044 to 3048; it decides both how initData parses each
     * response and which screen a tapped row opens.
     */
    private int orderGroupType;
    private int fromWhich;
    /**
     * URL of the next request: the first page comes from initUrl, then each successful response
     * replaces it with its next field, so load-more walks the pages in order.
     */
    private String orderGroupListUrl;
    /**
     * Total item count reported by the server; load-more fetches again only while this exceeds the
     * number of rows already held.
     */
    private int count;
    /**
     * Set by refreshData and cleared by the first successful response of a known kind, together
     * with the old rows, so a failed refresh leaves both the old rows and the flag in place.
     */
    private boolean isRefresh;
    private LoadUtils loadUtils;
    /**
     * Action bar text, passed unchanged to the screen a tapped row opens.
     */
    private String orderActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_group, container, false);
        initView(view);
        init(view);
        initUrl();
        initData();
        return view;
    }


    private void initUrl() {
        // With no arguments nothing is read, and the URL keeps whatever value it already had.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderGroupFragmentType = bundle.getInt(getString(R.string.order_group_fragment_type));
            String orderGroupListBaseUrl = bundle.getString(getString(R.string.order_group_fragment_url));
            orderGroupType = bundle.getInt(getString(R.string.order_group_type));
            orderActionBar = bundle.getString(getString(R.string.order_action_bar));
            fromWhich = bundle.getInt(getString(R.string.results_from_which));

            // Every first page starts at offset 0 with limit 10, and the query is opened with '?',
            // so the base URL must carry no query string; for example, type 3042 with base
            // .../list gives .../list?tt_type=doing&limit=10&offset=0.
            if (3041 == orderGroupFragmentType) {
                //全部
                orderGroupListUrl = orderGroupListBaseUrl + "?tt_type=all&limit=10&offset=0";
            } else if (3042 == orderGroupFragmentType) {
                //进行中
                orderGroupListUrl = orderGroupListBaseUrl + "?tt_type=doing&limit=10&offset=0";
            } else if (3043 == orderGroupFragmentType) {
                //已结束
                orderGroupListUrl = orderGroupListBaseUrl + "?tt_type=the_end&limit=10&offset=0";
            }
        }
    }

    private void initView(View view) {
        recycler_fragment_order_group = (NewRecyclerView) view.findViewById(R.id.recycler_fragment_order_group);
    }

    private void init(View view) {
        groupActivityModelList = new ArrayList<>();
        gson = new Gson();
        isRefresh = false;
        recycler_fragment_order_group.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads the same groupActivityModelList that initData fills, so
        // notifyDataSetChanged is enough to show new rows.
        orderGroupActivityAdapter = new OrderGroupActivityAdapter(groupActivityModelList, getActivity(), orderGroupType);
        recycler_fragment_order_group.setAdapter(orderGroupActivityAdapter);

        recycler_fragment_order_group.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Worked case: with count 25 and 20 rows held, a third page is requested; once 25
                // rows are held, the list is marked as having no more.
                if (count > groupActivityModelList.size()) {
                    initData();
                } else {
                    recycler_fragment_order_group.setNoMore(true);
                }
            }
        });

        orderGroupActivityAdapter.setOnItemClickListener(new OrderGroupActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener's position is taken to be one ahead of the list index, so it is
                // shifted back before the row is read.
                int posit = position - 1;
                Intent intent = new Intent();
                // The screen opened follows orderGroupType, the same value that chose how the row
                // was parsed.
                if (3044 == orderGroupType) {
                    //砍价
                    intent.setClass(getActivity(), OrderCutListActivity.class);
                } else if (3046 == orderGroupType) {
                    //秒杀
                    intent.setClass(getActivity(), OrderSecondListActivity.class);
                } else if (3047 == orderGroupType) {
                    //助力
                    intent.setClass(getActivity(), OrderMulKanListActivity.class);
                } else if (3045 == orderGroupType) {
                    //拼团
                    intent.setClass(getActivity(), OrderPinListActivity.class);
                }else if (3048==orderGroupType){
                    //拼购
                    intent.setClass(getActivity(), OrderTuanShopListActivity.class);
                }
                // Only the row's id identifies the activity for the opened screen.
                intent.putExtra(getString(R.string.order_group_type_item_id), groupActivityModelList.get(posit).getId());
                intent.putExtra(getString(R.string.order_action_bar), orderActionBar);
                // fromWhich is forwarded under a different key, results_shop_which, while
                // results_from_which receives the fixed value below.
                intent.putExtra(getString(R.string.results_shop_which), fromWhich);
                //由哪里进入
                intent.putExtra(getString(R.string.results_from_which), 3074);
                startActivity(intent);
            }
        });

        // LoadUtils gets the root view, list and adapter, and its onRefresh hook goes to the same
        // refreshData that pull-to-refresh uses.
        loadUtils = new LoadUtils(view, recycler_fragment_order_group, orderGroupActivityAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };
    }

    /**
     * Rebuilding the URL from the arguments drops the stored next-page URL so the fetch restarts
     * at offset 0, and setNoMore(false) re-enables load-more after an earlier last page switched
     * it off.
     */
    private void refreshData() {
        isRefresh = true;
        initUrl();
        recycler_fragment_order_group.setNoMore(false);
        initData();
    }

    /**
     * Sends one GET for the stored URL; both the response and the error listener end the refresh
     * and load-more indicators and call loadUtils.viewFinish.
     */
    public void initData() {
        Log.e("OrderGroupFragDate====>", "url：" + orderGroupListUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderGroupListUrl, null, 105, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                // Only status 0 counts as success, and count and next are read only inside this
                // branch, so a failed status keeps the old URL and a retry fetches the same page
                // again.
                if (status == 0) {
                    count = response.optInt("count");
                    // Load-more stops on the count comparison rather than on this value.
                    orderGroupListUrl = response.optString("next");
                    JSONArray jsonArray = response.optJSONArray("results");

                    // Each kind branch parses results into its own model and copies the shared
                    // fields into a GroupActivityModel tagged with a tool_type of cut, kill, tuan,
                    // pin or tuanshopping.
                    if (3044 == orderGroupType) {
                        //砍价
                        List<GroupCutModel> groupCutModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupCutModel>>() {
                        }.getType());
                        // Clearing only after the new page has parsed keeps the old rows on screen
                        // until the replacement arrives.
                        if (isRefresh) {
                            groupActivityModelList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < groupCutModelList.size(); i++) {
                            GroupActivityModel groupActivityModel = new GroupActivityModel();
                            GroupCutModel groupCutModel = groupCutModelList.get(i);
                            groupActivityModel.setTitle(groupCutModel.getTitle());
                            groupActivityModel.setTool_type("cut");
                            groupActivityModel.setId(groupCutModel.getId());
                            groupActivityModel.setImage_url(groupCutModel.getGet_plate0_image());
                            groupActivityModel.setHas_end(groupCutModel.isHas_end());
                            groupActivityModel.setStart_time(groupCutModel.getStart_time());
                            groupActivityModel.setEnd_time(groupCutModel.getEnd_time());
                            groupActivityModel.setJoin_count(groupCutModel.getJoin_count());
                            // For this kind, pay_count takes the order count and money_count takes
                            // the money record.
                            groupActivityModel.setPay_count(groupCutModel.getOrder_count());
                            groupActivityModel.setMoney_count(groupCutModel.getMoney_record());
                            groupActivityModelList.add(groupActivityModel);
                        }
                    } else if (3046 == orderGroupType) {
                        //秒杀
                        List<GroupSecondModel> groupSecondModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupSecondModel>>() {
                        }.getType());
                        if (isRefresh) {
                            groupActivityModelList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < groupSecondModelList.size(); i++) {
                            GroupActivityModel groupActivityModel = new GroupActivityModel();
                            GroupSecondModel groupSecondModel = groupSecondModelList.get(i);
                            groupActivityModel.setTitle(groupSecondModel.getTitle());
                            groupActivityModel.setTool_type("kill");
                            groupActivityModel.setId(groupSecondModel.getId());
                            groupActivityModel.setImage_url(groupSecondModel.getImage_url());
                            groupActivityModel.setHas_end(groupSecondModel.isHas_end());
                            groupActivityModel.setStart_time(groupSecondModel.getStart_time());
                            groupActivityModel.setEnd_time(groupSecondModel.getEnd_time());
                            // Join and pay counts both take the order count here.
                            groupActivityModel.setJoin_count(groupSecondModel.getOrder_count());
                            groupActivityModel.setPay_count(groupSecondModel.getOrder_count());
                            groupActivityModel.setMoney_count(groupSecondModel.getMoney_record());
                            groupActivityModelList.add(groupActivityModel);
                        }
                    } else if (3047 == orderGroupType) {
                        //助力
                        List<GroupHelpKillModel> groupHelpKillModels = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupHelpKillModel>>() {
                        }.getType());
                        if (isRefresh) {
                            groupActivityModelList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < groupHelpKillModels.size(); i++) {
                            GroupActivityModel groupActivityModel = new GroupActivityModel();
                            GroupHelpKillModel helpKillModel = groupHelpKillModels.get(i);
                            groupActivityModel.setTitle(helpKillModel.getTitle());
                            // These rows get no has_end value; their counts come from the doing,
                            // paid and total-money fields.
                            groupActivityModel.setId(helpKillModel.getId());
                            groupActivityModel.setTool_type("tuan");
                            groupActivityModel.setImage_url(helpKillModel.getImage_url());
                            groupActivityModel.setStart_time(helpKillModel.getStart_time());
                            groupActivityModel.setEnd_time(helpKillModel.getEnd_time());
                            groupActivityModel.setJoin_count(helpKillModel.getDoing_count());
                            groupActivityModel.setPay_count(helpKillModel.getPayed_count());
                            groupActivityModel.setMoney_count(helpKillModel.getTotal_money());
                            groupActivityModelList.add(groupActivityModel);
                        }
                    } else if (3045 == orderGroupType) {
                        //拼团
                        List<GroupHelpKillModel> pinModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupHelpKillModel>>() {
                        }.getType());
                        if (isRefresh) {
                            groupActivityModelList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < pinModelList.size(); i++) {
                            GroupActivityModel groupActivityModel = new GroupActivityModel();
                            GroupHelpKillModel helpKillModel = pinModelList.get(i);

                            groupActivityModel.setTitle(helpKillModel.getTitle());
                            groupActivityModel.setTool_type("pin");
                            groupActivityModel.setId(helpKillModel.getId());
                            groupActivityModel.setImage_url(helpKillModel.getImage_url());
                            groupActivityModel.setStart_time(helpKillModel.getStart_time());
                            groupActivityModel.setEnd_time(helpKillModel.getEnd_time());
                            groupActivityModel.setJoin_count(helpKillModel.getDoing_count());
                            groupActivityModel.setPay_count(helpKillModel.getPayed_count());
                            groupActivityModel.setMoney_count(helpKillModel.getTotal_money());
                            groupActivityModelList.add(groupActivityModel);
                        }
                    }else if (3048==orderGroupType){
                        //拼购
                        List<GroupPinModel> pinModelList = gson.fromJson(jsonArray.toString(), new TypeToken<List<GroupPinModel>>() {
                        }.getType());
                        if (isRefresh) {
                            groupActivityModelList.clear();
                            isRefresh = false;
                        }
                        for (int i = 0; i < pinModelList.size(); i++) {
                            GroupActivityModel activityModel=new GroupActivityModel();
                            GroupPinModel pinModel=pinModelList.get(i);
                            activityModel.setTitle(pinModel.getTitle());
                            activityModel.setTool_type("tuanshopping");
                            activityModel.setId(pinModel.getId());
                            activityModel.setImage_url(pinModel.getImage_url());
                            activityModel.setHas_end(pinModel.isHas_end());
                            activityModel.setStart_time(pinModel.getStart_time());
                            activityModel.setEnd_time(pinModel.getEnd_time());
                            activityModel.setJoin_count(pinModel.getJoin_count());
                            activityModel.setPay_count(pinModel.getOrder_count());
                            activityModel.setMoney_count(pinModel.getMoney_record());
                            groupActivityModelList.add(activityModel);
                        }
                    }
                    // This also runs when orderGroupType matched no branch, in which case no rows
                    // were added and isRefresh stays set.
                    orderGroupActivityAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(getActivity(), response.optString("detail"));
                }

                recycler_fragment_order_group.loadMoreComplete();
                recycler_fragment_order_group.refreshComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If showing the toast throws a NullPointerException, it is swallowed so that the
                // cleanup below still runs.
                try {
                    ToastUtil.showShortToast(getActivity(), "网络异常：" + error.toString());
                } catch (NullPointerException e) {
                }
                Log.e("error:", "OrderGroupFragment:" + error.toString());
                loadUtils.viewFinish();
                recycler_fragment_order_group.loadMoreComplete();
                recycler_fragment_order_group.refreshComplete();
                // Only a 401 reply triggers logout: outLogin runs, a broadcast with this action is
                // sent through act, and the user is asked to sign in again; other errors only end
                // the loading state.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                    act.sendBroadcast(intent);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }


}
