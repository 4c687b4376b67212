/*
 * Shows a five-tab pager of order lists for one group item id taken from the launching Intent.
 * Every tab is an OrderMulKanFragment that gets the same request URL and entry code, plus its own
 * status code. initView reads the integer extras results_from_which and results_shop_which, picks
 * which header widgets to show and builds groupItemUrl from them, then creates the fragments and
 * binds the TabLayout to the ViewPager. The search icon hands groupItemUrl and fromWhich to
 * OrderSearchChouActivity; in the 3075 mode a text button opens ResultsWorkOrderActivity with the
 * shop and group ids instead. The inner adapter reads TAB_TITLE, so titles and fragments share one
 * index order.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.search.OrderSearchChouActivity;
import zalnerex.com.show.activity.results.ResultsWorkOrderActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderMulKanFragment;
import zalnerex.com.show.util.XmManager;

public class OrderMulKanListActivity extends BaseActivity {

    /**
     * Tab labels indexed by pager position; it must have at least as many entries as fragmentList,
     * or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String[] TAB_TITLE;
    private TabLayout tab_order_chou_tab;
    private ViewPager tab_order_chou_pager;
    private List<Fragment> fragmentList;
    /**
     * Group item id from the Intent; it becomes part of the request URL and is forwarded to
     * ResultsWorkOrderActivity.
     */
    private String order_group_type_id;
    /**
     * Request URL shared by every tab and by the search screen; it stays empty when no branch in
     * initView matches.
     */
    private String groupItemUrl;
    private ImageView iv_bar_both_right;
    private TextView tv_bar_both_des;
    /**
     * Entry code from the results_from_which extra. It is 0 when the extra is absent, so no
     * numbered branch matches in that case.
     */
    private int fromWhich;
    /**
     * Code from the results_shop_which extra, 0 when absent; it only matters once fromWhich is not
     * 3074.
     */
    private int isMain;
    /**
     * Refers to the same view as iv_bar_both_right, since both are looked up by R.id.iv_bar_right.
     */
    private ImageView iv_bar_right_right;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_chou_list;
    }

    @Override
    protected void initActionBar() {
        TextView txt_title= (TextView) findViewById(R.id.tv_font_title);
        // Falls back to the fixed title when the extra is missing or empty.
        String action_bar_title = getIntent().getStringExtra(getString(R.string.order_action_bar));
        if(TextUtils.isEmpty(action_bar_title))
            txt_title.setText("订单详情");
        else
            txt_title.setText(action_bar_title);

        iv_bar_right_right= (ImageView) findViewById(R.id.iv_bar_right);
        iv_bar_right_right.setImageResource(R.mipmap.order_search1);
        // Reads groupItemUrl and fromWhich when tapped, not when registered, so it sends the
        // values initView sets. setOnClickListener keeps only the latest listener, and initView
        // registers one on the same view outside the 3075 case.
        iv_bar_right_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search=new Intent(OrderMulKanListActivity.this,OrderSearchChouActivity.class);
                search.putExtra(getString(R.string.order_chou_search_url),groupItemUrl);
                search.putExtra(getString(R.string.results_from_which),fromWhich);
                startActivity(search);
            }
        });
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

        // Read before the header setup below, because the 3075 test chooses between the text
        // button and the search icon.
        fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);

        iv_bar_both_right= (ImageView) findViewById(R.id.iv_bar_right);
        tv_bar_both_des = (TextView) findViewById(R.id.tv_font_des);

        // With code 3075 the right icon container is hidden and the description text acts as a
        // button; every other code shows the search icon instead.
        if(fromWhich==3075){
            tv_bar_both_des.setTextColor(getResources().getColor(R.color.gray_3));
            iv_font_right.setVisibility(View.GONE);
            tv_bar_both_des.setVisibility(View.VISIBLE);
            tv_bar_both_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(OrderMulKanListActivity.this, ResultsWorkOrderActivity.class);
                    // TextUtils.isEmpty treats null and "" alike, so a missing extra falls back to
                    // getShop_id() on MyApplication's getUser_2().
                    String sh_id = getIntent().getStringExtra(getString(R.string.results_shop_id));
                    if(TextUtils.isEmpty(sh_id)){
                        sh_id=MyApplication.getInstance().getUser_2().getShop_id();
                    }
                    intent.putExtra(getString(R.string.results_shop_id),sh_id);
                    intent.putExtra(getString(R.string.order_group_type_item_id),order_group_type_id);
                    // The show type sent here is "tuan", while OrderPinListActivity sends "pint"
                    // to the same activity.
                    intent.putExtra(getString(R.string.results_show_type),"tuan");

                    startActivity(intent);
                }
            });
        }else {
            iv_font_right.setVisibility(View.VISIBLE);
            tv_bar_both_des.setVisibility(View.GONE);
            iv_bar_both_right.setImageResource(R.mipmap.order_search1);
            iv_bar_both_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent search = new Intent(OrderMulKanListActivity.this, OrderSearchChouActivity.class);
                    search.putExtra(getString(R.string.order_chou_search_url), groupItemUrl);
                    search.putExtra(getString(R.string.results_from_which), fromWhich);
                    startActivity(search);
                }
            });
        }

        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        fragmentList=new ArrayList<>();
        TAB_TITLE=new String[]{"全部","砍价中","已支付","已过期","退款"};

        order_group_type_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
        // Starts empty, so combinations no branch covers pass an empty URL to the fragments. One
        // example is isMain 3071 with any fromWhich other than 3075.
        groupItemUrl = "";
        isMain = getIntent().getIntExtra(getString(R.string.results_shop_which),0);
        // fromWhich 3074 is tested first and wins regardless of isMain. Example: group id 12 and
        // shop id 5 give the base from getRequestUrl(219) followed by /12?shop_id=5.
        if (fromWhich == 3074) {
            // INVISIBLE keeps the text's layout space, unlike the GONE used elsewhere.
            tv_bar_both_des.setVisibility(View.INVISIBLE);
            iv_bar_both_right.setVisibility(View.VISIBLE);
            groupItemUrl = XmManager.getInstance().getRequestUrl(219) + "/" + order_group_type_id + "?shop_id=" + MyApplication.getInstance().getUser_2().getShop_id();
        }else if(isMain==3071){
            if (fromWhich == 3075) {
                // This URL ends with a bare ? and carries no shop_id parameter.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/mul_kan/order/" + order_group_type_id+"?";
                iv_bar_both_right.setVisibility(View.GONE);
                tv_bar_both_des.setVisibility(View.VISIBLE);
            }else{
                iv_bar_both_right.setVisibility(View.VISIBLE);
                tv_bar_both_des.setVisibility(View.GONE);
            }
        }else if(isMain==3072){
            if (fromWhich == 3075) {
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
                iv_bar_both_right.setVisibility(View.GONE);
                // If the results_shop_id extra is absent, getStringExtra returns null and string
                // concatenation writes the text null into the URL.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/mul_kan/order/" + order_group_type_id+"?"+"shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id));
            }else if(3076==fromWhich){
                groupItemUrl = XmManager.getInstance().getRequestUrl(238)+"/mul_kan/"+order_group_type_id+"?shop_id="+getIntent().getStringExtra(getString(R.string.results_shop_id));
                iv_bar_both_right.setVisibility(View.GONE);
            }else{
                iv_bar_both_right.setVisibility(View.GONE);
            }
        }else if(3073 == isMain){
            if (fromWhich == 3075) {
                // For isMain 3073 the path segment is mymul_kan rather than mul_kan, and no
                // shop_id is appended.
                groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/mymul_kan/order/" + order_group_type_id +"?";
                tv_bar_both_des.setVisibility(View.VISIBLE);
                tv_bar_both_des.setText("员工订单");
                iv_bar_both_right.setVisibility(View.GONE);
            }else if(3076==fromWhich){
                iv_bar_both_right.setVisibility(View.GONE);
                groupItemUrl = XmManager.getInstance().getRequestUrl(240)+"/mul_kan/"+order_group_type_id+"?";
            }else{
                iv_bar_both_right.setVisibility(View.GONE);
            }
        }

        int singleToolFlag = getIntent().getIntExtra(getString(R.string.results_show_single_tool), 0);
        // Checked after every branch above, so code 3080 overrides any URL they built and hides
        // the search icon. The new URL is a fixed absolute address with the group id and the
        // results_worker_id extra as path segments.
        if(singleToolFlag==3080){
            groupItemUrl="https://host.example/app/yeji/act/mul_kan/shopuser/order/"+order_group_type_id+"/"+getIntent().getStringExtra(getString(R.string.results_worker_id))+"?";
            iv_bar_both_right.setVisibility(View.GONE);
        }


        // The five bundles differ only in the order_tuan_type code, 3025 to 3029 in tab order.
        // TAB_TITLE uses the same list position, so reordering one without the other mislabels
        // tabs. Arguments are set before the fragment reaches the adapter, as
        // Fragment.setArguments requires.
        Bundle bundle1=new Bundle();
        bundle1.putInt(getString(R.string.order_tuan_type),3025);
        bundle1.putInt(getString(R.string.results_from_which),fromWhich);
        bundle1.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderMulKanFragment fragment1=new OrderMulKanFragment();
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);

        Bundle bundle2=new Bundle();
        bundle2.putInt(getString(R.string.order_tuan_type),3026);
        bundle2.putInt(getString(R.string.results_from_which),fromWhich);
        bundle2.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderMulKanFragment fragment2=new OrderMulKanFragment();
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        Bundle bundle3=new Bundle();
        bundle3.putInt(getString(R.string.order_tuan_type),3027);
        bundle3.putInt(getString(R.string.results_from_which),fromWhich);
        bundle3.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderMulKanFragment fragment3=new OrderMulKanFragment();
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);

        Bundle bundle4=new Bundle();
        bundle4.putInt(getString(R.string.order_tuan_type),3028);
        bundle4.putInt(getString(R.string.results_from_which),fromWhich);
        bundle4.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderMulKanFragment fragment4=new OrderMulKanFragment();
        fragment4.setArguments(bundle4);
        fragmentList.add(fragment4);

        Bundle bundle5=new Bundle();
        bundle5.putInt(getString(R.string.order_tuan_type),3029);
        bundle5.putInt(getString(R.string.results_from_which),fromWhich);
        bundle5.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
        OrderMulKanFragment fragment5=new OrderMulKanFragment();
        fragment5.setArguments(bundle5);
        fragmentList.add(fragment5);

        tab_order_chou_tab = (TabLayout)findViewById(R.id.tab_order_chou_tab);
        tab_order_chou_pager = (ViewPager)findViewById(R.id.tab_order_chou_pager);
        //noinspection all
        OrderChouAdapter adapter = new OrderChouAdapter(getSupportFragmentManager(),fragmentList);
        // The adapter is set before setupWithViewPager so the tabs can be created from its page
        // titles.
        tab_order_chou_pager.setAdapter(adapter);

        //将TabLayout与ViewPager绑定在一起
        tab_order_chou_tab.setupWithViewPager(tab_order_chou_pager);
    }

    /**
     * Serves the prebuilt fragments by position. FragmentPagerAdapter calls getItem only for a
     * position whose fragment the FragmentManager does not already hold.
     */
    private class OrderChouAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        @SuppressWarnings("all")
        public OrderChouAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
            // Reads the outer activity's TAB_TITLE, so initView must fill it before the adapter is
            // attached.
            return TAB_TITLE[position];
        }
    }
}
