/*
 * Shows card and product orders in five tabs. Four OrderCardFragment pages carry type codes 3004
 * to 3007, and a fifth OrderRefundFragment page comes last. Every page gets the same which and
 * fromWhich values, read from the intent. init builds the pages and binds them through the inner
 * adapter to a TabLayout and ViewPager. initActionBar sets the title, the back button and a search
 * icon that opens OrderSearchCardpActivity.
 */
package zalnerex.com.show.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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

public class OrderWorkerActivity extends BaseActivity {
    /**
     * Indexed by page position, so the five titles must stay in the same order as the five
     * fragments added in init.
     */
    private static final String[] TAB_TITLE = {
            "全部", "待付款", "待收货", "已完成", "退款",
    };
    private List<Fragment> fragmentCardProductList;

    @Override
    protected int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        // Both extras default to 0 when absent and are passed unchanged to every page.
        int which = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
        int fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        // Registers this screen in the application-wide activity list.
        MyApplication.getInstance().activityList.add(this);
        fragmentCardProductList = new ArrayList<>();
        // Each card page differs only in its type code: 3004, 3005, 3006, then 3007 for the
        // completed tab.
        Bundle bundleAll = new Bundle();
        bundleAll.putInt(getString(R.string.order_card_product_type), 3004);
        bundleAll.putInt(getString(R.string.results_shop_which), which);
        bundleAll.putInt(getString(R.string.results_from_which), fromWhich);
        OrderCardFragment orderCardFragmentAll = new OrderCardFragment();
        orderCardFragmentAll.setArguments(bundleAll);
        fragmentCardProductList.add(orderCardFragmentAll);

        Bundle bundleWaitM = new Bundle();
        bundleWaitM.putInt(getString(R.string.order_card_product_type), 3005);
        bundleWaitM.putInt(getString(R.string.results_shop_which), which);
        bundleWaitM.putInt(getString(R.string.results_from_which), fromWhich);
        OrderCardFragment orderCardFragmentWaitM = new OrderCardFragment();
        orderCardFragmentWaitM.setArguments(bundleWaitM);
        fragmentCardProductList.add(orderCardFragmentWaitM);

        Bundle bundleWaitP = new Bundle();
        bundleWaitP.putInt(getString(R.string.order_card_product_type), 3006);
        bundleWaitP.putInt(getString(R.string.results_shop_which), which);
        bundleWaitP.putInt(getString(R.string.results_from_which), fromWhich);
        OrderCardFragment orderCardFragmentWaitP = new OrderCardFragment();
        orderCardFragmentWaitP.setArguments(bundleWaitP);
        fragmentCardProductList.add(orderCardFragmentWaitP);

        Bundle bundleComplete = new Bundle();
        bundleComplete.putInt(getString(R.string.order_card_product_type), 3007);
        bundleComplete.putInt(getString(R.string.results_shop_which), which);
        bundleComplete.putInt(getString(R.string.results_from_which), fromWhich);
        OrderCardFragment orderCardFragmentComplete = new OrderCardFragment();
        orderCardFragmentComplete.setArguments(bundleComplete);
        fragmentCardProductList.add(orderCardFragmentComplete);

        Bundle bundleRefund = new Bundle();
        // The refund page gets no order_card_product_type, only which and fromWhich.
        OrderRefundFragment orderRefundFragment = new OrderRefundFragment();
        bundleRefund.putInt(getString(R.string.results_shop_which), which);
        bundleRefund.putInt(getString(R.string.results_from_which), fromWhich);
        orderRefundFragment.setArguments(bundleRefund);
        fragmentCardProductList.add(orderRefundFragment);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_order_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_order_pager);
        // The adapter holds the fragment list built above, and the tab labels come from its
        // getPageTitle.
        viewPager.setAdapter(new OrderTabAdapter(getSupportFragmentManager(), fragmentCardProductList));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initActionBar() {
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_font_title);
        String actionName = getIntent().getStringExtra(getString(R.string.order_action_bar));
        // A null or empty extra falls back to the fixed default title.
        if (TextUtils.isEmpty(actionName)) {
            tv_bar_title.setText("卡项&产品");
        } else {
            tv_bar_title.setText(actionName);
        }

        LinearLayout iv_bar_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView iv_bar_search = (ImageView) findViewById(R.id.iv_bar_right);
        iv_bar_search.setImageResource(R.mipmap.order_search1);
        iv_bar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderWorkerActivity.this, OrderSearchCardpActivity.class);
                // Opens the search screen with no extras, unlike the group-buy list screen, which
                // passes its URL.
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the pre-built fragments by position. The page count is the list size, five here,
     * matching TAB_TITLE.
     */
    private class OrderTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public OrderTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
