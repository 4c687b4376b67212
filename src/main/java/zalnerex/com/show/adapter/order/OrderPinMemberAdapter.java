/*
 * Binds a list of OrderPinSign entries into adapter_order_member rows, one per element, showing
 * nickname, a separate role label, phone and a status line. For each row onBindViewHolder picks
 * the role label from role and the status text and colour from refund_id, group_type and cash. It
 * also attaches a phone tap that asks for confirmation in a dialog before OtherUtils.call dials
 * the number. The shared orderPinSign field is rewritten on each bind, so the tap handler looks
 * the entry up in the list by its bound position instead.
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
import zalnerex.com.show.modal.order.pin.OrderPinSign;
import zalnerex.com.show.util.OtherUtils;

public class OrderPinMemberAdapter extends RecyclerView.Adapter<OrderPinMemberAdapter.MyViewHolder> {

    private Context context;
    private List<OrderPinSign> orderPinSignList;
    /**
     * Overwritten on every bind, so it only ever holds the last bound entry and is not read by the
     * phone handler.
     */
    private OrderPinSign orderPinSign;
    private int fromWhich;
    private OnItemClickListener mOnItemClickListener;


    public OrderPinMemberAdapter(List<OrderPinSign> orderPinSignList, Context context, int fromWhich) {
        this.orderPinSignList = orderPinSignList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list reference, so the count follows that list's size
        // when RecyclerView asks.
        return orderPinSignList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the XML layout params are resolved.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_member, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int orderPinPosition) {
        orderPinSign = orderPinSignList.get(orderPinPosition);
        //参团团长（用来判断状态的值，3.差价类型 1.待开团 2.服务中 Cash 1.待处理、2.已处理）
        if (1 == orderPinSign.getRole()) {
            // "开团人" is three characters, so the span from 0 to 3 below colours the whole label
            // orange.
            SpannableStringBuilder builder = new SpannableStringBuilder("开团人");
            // 团长的文字设置个特殊颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_orange));
            builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The nickname is set the same way in both branches; only the role label differs
            // between leader and member.
            holder.tv_order_pin_sign_name.setText(orderPinSign.getNick());
            holder.tv_order_pin_sign_shenfen.setText(builder);
        } else {
            holder.tv_order_pin_sign_name.setText(orderPinSign.getNick());
            // A plain string here drops the orange span a recycled holder may still carry from a
            // leader row.
            holder.tv_order_pin_sign_shenfen.setText("参团人");
        }
        //参团电话
        holder.tv_order_pin_sign_phone.setText(orderPinSign.getPhone());
        //3. 拼团类型、 1.待开团 2.服务中 3.补差价拼团
        int group_type = orderPinSign.getGroup_type();
        //补差是否处理（1.待处理、2.已处理）
        int cash = orderPinSign.getCash();
        // 若退款ID为空
        if (TextUtils.isEmpty(orderPinSign.getRefund_id())) {
            //状态
            holder.tv_order_pin_sign_status.setText(orderPinSign.getGroup_type_display());
            // The default colour is applied before the group_type checks so a recycled holder does
            // not keep gray_9 from an earlier row.
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            // Only group_type 2 changes the default: cash 1 keeps the display text in gray_3, cash
            // 2 shows "服务完成" in gray_9, and other values keep the display text in gray_3.
            if (2 == group_type && cash == 1) {
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            } else if (2 == group_type && cash == 2) {
                holder.tv_order_pin_sign_status.setText("服务完成");
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
            }
        } else {
            // A non-empty refund id overrides group type and cash; group_type 2 with cash 2 still
            // shows the refund's state text, in gray_9.
            OrderRefund refund = orderPinSign.getRefund();
            holder.tv_order_pin_sign_status.setText(refund.getState_display());
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        }
        //电话的点击
        holder.tv_order_pin_sign_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call goes through only after confirmation; the cancel button just dismisses.
                SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                sDialog
                        .setTitleText("提示框")
                        .setContentText("需要拨打：" + orderPinSignList.get(orderPinPosition).getPhone())
                        .setCancelText(context.getString(R.string.dialog_cancel))
                        .setConfirmText(context.getString(R.string.dialog_confirm))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Uses the same list entry as the dialog text, so the number dialled is
                        // the one the user saw.
                        OtherUtils.call(context, orderPinSignList.get(orderPinPosition).getPhone());
                    }
                })
                        .show();
            }
        });


    }

    /**
     * Holds the four text views found once per inflated row, so each bind only sets their
     * contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_pin_sign_name, tv_order_pin_sign_shenfen;
        private TextView tv_order_pin_sign_phone;
        private TextView tv_order_pin_sign_status;

        public MyViewHolder(View view) {
            super(view);
            tv_order_pin_sign_shenfen = view.findViewById(R.id.tv_order_pin_sign_shenfen);
            tv_order_pin_sign_name = view.findViewById(R.id.tv_order_pin_sign_name);
            tv_order_pin_sign_phone = view.findViewById(R.id.tv_order_pin_sign_phone);
            tv_order_pin_sign_status = view.findViewById(R.id.tv_order_pin_sign_status);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
