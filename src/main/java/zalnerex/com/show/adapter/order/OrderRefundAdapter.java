/*
 * Binds each OrderRefund in the supplied list to a row inflated from new_adapter_order_refund. It
 * reads product, price, buyer and salesperson details through the refund's nested order and that
 * order's first product. The list and context are kept by reference from the constructor, and
 * getItemCount reads the list size on every call, so changes to the list need the usual
 * RecyclerView notify calls from its owner. Each bind attaches two listeners: tapping the phone
 * asks for confirmation before dialing through OtherUtils.call, and tapping the remark label opens
 * RemarkActivity with the order id and the salesperson text currently shown.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.OrderProduct;
import zalnerex.com.show.modal.order.OrderRefund;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.OtherUtils;

/**
 * 订单退款列表
 */
public class OrderRefundAdapter extends RecyclerView.Adapter<OrderRefundAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later edits to this list show up on the next
     * bind or count.
     */
    private List<OrderRefund> orderRefundList;
    private Context context;

    public OrderRefundAdapter(List<OrderRefund> orderRefundList, Context context) {
        this.orderRefundList = orderRefundList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orderRefundList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新版退款订单
        View view = LayoutInflater.from(context).inflate(R.layout.new_adapter_order_refund, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int refundPosition) {
        // The status text is set before the product check, so it appears even for refunds with no
        // order or no products.
        OrderRefund orderRefund = orderRefundList.get(refundPosition);
        //订单状态
        holder.tv_item_order_status.setText(String.valueOf(orderRefund.getState_display()));

        // Starts empty so that the size check below sees zero when the refund has no order.
        List<OrderProduct> listOrderProduct = new ArrayList<OrderProduct>();

        //获取第一个订单对象中的商品信息
        //首先要判断订单退款列表中的Order不为空
        if (orderRefund.getOrder() != null) {
            //取出商品列表
            listOrderProduct = orderRefund.getOrder().getOrder_product();
        }

        // With no products nothing below runs, so the order number, image, price, names, time and
        // listeners keep whatever this recycled holder was last bound with.
        if (listOrderProduct.size() > 0) {
            final OrderProduct orderProduct = listOrderProduct.get(0);
            // The number shown is the refund's own id, while the remark screen is sent the nested
            // order's id.
            holder.tv_item_order_order.setText("订单号:" + orderRefund.getId());

            ImageUtil.getInstance().showImage(context, orderProduct.getImage_url(), holder.iv_item_order_img);
            holder.tv_item_order_title.setText(orderProduct.getTitle());
            // The product count is converted to text with String.valueOf, because an int passed
            // straight to setText would be read as a string resource id.
            holder.tv_item_order_number.setText(String.valueOf(orderProduct.getNumber()));

            //设置价格字体
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
            // The font asset is loaded on every bind and applied only to the refund price text.
            holder.tv_item_refund_real_price.setTypeface(typeface);

            //现金（单位是分）
            Log.i("orderRefund.getFact()=>", orderRefund.getFact() + "");
            // The amount comes from the first refund record of the first product, not from
            // orderRefund.getFact() logged above, and is in fen; dividing by 100.0 gives yuan,
            // e.g. 12345 shows as 123.45. get(0) fails on an empty list.
            holder.tv_item_refund_real_price.setText(String.valueOf(listOrderProduct.get(0).getRefund_order().get(0).getFact() / 100.0));

            //取出收货人信息
            final String real_name = orderRefund.getOrder().getReal_name();
            String name1 = orderRefund.getOrder().getName();
            // The remark label is made visible on every bound row that has products.
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the order's
            // name field.
            if (!TextUtils.isEmpty(real_name)) {
                holder.tv_item_order_name.setText(real_name);
            } else {
                holder.tv_item_order_name.setText(name1);
            }
            // Kept final so the click listener below captures this row's number at bind time.
            final String phone = orderRefund.getOrder().getPhone();
            holder.tv_item_order_phone.setText(phone);
            //设置拨号
            holder.tv_item_order_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialing happens only on confirm; cancel just dismisses the dialog.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("提示框")
                            .setContentText("需要拨打：" + phone)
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
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    OtherUtils.call(context, phone);
                                }
                            })
                            .show();
                }
            });

            //点击设置备注
            holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RemarkActivity.class);
                    // The list is read again at click time with the position captured at bind, so
                    // the id comes from whatever is at that index when tapped, not from the bound
                    // orderRefund.
                    intent.putExtra("order_id", orderRefundList.get(refundPosition).getOrder().getId());
                    // Sends the salesperson text as displayed, which is 无 when the order has no
                    // salesperson.
                    intent.putExtra("currName", holder.tv_item_order_sale_name.getText().toString());
                    intent.putExtra("last", "card");//用于标记上一个页面
                    context.startActivity(intent);
                }
            });
            //设置创建时间
            final String create_time = orderRefund.getCreate_time();
            // An empty time hides the whole time row; a non-empty time shows it again, so a
            // recycled row is never left hidden.
            if (TextUtils.isEmpty(create_time)) {
                holder.tv_item_create_time_.setVisibility(View.GONE);
            } else {
                holder.tv_item_create_time_.setVisibility(View.VISIBLE);
                // The raw UTC string is converted by DateUtil.parseUTCtoString and never shown
                // directly.
                String beforDate = DateUtil.parseUTCtoString(create_time);
                holder.tv_item_create_time.setText(beforDate);
            }

            String sale_man = orderRefund.getOrder().getSale_man();
            //设置销售信息
            if (TextUtils.isEmpty(sale_man)) {
                holder.tv_item_order_sale_name.setText("无");
            } else {
                holder.tv_item_order_sale_name.setText(sale_man);
            }

        }
    }

    /**
     * Looks up each child view once when a row is inflated so that every later bind reuses the
     * same references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_order_phone;
        private TextView tv_item_order_name;
        private TextView tv_item_order_number;
        private TextView tv_item_order_title;
        private TextView tv_item_order_order;
        private TextView tv_item_order_status;
        private ImageView iv_item_order_img;
        private TextView tv_item_order_sale_name;
        //现金
        private TextView tv_item_refund_real_price;
        private TextView tv_item_create_time;
        private RelativeLayout rl_order_remark;
        private TextView tv_result_set_sale_man;
        private LinearLayout tv_item_create_time_;


        public MyViewHolder(View view) {
            super(view);
            tv_item_order_phone = (TextView) view.findViewById(R.id.tv_item_order_phone);
            // Field names and layout ids do not always match, for example tv_item_order_name is
            // bound to tv_item_order_customer_name, so go by the id when editing the layout.
            tv_item_order_name = (TextView) view.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_number = (TextView) view.findViewById(R.id.tv_item_order_number);
            tv_item_order_title = (TextView) view.findViewById(R.id.tv_order_pin_title);
            tv_item_order_order = (TextView) view.findViewById(R.id.tv_order_pin_order);
            tv_item_order_status = (TextView) view.findViewById(R.id.tv_order_pin_status);
            iv_item_order_img = (ImageView) view.findViewById(R.id.iv_order_pin_image);
            tv_item_order_sale_name = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_refund_real_price = (TextView) view.findViewById(R.id.tv_item_refund_real_price);
            tv_item_create_time = (TextView) view.findViewById(R.id.tv_item_create_time);
            rl_order_remark = (RelativeLayout) view.findViewById(R.id.rl_order_remark);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);
            tv_item_create_time_ = (LinearLayout) view.findViewById(R.id.tv_item_create_time_);
        }


    }
}
