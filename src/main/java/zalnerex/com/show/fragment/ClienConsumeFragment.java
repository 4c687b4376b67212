/*
 * Lists one customer's consumption records for the current shop. The customer id comes from the
 * host activity's intent, and getData runs once, from onCreateView, fetching a JSON array and
 * appending the parsed records to the list shared with ClientRechargeAdapter. There is no refresh
 * or paging.
 */
package zalnerex.com.show.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.adapter.client.ClientRechargeAdapter;
import zalnerex.com.show.base.BaseFragment;
import zalnerex.com.show.modal.client.ClientRecharge;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonArrayRequest;

/**
 * 功    能：客户 消费记录
 */
public class ClienConsumeFragment extends BaseFragment {
    private List<ClientRecharge> clientRechargeList;
    private ClientRechargeAdapter clientRechargeAdapter;
    private RecyclerView recycler_client_consume_list;
    private Gson gson;
    private String user_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_consume, container, false);
        initView(view);
        init();
        getData();
        return view;
    }

    private void initView(View view) {
        recycler_client_consume_list = (RecyclerView) view.findViewById(R.id.recycler_client_consume_list);
    }

    private void init() {
        // Read from the host activity's intent rather than the fragment arguments, so the activity
        // must carry this extra.
        user_id = getActivity().getIntent().getStringExtra(getString(R.string.customer_id));

        clientRechargeList = new ArrayList<>();
        gson = new Gson();

        recycler_client_consume_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 3017 selects the adapter's consumption display.
        clientRechargeAdapter = new ClientRechargeAdapter(clientRechargeList, getActivity(), 3017);
        recycler_client_consume_list.setAdapter(clientRechargeAdapter);
    }

    /**
     * 功    能：根据客户id 获取其消费记录
     */
    private void getData() {
        // Emptied before the request, so the list appears blank until the response arrives.
        clientRechargeList.clear();
        // The type=cost query value asks the server for consumption entries rather than other
        // record types, for this user and the logged-in shop.
        XmJsonArrayRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(107)+ "?user=" + user_id +"&shop="+MyApplication.getInstance().getUser_2().getShop_id()+"&type=cost", null, 107,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The whole response is parsed as one list; an empty array adds nothing
                        // and leaves the list empty.
                        List<ClientRecharge> tempList = gson.fromJson(response.toString(), new TypeToken<List<ClientRecharge>>() {
                        }.getType());
                        for (int i = 0; i < tempList.size(); i++) {
                            clientRechargeList.add(tempList.get(i));
                        }
                        clientRechargeAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only logged, and the list simply stays empty.
                        Log.e("error:", volleyError.toString());
                    }
                });
    }
}
