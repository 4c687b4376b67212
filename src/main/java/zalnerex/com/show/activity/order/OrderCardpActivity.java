/*
 * Shows an order screen with two sections: a four-tab pager of order fragments and a paged order
 * list that loads over GET requests. init reads the shop type, source, shop id and group item id
 * from the intent and copies them into each tab fragment's arguments. initLeft builds the pager,
 * and initRight builds the list with its pull-to-refresh and load-more listener. initRightUrl
 * picks the first-page URL from isMain and fromWhich. initData requests that URL and then stores
 * the server's "next" URL in the same field, so each later call fetches the following page. init
 * ends with showLeft(true), so the pager is visible and the list is hidden at start.
 */
package zalnerex.com.show.activity.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import zalnerex.com.show.adapter.order.OrderCardpRightAdapter;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderCardFragment;
import zalnerex.com.show.fragment.order.OrderRefundFragment;
import zalnerex.com.show.modal.order.OrderCard;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.NewRecyclerView;

public class OrderCardpActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Titles are looked up by pager position, so their order must match the order in which
     * initLeft adds fragments: all, awaiting payment, paid, refund.
     */
    private static final String[] TAB_TITLE = {"全部","待付款","已支付","退款"};
    /**
     * Holds the next page to fetch. initRightUrl sets it to the first page, and every successful
     * response replaces it with "next". It keeps its old value, or stays null, when no
     * isMain/fromWhich branch matches.
     */
    private String orderCardpRightUrl;
    private int isMain;
    private int fromWhich;
    private String order_group_type_item_id;
    /**
     * The total row count reported by the last successful response; onLoadMore compares it with
     * the rows already held.
     */
    private int count;
    /**
     * Set by pull-to-refresh and cleared by the next successful response, which then replaces the
     * list instead of appending to it.
     */
    private boolean isRefresh;
    private String shopId;

    private List<OrderCard> cardOrderList;
    private Gson gson;

    private TextView tv_bar_back_title ,tv_bar_both_des;

    private TextView tv_order_cardp_tab_left , tv_order_cardp_tab_right;

    private LinearLayout ll_order_cardp_left;
    private NewRecyclerView recycler_order_cardp_right ;
    private RelativeLayout rl_order_cardp_top;
    private TabLayout  tab_order_cardp_tab;
    private ViewPager  tab_order_cardp_pager;


    private List<Fragment> fragmentCardProductList;
    private OrderCardpRightAdapter cardpRightAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_order_cardp;
    }

    @Override
    protected void initActionBar() {
        LinearLayout iv_back = (LinearLayout)findViewById(R.id.iv_font_left);
        LinearLayout ll_bar_both_right = (LinearLayout)findViewById(R.id.iv_font_right);
        ImageView iv_bar_both_right = (ImageView)findViewById(R.id.iv_bar_right);
        ll_bar_both_right.setVisibility(View.GONE);
        iv_bar_both_right.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_back_title = (TextView) findViewById(R.id.tv_font_title);//标题
        // The caller can supply the title through an extra; when it is missing or empty, a fixed
        // title is used.
        String order_action_bar = getIntent().getStringExtra(getString(R.string.order_action_bar));
        if(TextUtils.isEmpty(order_action_bar)){
            tv_bar_back_title.setText("项目订单");
        }else{
            tv_bar_back_title.setText(order_action_bar);
        }
        tv_bar_both_des = (TextView)findViewById(R.id.tv_font_des);
        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar flag is only applied on API 19 and above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        ll_order_cardp_left = (LinearLayout) findViewById(R.id.ll_order_cardp_left);
        tab_order_cardp_tab = (TabLayout)findViewById(R.id.tab_order_cardp_tab);
        tab_order_cardp_pager = (ViewPager)findViewById(R.id.tab_order_cardp_pager);
        recycler_order_cardp_right = (NewRecyclerView) findViewById(R.id.recycler_order_cardp_right);
    }

    @Override
    protected void init() {
        // Each int extra defaults to 0 when absent. Zero matches no branch in initRightUrl, so the
        // list URL is then left unset.
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which),0);
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which),0);
        shopId = getIntent().getStringExtra(getString(R.string.results_shop_id));
        order_group_type_item_id =  getIntent().getStringExtra(getString(R.string.order_group_type_item_id));;
        gson = new Gson();
        // Both init methods must run after the extras are read, because the fragment Bundles and
        // the URL take the field values at the time they are called.
        initLeft();
        initRight();
        showLeft(true);
    }

    private void initLeft() {

        //数据
        fragmentCardProductList = new ArrayList<Fragment>();

        //全部
        Bundle b1 = new Bundle();
        // All three order tabs use the same fragment class and differ only by this type code; the
        // other arguments are identical across every tab.
        b1.putInt(getString(R.string.order_card_product_type),3004);
        b1.putInt(getString(R.string.results_from_which),fromWhich);
        b1.putInt(getString(R.string.results_shop_which),isMain);
        b1.putString(getString(R.string.order_group_type_item_id),order_group_type_item_id);
        b1.putString(getString(R.string.results_shop_id), shopId);
        OrderCardFragment orderCardFragment1 = new OrderCardFragment();
        orderCardFragment1.setArguments(b1);
        fragmentCardProductList.add(orderCardFragment1);

        //待付款
        Bundle b2 = new Bundle();
        b2.putInt(getString(R.string.order_card_product_type),3005);
        b2.putInt(getString(R.string.results_from_which),fromWhich);
        b2.putInt(getString(R.string.results_shop_which),isMain);
        b2.putString(getString(R.string.order_group_type_item_id),order_group_type_item_id);
        b2.putString(getString(R.string.results_shop_id), shopId);
        OrderCardFragment orderCardFragment2 = new OrderCardFragment();
        orderCardFragment2.setArguments(b2);
        fragmentCardProductList.add(orderCardFragment2);

        //已支付
        Bundle b3 = new Bundle();
        b3.putInt(getString(R.string.order_card_product_type),3006);
        b3.putInt(getString(R.string.results_from_which),fromWhich);
        b3.putInt(getString(R.string.results_shop_which),isMain);
        b3.putString(getString(R.string.order_group_type_item_id),order_group_type_item_id);
        b3.putString(getString(R.string.results_shop_id), shopId);
        OrderCardFragment orderCardFragment3 = new OrderCardFragment();
        orderCardFragment3.setArguments(b3);
        fragmentCardProductList.add(orderCardFragment3);

        //退款
        Log.e("error","**1**isMain："+isMain + "，fromWhich："+fromWhich);
        // The refund tab uses its own fragment class and gets no type code, only the shared shop
        // and source arguments.
        Bundle b4 = new Bundle();
        OrderRefundFragment addFragment = new OrderRefundFragment();
        b4.putInt(getString(R.string.results_from_which),fromWhich);
        b4.putInt(getString(R.string.results_shop_which),isMain);
        b4.putString(getString(R.string.order_group_type_item_id),order_group_type_item_id);
        b4.putString(getString(R.string.results_shop_id), shopId);
        addFragment.setArguments(b4);
        fragmentCardProductList.add(addFragment);
        //tab
        OrderTabAdapter adapter = new OrderTabAdapter(getSupportFragmentManager(),fragmentCardProductList);
        tab_order_cardp_pager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, that is, from
        // TAB_TITLE.
        tab_order_cardp_tab.setupWithViewPager(tab_order_cardp_pager);

    }

    private void initRight(){
        //初始化参数
        isRefresh = false;
        // Sets the URL to the first page (offset=0) before any request is made.
        initRightUrl();
        //初始化数据
        cardOrderList = new ArrayList<>();
        //适配器
        cardpRightAdapter = new OrderCardpRightAdapter(cardOrderList,OrderCardpActivity.this);
        recycler_order_cardp_right.setLayoutManager(new LinearLayoutManager(OrderCardpActivity.this));
        recycler_order_cardp_right.setAdapter(cardpRightAdapter);
        //下拉刷新、加载更多
        recycler_order_cardp_right.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh rewinds the URL to offset 0 and resets the no-more footer. The flag
                // makes the response discard the old rows, which stay on screen until new data
                // arrives.
                isRefresh = true;   //设置刷新状态
                initRightUrl();     //重新赋值url
                recycler_order_cardp_right.setNoMore(false);    //没有更多设置为false
                initData();
            }

            @Override
            public void onLoadMore() {
                // For example, with count 40 and 30 rows held, the next page is fetched. With 45
                // of 45 held, the footer switches to no-more and no request is sent.
                if(count > cardOrderList.size()){    //当总数据量大于当前已有的数据量，则执行加载更多
                    initData();
                }else{                                  //当总数据量不大于当前已有的数据量，则显示没有更多
                    recycler_order_cardp_right.setNoMore(true);
                }
            }
        });
    }

    private void initRightUrl() {

        // Only the combinations listed here produce a URL. Any other fromWhich inside a branch
        // leaves the field as it was. Both non-first branches also show the description view.
        if(isMain == 3071){ //惠喵会员
            if(fromWhich == 3075){       //个人订单(我的成单)
                // Every first page asks for 15 rows from offset 0; later pages come from the
                // server's "next" value, not from this string.
                orderCardpRightUrl =  XmManager.getInstance().getRequestUrl(242) + "?limit=15&offset=0";
            }
        }else if(isMain == 3072){//普通会员
            if(fromWhich == 3075){       //个人订单(我的成单)
                orderCardpRightUrl =  XmManager.getInstance().getRequestUrl(242) + "?shop_id="+shopId+"&limit=15&offset=0";
            }else if( fromWhich == 3076){  //员工订单(销售员订单)
                // The staff-order URL puts the group item id in the path and the shop id in the
                // query.
                orderCardpRightUrl = XmManager.getInstance().getRequestUrl(241) +"/"+ order_group_type_item_id +"?shop_id="+shopId+"&limit=15&offset=0";
            }
            tv_bar_both_des.setVisibility(View.VISIBLE);
        }else if( isMain == 3073){  //门店销售
            if(fromWhich == 3075){       //个人订单
                orderCardpRightUrl =  XmManager.getInstance().getRequestUrl(246) + "?limit=15&offset=0";
            }else if(fromWhich == 3076){    //门店订单(门店所用订单)
                orderCardpRightUrl =  XmManager.getInstance().getRequestUrl(247) + "/" + order_group_type_item_id + "?limit=15&offset=0";
            }
            tv_bar_both_des.setVisibility(View.VISIBLE);    //显示员工订单
        }
    }

    @Override
    protected void initData() {
        Log.e("error",orderCardpRightUrl);
        XmJsonObjectRequest.request(Request.Method.GET, orderCardpRightUrl, null,
                105, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 means success. Any other status shows the server's "detail"
                        // text as a toast and leaves the list and URL unchanged.
                        int statusCode = response.optInt("status");
                        if (statusCode == 0) {//请求成功
                            // The URL is replaced before parsing, so the following load-more
                            // continues from where the server says this page ended.
                            orderCardpRightUrl = response.optString("next");//请求下一页的Url
                            count = response.optInt("count");//总数据量
                            JSONArray list = response.optJSONArray("results");
                            // Gson maps the "results" array onto OrderCard objects through a
                            // TypeToken, because a generic List type cannot be passed as a plain
                            // class.
                            List<OrderCard> newCardOrderList = gson.fromJson(list.toString(),new TypeToken<List<OrderCard>>(){}.getType());
                            if (isRefresh) {                //是否刷新
                                cardOrderList.clear();
                                isRefresh = false;
                            }
                            // New rows are appended in server order after any existing ones; on
                            // refresh the list was emptied just above.
                            for (int i = 0; i < newCardOrderList.size(); i++) {  //集合添加数据
                                cardOrderList.add(newCardOrderList.get(i));
                            }
                            cardpRightAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(OrderCardpActivity.this, response.optString("detail"));
                        }
                        cardpRightAdapter.notifyDataSetChanged();
                        // Both completion calls are made on every response, so whichever indicator
                        // was running, refresh or load-more, is stopped.
                        recycler_order_cardp_right.refreshComplete();
                        recycler_order_cardp_right.loadMoreComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(OrderCardpActivity.this, error.toString());
                        recycler_order_cardp_right.refreshComplete();
                        recycler_order_cardp_right.loadMoreComplete();
                        // A 401 response logs the user out and broadcasts this action for any
                        // receivers registered on it, then asks the user to sign in again. Other
                        // errors only show the error text.
                        if (error.networkResponse!=null && error.networkResponse.statusCode == 401) {
                            outLogin();
                            Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                            sendBroadcast(intent);
                            ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                        }
                    }
                });
    }

    /** 页面切换 */
    private void showLeft(boolean isLeft){
        // Exactly one of the two sections is visible at a time.
        if(isLeft){
            ll_order_cardp_left.setVisibility(View.VISIBLE);
            recycler_order_cardp_right.setVisibility(View.GONE);
        }else{
            ll_order_cardp_left.setVisibility(View.GONE);
            recycler_order_cardp_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
           default:break;
        }
    }

    /**
     * Serves the prebuilt fragments by position. A position beyond TAB_TITLE would throw, so the
     * titles array and the fragment list must have the same length (four here).
     */
    private class OrderTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        public OrderTabAdapter(FragmentManager fm,List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLE[position];
        }
    }

}
