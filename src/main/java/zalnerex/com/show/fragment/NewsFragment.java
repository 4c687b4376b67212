/*
 * Shows a paged list of message items from a fixed endpoint, with pull-to-refresh and load-more.
 * initViewData sets the first-page URL, builds the list and adapter, and wires the loading
 * listener. initData requests the current URL. When the answer's status is 0 it appends the
 * "detail" array; otherwise it shows the "detail" text as a toast. Each answer stores "next" as
 * the URL for the following load and "count" as the total that decides when load-more stops, and
 * an HTTP 401 signs out and broadcasts the close-all intent.
 */
package zalnerex.com.show.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import zalnerex.com.show.adapter.HomeMessageAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.MessageModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

/**
 * 公众号信息界面
 */

public class NewsFragment extends BaseFragment {
    private List<MessageModel> messageModelList;
    private List<MessageModel> messageModels;
    private Gson gson;
    private HomeMessageAdapter homeMessageAdapter;
    private String news_msg_url;
    private boolean isRefresh;
    private int count;
    private NewRecyclerView news_recycler;


    /**
     * A list set here before onCreateView is replaced by initViewData, and the adapter is built on
     * that new list.
     */
    public void setMessageModelList(List<MessageModel> messageModelList) {
        this.messageModelList = messageModelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initViewData(container);
        initData();
        return view;
    }

    /**
     * 初始化布局
     *
     * @param inflater
     * @param container
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        news_recycler = (NewRecyclerView) view.findViewById(R.id.news_recycler);
        return view;
    }

    /**
     * 初始化控件数据
     *
     * @param container
     */
    private void initViewData(ViewGroup container) {
        isRefresh = false;
        // The first page comes from getRequestUrl(266) with no extra query; later pages use the
        // server's "next" link.
        news_msg_url = XmManager.getInstance().getRequestUrl(266);
        messageModelList = new ArrayList<>();
        gson = new Gson();
        // The adapter and layout manager both use the application context instead of the activity.
        homeMessageAdapter = new HomeMessageAdapter(getActivity().getApplicationContext(), messageModelList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        news_recycler.setLayoutManager(manager);
        news_recycler.setAdapter(homeMessageAdapter);
        news_recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Back to the first page; each answer moves the URL on to its "next" page.
                news_msg_url = XmManager.getInstance().getRequestUrl(266);
                news_recycler.setNoMore(false);
                initData();
            }

            @Override
            public void onLoadMore() {
                // With a count of 25, load-more requests pages while fewer than 25 items are held,
                // then marks the list finished.
                if (count > messageModelList.size()) {
                    initData();
                } else {
                    news_recycler.setNoMore(true);
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void initData() {
        // This logs the first-page URL, not news_msg_url, so on later pages it differs from the
        // address actually requested.
        Log.i("MainURL===========>", XmManager.getInstance().getRequestUrl(266));
        XmJsonObjectRequest.request(Request.Method.GET, news_msg_url, null, 186, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                // count and next are updated before status is checked, so they change even when
                // the answer only carries a message.
                count = response.optInt("count");
                news_msg_url = response.optString("next");
                if (status == 0) {
                    JSONArray new_detail = response.optJSONArray("detail");
                    Log.i("MainURL===========>", new_detail.toString());
                    // The clear happens inside the status-0 branch. A refresh whose answer has
                    // another status keeps the old rows and leaves isRefresh set for the next
                    // successful answer.
                    if (isRefresh) {
                        messageModelList.clear();
                        isRefresh = false;
                    }

                    // The TypeToken keeps the MessageModel element type, so Gson builds typed
                    // items from the "detail" array.
                    List<MessageModel> new_detailList = gson.fromJson(new_detail.toString(), new TypeToken<List<MessageModel>>() {
                    }.getType());
                    for (int i = 0; i < new_detailList.size(); i++) {
                        messageModelList.add(new_detailList.get(i));
                    }
                    homeMessageAdapter.notifyDataSetChanged();
                } else {
                    String new_detail = response.optString("detail");
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getActivity() != null) {
                        ToastUtil.showShortToast(getActivity(), new_detail);
                    }
                }
                // The indicators are reset for both status outcomes, since this callback answers
                // both refresh and load-more.
                news_recycler.refreshComplete();
                news_recycler.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", error.toString());
                news_recycler.refreshComplete();
                news_recycler.loadMoreComplete();
                // Only an error carrying a network response with status 401 triggers sign-out;
                // other failures just stop the indicators.
                if (error.networkResponse!=null&&error.networkResponse.statusCode==401){
                    outLogin();
                    Intent broadIntent=new Intent("activity.loggou.kill.all.aotivities");
                    // The broadcast goes through the list view's context rather than
                    // getActivity().
                    news_recycler.getContext().sendBroadcast(broadIntent);//告诉所有的activity退出并重新登录
                }
            }
        });
    }
}
