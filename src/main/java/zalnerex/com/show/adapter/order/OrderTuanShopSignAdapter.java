/*
 * Binds the sign-up members of a group order to rows. Like the member list, each row shows name,
 * phone and status, but the leader is marked by a (团长) prefix on the name, and each row has an
 * operate area. That area is hidden when fromWhich is 3075 or 3076 and shown for any other value.
 * If a listener is set before a row binds, tapping the row's operate icon reports the icon view
 * and the row's current layout position to it, and the caller decides what the operation does.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShopSign;
import zalnerex.com.show.util.OtherUtils;

public class OrderTuanShopSignAdapter extends RecyclerView.Adapter<OrderTuanShopSignAdapter.MyViewHolder> {

	/**
	 * Overwritten on every bind, so it only holds the last bound item; the phone click handler
	 * reads the list by position instead.
	 */
	private OrderTuanShopSign OrderTuanShopSign;
	private List<OrderTuanShopSign> OrderTuanShopSignList;
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Read only at bind time, to decide whether the operate area is visible.
	 */
	private int fromWhich;

	public OrderTuanShopSignAdapter(List<OrderTuanShopSign> OrderTuanShopSignList,
			Context context,int fromWhich) {
		this.OrderTuanShopSignList = OrderTuanShopSignList;
		this.context = context;
		this.fromWhich = fromWhich;
	}

	@Override
	public int getItemCount() {
		return OrderTuanShopSignList.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_order_pin_sign, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int orderPinPosition) {

		OrderTuanShopSign = OrderTuanShopSignList.get(orderPinPosition);

		if(1 == OrderTuanShopSign.getRole()) {
			// For role 1 the name gets the four-character prefix; a five-character name gives a
			// nine-character string where the span 0 to 4 colours only the prefix orange and
			// leaves the name in the default colour.
			SpannableStringBuilder spStr = new SpannableStringBuilder("(团长)" + OrderTuanShopSign.getName());
			spStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_orange)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_order_pin_sign_name.setText(spStr);
		}else {
            holder.tv_order_pin_sign_name.setText(OrderTuanShopSign.getName());
		}

		holder.tv_order_pin_sign_phone.setText(OrderTuanShopSign.getPhone());

		int group_type = OrderTuanShopSign.getGroup_type();
		int cash = OrderTuanShopSign.getCash();
		// With no refund id, the status is the group type display in gray_3, and group type 2 with
		// cash 2 becomes 服务完成 in gray_9. With a refund id, the status is the refund's state text
		// in gray_9, which assumes getRefund is non-null.
		if (TextUtils.isEmpty(OrderTuanShopSign.getRefund_id())) {
			holder.tv_order_pin_sign_status.setText(OrderTuanShopSign.getGroup_type_display());
			holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context,R.color.gray_3));
			if (2 == group_type && cash == 1) {
				holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context,R.color.gray_3));
			} else if (2 == group_type && cash == 2) {
				holder.tv_order_pin_sign_status.setText("服务完成");
				holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context,R.color.gray_9));
			}
		} else {
			OrderRefund OrderRefund = OrderTuanShopSign.getRefund();
			holder.tv_order_pin_sign_status.setText(OrderRefund.getState_display());
			holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context,R.color.gray_9));
		}

		// Cancel only dismisses. Confirm dismisses and then passes the phone number, read from the
		// list at the position captured when binding, to OtherUtils.call.
		holder.tv_order_pin_sign_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("提示框")
						.setContentText("需要拨打：" + OrderTuanShopSignList.get(orderPinPosition).getPhone())
						.setCancelText(context.getString(R.string.dialog_cancel))
						.setConfirmText(context.getString(R.string.dialog_confirm))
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
								OtherUtils.call(context,OrderTuanShopSignList.get(orderPinPosition).getPhone());
							}
						})
						.show();
			}
		});

		// Either value hides the whole operate container, not just the icon. Both branches set
		// visibility explicitly because a recycled holder otherwise keeps the state from its
		// previous row.
		if(fromWhich == 3075 || 3076 == fromWhich) {
			holder.rl_order_pin_sign_operate.setVisibility(View.GONE);
		}else {
			holder.rl_order_pin_sign_operate.setVisibility(View.VISIBLE);
		}

		// The listener is attached only if it was set before this row binds. getLayoutPosition is
		// read at tap time, so the reported index follows where the row currently is rather than
		// the bind-time position.
		if (mOnItemClickListener != null) {
			holder.iv_order_pin_sign_operate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					mOnItemClickListener.onItemClick(holder.iv_order_pin_sign_operate, pos);
				}
			});
		}
	}

	/**
	 * Also finds the operate icon and its container so that binding can set visibility and the
	 * click listener on them.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_order_pin_sign_name, tv_order_pin_sign_phone,tv_order_pin_sign_status;
		private ImageView iv_order_pin_sign_operate;
		private RelativeLayout rl_order_pin_sign_operate;

		public MyViewHolder(View view) {
			super(view);
			tv_order_pin_sign_name = (TextView) view.findViewById(R.id.tv_order_pin_sign_name);
			tv_order_pin_sign_phone = (TextView) view.findViewById(R.id.tv_order_pin_sign_phone);
			tv_order_pin_sign_status = (TextView) view.findViewById(R.id.tv_order_pin_sign_status);
			iv_order_pin_sign_operate = (ImageView) view.findViewById(R.id.iv_order_pin_sign_operate);
			rl_order_pin_sign_operate = (RelativeLayout) view.findViewById(R.id.rl_order_pin_sign_operate);
		}
	}

	/**
	 * Takes effect for rows bound after the call, because onBindViewHolder checks this field as
	 * each row binds.
	 */
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
