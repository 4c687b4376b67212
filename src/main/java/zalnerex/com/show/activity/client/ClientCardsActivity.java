/*
 * Shows a customer's cards in a paged pull-to-refresh list and lets the user add a card or reload
 * a single entry. init binds one shared cardList to the adapter and hooks refresh and load-more to
 * the network loader. refreshData resets the request URL to the first page and sets isRefresh, so
 * the next response replaces the list instead of extending it. Each successful page response
 * stores the server's "next" URL and total count, which later load-more calls use. Returning OK
 * from the add-card screen triggers a full refresh.
 */
package zalnerex.com.show.activity.client;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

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
import zalnerex.com.show.adapter.client.CardAdapter;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.modal.card.Card;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.LoadUtils;
import zalnerex.com.show.view.NewRecyclerView;

public class ClientCardsActivity extends BaseNew2Activity {

    private NewRecyclerView recycler_client_card_list;
    /**
     * Read from the intent extra keyed by the customer_id string resource, then used in every
     * query, in the adapter and in the add-card intent.
     */
    private String customer_id;
    private Gson gson;
    private CardAdapter cardAdapter;
    private List<Card> cardList;
    /**
     * Holds the URL of the next page to request: initUrl sets it to the first page, and each
     * successful load replaces it with the response's "next" value.
     */
    private String cardListUrl;
    /**
     * When true, the next successful page response clears cardList before appending and resets
     * this flag.
     */
    private boolean isRefresh;
    /**
     * Total card count reported by the server, compared with cardList.size() to decide whether
     * more pages exist.
     */
    private int count;
    private LoadUtils loadUtils;
    /**
     * Request code for the add-card screen; onActivityResult refreshes only when this code comes
     * back with RESULT_OK.
     */
    private int ADD_NEW_CREATE = 3;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_client_cards);
        setBarTitle(getString(R.string.action_card_list));
        setRightText(getString(R.string.action_card_list_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCard();
            }
        });

    }

    @Override
    protected void initView() {
        recycler_client_card_list = (NewRecyclerView) findViewById(R.id.recycler_client_card_list);
    }

    @Override
    protected void init() {
        MyApplication.getInstance().activityList.add(this);
        customer_id = getIntent().getStringExtra(getString(R.string.customer_id));
        cardList = new ArrayList<>();
        gson = new Gson();
        recycler_client_card_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same list instance, so every later add, clear or replace shows
        // after notifyDataSetChanged; cardList must not be reassigned.
        cardAdapter = new CardAdapter(cardList, this, customer_id);
        recycler_client_card_list.setAdapter(cardAdapter);
        isRefresh = false;
        recycler_client_card_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 25 and 20 cards loaded the next page is fetched; once 25
                // are loaded, the list is marked as having no more.
                if (count > cardList.size()) {
                    initData();
                } else {
                    recycler_client_card_list.setNoMore(true);
                }
            }
        });
        loadUtils = new LoadUtils(this, recycler_client_card_list, cardAdapter) {
            @Override
            public void onRefresh() {
                refreshData();
            }
        };

    }

    /**
     * Used by pull-to-refresh, by LoadUtils and after adding a card; it clears the no-more state
     * so load-more works again.
     */
    private void refreshData() {
        recycler_client_card_list.setNoMore(false);
        isRefresh = true;
        initUrl();
        initData();
    }

    @Override
    protected void initUrl() {
        // Always starts at offset 0 with a page size of 10; later pages come from the server's
        // "next" URL, not from this template.
        cardListUrl = XmManager.getInstance().getRequestUrl(106) +
                "?" +
                "user=" + customer_id +
                "&shop=" + MyApplication.getInstance().getUser_2().getShop_id() +
                "&limit=" + 10 +
                "&offset=" + 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_NEW_CREATE && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void initData() {
        XmJsonObjectRequest.request(Request.Method.GET, cardListUrl, null, 106, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Load-more requests follow the server-supplied URL, so paging depends on the
                // server rather than on a local offset.
                cardListUrl = response.optString("next");
                count = response.optInt("count");
                JSONArray results = response.optJSONArray("results");
                List<Card> cards = gson.fromJson(results.toString(), new TypeToken<List<Card>>() {
                }.getType());
                // Clearing only after new data arrives keeps the old cards visible while a refresh
                // is in progress.
                if (isRefresh) {
                    cardList.clear();
                    isRefresh = false;
                }
                for (int i = 0; i < cards.size(); i++) {
                    cardList.add(cards.get(i));
                }
                cardAdapter.notifyDataSetChanged();
                // Both completion calls run because the same handler serves refresh and load-more,
                // and either spinner may be active.
                recycler_client_card_list.refreshComplete();
                recycler_client_card_list.loadMoreComplete();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ClientCardsActivity：" + error.toString());
                ToastUtil.showShortToast(ClientCardsActivity.this, "网络异常：" + error.toString());
                recycler_client_card_list.refreshComplete();
                recycler_client_card_list.loadMoreComplete();
                loadUtils.viewFinish();
                // A 401 status means authorization changed: the session is ended and a broadcast
                // asks other activities to close.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent kill = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(kill);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * Refetches one card by asking for limit 1 at offset position and swaps it into the same slot.
     * For example, position 3 requests offset=3 and replaces cardList[3]. cardListUrl and
     * isRefresh are left alone, so paging is unaffected, but count is updated.
     */
    public void updateData(final int position) {
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(106) +
                "?" +
                "user=" + customer_id +
                "&shop=" + MyApplication.getInstance().getUser_2().getShop_id() +
                "&limit=" + 1 +
                "&offset=" + position, null, 106, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                count = response.optInt("count");
                JSONArray results = response.optJSONArray("results");
                List<Card> cards = gson.fromJson(results.toString(), new TypeToken<List<Card>>() {
                }.getType());
                cardList.remove(position);
                cardList.add(position, cards.get(0));
                cardAdapter.notifyDataSetChanged();
                loadUtils.viewFinish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ClientCardsActivity：" + error.toString());
                ToastUtil.showShortToast(ClientCardsActivity.this, "网络异常");
                loadUtils.viewFinish();
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    outLogin();
                    Intent kill = new Intent("activity.loggou.kill.all.aotivities");
                    sendBroadcast(kill);
                    ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                }
            }
        });
    }

    /**
     * Passes the customer id so the new card is tied to this customer; the result comes back
     * through onActivityResult with ADD_NEW_CREATE.
     */
    private void showCard() {
        Intent intent = new Intent(ClientCardsActivity.this, AddCardActivity.class);
        intent.putExtra(getString(R.string.customer_id), customer_id);
        startActivityForResult(intent, ADD_NEW_CREATE);
    }
}
