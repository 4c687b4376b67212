/*
 * Lists the workers of one activity in a pull-to-refresh, load-more list and moves through pages
 * by the server's "next" links. init reads the activity type and id from the arguments, maps
 * "activity_kan" to "mul_kan", builds the first-page URL and wires the loading listener. initDate
 * requests the current URL, stores the new total count and the next link, and appends the results
 * to the list the adapter shares. A refresh sets isRefresh, so the next successful answer clears
 * the list before adding to it; load more sends a request only while the count is larger than the
 * number of items held.
 */
package zalnerex.com.show.fragment;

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

import zalnerex.com.show.R;
import zalnerex.com.show.adapter.tools.ToolWorkerAdapter;
import zalnerex.com.show.base.BaseAppFragment;
import zalnerex.com.show.modal.tool.ToolWorkerModel;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class ToolWorderFragment extends BaseAppFragment {


    private String tool_worker_url;

    private NewRecyclerView recycler_tool_worker;

    private ToolWorkerAdapter toolWorkerAdapter;

    private List<ToolWorkerModel> toolWorkerModelList;

    private Gson gson;

    private String tool_sum_id;

    private String tool_sum_type;

    /**
     * Total number of items reported by the server; onLoadMore compares it with the list size to
     * decide whether more pages exist.
     */
    private int count;

    /**
     * Set by a pull-to-refresh and cleared once a successful answer has emptied the list.
     */
    private boolean isRefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_tool_worker, container, false);
        // initView must run before init because init configures the recycler; init also sets the
        // URL before initDate uses it.
        initView(view);
        init();
        initDate();
        return view;
    }

    private void initView(View view) {

        recycler_tool_worker = (NewRecyclerView) view.findViewById(R.id.recycler_tool_worker);
        ImageView ivBarRight1=(ImageView) getActivity().findViewById(R.id.iv_bar_right1);
        // Hides the toolbar icon that ToolSumFragment shows for screenshots.
        ivBarRight1.setVisibility(View.GONE);
    }

    private void init() {

        isRefresh = false;

        toolWorkerModelList = new ArrayList<>();
        Bundle bundle = getArguments();
        Log.e("asdkjfhskdjf", "initView:2 " + bundle.getString("data"));
        tool_sum_type = bundle.getString("tool_sum_type");
        tool_sum_id = bundle.getString("tool_sum_id");
        if ("activity_kan".equals(tool_sum_type)) {
            tool_sum_type = "mul_kan";
        }
        gson = new Gson();
        // The adapter gets this same list instance, so adding items to it and calling
        // notifyDataSetChanged updates the rows.
        toolWorkerAdapter = new ToolWorkerAdapter(getActivity().getApplicationContext(), toolWorkerModelList
        );
        recycler_tool_worker.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_tool_worker.setAdapter(toolWorkerAdapter);

        recycler_tool_worker.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                initUrl();
                // Makes loading possible again after an earlier page set no-more.
                recycler_tool_worker.setNoMore(false);
                initDate();
            }

            @Override
            public void onLoadMore() {
                // Example: count 25 with 20 items held requests another page; with 25 items held,
                // no-more is set instead.
                if (count > toolWorkerModelList.size()) {
                    // Each answer's "next" link names the following page; a refresh starts again
                    // from initUrl.
                    initDate();
                } else {
                    recycler_tool_worker.setNoMore(true);
                }
            }
        });

        initUrl();

    }

    private void initUrl() {
        tool_worker_url = XmManager.getInstance().getRequestUrl(3087) + "?activity_type=" + tool_sum_type + "&id=" + tool_sum_id;
    }

    private void initDate() {
        Log.i("tool_worker_url==>",tool_worker_url);

        XmJsonObjectRequest.request(Request.Method.GET, tool_worker_url, null, 3087, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                // Both values are read before the status check, so even an answer with a non-zero
                // status replaces the URL that the next request uses.
                count = response.optInt("count");
                tool_worker_url = response.optString("next");

                if (response.optInt("status") == 0) {
                    JSONArray jsonArray = response.optJSONArray("results");
                    Log.i("tool_worker_url==>",jsonArray.toString());
                    List<ToolWorkerModel> toolWorkerModels = gson.fromJson(jsonArray.toString(), new TypeToken<List<ToolWorkerModel>>() {
                    }.getType());

                    // Old rows are cleared only when the new page has arrived, so the list stays
                    // filled while a refresh is running.
                    if (isRefresh) {  //清除数据
                        toolWorkerModelList.clear();
                        isRefresh = false;
                    }
                    for (int i = 0; i < toolWorkerModels.size(); i++) {

                        toolWorkerModelList.add(toolWorkerModels.get(i));
                    }

                    toolWorkerAdapter.notifyDataSetChanged();
                }
                // Both calls run, so whichever indicator is showing, refresh or load-more, is
                // stopped.
                recycler_tool_worker.refreshComplete();
                recycler_tool_worker.loadMoreComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The fragment may already be detached when the error arrives, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null) {
                    ToastUtil.showShortToast(getActivity().getApplicationContext(), "网络异常：" + error.toString());
                }
                recycler_tool_worker.refreshComplete();
                recycler_tool_worker.loadMoreComplete();
            }
        });
    }

}
