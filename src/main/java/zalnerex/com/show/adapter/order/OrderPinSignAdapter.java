/*
 * Turns a list of OrderPinSign entries into adapter_order_pin_sign rows, one per element, with
 * nickname, phone and a status line. onBindViewHolder marks leaders with a coloured name prefix,
 * derives status text and colour from refund_id, group_type and cash, and hooks two taps. A phone
 * tap shows a confirm dialog before OtherUtils.call dials, and an operate-icon tap hands the icon
 * and the holder's current position to the OnItemClickListener. fromWhich, fixed at construction,
 * controls whether the operate area appears, and the listener has to be set before binding for the
 * icon to respond.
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
import zalnerex.com.show.modal.order.pin.OrderPinSign;
import zalnerex.com.show.util.OtherUtils;

/**
 * 抽团 的订单详情中的拼团人，和拼团中页面订单中的拼团人
 */
public class OrderPinSignAdapter extends RecyclerView.Adapter<OrderPinSignAdapter.MyViewHolder> {

    private Context context;
    private List<OrderPinSign> orderPinSignList;
    /**
     * Rewritten by each bind, so it only ever refers to the most recently bound entry; the
     * handlers below fetch entries from the list instead.
     */
    private OrderPinSign orderPinSign;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only checked against 3075 and 3076 in onBindViewHolder; those two values hide the operate
     * area, all others show it.
     */
    private int fromWhich;

    public OrderPinSignAdapter(List<OrderPinSign> orderPinSignList, Context context, int fromWhich) {
        this.orderPinSignList = orderPinSignList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // The list reference from the constructor is kept, so the count is that list's size
        // whenever RecyclerView asks.
        return orderPinSignList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches rows itself; parent is still passed so
        // the XML layout params are resolved.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_pin_sign, parent, false));
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int orderPinPosition) {

        orderPinSign = orderPinSignList.get(orderPinPosition);
        //参团团长
        int role = orderPinSign.getRole();
        //（用来判断状态的值，3.差价类型 1.待开团 2.服务中 Cash 1.待处理、2.已处理）
        if (1 == role) {
            // "(团长)" is four characters, so the span from 0 to 4 below colours exactly that
            // prefix; a nick "Wu" gives "(团长)Wu" with just the prefix orange.
            SpannableStringBuilder builder = new SpannableStringBuilder("(团长)" + orderPinSign.getNick());
// 团长的文字设置个特殊颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_orange));
            builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_order_pin_sign_name.setText(builder);
        } else {
            // Plain text here clears any orange prefix a recycled holder kept from a leader row.
            holder.tv_order_pin_sign_name.setText(orderPinSign.getNick());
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
            // The default colour comes first so a recycled holder cannot keep gray_9 from a
            // previous row.
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            // Only group_type 2 alters the default: cash 1 leaves the display text in gray_3, cash
            // 2 swaps it for "服务完成" in gray_9, and any other pair leaves the display text in
            // gray_3.
            if (2 == group_type && cash == 1) {
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            } else if (2 == group_type && cash == 2) {
                holder.tv_order_pin_sign_status.setText("服务完成");
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
            }
        } else {
            // A non-empty refund id beats group type and cash; even group_type 2 with cash 2 shows
            // the refund's state text, in gray_9.
            OrderRefund refund = orderPinSign.getRefund();
            holder.tv_order_pin_sign_status.setText(refund.getState_display());
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        }
        //电话的点击
        holder.tv_order_pin_sign_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No call is placed until the user confirms; cancel only closes the dialog.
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
                        // The same list entry feeds the dialog text and the call, so the dialled
                        // number matches the shown one.
                        OtherUtils.call(context, orderPinSignList.get(orderPinPosition).getPhone());
                    }
                })
                        .show();
            }
        });

        // 从 3075、3076 页面进入时隐藏操作项
        if (3075 == fromWhich || 3076 == fromWhich) {
            // Both branches set visibility because holders are reused; GONE removes the area from
            // layout rather than leaving an empty gap.
            holder.rl_order_pin_sign_operate.setVisibility(View.GONE);
        } else {
            holder.rl_order_pin_sign_operate.setVisibility(View.VISIBLE);
        }
        // No handler is attached when the listener is null at bind time, so rows bound before
        // setOnItemClickListener stay unhooked until rebound.
        if (mOnItemClickListener != null) {
            holder.iv_order_pin_sign_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is clicked, so it reflects moves since
                    // binding, unlike the fixed index used by the phone dialog.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.iv_order_pin_sign_operate, layoutPosition);
                }
            });
        }
    }

    /**
     * Finds the row's views once at inflation so each bind only updates them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_pin_sign_name;
        private TextView tv_order_pin_sign_phone;
        private TextView tv_order_pin_sign_status;
        private ImageView iv_order_pin_sign_operate;
        private RelativeLayout rl_order_pin_sign_operate;

        public MyViewHolder(View view) {
            super(view);
            tv_order_pin_sign_name = view.findViewById(R.id.tv_order_pin_sign_name);
            tv_order_pin_sign_phone = view.findViewById(R.id.tv_order_pin_sign_phone);
            tv_order_pin_sign_status = view.findViewById(R.id.tv_order_pin_sign_status);
            iv_order_pin_sign_operate = view.findViewById(R.id.iv_order_pin_sign_operate);
            rl_order_pin_sign_operate = view.findViewById(R.id.rl_order_pin_sign_operate);
        }
    }

    /**
     * Call this before rows are bound, because binding attaches the icon handler only when a
     * listener is already set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
