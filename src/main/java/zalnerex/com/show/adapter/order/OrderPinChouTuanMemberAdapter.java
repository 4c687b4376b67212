/*
 * Binds a list of OrderPinSign entries into rows of the adapter_order_pin_sign layout, one row per
 * list element, showing each member's nickname, phone and a status line. onBindViewHolder styles
 * the name from the role and picks the status text and colour from refund_id, group_type and cash.
 * It also wires two taps: the phone text opens a confirm dialog before OtherUtils.call dials, and
 * the operate icon passes the icon view and the row's current position to the registered
 * OnItemClickListener. The fromWhich value given to the constructor decides whether the operate
 * area is shown, and the listener must be registered before rows are bound for the icon to get a
 * handler.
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
 * 抽团 里面的参团人
 */
public class OrderPinChouTuanMemberAdapter extends RecyclerView.Adapter<OrderPinChouTuanMemberAdapter.MyViewHolder> {

    private Context context;
    private List<OrderPinSign> orderPinSignList;
    /**
     * Overwritten on every bind, so it only ever holds the last bound entry; the click handlers
     * below do not read it but look the entry up in the list again.
     */
    private OrderPinSign orderPinSign;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only in onBindViewHolder, where the values 3075 and 3076 hide the operate area and
     * every other value shows it.
     */
    private int fromWhich;


    public OrderPinChouTuanMemberAdapter(List<OrderPinSign> orderPinSignList, Context context, int fromWhich) {
        this.orderPinSignList = orderPinSignList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list reference, so the count follows that list's size
        // at the moment RecyclerView asks.
        return orderPinSignList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the XML layout params be resolved against it.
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
            // The prefix "(团长)" is four characters, so the span from 0 to 4 below colours exactly
            // the prefix; for a nick "Li" the text is "(团长)Li" with only the first four characters
            // orange.
            SpannableStringBuilder builder = new SpannableStringBuilder("(团长)" + orderPinSign.getNick());
// 团长的文字设置个特殊颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_orange));
            builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_order_pin_sign_name.setText(builder);
        } else {
            // Setting plain text here drops any orange span a recycled holder kept from a leader
            // row.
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
            // The default colour is set before the group_type checks so a recycled holder never
            // keeps gray_9 from an earlier row.
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            // Only group_type 2 changes the default: cash 1 keeps the display text in gray_3, cash
            // 2 replaces it with "服务完成" in gray_9, and any other combination keeps the display
            // text in gray_3.
            if (2 == group_type && cash == 1) {
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            } else if (2 == group_type && cash == 2) {
                holder.tv_order_pin_sign_status.setText("服务完成");
                holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
            }
        } else {
            // A non-empty refund id takes priority over group type and cash; for example
            // group_type 2 with cash 2 still shows the refund's state text, in gray_9.
            OrderRefund refund = orderPinSign.getRefund();
            holder.tv_order_pin_sign_status.setText(refund.getState_display());
            holder.tv_order_pin_sign_status.setTextColor(ContextCompat.getColor(context, R.color.gray_9));
        }
        //电话的点击
        holder.tv_order_pin_sign_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is dialled until the user confirms; the cancel button only dismisses the
                // dialog.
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
                        // Reads the same list entry as the dialog text, so the number dialled
                        // matches the one shown.
                        OtherUtils.call(context, orderPinSignList.get(orderPinPosition).getPhone());
                    }
                })
                        .show();
            }
        });

        // 从 3075、3076 页面进入时隐藏操作项
        if (3075 == fromWhich || 3076 == fromWhich) {
            // Visibility is set in both branches because holders are recycled; GONE also removes
            // the area from the row's layout instead of leaving blank space.
            holder.rl_order_pin_sign_operate.setVisibility(View.GONE);
        } else {
            holder.rl_order_pin_sign_operate.setVisibility(View.VISIBLE);
        }
        // The handler is attached only if a listener exists at bind time, so a row bound before
        // setOnItemClickListener gets none until it is bound again.
        if (mOnItemClickListener != null) {
            holder.iv_order_pin_sign_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken from the holder at click time, so it reflects moves
                    // made after binding, unlike the bind-time index the phone dialog uses.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.iv_order_pin_sign_operate, layoutPosition);
                }
            });
        }
    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind reuses them without
     * searching the view tree.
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
     * Must be called before rows are bound, because onBindViewHolder attaches the icon handler
     * only when a listener is present.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
