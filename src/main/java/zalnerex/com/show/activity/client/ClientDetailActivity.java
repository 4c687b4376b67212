/*
 * Shows one customer's profile: display name and nickname, phone, coin and point balances, and a
 * three-tab pager of customer fragments. init reads the Client from the launching intent, fills
 * the header, builds the fragments and fetches balances, and onResume fetches balances again. Taps
 * go through onClick to one of three paths: a remark dialog that POSTs a new display name, the
 * card or point screens, or a chain of dialogs (addDetail, then alertSubmit, then submit) that
 * changes either points or coins and then refreshes the balances. The error listeners in
 * updatePoints, postRemark and submit answer HTTP 401 by calling outLogin and sending a broadcast.
 */
package zalnerex.com.show.activity.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.base.BaseNew2Activity;
import zalnerex.com.show.fragment.ClientOrderFragment;
import zalnerex.com.show.fragment.ClientRechargeFragment;
import zalnerex.com.show.modal.client.Client;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.OtherUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;
import zalnerex.com.show.view.DialogUtil;

public class ClientDetailActivity extends BaseNew2Activity implements View.OnClickListener {

	/**
	 * Indexed by pager position in getPageTitle, so the order must match fragmentClientList as
	 * built in init: recharge-type fragment, order fragment, expense-type fragment.
	 */
	private static final String[] TAB_CLIENT_TITLE = new String[]{"充值", "购买", "耗卡"};
	private TextView tv_card_manager;
	private TextView tv_card_editor;
	private TextView tv_client_name;
	private TextView tv_client_phone;
	private TextView tv_card_gold;
	private TextView tv_card_points;
	private TextView tv_card_remark;
	private LinearLayout ll_client_point_detail;
	private LinearLayout ll_card_remark;
	private RelativeLayout rl_card_manager;
	/**
	 * Set once in init from the intent extra and never replaced; every request and launched screen
	 * takes its customer identity from it.
	 */
	private Client client;
	private List<Fragment> fragmentClientList;
	private TextView tv_client_nick;
	private RelativeLayout rl_card_manager_inner;
	/**
	 * These are fields rather than locals so the asynchronous callback in addDetail can reach the
	 * dialog labels; each new dialog overwrites them, so a late response always writes into the
	 * most recently opened dialog.
	 */
	private TextView tv_dialog_point_number;
	private TextView tv_dialog_coin_number;
	/**
	 * Used only in postRemark, to turn the response's detail object into a Client.
	 */
	private Gson gson;

	@Override
	protected void initBarView() {
		setContentView(R.layout.activity_client_detail);
		setBarTitle(getString(R.string.action_client_manager));
	}

	@Override
	protected void initView() {

		tv_card_manager = (TextView) findViewById(R.id.tv_card_manager);
		tv_card_editor = (TextView) findViewById(R.id.tv_card_editor);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_client_nick = (TextView) findViewById(R.id.tv_client_nick);
		tv_client_phone = (TextView) findViewById(R.id.tv_client_phone);
		tv_card_gold = (TextView) findViewById(R.id.tv_card_gold);
		tv_card_points = (TextView) findViewById(R.id.tv_card_points);
		ll_client_point_detail = (LinearLayout) findViewById(R.id.ll_client_point_detail);
		ll_card_remark = (LinearLayout) findViewById(R.id.ll_card_remark);
		rl_card_manager = (RelativeLayout) findViewById(R.id.rl_card_manager);
		tv_card_remark = (TextView) findViewById(R.id.tv_card_remark);
		rl_card_manager_inner = (RelativeLayout) findViewById(R.id.rl_card_manager_inner);

		// Must run after the findViewById calls above, since it registers this activity as click
		// listener on those views.
		setListener();

	}


	/**
	 * 更新积分页面
	 */
	private void updatePoints() {

		// URL is the base for code 108, plus the customer's user id, plus "?shop=" and the current
		// shop id. Only status 0 changes the labels; any other status is ignored and the old
		// numbers stay. optInt yields 0 for a missing coins or points key.
		XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(108) + client.getUser() + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id(), null, 108, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response.optInt("status") == 0) {
					JSONObject object = response.optJSONObject("detail");
					int coins = object.optInt("coins");
					int points = object.optInt("points");
					tv_card_gold.setText(String.valueOf(coins));
					tv_card_points.setText(String.valueOf(points));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error:", error.toString());
				// Only a 401 ends the session (logout plus broadcast); every other failure is just
				// logged.
				if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
					outLogin();
					Intent intent = new Intent("activity.loggou.kill.all.aotivities");
					sendBroadcast(intent);
				}
			}
		});

	}

	/**
	 * 更新页面
	 */
	@Override
	protected void onResume() {
		// Refetches balances each time the activity returns to the foreground, for example after
		// closing the card or point screen.
		super.onResume();
		updatePoints();

	}

	@Override
	protected void init() {

		MyApplication.getInstance().activityList.add(this);
		gson = new Gson();
		// Precondition: the caller must put a Client under the customer_model key; without it
		// client is null and the next line throws.
		client = (Client) getIntent().getSerializableExtra(getString(R.string.customer_model));

		tv_client_phone.setText(":" + client.getPhone());
		final String phone = client.getPhone();

		// The call prompt is attached only when a phone number exists; otherwise tapping the
		// number does nothing. Only the confirm button goes on to OtherUtils.call.
		if (!TextUtils.isEmpty(phone)) {
			tv_client_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SweetAlertDialog(ClientDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
							.setTitleText("提示框")
							.setContentText("需要拨打：" + phone)
							.setCancelText(getString(R.string.dialog_cancel))
							.setConfirmText(getString(R.string.dialog_confirm))
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							})
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									OtherUtils.call(ClientDetailActivity.this, phone);
								}
							})
							.show();
				}
			});
		}


		// A non-empty comment becomes the main label and the name moves to the nickname line.
		// Example: comment "C", name "N" gives main "C" and "昵称：N". With no comment, the main
		// label shows "N" and the nickname line shows "昵称：无".
		String comment = client.getComment();
		if (TextUtils.isEmpty(comment)) {
			tv_client_name.setText(client.getName());
			tv_client_nick.setText("昵称：无");
		} else {
			tv_client_name.setText(comment);
			tv_client_nick.setText("昵称：" + client.getName());
		}

		MyApplication.getInstance().activityList.add(this);

		// The first and third tabs use the same fragment class and differ only by the
		// clientEventType argument (3015 versus 3017); both get the customer id. The middle
		// ClientOrderFragment gets no arguments.
		fragmentClientList = new ArrayList<>();
		Bundle bundleRecharge = new Bundle();
		bundleRecharge.putInt(getString(R.string.clientEventType), 3015);
		bundleRecharge.putString(getString(R.string.customer_id), client.getUser());
		ClientRechargeFragment fragmentRecharge = new ClientRechargeFragment();
		fragmentRecharge.setArguments(bundleRecharge);
		fragmentClientList.add(fragmentRecharge);
		
		fragmentClientList.add(new ClientOrderFragment());

		Bundle bundleExpense = new Bundle();
		bundleExpense.putInt(getString(R.string.clientEventType), 3017);
		bundleExpense.putString(getString(R.string.customer_id), client.getUser());
		ClientRechargeFragment fragmentExpense = new ClientRechargeFragment();
		fragmentExpense.setArguments(bundleExpense);
		fragmentClientList.add(fragmentExpense);
		
		// setupWithViewPager takes each tab's text from the adapter's getPageTitle.
		ClientDetailTabAdapter clientDetailTabAdapter = new ClientDetailTabAdapter(getSupportFragmentManager(), fragmentClientList);
		ViewPager viewPager = (ViewPager) findViewById(R.id.tab_client_pager);
		viewPager.setAdapter(clientDetailTabAdapter);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_client_indicator);
		tabLayout.setupWithViewPager(viewPager);

		updatePoints();
	}

	private void setListener() {
		tv_card_manager.setOnClickListener(this);
		tv_card_editor.setOnClickListener(this);
		ll_client_point_detail.setOnClickListener(this);
		ll_card_remark.setOnClickListener(this);
		rl_card_manager.setOnClickListener(this);
		tv_card_remark.setOnClickListener(this);
		rl_card_manager_inner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Two views lead to setRemark and two to enterCardDetail; ids without a case do nothing.
		switch (v.getId()) {
			case R.id.tv_card_editor:
				editor();
				break;
			case R.id.ll_card_remark:
				setRemark();
				break;
			case R.id.rl_card_manager:
				enterCardDetail();
				break;
			case R.id.ll_client_point_detail:
				enterPointDetail();
				break;
			case R.id.rl_card_manager_inner:
				enterCardDetail();
				break;
			case R.id.tv_card_remark:
				setRemark();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置备注信息
	 */
	private void setRemark() {


		final DialogUtil du = new DialogUtil(this);
		// Both padding values are given in dp and converted to pixels for this device before being
		// passed to the dialog.
		View view = du.showMiddleDialogPadding(R.layout.dialog_card_remark, DpPxUtil.Dp2Px(this, 40), DpPxUtil.Dp2Px(this, 12));
		final EditText et_dialog_card_remark = (EditText) view.findViewById(R.id.et_dialog_card_remark);

		Button btn_dialog_card_submit = (Button) view.findViewById(R.id.btn_dialog_card_submit);
		btn_dialog_card_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = et_dialog_card_remark.getText().toString().trim();

				// A blank or whitespace-only remark leaves the dialog open with a toast; only a
				// non-empty one closes it and is posted.
				if (TextUtils.isEmpty(remark)) {
					ToastUtil.showShortToast(ClientDetailActivity.this, "备注名称不能为空");
				} else {
					du.closeMiddleDialog();
					postRemark(remark);
				}

			}
		});

		Button btn_dialog_card_close = (Button) view.findViewById(R.id.btn_dialog_card_close);
		btn_dialog_card_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				du.closeMiddleDialog();

			}
		});

	}

	/**
	 * 远程提交结果
	 *
	 * @param strRemark
	 */
	private void postRemark(String strRemark) {
		// The new display name goes in the single form field "name". Unlike the balance requests,
		// the URL ends with the shop id, "/" and client.getId(), not the user id.
		Map<String, String> map = new HashMap<>();
		map.put("name", strRemark);
		XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(190) + MyApplication.getInstance().getUser_2().getShop_id() + "/" + client.getId(), map, 190, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response.optInt("status") == 0) {
					JSONObject object = response.optJSONObject("detail");
					// The reply carries the updated customer, shown in the same comment-over-name
					// layout init uses. The client field is not replaced, so later requests still
					// read the Client from the intent.
					Client clientBack = gson.fromJson(object.toString(), Client.class);
					tv_client_name.setText(clientBack.getComment());
					tv_client_nick.setText("昵称：" + clientBack.getName());
				} else {
					ToastUtil.showShortToast(ClientDetailActivity.this, response.optString("detail"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error:", error.toString());
				if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
					outLogin();
					Intent intent = new Intent("activity.loggou.kill.all.aotivities");
					sendBroadcast(intent);
					// This 401 path is the only one that also tells the user to log in again.
					ToastUtil.showShortToast(act, "授权状态已更改，请重新登录");
				}
			}
		});
	}

	/**
	 * 进入卡详情界面
	 */
	private void enterCardDetail() {
		// Both the card screen and the point screen receive the customer's user id under the
		// customer_id key.
		Intent intent = new Intent(ClientDetailActivity.this, ClientCardsActivity.class);
		intent.putExtra(getString(R.string.customer_id), client.getUser());
		startActivity(intent);

	}

	/**
	 * 进入积分界面
	 */
	private void enterPointDetail() {
		Intent intent = new Intent(ClientDetailActivity.this, ClientPointActivity.class);
		intent.putExtra(getString(R.string.customer_id), client.getUser());
		startActivity(intent);
	}

	/**
	 * 修改处理
	 */

	private void editor() {
		// The edit button's work lives entirely in addDetail.
		addDetail();
	}

	private void addDetail() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View view = View.inflate(this, R.layout.dialog_add_points_coins, null);
		builder.setView(view);
		builder.create();
		// show() both creates and displays the dialog; the returned instance is kept so the submit
		// handler can dismiss it after validation.
		final AlertDialog alertDialog = builder.show();

		final EditText et_dialog_point = (EditText) view.findViewById(R.id.et_dialog_card_remark);

		final EditText et_dialog_coins = (EditText) view.findViewById(R.id.et_dialog_coins);
		tv_dialog_point_number = (TextView) view.findViewById(R.id.tv_dialog_point_number);
		tv_dialog_coin_number = (TextView) view.findViewById(R.id.tv_dialog_coin_number);

		{
			// Same GET as updatePoints, but results go into the dialog labels so current balances
			// show beside the inputs; failures here are only logged, with no 401 handling.
			XmJsonObjectRequest.request(Request.Method.GET, XmManager.getInstance().getRequestUrl(108) + client.getUser() + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id(), null, 108, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if (response.optInt("status") == 0) {
						JSONObject object = response.optJSONObject("detail");
						int coins = object.optInt("coins");
						int points = object.optInt("points");
						tv_dialog_coin_number.setText(String.valueOf(coins));
						tv_dialog_point_number.setText(String.valueOf(points));
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error:", error.toString());
				}
			});
		}

		Button btn_dialog_submit = (Button) view.findViewById(R.id.btn_dialog_submit);
		btn_dialog_submit.setText(getString(R.string.next_step));
		btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String points = et_dialog_point.getText().toString().trim();
				String coins = et_dialog_coins.getText().toString().trim();
				// Exactly one of the two fields must be filled. Example: points "5" and coins ""
				// continue; both filled or both empty show a toast and keep the dialog open.
				if (TextUtils.isEmpty(coins) && TextUtils.isEmpty(points)) {
					ToastUtil.showShortToast(ClientDetailActivity.this, "积分和金币不能同时为空");
				} else if (!TextUtils.isEmpty(coins) && !TextUtils.isEmpty(points)) {
					ToastUtil.showShortToast(ClientDetailActivity.this, "积分和金币不能同时为添加");
				} else {
					// This dialog closes before the remark dialog opens; both amounts are passed
					// on as raw strings without parsing.
					alertDialog.dismiss();
					alertSubmit(points, coins);
				}
			}
		});
	}

	/**
	 * Second step: collects a required remark for the adjustment chosen in addDetail, then hands
	 * all three values to submit.
	 */
	private void alertSubmit(final String points, final String coins) {

		AlertDialog.Builder builderSubmit = new AlertDialog.Builder(ClientDetailActivity.this);
		final View viewSubmit = View.inflate(ClientDetailActivity.this, R.layout.dialog_add_remark, null);
		builderSubmit.setView(viewSubmit);
		builderSubmit.create();
		final AlertDialog dialogSubmit = builderSubmit.show();
		final EditText et_dialog_remark = (EditText) viewSubmit.findViewById(R.id.et_dialog_remark);

		Button btn_dialog_submit = (Button) viewSubmit.findViewById(R.id.btn_dialog_submit);
		btn_dialog_submit.setText(getString(R.string.submit));
		btn_dialog_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = et_dialog_remark.getText().toString().trim();
				// An empty remark shows a long toast and keeps this dialog open, so the adjustment
				// is not lost.
				if (TextUtils.isEmpty(remark)) {

					ToastUtil.showLongToast(ClientDetailActivity.this, "请输入备注信息");
				} else {
					dialogSubmit.dismiss();
					submit(points, coins, remark);
				}

			}
		});
	}

	/**
	 * 向服务器提交结果
	 *
	 * @param points
	 * @param coins
	 * @param remark
	 */
	private void submit(String points, String coins, String remark) {

		Map<String, String> map = new HashMap<>();
		String ruleType = null;

		// The second condition requires points to be empty, so at most one branch runs. Example:
		// points "5", coins "" gives rule_type "1", points "5", coins "0".
		if (!TextUtils.isEmpty(points)) {
			ruleType = "1";
			map.put("points", points);
			map.put("coins", "0");
		}

		if (TextUtils.isEmpty(points) && !TextUtils.isEmpty(coins)) {
			ruleType = "2";
			map.put("coins", coins);
			map.put("points", "0");
		}

		// rule_type is "1" for a points change and "2" for a coins change, and the other amount is
		// always sent as "0". If both inputs are empty, ruleType stays null, but addDetail blocks
		// that case before submit is reached.
		map.put("rule_type", ruleType);
		map.put("desc", remark);
		// in_type is the same fixed "7" on every submission from this screen.
		map.put("in_type", "7");

		// POSTs to the same URL that updatePoints reads. On status 0 the header balances are
		// fetched again; any other status shows the server's detail text.
		XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(108) + client.getUser() + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id(), map, 108, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				if (response.optInt("status") == 0) {
					updatePoints();
					ToastUtil.showShortToast(ClientDetailActivity.this, "操作成功!");
				} else {
					String errorDetail = response.optString("detail");
					ToastUtil.showShortToast(ClientDetailActivity.this, errorDetail);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error:", error.toString());
				if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
					outLogin();
					Intent intent = new Intent("activity.loggou.kill.all.aotivities");
					sendBroadcast(intent);
				}
			}
		});
	}


	/**
	 * Serves the prebuilt fragment list by position; the activity keeps that list, and the titles
	 * come from TAB_CLIENT_TITLE.
	 */
	class ClientDetailTabAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentClientList;

		public ClientDetailTabAdapter(FragmentManager fm, List<Fragment> fragmentClientList) {
			super(fm);
			this.fragmentClientList = fragmentClientList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentClientList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentClientList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The position must be below TAB_CLIENT_TITLE's length; a fourth fragment without a
			// fourth title would throw here.
			return TAB_CLIENT_TITLE[position];
		}
	}
}
