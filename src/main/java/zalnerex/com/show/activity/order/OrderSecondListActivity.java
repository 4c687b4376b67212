/*
 * Builds a four-tab order list screen. initView reads the launching intent's extras and picks one
 * list URL from the fromWhich, isMain and single-tool values. It hands that same URL to four
 * OrderSecondFragment pages, which differ only in their order_second_type code, then binds a
 * TabLayout to a ViewPager that shows them. The right side of the bar either opens a search screen
 * with the chosen URL or, when fromWhich is 3075, becomes a text action that opens
 * ResultsWorkOrderActivity.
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
import zalnerex.com.show.activity.order.search.OrderSearchSecondActivity;
import zalnerex.com.show.activity.results.ResultsWorkOrderActivity;
import zalnerex.com.show.base.BaseActivity;
import zalnerex.com.show.fragment.order.OrderSecondFragment;
import zalnerex.com.show.util.XmManager;

public class OrderSecondListActivity extends BaseActivity {
	/**
	 * The pages in tab order; index i here is shown under TAB_TITLE[i].
	 */
	private List<Fragment> fragmentList;
	private ViewPager tab_order_second_pager;
	private TabLayout tab_order_second_tab;
	/**
	 * Filled in initView and indexed by pager position in getPageTitle, so it must hold at least
	 * as many entries as fragmentList.
	 */
	private String[] TAB_TITLE;
	private ImageView iv_bar_both_right;//右侧搜索按钮
	/**
	 * Read from the intent in initView; appended to every list URL and forwarded by the
	 * description action.
	 */
	private String order_group_type_id;
	/**
	 * Starts empty and stays empty when no branch below matches the fromWhich and isMain pair.
	 */
	private String groupItemUrl;
	private int isMain;
	private String shopId;
	private TextView tv_bar_both_des;
	private int fromWhich;
	/**
	 * Serves pages from the outer list and titles from the outer TAB_TITLE, so both must be built
	 * before it is attached.
	 */
	private class OrderSecondAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragmentList;
		public OrderSecondAdapter(FragmentManager fragmentManager,List<Fragment> fragmentList) {
			super(fragmentManager);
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
			// A position past the end of TAB_TITLE would throw ArrayIndexOutOfBoundsException.
			return TAB_TITLE[position];
		}
	}
	@Override
	protected void initActionBar() {
		TextView tv_font_title = (TextView) findViewById(R.id.tv_font_title);
		String bar_title = getIntent().getStringExtra(getString(R.string.order_action_bar));
		// A missing or empty title extra falls back to a fixed default title.
		if(TextUtils.isEmpty(bar_title)){
			tv_font_title.setText("订单详情");	
		}else{
			tv_font_title.setText(bar_title);
		}
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_order_second_list;
	}
	@Override
	protected void initView() {
		LinearLayout iv_font_left = (LinearLayout) findViewById(R.id.iv_font_left);
		iv_font_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout iv_font_right = (LinearLayout) findViewById(R.id.iv_font_right);
		// Defaults to 0, which takes the search-button branch below.
		fromWhich = getIntent().getIntExtra(getString(R.string.results_from_which), 0);
		iv_bar_both_right = (ImageView) findViewById(R.id.iv_bar_right);
		tv_bar_both_des = (TextView) findViewById(R.id.tv_font_des);
		// For 3075 the right icon container is hidden and the description text becomes the
		// clickable action instead.
		if(fromWhich == 3075){
			iv_font_right.setVisibility(View.GONE);
			tv_bar_both_des.setVisibility(View.VISIBLE);
			tv_bar_both_des.setTextColor(getResources().getColor(R.color.gray_3));
			tv_bar_both_des.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderSecondListActivity.this,ResultsWorkOrderActivity.class);
					// Read at click time; when the extra is missing or empty, the logged-in user's
					// shop id is used.
					String shopId = getIntent().getStringExtra(getString(R.string.results_shop_id));
					if(TextUtils.isEmpty(shopId)){
						shopId = MyApplication.getInstance().getUser_2().getShop_id();
					}
					intent.putExtra(getString(R.string.results_shop_id),shopId);
					// The listener reads the field when clicked, so it sees the value assigned
					// later in initView.
					intent.putExtra(getString(R.string.order_group_type_item_id),order_group_type_id);
					intent.putExtra(getString(R.string.results_show_type),"kill");
					startActivity(intent);
				}
			});
		}else{
			iv_font_right.setVisibility(View.VISIBLE);
			tv_bar_both_des.setVisibility(View.GONE);
			iv_bar_both_right.setImageResource(R.mipmap.order_search1);
			// groupItemUrl is read at click time, so the search screen gets the final URL,
			// including the single-tool override.
			iv_bar_both_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderSecondListActivity.this, OrderSearchSecondActivity.class);
					intent.putExtra(getString(R.string.order_second_search_url),groupItemUrl);
					intent.putExtra(getString(R.string.results_from_which),fromWhich);
					startActivity(intent);
				}
			});
		}
		// Translucent status bar only on API 19 and above, where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		fragmentList = new ArrayList<Fragment>();
		TAB_TITLE = new String[] {"全部","付全款","付定金","退款"};
		// Read before the URL branches because every URL form embeds it.
		order_group_type_id = getIntent().getStringExtra(getString(R.string.order_group_type_item_id));
		groupItemUrl = "";
		isMain = getIntent().getIntExtra(getString(R.string.results_shop_which), 0);
		shopId = getIntent().getStringExtra(getString(R.string.results_shop_id));
		// list url depends on the entry point and the shop level
		if(fromWhich == 3074){
			// This branch ignores isMain and the shopId extra and always uses the logged-in user's
			// shop id. INVISIBLE keeps the text's layout space while hiding it.
			groupItemUrl = XmManager.getInstance().getRequestUrl(211) + "/" + order_group_type_id + "?shop_id=" + MyApplication.getInstance().getUser_2().getShop_id();
			tv_bar_both_des.setVisibility(View.INVISIBLE);//隐藏
		}else{
			// Example: isMain 3072 with fromWhich 3075 gives the base for request 230, then
			// "/kill/order/", the group id and "?shop_id=" plus the shopId extra. With 3073,
			// "/mykill/order/" and a bare "?" are used instead.
			if(isMain == 3071){
				if(fromWhich == 3075){
					groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/kill/order/" + order_group_type_id + "?";
				}
			}else if(isMain == 3072){
				if(fromWhich == 3075){
					groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/kill/order/" + order_group_type_id + "?shop_id=" + shopId;
					// Turns the description shown for 3075 into the staff-orders action label.
					tv_bar_both_des.setVisibility(View.VISIBLE);
					tv_bar_both_des.setText("员工订单");
				}else if(fromWhich == 3076){
					// With 3076 the URL comes from request 240 and carries a tt_type query instead
					// of a shop id.
					groupItemUrl = XmManager.getInstance().getRequestUrl(240) + "/" + order_group_type_id + "?tt_type=kill";
				}
			}else if(isMain == 3073){
				if(fromWhich == 3075){
					groupItemUrl = XmManager.getInstance().getRequestUrl(230) + "/mykill/order/" + order_group_type_id + "?";
					tv_bar_both_des.setVisibility(View.VISIBLE);
					tv_bar_both_des.setText("员工订单");
				}else if(fromWhich == 3076){
					groupItemUrl = XmManager.getInstance().getRequestUrl(240) + "/" + order_group_type_id + "?tt_type=kill";
				}
			}
		}
		int order_single_tool = getIntent().getIntExtra(getString(R.string.results_show_single_tool),0);
		// When the single-tool extra is 3080, this replaces any URL chosen above with a fixed
		// per-worker path built from the group id and the worker id extra.
		if(order_single_tool == 3080){
			groupItemUrl = "https://app.example/app/yeji/act/kill/shopuser/order/" + order_group_type_id + "/" + getIntent().getStringExtra(getString(R.string.results_worker_id)) + "?";
		}
		// The four argument bundles are identical except for order_second_type (3036, 3037, 3092,
		// 3039 in tab order), so every page queries the same URL.
		Bundle firstArgs = new Bundle();
		firstArgs.putInt(getString(R.string.order_second_type), 3036);
		firstArgs.putInt(getString(R.string.results_from_which),fromWhich);
		firstArgs.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
		firstArgs.putString(getString(R.string.order_action_bar),getIntent().getStringExtra(getString(R.string.order_action_bar)));
		OrderSecondFragment orderSecondFragment = new OrderSecondFragment();
		orderSecondFragment.setArguments(firstArgs);
		fragmentList.add(orderSecondFragment);
		Bundle secondArgs = new Bundle();
		secondArgs.putInt(getString(R.string.order_second_type), 3037);
		secondArgs.putInt(getString(R.string.results_from_which),fromWhich);
		secondArgs.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
		secondArgs.putString(getString(R.string.order_action_bar),getIntent().getStringExtra(getString(R.string.order_action_bar)));
		OrderSecondFragment orderSecondFragment1 = new OrderSecondFragment();
		orderSecondFragment1.setArguments(secondArgs);
		fragmentList.add(orderSecondFragment1);
		Bundle thirdArgs = new Bundle();
		thirdArgs.putInt(getString(R.string.order_second_type), 3092);
		thirdArgs.putInt(getString(R.string.results_from_which),fromWhich);
		thirdArgs.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
		thirdArgs.putString(getString(R.string.order_action_bar),getIntent().getStringExtra(getString(R.string.order_action_bar)));
		OrderSecondFragment orderSecondFragment2 = new OrderSecondFragment();
		orderSecondFragment2.setArguments(thirdArgs);
		fragmentList.add(orderSecondFragment2);
		Bundle fourthArgs = new Bundle();
		fourthArgs.putInt(getString(R.string.order_second_type), 3039);
		fourthArgs.putInt(getString(R.string.results_from_which),fromWhich);
		fourthArgs.putString(getString(R.string.order_group_type_item_url),groupItemUrl);
		fourthArgs.putString(getString(R.string.order_action_bar),getIntent().getStringExtra(getString(R.string.order_action_bar)));
		OrderSecondFragment orderSecondFragment3 = new OrderSecondFragment();
		orderSecondFragment3.setArguments(fourthArgs);
		fragmentList.add(orderSecondFragment3);
		tab_order_second_tab = (TabLayout) findViewById(R.id.tab_order_second_tab);
		tab_order_second_pager = (ViewPager) findViewById(R.id.tab_order_second_pager);
		// The adapter takes the same list instance, so pages must all be added before this point.
		OrderSecondAdapter orderSecondAdapter = new OrderSecondAdapter(getSupportFragmentManager(),fragmentList);
		tab_order_second_pager.setAdapter(orderSecondAdapter);
		// Must follow setAdapter, since the tabs are created from the adapter's page titles.
		tab_order_second_tab.setupWithViewPager(tab_order_second_pager);
	}
}
