/*
 * Shows a shop's group-buy orders in four tabs and picks the list request URL from intent extras.
 * initView reads fromWhich, isMain and the group type id, and builds groupItemUrl. Each of the
 * four OrderTuanShopFragment pages gets that same URL and fromWhich, plus its own type code: 3051,
 * 3052, 3053 or 3055. The inner adapter pages these fragments and titles them from TAB_TITLE. The
 * right side of the action bar depends on fromWhich. It is either a description text that opens
 * ResultsWorkOrderActivity or a search icon that opens OrderSearchTuanShopActivity. Both click
 * listeners read fields at click time, so they see the values initView assigns further down.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchTuanShopActivity;
import zalnerex.com.show.activity.results.ResultsWorkOrderActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderTuanShopFragment;
import zalnerex.com.show.util.XmManager;

public class OrderTuanShopListActivity extends BaseActivity {
    private TabLayout tab_order_pin_tab;
    private ViewPager tab_order_pin_pager;
    private List<Fragment> fragmentList;
    private ImageView iv_bar_both_right;
    private TextView tv_bar_both_des;
    private String order_group_type_id;
    private int fromWhich;
    private String[] TAB_TITLE;
    private String groupItemUrl;
    private int isMain;

    @Override
    protected void initActionBar() {
        TextView tv_bar = (TextView) findViewById(R.id.tv_font_title);
        // A null or empty extra falls back to the fixed default title; otherwise the caller's text
        // is used.
        String action_bar = getIntent().getStringExtra(getString(R.string.order_action_bar));
        if (TextUtils.isEmpty(action_bar)) {
            tv_bar.setText("订单详情");
        } else {
            tv_bar.setText(action_bar);
        }
    }

    @Override
    protected void initView() {
        LinearLayout iv_bar_btb_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_bar_btb_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout ll_bar_btb_right = (LinearLayout) findViewById(R.id.iv_font_right);
        // Defaults to 0 when the extra is absent, which takes the search-icon branch below.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        tv_bar_both_des = (TextView) findViewById(R.id.tv_font_des);
        // With fromWhich 3075, the search area is hidden and the description text becomes the
        // clickable control instead.
        if (fromWhich == 3075) {
            ll_bar_btb_right.setVisibility(View.GONE);
            tv_bar_both_des.setVisibility(View.VISIBLE);
            tv_bar_both_des.setTextColor(getResources().getColor(R.color.gray_3));
            tv_bar_both_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderTuanShopListActivity.this, ResultsWorkOrderActivity.class);
                    // Falls back to the logged-in user's shop id when the extra is missing or
                    // empty.
                    String shop_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
                    if (TextUtils.isEmpty(shop_id)) {
                        shop_id = MyApplication.getInstance().getUser_2().getShop_id();
                    }
                    intent.putExtra(getString(R.string.results_shop_id), shop_id);
                    // Reads the field when clicked, by which time initView has set it further
                    // down.
                    intent.putExtra(getString(R.string.order_group_type_item_id), order_group_type_id);
                    intent.putExtra(getString(R.string.results_show_type), "tuanshopping");
                    startActivity(intent);
                }
            });
        } else {
            ll_bar_btb_right.setVisibility(View.VISIBLE);
            tv_bar_both_des.setVisibility(View.GONE);
            ll_bar_btb_right.setVisibility(View.VISIBLE);
            iv_bar_both_right = (ImageView) findViewById(R.id.iv_bar_right);
            iv_bar_both_right.setImageResource(R.mipmap.order_search1);
            iv_bar_both_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_search = new Intent(OrderTuanShopListActivity.this, OrderSearchTuanShopActivity.class);
                    // groupItemUrl is read when clicked, so the search screen gets the final URL
                    // chosen below rather than the empty string it starts as.
                    intent_search.putExtra(getString(R.string.order_tuanshop_search_url), groupItemUrl);
                    intent_search.putExtra(getString(R.string.results_from_which), fromWhich);
                    startActivity(intent_search);
                }
            });
        }
        //状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar flag, applied only on KitKat and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        fragmentList = new ArrayList<Fragment>();
        // Titles are looked up by page position in the adapter, so their order must match the
        // order the four fragments are added below.
        TAB_TITLE = new String[]{"全部",
                "团购中",
                "团购成功",
                "退款",
        };
        order_group_type_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
        // Stays empty if none of the branches below matches, for example isMain 3071 with
        // fromWhich 3076.
        groupItemUrl = "";
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);

        // fromWhich 3074 is checked first, so isMain is ignored in that case.
        if (fromWhich == 3074) {
            Log.i("ORDER_FROM_HOME=======>", "----------------");
            // The description text was set GONE above for any fromWhich other than 3075; INVISIBLE
            // keeps its space in the layout.
            tv_bar_both_des.setVisibility(View.INVISIBLE);
            // Request URL 257, then "/" and the group type id, then the current user's shop id as
            // a query parameter.
            groupItemUrl = XmManager.getInstance().getRequestUrl(257) + "/" + order_group_type_id + "?shop_id="
                    + MyApplication.getInstance().getUser_2().getShop_id();
            Log.i("groupItemUrltuan======>", groupItemUrl);

        } else if (isMain == 3071) {
            if (fromWhich == 3075) {
                // Unlike the 3072 branch, this URL carries no shop_id parameter and ends with a
                // bare "?".
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping/order/" + order_group_type_id + "?";
            }
        } else if (isMain == 3072) {
            if (fromWhich == 3075) {
                // The shop id comes from the intent extra here, not from the logged-in user.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/tuanshopping/order/" + order_group_type_id +
                        "?shop_id=" + getIntent().getStringExtra(getString(R.string.results_shop_id));
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
            } else if (fromWhich == 3076) {
                // Example: isMain 3072 and fromWhich 3076 give URL 238 + "/tuanshopping/" + id +
                // "?shop_id=" + the extra shop id.
                groupItemUrl = XmManager.getInstance().getRequestUrl(238) + "/tuanshopping/" + order_group_type_id +
                        "?shop_id=" + getIntent().getStringExtra(getString(R.string.results_shop_id));
            } else {
                tv_bar_both_des.setVisibility(View.GONE);
            }
        } else if (isMain == 3073) {


            if (fromWhich == 3076) {
                groupItemUrl = XmManager.getInstance().getRequestUrl(240) + "/tuanshopping/" + order_group_type_id + "?";
            } else if (fromWhich == 3075) {
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/mytuanshopping/order/" + order_group_type_id + "?";
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
            }
        }
        // Runs after all the branches above, so a show-single-tool extra of 3080 replaces
        // whichever URL was chosen with a fixed address built from the group type id and worker
        // id.
        if (getIntent().getIntExtra(getString(R.string.results_show_single_tool), 0) == 3080) {
            groupItemUrl = "https://wx.app.example/app/yeji/act/tuanshopping/shopuser/order/" + order_group_type_id + "/" + getIntent().getStringExtra(getString(R.string.results_worker_id)) + "?";
        }


        // All four bundles share fromWhich and the URL. Only the type code differs: 3051, 3052,
        // 3053, then 3055 for the refund tab.
        Bundle bundle_tuan = new Bundle();
        bundle_tuan.putInt(getString(R.string.order_tuan_type), 3051);
        bundle_tuan.putInt(getString(R.string.results_from_which), fromWhich);
        bundle_tuan.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderTuanShopFragment tuanShopFragmentAll = new OrderTuanShopFragment();
        tuanShopFragmentAll.setArguments(bundle_tuan);
        fragmentList.add(tuanShopFragmentAll);

        Bundle bundle_order_true = new Bundle();
        bundle_order_true.putInt(getString(R.string.order_tuan_type), 3052);
        bundle_order_true.putInt(getString(R.string.results_from_which), fromWhich);
        bundle_order_true.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderTuanShopFragment tuanShopFragmenting = new OrderTuanShopFragment();
        tuanShopFragmenting.setArguments(bundle_order_true);
        fragmentList.add(tuanShopFragmenting);

        Bundle bundle_over = new Bundle();
        bundle_over.putInt(getString(R.string.order_tuan_type), 3053);
        bundle_over.putInt(getString(R.string.results_from_which), fromWhich);
        bundle_over.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderTuanShopFragment tuanShopFragmentOver = new OrderTuanShopFragment();
        tuanShopFragmentOver.setArguments(bundle_over);
        fragmentList.add(tuanShopFragmentOver);

        Bundle bundle_refund = new Bundle();
        bundle_refund.putInt(getString(R.string.order_tuan_type), 3055);
        bundle_refund.putInt(getString(R.string.results_from_which), fromWhich);
        bundle_refund.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderTuanShopFragment tuanShopFragmentRefund = new OrderTuanShopFragment();
        tuanShopFragmentRefund.setArguments(bundle_refund);
        fragmentList.add(tuanShopFragmentRefund);

        tab_order_pin_tab = (TabLayout) findViewById(R.id.tab_order_pin_tab);
        tab_order_pin_pager = (ViewPager) findViewById(R.id.tab_order_pin_pager);
        // The adapter receives the same list instance that holds the four fragments built above.
        OrderTuanShopAdapter adapter_tuan = new OrderTuanShopAdapter(getSupportFragmentManager(), fragmentList);
        tab_order_pin_pager.setAdapter(adapter_tuan);
        // Tab labels come from the adapter's getPageTitle once the ViewPager is attached.
        tab_order_pin_tab.setupWithViewPager(tab_order_pin_pager);

    }

    /**
     * Pages the pre-built fragment instances. FragmentPagerAdapter calls getItem for a position
     * only when the fragment manager holds no fragment for it yet.
     */
    private class OrderTuanShopAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public OrderTuanShopAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
            // Indexes TAB_TITLE directly. Its four entries match the four fragments in the list.
            return TAB_TITLE[position];
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_tuanshop_list;
    }
}
