/*
 * Shows a two-tab detail screen that swipes between two DetailPointCoinFragment pages, 积分 and 金币.
 * init gives each fragment an int event type in its arguments, 3013 for the first and 3014 for the
 * second, and lists them in tab order. The pager adapter serves fragments from that list and
 * titles from TAB_TITLE by the same index, so the two must stay in the same order and length. The
 * action bar's back area finishes the screen.
 */
package zalnerex.com.show.activity.client;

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
import zalnerex.com.show.fragment.DetailPointCoinFragment;

public class ClientPointActivity extends BaseActivity {

    /**
     * Tab titles by page index; getPageTitle reads them, so index 0 labels the 3013 fragment and
     * index 1 the 3014 fragment.
     */
    private static final String[] TAB_TITLE = new String[]{"积分", "金币"};

    private List<Fragment> fragmentList;

    @Override
    protected void initActionBar() {
        //返回按钮
        LinearLayout fontLeft = (LinearLayout) findViewById(R.id.iv_font_left);
        fontLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //文字标签
        TextView text = (TextView) findViewById(R.id.tv_font_title);
        text.setText(getString(R.string.detailed));
        // On KitKat and later the status bar is made translucent; on older versions the flag is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void init() {

        fragmentList = new ArrayList<>();

        Bundle bundleClientPoint = new Bundle();
        // The fragment reads this int under the pointCoinEventType key to tell which kind of
        // entries to list.
        bundleClientPoint.putInt(getString(R.string.pointCoinEventType), 3013);
        DetailPointCoinFragment pointFragment = new DetailPointCoinFragment();
        pointFragment.setArguments(bundleClientPoint);
        fragmentList.add(pointFragment);

        Bundle bundleClientCoin = new Bundle();
        bundleClientCoin.putInt(getString(R.string.pointCoinEventType), 3014);
        DetailPointCoinFragment coinFragment = new DetailPointCoinFragment();
        coinFragment.setArguments(bundleClientCoin);
        fragmentList.add(coinFragment);

        ClientPointTabAdapter adapterTab = new ClientPointTabAdapter(getSupportFragmentManager(), fragmentList);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_client_pager);
        viewPager.setAdapter(adapterTab);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_client_point_detail);
        // setupWithViewPager creates one tab per page and labels it from getPageTitle, so tabs and
        // pages stay matched.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_client_point;
    }

    @Override
    protected void initView() {

    }

    /**
     * Keeps the list it is given, so page count and page order follow fragmentList.
     */
    private class ClientPointTabAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public ClientPointTabAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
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
