/*
 * Builds a six-tab order screen in which every tab is an OrderCutFragment that receives a type
 * code, the source value and one shared list URL. initView reads fromWhich and isMain from the
 * intent. It sets up the right side of the action bar, either a staff-orders text link or a search
 * icon, and chooses groupItemUrl from the isMain/fromWhich combination. A single-tool extra can
 * override that URL. The search screen receives the same URL. OrderCutAdapter reads tab titles by
 * position, so the title array and the fragment order must agree.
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
import zalnerex.com.show.activity.order.search.OrderSearchCutActivity;
import zalnerex.com.show.activity.results.ResultsWorkOrderActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderCutFragment;
import zalnerex.com.show.util.XmManager;

public class OrderCutListActivity extends BaseActivity {

    private ViewPager tab_order_cut_pager;
    private TabLayout tab_order_cut_tab;

    private List<Fragment> fragmentList;
    /**
     * Filled in initView before the adapter is attached; getPageTitle indexes it with pager
     * positions.
     */
    private String[] TAB_TITLE ;
    private ImageView iv_bar_both_right;
    private int fromWhich,isMain;   //来源、是否是惠喵会员
    /**
     * The base URL shared by all six tabs and by the search screen. It starts as "" and stays
     * empty when no branch below matches.
     */
    private String groupItemUrl;       //根据url请求参数
    private String order_group_type_id;
    private TextView tv_bar_both_des;   //订单页面，删除按钮/员工订单

    @Override
    protected int getContentView() {
        return R.layout.activity_order_cut_list;
    }

    @Override
    protected void initActionBar() {
        TextView tv_bar_back_title = (TextView)findViewById(R.id.tv_font_title);//标题
        String order_action_bar = getIntent().getStringExtra(getString(R.string.order_action_bar));
        if(TextUtils.isEmpty(order_action_bar)){
            tv_bar_back_title.setText("订单详情");
        }else{
            tv_bar_back_title.setText(order_action_bar);
        }
        LinearLayout iv_back = (LinearLayout)findViewById(R.id.iv_font_left);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        LinearLayout ll_bar_both_right = (LinearLayout)findViewById(R.id.iv_font_right);
        iv_bar_both_right = (ImageView)findViewById(R.id.iv_bar_right);
        tv_bar_both_des = (TextView)findViewById(R.id.tv_font_des);

        // Defaults to 0 when the extra is absent, which selects the search-icon branch below.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which),0);//来源

        // When fromWhich is 3075, the right side is a text link to the work-order screen; for any
        // other value it is a search icon. The URL branches further down can still change this
        // text's visibility and label.
        if(fromWhich == 3075){        //查询员工订单
            ll_bar_both_right.setVisibility(View.GONE);
            tv_bar_both_des.setVisibility(View.VISIBLE);
            tv_bar_both_des.setTextColor(getResources().getColor(R.color.gray_3));
            tv_bar_both_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderCutListActivity.this,ResultsWorkOrderActivity.class);
                    String shopId = getIntent().getStringExtra(getString(R.string.results_shop_id));
                    // Falls back to the logged-in user's shop id when the caller passed none or an
                    // empty one.
                    if(TextUtils.isEmpty(shopId)){
                        shopId = MyApplication.getInstance().getUser_2().getShop_id();
                    }
                    intent.putExtra(getString(R.string.results_shop_id),shopId);
                    // order_group_type_id is assigned later in initView. This listener only runs
                    // on a click after initView has returned, so it sees the assigned value.
                    intent.putExtra(getString(R.string.order_group_type_item_id),order_group_type_id);
                    intent.putExtra(getString(R.string.results_show_type),
                            "kan");
                    startActivity(intent);
                }
            });
        }else{
            ll_bar_both_right.setVisibility(View.VISIBLE);
            tv_bar_both_des.setVisibility(View.GONE);
            iv_bar_both_right.setImageResource(R.mipmap.order_search1);
            iv_bar_both_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderCutListActivity.this,OrderSearchCutActivity.class);
                    // The field is read at click time, so the search screen gets the final URL,
                    // including the single-tool override.
                    intent.putExtra(getString(R.string.order_cut_search_url),groupItemUrl);
                    intent.putExtra(getString(R.string.results_from_which),fromWhich);
                    startActivity(intent);
                }
            });
        }

        fragmentList= new ArrayList<Fragment>();
        // The six titles are in the order the fragments are added below. The third tab (price-cut
        // failed) uses Bundle b4 and the fourth uses b3, so the variable names do not follow tab
        // order.
        TAB_TITLE =new String[]{"全部", "减价中", "减价失败", "待支付", "已支付", "退款"};

        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which),0);
        groupItemUrl = "";
        order_group_type_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
        // fromWhich 3074 is checked before isMain, so it picks the URL whatever the shop type.
        // INVISIBLE hides the text but keeps its space.
        if(fromWhich == 3074){       //个人订单
            groupItemUrl = XmManager.getInstance().getRequestUrl(210)+"/"+order_group_type_id+"?shop_id="+
                    MyApplication.getInstance().getUser_2().getShop_id();
            tv_bar_both_des.setVisibility(View.INVISIBLE);
        }else if( 3073 == isMain){  //门店销售
            if(fromWhich == 3075){       //个人订单
                // The personal-order paths for the two shop types differ: one uses "mykan" with no
                // shop id, the other uses "kan" with the shop id from the intent.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230)+"/mykan/order/"+order_group_type_id+"?";
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
            }else if(fromWhich == 3076){    //门店订单
                groupItemUrl = XmManager.getInstance().getRequestUrl(240)+"/"+order_group_type_id+"?tt_type=kan";
            }
        } else if( 3072 == isMain){   //门店会员
            if(fromWhich == 3075){       //个人订单
                groupItemUrl = XmManager.getInstance().getRequestUrl(230)+"/kan/order/"+order_group_type_id+"?shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id));
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
            }else if( fromWhich == 3076){   //员工订单
                // Staff orders for this shop type hide the text link, which the earlier 3075/else
                // branch may have made visible.
                groupItemUrl =XmManager.getInstance().getRequestUrl(238) +"/"+ order_group_type_id +"?shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id))+"&tt_type=kan";
                tv_bar_both_des.setVisibility(View.GONE);
            }
        }else if( 3071 == isMain){  //惠喵会员
            if(fromWhich == 3075){       //个人订单
                groupItemUrl = XmManager.getInstance().getRequestUrl(230)+"/kan/order/"+order_group_type_id+"?";
            }
        }else{
            // Reached only when isMain matches none of the codes above. The URL then stays ""
            // unless the override below applies.
            tv_bar_both_des.setVisibility(View.GONE);
        }

        // An extra equal to 3080 replaces whatever URL was chosen above. The new URL is built from
        // the group type id and the worker id extra.
        if(getIntent().getIntExtra(getString(R.string.results_show_single_tool),0)== 3080){
            groupItemUrl = "https://app.example"+"/app/yeji/act/kan/"+"shopuser/order/"+order_group_type_id+"/"+
                    getIntent().getStringExtra(getString(R.string.results_worker_id))+"?";
        }
        Log.i("OrderCutActItemUrl====>",groupItemUrl);

        //全部
        Bundle b1 = new Bundle();
        // Only the type code differs between the six tabs; each one gets the same source value and
        // URL.
        b1.putInt(getString(R.string.order_cut_type),3031);
        b1.putInt(getString(R.string.results_from_which),fromWhich);
        b1.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment = new OrderCutFragment();
        addFragment.setArguments(b1);
        fragmentList.add(addFragment);

        //减价中
        Bundle b2 = new Bundle();
        b2.putInt(getString(R.string.order_cut_type),3032);
        b2.putInt(getString(R.string.results_from_which),fromWhich);
        b2.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment2 = new OrderCutFragment();
        addFragment2.setArguments(b2);
        fragmentList.add(addFragment2);

        //减价失败
        Bundle b4 = new Bundle();
        // The third tab's Bundle, placed third in the list to match its title.
        b4.putInt(getString(R.string.order_cut_type),3034);
        b4.putInt(getString(R.string.results_from_which),fromWhich);
        b4.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment4 = new OrderCutFragment();
        addFragment4.setArguments(b4);
        fragmentList.add(addFragment4);

        //待支付
        Bundle b3 = new Bundle();
        b3.putInt(getString(R.string.order_cut_type),3033);
        b3.putInt(getString(R.string.results_from_which),fromWhich);
        b3.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment3 = new OrderCutFragment();
        addFragment3.setArguments(b3);
        fragmentList.add(addFragment3);

        //已支付
        Bundle b5 = new Bundle();
        b5.putInt(getString(R.string.order_cut_type),3035);
        b5.putInt(getString(R.string.results_from_which),fromWhich);
        b5.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment5 = new OrderCutFragment();
        addFragment5.setArguments(b5);
        fragmentList.add(addFragment5);

        //退款
        Bundle b6 = new Bundle();
        b6.putInt(getString(R.string.order_cut_type),3086);
        b6.putInt(getString(R.string.results_from_which),fromWhich);
        b6.putString(getString(R.string.order_group_type_item_url), groupItemUrl);
        OrderCutFragment addFragment6 = new OrderCutFragment();
        addFragment6.setArguments(b6);
        fragmentList.add(addFragment6);

        tab_order_cut_tab = (TabLayout) findViewById(R.id.tab_order_cut_tab);
        tab_order_cut_pager = (ViewPager) findViewById(R.id.tab_order_cut_pager);
        // The adapter takes the list after all six fragments are added; getCount returns its size.
        OrderCutAdapter adapter = new OrderCutAdapter(getSupportFragmentManager(), fragmentList);
        tab_order_cut_pager.setAdapter(adapter);
        tab_order_cut_tab.setupWithViewPager(tab_order_cut_pager);
    }

    /**
     * Returns the prebuilt fragment and its TAB_TITLE entry for each position. Both arrays have
     * six entries, so every position has a title.
     */
    private class OrderCutAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        public OrderCutAdapter(FragmentManager fm,List<Fragment> fragmentList) {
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
