/*
 * Builds the appointment management screen as five tabs, each an AppointFragment that gets its own
 * integer event type in its arguments, paged by a ViewPager linked to a TabLayout. init registers
 * the activity, builds the fragment list in tab order and hands it to the inner AppointTabAdapter.
 * The adapter takes page titles from TAB_TITLE by the same index, so the two must stay in the same
 * order.
 */
package zalnerex.com.show.activity.appoint;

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

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.AppointFragment;

/**
 * function: 预约管理首页
 */

public class AppointActivity extends BaseActivity {
    /**
     * Tab titles by position. The adapter's page count is this array's length, so fragmentList
     * must hold at least this many fragments.
     */
    private static final String[] TAB_TITLE = new String[]{"全部", "待确认", "未到店", "已到店", "已取消"} ;

    private List<Fragment> fragmentList;

    @Override
    protected void initActionBar() {
        TextView tv_font_title= (TextView) findViewById(R.id.tv_font_title);
        tv_font_title.setText(getString(R.string.action_appoint_manager));
        LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The translucent status bar flag is only added on KitKat and later, the first API level
        // that defines it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void init() {
        // Registers this activity in the activityList shared through MyApplication, so code that
        // walks that list can reach it.
        MyApplication.getInstance().activityList.add(this);
        fragmentList = new ArrayList<>();//适配器中的数据
        Bundle b1 = new Bundle();
        // The five fragments get 3008 through 3012 in tab order. Each value is stored under the
        // key named by the appointEventType string resource, so any reader must use that same key.
        b1.putInt(getString(R.string.appointEventType),3008);
        AppointFragment fm1 = new AppointFragment();
        fm1.setArguments(b1);
        fragmentList.add(fm1);//全部

        Bundle b2 = new Bundle();
        b2.putInt(getString(R.string.appointEventType),3009);
        AppointFragment fm2 = new AppointFragment();
        fm2.setArguments(b2);
        fragmentList.add(fm2);//待确认

        Bundle b3 = new Bundle();
        b3.putInt(getString(R.string.appointEventType),3010);
        AppointFragment fm3 = new AppointFragment();
        fm3.setArguments(b3);
        fragmentList.add(fm3);//未到店

        Bundle b4 = new Bundle();
        b4.putInt(getString(R.string.appointEventType),3011);
        AppointFragment fm4 = new AppointFragment();
        fm4.setArguments(b4);
        fragmentList.add(fm4);//已到店

        Bundle b5 = new Bundle();
        b5.putInt(getString(R.string.appointEventType),3012);
        AppointFragment fm5 = new AppointFragment();
        fm5.setArguments(b5);
        fragmentList.add(fm5);//已取消
        TabLayout tab = (TabLayout) findViewById(R.id.tab_appoint_tab);
        ViewPager vp = (ViewPager) findViewById(R.id.tab_appoint_pager);
        // setupWithViewPager creates one tab per adapter page and titles each tab with
        // getPageTitle.
        vp.setAdapter(new AppointTabAdapter(getSupportFragmentManager(),fragmentList));
        tab.setupWithViewPager(vp);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_appoint;
    }

    /*---------------------内部单独写适配类-------------------------*/


    public class AppointTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        /**
         * Keeps the list it is given and returns the Fragment instances that init created, by
         * index.
         */
        public AppointTabAdapter(FragmentManager fragmentManager, List<Fragment> list_fragment){
            super(fragmentManager);
            this.list_fragment = list_fragment;
        }
        @Override
        public Fragment getItem(int i){
            return list_fragment.get(i);
        }
        @Override
        public int getCount() {
            return TAB_TITLE.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLE[position] ;
        }
    }

}
