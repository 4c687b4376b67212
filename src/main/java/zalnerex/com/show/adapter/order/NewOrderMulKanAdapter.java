/*
 * Shows one row per NewOrderMulKan order in new_adapter_mul_kan_order, turning amounts stored in
 * cents into two-decimal yuan strings. On each bind, the status text and whether the order has
 * refund info decide between a price-breakdown block and a paid/refund-amount block, and whether
 * the refund button shows. Confirming the refund dialog posts the order's info id to request 192
 * and reports the server result. The remark button opens RemarkActivity. A fromWhich of 3075 or
 * 3076 hides the refund button whatever the status.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.NewOrderMulKan;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class NewOrderMulKanAdapter extends RecyclerView.Adapter<NewOrderMulKanAdapter.MyViewHolder> {
    private Context context;
    /**
     * Only the caller's list reference is stored, so the adapter shows whatever the caller later
     * changes in that list.
     */
    List<NewOrderMulKan> orderMulKanList;
    /**
     * Screen code from the caller; onBindViewHolder compares it with 3075 and 3076 to hide the
     * refund button.
     */
    private int fromWhich;

    public NewOrderMulKanAdapter(List<NewOrderMulKan> orderMulKanList, Context context, int fromWhich) {
        this.orderMulKanList = orderMulKanList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public @NonNull
    MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView adds the row to the parent itself.
        View oneItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_adapter_mul_kan_order, parent, false);
        MyViewHolder holder = new MyViewHolder(oneItemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Final so the refund listener created below still refunds this order after the bind has
        // returned.
        final NewOrderMulKan orderModel = orderMulKanList.get(position);
        // The pattern always gives two decimals and at least one integer digit, for example 12.5
        // becomes "12.50" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("#####0.00");
        // Loaded from assets on every bind; if the font file is missing from assets,
        // createFromAsset throws and the row cannot bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");

        String info_title = orderModel.getInfo_title();
        String info_picture = orderModel.getInfo_picture();
        String create_time = orderModel.getCreate_time();
        create_time = DateUtil.parseUTCtoString(create_time);
        String recom_people = orderModel.getRecom_people();
        double price =  orderModel.getCurrent_price();
        // Amounts arrive in cents, so 1999 becomes 19.99.
        price = price/100;
        double discount_price = orderModel.getDiscount_price();
        discount_price = discount_price/100;
        String currPrice = df.format(price);//原价
        String discount_priceFirst = df.format(discount_price);//折后价格
        // Difference between the original and the discounted price: 19.99 - 12.50 gives "7.49".
        String discount_priceSecocd = df.format(price - discount_price);//差价
        String customer_name=orderModel.getCustomer_name();
        String customer_phone=orderModel.getCustomer_phone();
        String order_status_desc = orderModel.getStatus_desc();
        double real_payed = orderModel.getReal_payed();
        real_payed = real_payed/100;


        // Stays 0.0 when there is no refund info, so in that case a refund-amount label shows
        // "0.00".
        double realRefund = 0.0;
        String order_number =orderModel.getOrder_number();
        NewOrderMulKan.Refund_Info refund_info =orderModel.getRefund_info();
        // With refund info, the row shows the refund id instead of the order number and the
        // refunded fact amount. The refund status replaces the status text, and the checks below
        // branch on it.
        if (null!=refund_info){
            order_number = refund_info.getId();
            realRefund = refund_info.getFact();
            realRefund = realRefund/100;
            order_status_desc = refund_info.getRefund_status();
        }
        //图片展示
        ImageUtil.getInstance().showImage(context,info_picture,holder.iv_order_pin_image);
        //订单状态
        holder.tv_order_pin_status.setText(order_status_desc);
        //订单编号
        holder.tv_order_pin_order.setText(order_number);
        //订单标题
        holder.tv_order_pin_title.setText(info_title);
        //订单下单时间
        holder.tv_item_create_time.setText(create_time);
        //订单用户名
        holder.tv_item_order_customer_name.setText(customer_name);
        //订单用户电话
        holder.tv_item_order_phone.setText(customer_phone);
        //接单人
        holder.tv_item_order_pin_sale.setText(recom_people);
        // Only an empty string is replaced by "无"; any other text, including blank spaces, is
        // shown as given.
        if ("".equals(recom_people)){
            holder.tv_item_order_pin_sale.setText("无");
        }


        // Only the amount value and the price difference get the DIN font; labels keep the
        // layout's font.
        holder.tv_item_order_number.setTypeface(tf);
        holder.tv_order_tuanshop_surplus_num.setTypeface(tf);

        // With no refund info, the statuses 砍价中 and 已过期 show the price breakdown, and every other
        // status shows the payment block.
        if (null==orderModel.getRefund_info()){
            if ("砍价中".equals(order_status_desc) || "已过期".equals(order_status_desc)){
                holder.ll_order_pin_.setVisibility(View.VISIBLE);
                holder.ll_order_pin_pay.setVisibility(View.GONE);
                holder.tv_order_tuanshop_group_number.setText("￥"+currPrice);
                holder.tv_order_tuanshop_success_num.setText("￥"+discount_priceFirst);
                // In this branch the difference has no "￥" prefix, unlike the two prices above it.
                holder.tv_order_tuanshop_surplus_num.setText(discount_priceSecocd);
            }else {
                holder.ll_order_pin_.setVisibility(View.GONE);
                holder.ll_order_pin_pay.setVisibility(View.VISIBLE);
                holder.tv_item_refund.setVisibility(View.VISIBLE);
                // The refund button stays visible unless a refund is already in progress or
                // finished.
                if ("退款中".equals(order_status_desc) || "已退款".equals(order_status_desc)){
                    holder.tv_item_refund.setVisibility(View.GONE);
                }
                // Only the exact text 已支付 shows the real paid amount; every other status shows
                // realRefund, which is 0.00 here because there is no refund info.
                if ("已支付".equals(order_status_desc)){
                    holder.tv_item_order_number_.setText("实付款");
                    holder.tv_item_order_number.setText(df.format(real_payed));
                }else {
                    holder.tv_item_order_number_.setText("退款金额");
                    holder.tv_item_order_number.setText(df.format(realRefund));
                }
            }
        }else {
            // With refund info, the statuses 助力中 and 助力失败 select the breakdown block and every
            // other refund status selects the payment block.
            if ("助力中".equals(order_status_desc) || "助力失败".equals(order_status_desc)){
                holder.ll_order_pin_.setVisibility(View.VISIBLE);
                holder.ll_order_pin_pay.setVisibility(View.GONE);
                holder.tv_order_tuanshop_group_number.setText("￥"+currPrice);
                holder.tv_order_tuanshop_success_num.setText("￥"+discount_priceFirst);
                holder.tv_order_tuanshop_surplus_num.setText("￥"+discount_priceSecocd);
            }else {
                holder.ll_order_pin_.setVisibility(View.GONE);
                holder.ll_order_pin_pay.setVisibility(View.VISIBLE);
                holder.tv_item_refund.setVisibility(View.VISIBLE);
                // In this branch only 已退款 hides the refund button; other refund statuses keep it
                // visible.
                if ("已退款".equals(order_status_desc)){
                    holder.tv_item_refund.setVisibility(View.GONE);
                }
                if ("已支付".equals(order_status_desc)){
                    holder.tv_item_order_number_.setText("实付款");
                    holder.tv_item_order_number.setText(df.format(real_payed));
                }else {
                    holder.tv_item_order_number_.setText("退款金额");
                    holder.tv_item_order_number.setText(df.format(realRefund));
                }
            }
        }

        // Checked after the status rules, so these screen codes hide the button even where a
        // status showed it.
        if (3075 == fromWhich || 3076 == fromWhich){
            holder.tv_item_refund.setVisibility(View.GONE);
        }

        // Each bind replaces the listener, so a recycled holder acts on the order it is currently
        // bound to.
        holder.tv_item_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refunding takes two steps: cancel only dismisses the dialog, and confirm
                // dismisses it before sending the request.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退款提示框")
                        .setContentText("是否对此订单进行退款？")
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
                                // The order bound to this row is refunded, matching what the row
                                // displays.
                                postRefundTuanShop(orderModel);
                            }
                        })
                        .show();
            }
        });

        holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RemarkActivity.class);
                // Reads the list again at the position captured when the row was bound and sends
                // the order number, never the refund id, together with the current taker name and
                // the fixed "pin" marker.
                intent.putExtra("order_id", orderMulKanList.get(position).getOrder_number());
                intent.putExtra("currName", orderMulKanList.get(position).getRecom_people());
                intent.putExtra("last", "pin");
                context.startActivity(intent);
            }
        });

    }
    /**
     * Sends a single form field, "id", set to the order's info id, by POST to the URL XmManager
     * returns for code 192; the same code is passed as the request tag argument.
     */
    private void postRefundTuanShop(NewOrderMulKan orderModel) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id",orderModel.getInfo_id());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), hashMap, 192,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 means the server accepted the refund, and the dialog asks the
                        // user to refresh later; any other status shows the server's detail text
                        // as a toast.
                        if (response.optInt("status") == 0){
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        }else {
                            ToastUtil.showShortToast(context,response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged, so the user sees no message when the
                        // request fails.
                        Log.e("error:", error.toString());
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Row count follows the stored list's current size.
        return orderMulKanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Values written by onBindViewHolder; several other fields are only looked up in the
         * constructor.
         */
        private TextView tv_order_pin_status;// 订单状态值
        private TextView tv_order_pin_order;//订单编号值
        private TextView tv_order_pin_title;//订单标题值
        private TextView tv_order_pin_head;//开团人单据 固定值
        private TextView tv_item_order_pin;//开团人 固定值
        private TextView tv_item_order_pin_sale;//接单人 值
        private ImageView iv_order_pin_image;
        private TextView tv_item_order_pin_info_;//参团人数量标注 固定值
        private TextView tv_item_order_pin_info;//参团人数量 值
        private TextView tv_result_set_sale_man;//备注标注 固定值
        private TextView tv_item_order_number;//实付款或退款值
        private TextView tv_item_order_number_;//实付款或退款标注
        private TextView tv_item_refund;//退款
        private TextView tv_item_order_customer_name;// 用户名值
        private TextView tv_item_order_phone;//手机号值
        private TextView tv_item_create_time;//下单时间值
        private TextView tv_order_pin_refund_reason;//退款原因值
        private RelativeLayout rl_order_join_info;//一组容器

        private TextView tv_order_pin_number;//参团人数
        private LinearLayout ll_order_pin_;//砍价
        private LinearLayout ll_order_pin_pay;//支付
        private TextView tv_order_tuanshop_group_number;//原价
        private TextView tv_order_tuanshop_success_num;//折后价格
        private TextView tv_order_tuanshop_surplus_num;//差价


        /**
         * All lookups happen once per holder, so binding reuses these references instead of
         * searching the row again.
         */
        public MyViewHolder(View view) {
            super(view);

            tv_order_pin_status = view.findViewById(R.id.tv_order_pin_status);//订单状态
            tv_order_pin_order = view.findViewById(R.id.tv_order_pin_order);//订单编号值
            tv_order_pin_title = view.findViewById(R.id.tv_order_pin_title);//订单标题值
            tv_order_pin_head = view.findViewById(R.id.tv_order_pin_head);//开团人单据 固定值
            tv_item_order_pin = view.findViewById(R.id.tv_item_order_pin);//开团人 固定值
            tv_item_order_pin_sale = view.findViewById(R.id.tv_item_order_pin_sale);//接单人 值
            iv_order_pin_image = view.findViewById(R.id.iv_order_pin_image);
            tv_item_order_pin_info_ = view.findViewById(R.id.tv_item_order_pin_info_);//参团人数量标注 固定值
            tv_item_order_pin_info = view.findViewById(R.id.tv_item_order_pin_info);//参团人数量 值
            tv_result_set_sale_man = view.findViewById(R.id.tv_result_set_sale_man);//备注标注 固定值
            tv_item_order_number = view.findViewById(R.id.tv_item_order_number);//实付款或退款值
            tv_item_order_number_ = view.findViewById(R.id.tv_item_order_number_);//实付款或退款标注
            tv_item_refund = view.findViewById(R.id.tv_item_refund);//退款
            tv_item_order_customer_name = view.findViewById(R.id.tv_item_order_customer_name);// 用户名值
            tv_item_order_phone = view.findViewById(R.id.tv_item_order_phone);//手机号值
            tv_item_create_time = view.findViewById(R.id.tv_item_create_time);//下单时间值
            tv_order_pin_refund_reason = view.findViewById(R.id.tv_order_pin_refund_reason);//退款原因值
            rl_order_join_info = view.findViewById(R.id.rl_order_join_info);//一组容器

            // Container for the bargain price breakdown, made visible for in-progress, expired or
            // failed statuses.
            ll_order_pin_ =view.findViewById(R.id.ll_order_pin_);
            // Container for the paid or refund amount and the refund button; it is visible exactly
            // when ll_order_pin_ is hidden.
            ll_order_pin_pay = view.findViewById(R.id.ll_order_pin_pay);
            tv_order_pin_number = view.findViewById(R.id.tv_order_pin_number);
            tv_order_tuanshop_group_number = view.findViewById(R.id.tv_order_tuanshop_group_number);
            tv_order_tuanshop_success_num = view.findViewById(R.id.tv_order_tuanshop_success_num);
            tv_order_tuanshop_surplus_num = view.findViewById(R.id.tv_order_tuanshop_surplus_num);
        }
    }

    /**
     * Stored by the setter; none of the shown adapter code calls it.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Callback for a row click, receiving the clicked view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v,int position);
    }
}
