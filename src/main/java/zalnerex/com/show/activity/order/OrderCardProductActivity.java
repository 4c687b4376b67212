/*
 * Builds a product order screen with four tabs in a ViewPager: three OrderCardFragment pages that
 * differ only by an order type code, and one OrderRefundFragment page. Every page receives the
 * same shop type and source values read from the launching intent. The activity registers itself
 * in MyApplication's activityList. The custom action bar takes its title from the intent or falls
 * back to a default, and its search icon opens the order search screen.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchCardpActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderCardFragment;
import zalnerex.com.show.fragment.order.OrderRefundFragment;

/**
 *  商品订单页面
 */

public class OrderCardProductActivity extends BaseActivity {
    /**
     * Titles are looked up by page position, so their order must match the order in which init
     * adds fragments: four titles for four pages.
     */
    private static final String[] TAB_TITLE = {"全部", "待支付", "已支付","退款"};
    public ViewPager tab_order_pager;
    /**
     * Serves a fixed, prebuilt fragment list, so the page count is whatever init put into it.
     */
    private class OrderTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        public OrderTabAdapter(FragmentManager fm, List<Fragment>fragmentList) {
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
            // A position past the last title would throw, so the titles and the fragment list must
            // stay the same length.
            return TAB_TITLE[position];
        }
    }

    private List<Fragment> fragmentCardProductList;
    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        // Both values default to 0 when the intent does not carry them.
        int shop_type = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        int f_which = getIntent().getIntExtra(getString(R.string.results_from_which),0);
        // Registers this screen in the application-wide activity list.
        MyApplication.getInstance().activityList.add(this);
        fragmentCardProductList = new ArrayList<>();

        Bundle bundle0 = new Bundle();
        OrderCardFragment orderCardFragment0 = new OrderCardFragment();
        // The first tab, titled 全部, uses type code 3004; the next two use 3005 and 3006.
        bundle0.putInt(getString(R.string.order_card_product_type), 3004);
        bundle0.putInt(getString(R.string.results_shop_which),shop_type);
        bundle0.putInt(getString(R.string.results_from_which),f_which);
        orderCardFragment0.setArguments(bundle0);
        fragmentCardProductList.add(orderCardFragment0);
        //待支付
        Bundle bundle1 = new Bundle();
        bundle1.putInt(getString(R.string.order_card_product_type), 3005);
        bundle1.putInt(getString(R.string.results_shop_which),shop_type);
        bundle1.putInt(getString(R.string.results_from_which),f_which);
        OrderCardFragment orderCardFragment1 = new OrderCardFragment();
        orderCardFragment1.setArguments(bundle1);
        fragmentCardProductList.add(orderCardFragment1);
        //已支付
        Bundle bundle2 = new Bundle();
        bundle2.putInt(getString(R.string.order_card_product_type), 3006);
        bundle2.putInt(getString(R.string.results_shop_which),shop_type);
        bundle2.putInt(getString(R.string.results_from_which),f_which);
        OrderCardFragment orderCardFragment2 = new OrderCardFragment();
        orderCardFragment2.setArguments(bundle2);
        fragmentCardProductList.add(orderCardFragment2);
        ///退款
        Bundle bundle3 = new Bundle();
        // The refund tab receives no type code, only the shop and source values.
        OrderRefundFragment orderRefundFragment = new OrderRefundFragment();
        bundle3.putInt(getString(R.string.results_shop_which),shop_type);
        bundle3.putInt(getString(R.string.results_from_which),f_which);
        orderRefundFragment.setArguments(bundle3);
        fragmentCardProductList.add(orderRefundFragment);

        //tabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_order_tab);
        tab_order_pager = (ViewPager) findViewById(R.id.tab_order_pager);
        OrderTabAdapter orderTabAdapter = new OrderTabAdapter(getSupportFragmentManager(),fragmentCardProductList);
        tab_order_pager.setAdapter(orderTabAdapter);
        // setupWithViewPager builds the tabs from the adapter, taking each label from
        // getPageTitle.
        tabLayout.setupWithViewPager(tab_order_pager);
    }

    @Override
    protected void initActionBar() {
        TextView title = (TextView) findViewById(R.id.tv_font_title);
        String order_action_bar = getIntent().getStringExtra(getString(R.string.order_action_bar));
        // A missing or empty extra falls back to the default title 商品订单.
        if (TextUtils.isEmpty(order_action_bar)){
            title.setText("商品订单");
        }else {
            title.setText(order_action_bar);
        }
        LinearLayout left = (LinearLayout) findViewById(R.id.iv_font_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout right = (LinearLayout) findViewById(R.id.iv_font_right);
        right.setVisibility(View.VISIBLE);
        ImageView order_search = (ImageView) findViewById(R.id.iv_bar_right);
        order_search.setImageResource(R.mipmap.order_search1);
        order_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderCardProductActivity.this, OrderSearchCardpActivity.class);
                startActivity(intent);
            }
        });


        // FLAG_TRANSLUCENT_STATUS exists only from KitKat onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
