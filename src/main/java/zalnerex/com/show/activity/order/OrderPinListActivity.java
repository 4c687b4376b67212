/*
 * Shows a five-tab pager of order lists for one group item id from the launching Intent. Each tab
 * is an OrderPinFragment given the same request URL and entry code but its own status code.
 * initView reads the results_from_which and results_shop_which extras, decides which header
 * widgets are visible and builds groupItemUrl with help_kill path segments, then creates the
 * fragments and ties the TabLayout to the ViewPager. In the 3075 mode a text button opens
 * ResultsWorkOrderActivity; otherwise the search icon hands groupItemUrl and fromWhich to
 * OrderSearchPinActivity. The inner adapter takes titles from TAB_TITLE at the same position as
 * the fragment list.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchPinActivity;
import zalnerex.com.show.activity.results.ResultsWorkOrderActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderPinFragment;
import zalnerex.com.show.util.XmManager;

public class OrderPinListActivity extends BaseActivity {

    /**
     * Tab labels by pager position; it needs at least as many entries as fragmentList, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] TAB_TITLE;
    private TabLayout tab_order_pin_tab;
    private ViewPager tab_order_pin_pager;
    private List<Fragment> fragmentList;
    private String order_group_type_id;
    /**
     * Built in initView and read by the search listener and by every fragment; it stays empty when
     * no branch matches.
     */
    private String groupItemUrl;
    private ImageView iv_bar_both_right;
    private TextView tv_bar_both_des;
    /**
     * Entry code from the results_from_which extra, 0 when absent, so no numbered branch matches
     * then.
     */
    private int fromWhich;
    /**
     * Code from the results_shop_which extra, 0 when absent; it is only consulted when fromWhich
     * is not 3074.
     */
    private int isMain;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_pin_list;
    }

    @Override
    protected void initActionBar() {
        TextView txt_title= (TextView) findViewById(R.id.tv_font_title);
        String action_bar_title = getIntent().getStringExtra(getString(R.string.order_action_bar));
        // Falls back to the fixed title when the extra is null or empty.
        if(TextUtils.isEmpty(action_bar_title))
            txt_title.setText("订单详情");
        else
            txt_title.setText(action_bar_title);

        // Here the translucent status flag is set in initActionBar, and only on API 19 or later,
        // where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView() {
        LinearLayout iv_font_left= (LinearLayout) findViewById(R.id.iv_font_left);
        iv_font_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout iv_font_right= (LinearLayout) findViewById(R.id.iv_font_right);

        // Read first because the 3075 test below decides between the text button and the search
        // icon.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);

        iv_bar_both_right= (ImageView) findViewById(R.id.iv_bar_right);
        tv_bar_both_des = (TextView) findViewById(R.id.tv_font_des);

        // Code 3075 hides the right icon container and turns the description text into a button;
        // any other code shows the search icon.
        if(fromWhich==3075){
            iv_font_right.setVisibility(View.GONE);
            tv_bar_both_des.setVisibility(View.VISIBLE);
            tv_bar_both_des.setTextColor(getResources().getColor(R.color.gray_3));
            // Reads order_group_type_id at click time. initView assigns it further down and
            // finishes before any tap is handled, so the id is set by then.
            tv_bar_both_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(OrderPinListActivity.this,ResultsWorkOrderActivity.class);
                    // TextUtils.isEmpty covers both null and "", so either falls back to
                    // getShop_id() on MyApplication's getUser_2().
                    String sh_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
                    if(TextUtils.isEmpty(sh_id)){
                        sh_id=MyApplication.getInstance().getUser_2().getShop_id();
                    }
                    intent.putExtra(getString(R.string.results_shop_id),sh_id);
                    intent.putExtra(getString(R.string.order_group_type_item_id),order_group_type_id);
                    // The show type sent here is "pint", while OrderMulKanListActivity sends
                    // "tuan" to the same activity.
                    intent.putExtra(getString(R.string.results_show_type),"pint");

                    startActivity(intent);
                }
            });
        }else {
            iv_font_right.setVisibility(View.VISIBLE);
            tv_bar_both_des.setVisibility(View.GONE);
            iv_bar_both_right.setImageResource(R.mipmap.order_search1);
            // Reads groupItemUrl when tapped, so the URL assigned below reaches the search screen
            // rather than the still-unset field value at registration.
            iv_bar_both_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent search = new Intent(OrderPinListActivity.this, OrderSearchPinActivity.class);
                    search.putExtra(getString(R.string.order_pin_search_url), groupItemUrl);
                    search.putExtra(getString(R.string.results_from_which), fromWhich);
                    startActivity(search);
                }
            });
        }

        fragmentList=new ArrayList<>();
        TAB_TITLE=new String[]{"全部","助力中","已支付","退款","助力失败"};


        order_group_type_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
        // Starts empty, so any combination no branch sets, such as isMain 3071 without fromWhich
        // 3075, sends an empty URL.
        groupItemUrl = "";
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which),0);
        // Tested before isMain, so 3074 wins whatever isMain holds. Example: group id 12 and shop
        // id 5 give the base from getRequestUrl(212) followed by /12?shop_id=5.
        if (fromWhich == 3074) {
            Log.i("ORDER_FROM_HOME=======>","----------------");
            tv_bar_both_des.setVisibility(View.INVISIBLE);
            iv_bar_both_right.setVisibility(View.VISIBLE);
            groupItemUrl = XmManager.getInstance().getRequestUrl(212) + "/" + order_group_type_id + "?shop_id=" + MyApplication.getInstance().getUser_2().getShop_id();
            Log.i("groupItemUrl=======>",groupItemUrl);
        }else if(isMain==3071){
            if (fromWhich == 3075) {
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/help_kill/order/" + order_group_type_id+"?";
                // Both 3071 cases hide the search icon, but only 3075 sets a URL, which ends with
                // a bare ? and has no shop_id.
                iv_bar_both_right.setVisibility(View.GONE);
            }else{
                Log.i("FROM_RESULTS_else====>","----------------");
                iv_bar_both_right.setVisibility(View.GONE);
            }
        }else if(isMain==3072){
            if (fromWhich == 3076) {
                // A missing results_shop_id extra makes getStringExtra return null, and
                // concatenation then writes the text null into the URL.
                groupItemUrl = XmManager.getInstance().getRequestUrl(238)+"/help_kill/"+order_group_type_id+"?shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id));
                iv_bar_both_right.setVisibility(View.GONE);
            }else if(fromWhich==3075){
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/help_kill/order/" + order_group_type_id+"?"+"shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id));
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
                iv_bar_both_right.setVisibility(View.GONE);
            }else{
                // Any other fromWhich under isMain 3072 hides both the icon and the description
                // and leaves the URL empty.
                iv_bar_both_right.setVisibility(View.GONE);
                tv_bar_both_des.setVisibility(View.GONE);
            }
        }else if(3073 == isMain){
            if (fromWhich == 3076) {
                groupItemUrl = XmManager.getInstance().getRequestUrl(240)+"/help_kill/"+order_group_type_id+"?";
                iv_bar_both_right.setVisibility(View.GONE);
            }
            else if(fromWhich==3075){
                // For isMain 3073 the path uses myhelp_kill instead of help_kill, with no shop_id
                // appended.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/myhelp_kill/order/" + order_group_type_id+"?";
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
                iv_bar_both_right.setVisibility(View.GONE);
            }
            else{
                iv_bar_both_right.setVisibility(View.GONE);
            }
        }
        // Checked after all branches, so code 3080 replaces whatever URL they built and hides the
        // search icon. The replacement is a fixed absolute address with the group id and the
        // results_worker_id extra as path segments.
        int singleToolFlag = getIntent().getIntExtra(getString(R.string.results_show_single_tool), 0);
        if(singleToolFlag== 3080){
            groupItemUrl="https://host.example/app/yeji/act/help_kill/shopuser/order/"+order_group_type_id+"/"+getIntent().getStringExtra(getString(R.string.results_worker_id))+"?";
            iv_bar_both_right.setVisibility(View.GONE);
        }

        // Codes 3051, 3052, 3053, 3055 and 3054 go to TAB_TITLE index 0 to 4: the fragment maps 3055 to
        // refund and 3054 to failure.
        Bundle bundle1=new Bundle();
        // Each bundle also carries fromWhich and the same groupItemUrl. setArguments runs before
        // the fragment joins the list the adapter serves, as Fragment requires.
        bundle1.putInt(getString(R.string.order_tuan_type),3051);
        bundle1.putInt(getString(R.string.results_from_which),fromWhich);
        bundle1.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderPinFragment fragment1=new OrderPinFragment();
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);

        Bundle bundle2=new Bundle();
        bundle2.putInt(getString(R.string.order_tuan_type),3052);
        bundle2.putInt(getString(R.string.results_from_which),fromWhich);
        bundle2.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderPinFragment fragment2=new OrderPinFragment();
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        Bundle bundle3=new Bundle();
        bundle3.putInt(getString(R.string.order_tuan_type),3053);
        bundle3.putInt(getString(R.string.results_from_which),fromWhich);
        bundle3.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderPinFragment fragment3=new OrderPinFragment();
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);

        Bundle bundle4=new Bundle();
        bundle4.putInt(getString(R.string.order_tuan_type),3055);
        bundle4.putInt(getString(R.string.results_from_which),fromWhich);
        bundle4.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderPinFragment fragment4=new OrderPinFragment();
        fragment4.setArguments(bundle4);
        fragmentList.add(fragment4);

        Bundle bundle5=new Bundle();
        bundle5.putInt(getString(R.string.order_tuan_type),3054);
        bundle5.putInt(getString(R.string.results_from_which),fromWhich);
        bundle5.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderPinFragment fragment5=new OrderPinFragment();
        fragment5.setArguments(bundle5);
        fragmentList.add(fragment5);

        // Looked up only after the fragment list is complete, since the adapter reads that list
        // directly.
        tab_order_pin_tab = (TabLayout)findViewById(R.id.tab_order_pin_tab);
        tab_order_pin_pager = (ViewPager)findViewById(R.id.tab_order_pin_pager);
        //noinspection all
        OrderPinAdapter adapter = new OrderPinAdapter(getSupportFragmentManager(),fragmentList);
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        tab_order_pin_pager.setAdapter(adapter);

        //将TabLayout与ViewPager绑定在一起
        tab_order_pin_tab.setupWithViewPager(tab_order_pin_pager);

    }

    /**
     * Returns the prebuilt fragments by position. FragmentPagerAdapter asks getItem only for
     * positions the FragmentManager does not already hold.
     */
    private class OrderPinAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        @SuppressWarnings("all")
        public OrderPinAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
            // Uses the activity's TAB_TITLE, which initView fills before creating the adapter, so
            // titles follow fragment list order.
            return TAB_TITLE[position];
        }
    }
}
