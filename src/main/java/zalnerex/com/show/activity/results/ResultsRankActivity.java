/*
 * Shows a ranking screen with the statistics period, a banner scaled to the screen width and two
 * totals from one request. Below them sits a TabLayout bound to a ViewPager that holds two ranking
 * fragments. init builds the header, the fragments and the adapter, then binds the tabs. initData
 * fetches the order count and money total. A 401 reply leads to outLogin, a broadcast and a
 * re-login toast.
 */
package zalnerex.com.show.activity.results;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.ResultsRankSortFragment;
import zalnerex.com.show.fragment.ResultsRankTotalFragment;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ResultsRankActivity extends BaseActivity {
    private List<Fragment> fragmentList;//存放fragment的集合
    /**
     * The tab labels also fix the page count in getCount, so this array and fragmentList must keep
     * the same length and order.
     */
    private static final String[] TAB_TITLE = {"总店排行", "分店排行"};
    /**
     * Views for the total order count and the total money fetched in initData.
     */
    private TextView tv_results_no_work2, tv_results_no_work4;
    private TextView tv_result_rank_count_time;//统计时间
    private TextView tv_result_rank_update_time;//最近更新

    @Override
    protected int getContentView() {
        return R.layout.activity_results_rank;
    }

    private DisplayMetrics dm;

    @Override
    protected void initActionBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_font_title);
        tvTitle.setText("排行榜");
        LinearLayout llBack = (LinearLayout) findViewById(R.id.iv_font_left);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void initView() {
        tv_result_rank_count_time = (TextView) findViewById(R.id.tv_result_rank_count_time);//统计时间
        tv_result_rank_update_time = (TextView) findViewById(R.id.tv_result_rank_update_time);//最近更新
        tv_results_no_work2 = (TextView) findViewById(R.id.tv_results_no_work2);//总共消费人次
        tv_results_no_work4 = (TextView) findViewById(R.id.tv_results_no_work4);//总共消费金额
    }

    @Override
    protected void init() {
        // The period runs from the first of the current month to today, and both parts are built
        // from DateUtil helpers.
        tv_result_rank_count_time.setText("统计时间：" + DateUtil.getNowSpotMonth() + ".01-" + DateUtil.getNowSpotMonth() + "." + DateUtil.getSpotNowToday());
        // The time of day is a fixed 00:00 and is not read from the server.
        tv_result_rank_update_time.setText("最近更新于" + DateUtil.getSpotToday() + " 00:00");
        dm = getResources().getDisplayMetrics();

        ImageView iv_results_rank_top = (ImageView) findViewById(R.id.iv_results_rank_top);
        ViewGroup.LayoutParams layoutParams = iv_results_rank_top.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        // Keeps the banner at a 375:118 ratio of the screen width. For example, 1080 px wide gives
        // 1080 * 118 / 375 = 339 px, with integer division dropping the fraction.
        layoutParams.height = layoutParams.width * 118 / 375;
        iv_results_rank_top.setLayoutParams(layoutParams);
        iv_results_rank_top.setImageResource(R.mipmap.result_rank_top);


        // Registers this activity in the application-wide activityList.
        MyApplication.getInstance().activityList.add(this);//把当前activity加到集合中
        //放入2个fragment
        fragmentList = new ArrayList<>();
        //总店排行
        Bundle data_total = new Bundle();
        ResultsRankTotalFragment rankTotalFragment = new ResultsRankTotalFragment();
        // Both fragments get empty argument bundles, so neither receives any parameters from this
        // screen.
        rankTotalFragment.setArguments(data_total);
        fragmentList.add(rankTotalFragment);

        //分店排行
        Bundle data_sort = new Bundle();
        ResultsRankSortFragment rankSortFragment = new ResultsRankSortFragment();
        rankSortFragment.setArguments(data_sort);
        fragmentList.add(rankSortFragment);

        //实例化tablayout
        TabLayout tab_results_rank_tab = (TabLayout) findViewById(R.id.tab_results_rank_tab);
        //实例化viewpager
        ViewPager tab_results_rank_pager = (ViewPager) findViewById(R.id.tab_results_rank_pager);
        //设置viewpager的适配器
        tab_results_rank_pager.setAdapter(new ResultRankAdapter(getSupportFragmentManager(), fragmentList));

        //设置tablayout和viewpager取得关联，不要在绑定adapter之前使用
        tab_results_rank_tab.setupWithViewPager(tab_results_rank_pager);
    }

    @Override
    protected void initData() {
        // Request tag 243 is passed alongside the URL fetched for index 243.
        XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(243), null, 243, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int status = response.optInt("status");
                if (status == 0) {
                    JSONObject detail = response.optJSONObject("detail");//返回的detail数据
                    tv_results_no_work2.setText(String.valueOf(detail.optInt("order_count")));//总共消费人次
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    numberFormat.setGroupingUsed(false);
                    // Converts the integer amount to a decimal without grouping separators. For
                    // example, 250050 becomes 2500.5.
                    tv_results_no_work4.setText(numberFormat.format((double) detail.optInt("money_record") / (double) 100));
                } else {
                    ToastUtil.showShortToast(ResultsRankActivity.this, response.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error:", "ResultsRankActivity：" + error.toString());
                ToastUtil.showShortToast(ResultsRankActivity.this, "网络异常：" + error.toString());
                if (error.networkResponse != null) {
                   // Only HTTP 401 logs out. Other errors only get the network toast shown above.
                   if (error.networkResponse.statusCode == 401) {
                        outLogin();
                        Intent intent = new Intent("activity.loggou.kill.all.aotivities");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
                    }
                }
            }
        });
    }

    //实例化适配器
    public class ResultRankAdapter extends FragmentPagerAdapter {
        /**
         * Holds the activity's own fragmentList, the same list object passed into the constructor.
         */
        private List<Fragment> list_fragment;

        public ResultRankAdapter(FragmentManager fm, List<Fragment> membersFragmentList) {
            super(fm);
            this.list_fragment = membersFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            // Returns 2 from the titles array instead of the list size, so getItem relies on
            // fragmentList holding at least two fragments.
            return TAB_TITLE.length;
        }

        // ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLE[position];
        }
    }
}
