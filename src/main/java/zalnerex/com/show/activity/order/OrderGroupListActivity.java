/*
 * Shows one kind of grouped order in three swipeable tabs. initView reads a title, a group-type
 * code and a source code from the launching intent. It picks a list URL for that group type and
 * gives the same arguments to three OrderGroupFragment instances that differ only in their
 * fragment-type value. OrderGroupAdapter serves those fragments to the ViewPager, and the
 * TabLayout labels each page from TAB_TITLE by the same index.
 */
package zalnerex.com.show.activity.order;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderGroupFragment;
import zalnerex.com.show.util.XmManager;

public class OrderGroupListActivity extends BaseActivity {
    private TabLayout tab_order_group_tab;
    private ViewPager tab_order_group_pager;
    private List<Fragment> fragmentList;
    /**
     * Tab labels, read by pager position in getPageTitle, so the array must have at least as many
     * entries as fragmentList; a fourth fragment with only three titles would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] TAB_TITLE;
    private String orderActionBar;

    @Override
    protected void initActionBar() {
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
        // Shows orderActionBar, which initView reads from the intent, so the title holds that text
        // only if initView has already run.
        tv_font_title.setText(orderActionBar);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices skip it and keep
        // an opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        orderActionBar = getIntent().getStringExtra(getString(R.string.order_action_bar));
        fragmentList = new ArrayList<>();
        TAB_TITLE = new String[]{"全部", "进行中", "已结束"};
        // When the extras are absent the defaults are 9 and 0, which match none of the cases
        // below, so such a launch leaves url empty.
        int groupType = getIntent().getIntExtra(getString(R.string.order_group_type), 9);
        int fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
        String url = "";
        // A URL is chosen only for launches marked 3074, the value OrderHomeActivity sends. Each
        // group-type code appends its own path to the base URL returned for 208; for example,
        // 3046, sent for the kill category, gives that base plus "/kills". Any other code leaves
        // url empty.
        if (fromWhich == 3074) {
            switch (groupType) {
                case 3044:
                    url = XmManager.getInstance().getRequestUrl(208) + "/kaninfos";
                    break;
                case 3046:
                    url = XmManager.getInstance().getRequestUrl(208) + "/kills";
                    break;
                case 3047:
                    url = XmManager.getInstance().getRequestUrl(208) + "/multiple_kan";
                    break;
                case 3045:
                    url = XmManager.getInstance().getRequestUrl(208) + "/help_kill";
                    break;
                case 3048:
                    url = XmManager.getInstance().getRequestUrl(208) + "/tuanshopping";
                    break;
            }
        }
        // The three fragments get identical arguments except order_group_fragment_type, which is
        // 3041, 3042 and 3043 in tab order, so each fragment pairs by index with the TAB_TITLE
        // entry at the same position.
        Bundle bundle_all = new Bundle();
        bundle_all.putInt(getString(R.string.order_group_fragment_type), 3041);
        bundle_all.putString(getString(R.string.order_group_fragment_url), url);
        bundle_all.putString(getString(R.string.order_action_bar), orderActionBar);
        bundle_all.putInt(getString(R.string.order_group_type), groupType);
        bundle_all.putInt(getString(R.string.results_from_which), fromWhich);
        OrderGroupFragment orderGroupFragment = new OrderGroupFragment();
        orderGroupFragment.setArguments(bundle_all);
        fragmentList.add(orderGroupFragment);

        Bundle bundle_going = new Bundle();
        bundle_going.putInt(getString(R.string.order_group_fragment_type), 3042);
        bundle_going.putString(getString(R.string.order_group_fragment_url), url);
        bundle_going.putString(getString(R.string.order_action_bar), orderActionBar);
        bundle_going.putInt(getString(R.string.order_group_type), groupType);
        bundle_going.putInt(getString(R.string.results_from_which), fromWhich);
        OrderGroupFragment orderGroupFragment1 = new OrderGroupFragment();
        orderGroupFragment1.setArguments(bundle_going);
        fragmentList.add(orderGroupFragment1);

        Bundle bundle_end = new Bundle();
        bundle_end.putInt(getString(R.string.order_group_fragment_type), 3043);
        bundle_end.putString(getString(R.string.order_group_fragment_url), url);
        bundle_end.putString(getString(R.string.order_action_bar), orderActionBar);
        bundle_end.putInt(getString(R.string.order_group_type), groupType);
        bundle_end.putInt(getString(R.string.results_from_which), fromWhich);
        OrderGroupFragment orderGroupFragment2 = new OrderGroupFragment();
        orderGroupFragment2.setArguments(bundle_end);
        fragmentList.add(orderGroupFragment2);

        tab_order_group_tab = (TabLayout) findViewById(R.id.tab_order_group_tab);
        tab_order_group_pager = (ViewPager) findViewById(R.id.tab_order_group_pager);
        // setupWithViewPager makes the TabLayout take its tabs and labels from this adapter, so
        // one tab appears per fragment in the list.
        OrderGroupAdapter adapter = new OrderGroupAdapter(getSupportFragmentManager(),fragmentList);
        tab_order_group_pager.setAdapter(adapter);
        tab_order_group_tab.setupWithViewPager(tab_order_group_pager);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_group_list;
    }

    /**
     * Serves pages from the list built in initView. FragmentPagerAdapter keeps created fragments
     * in the FragmentManager, so a page already visited stays in memory when the user swipes away.
     */
    private class OrderGroupAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragmentList;

        public OrderGroupAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
