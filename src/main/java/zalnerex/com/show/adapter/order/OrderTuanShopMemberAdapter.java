/*
 * Binds the members of a group order to rows showing name, role label, phone and a status. Role 1
 * gets an orange 开团人 label and any other role a plain 参团人. The status comes from the refund when a
 * refund id is present, otherwise from the group type and cash values. Tapping the phone number
 * opens a warning dialog, and on confirm the number is passed to OtherUtils.call.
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
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.modal.order.tuanshop.OrderTuanShopSign;
import zalnerex.com.show.util.OtherUtils;

public class OrderTuanShopMemberAdapter extends RecyclerView.Adapter<OrderTuanShopMemberAdapter.MyViewHolder> {

	/**
	 * Overwritten on every bind with the row being bound, so it only ever holds the last bound
	 * item; the click handlers read the list by position instead of this field.
	 */
	private OrderTuanShopSign OrderTuanShopSign;
	private List<OrderTuanShopSign> OrderTuanShopSignList;
	private Context context;
	private OnItemClickListener mOnItemClickListener;
	private int fromWhich;

	/**
	 * The list is kept by reference; the row count and every bind follow whatever the caller later
	 * puts in it.
	 */
	public OrderTuanShopMemberAdapter(List<OrderTuanShopSign> OrderTuanShopSignList,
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
				R.layout.adapter_order_member, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int orderPinPosition) {

		OrderTuanShopSign = OrderTuanShopSignList.get(orderPinPosition);

		if(1 == OrderTuanShopSign.getRole()) {
			// The span from 0 to 3 covers all three characters of the label, so the whole word is
			// orange.
			SpannableStringBuilder spStr = new SpannableStringBuilder("开团人");
			spStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_orange)),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_order_pin_sign_name.setText(OrderTuanShopSign.getName());
			holder.tv_order_pin_sign_shenfen.setText(spStr);
		}else {
            holder.tv_order_pin_sign_name.setText(OrderTuanShopSign.getName());
			holder.tv_order_pin_sign_shenfen.setText("参团人");
		}

		holder.tv_order_pin_sign_phone.setText(OrderTuanShopSign.getPhone());

		int group_type = OrderTuanShopSign.getGroup_type();
		int cash = OrderTuanShopSign.getCash();
		// A null or empty refund id means no refund. The status is then the group type display in
		// gray_3, except that group type 2 with cash 2 replaces it with 服务完成 in gray_9; group type
		// 2 with cash 1 stays gray_3.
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
			// Assumes getRefund returns a non-null object whenever a refund id is present; the
			// refund's state text is shown in gray_9.
			OrderRefund OrderRefund = OrderTuanShopSign.getRefund();
			holder.tv_order_pin_sign_status.setText(OrderRefund.getState_display());
			holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context,R.color.gray_9));
		}

		// The dialog repeats the number. Cancel only dismisses; confirm dismisses first and then
		// hands the number, looked up by the position captured at bind time, to OtherUtils.call.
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
	}

	/**
	 * Finds the four text views once per holder so that binding reuses them.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_order_pin_sign_name, tv_order_pin_sign_phone,tv_order_pin_sign_status,tv_order_pin_sign_shenfen;

		public MyViewHolder(View view) {
			super(view);
			tv_order_pin_sign_shenfen = (TextView) view.findViewById(R.id.tv_order_pin_sign_shenfen);
			tv_order_pin_sign_name = (TextView) view.findViewById(R.id.tv_order_pin_sign_name);
			tv_order_pin_sign_phone = (TextView) view.findViewById(R.id.tv_order_pin_sign_phone);
			tv_order_pin_sign_status = (TextView) view.findViewById(R.id.tv_order_pin_sign_status);
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
