/*
 * Shows a list of orders in a RecyclerView, drawing either OrderPin records or OrderPinV2 records
 * depending on the isV2 flag. getItemCount and getItemViewType both read that flag,
 * onCreateViewHolder turns the view type into one of two layouts and holders, and onBindViewHolder
 * fills that holder from the matching list. Bound click listeners open other activities with the
 * item's ids, or ask for confirmation and then call postRefundTuanShop, which posts a refund
 * request and reports the reply. setIsV2 does not refresh the list itself, so the caller must
 * notify the adapter after changing the flag.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderEventSignActivity;
import zalnerex.com.show.activity.order.OrderTuanInfoActivity;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.pin.OrderPin;
import zalnerex.com.show.modal.order.pin.OrderPinV2;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 拼单列表的适配器，按 isV2 显示 V1 或 V2 的订单
 */
public class OrderPinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Kept by reference, not copied. Only the list chosen by isV2 is read, so the other may stay
     * empty, but calling size() on a null active list throws a NullPointerException.
     */
    private List<OrderPin> orderPinList;
    private List<OrderPinV2> orderPinV2List;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed unchanged as the results_from_which extra to the detail and group-info activities.
     */
    private int fromWhich;
    /**
     * Starts false, so the V1 list and layout are used until setIsV2(true) is called.
     */
    private boolean isV2 = false;
    /**
     * View-type codes that link getItemViewType to onCreateViewHolder; the two values only need to
     * be distinct.
     */
    private int COMMENT_FIRST = 1;
    private int COMMENT_SECOND = 2;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OrderPinAdapter(List<OrderPin> orderPinList,List<OrderPinV2> orderPinV2List, Context context,int fromWhich) {
        this.orderPinList = orderPinList;
        this.orderPinV2List = orderPinV2List;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    /**
     * Counts the list that isV2 selects, so the count and the bound data always come from the same
     * list.
     */
    @Override
    public int getItemCount() {
        if (isV2 == false){
            return orderPinList.size();
        }else {
            return orderPinV2List.size();
        }
    }

    /**
     * The type depends only on the flag, so every row in the list uses the same layout at any one
     * time.
     */
    @Override
    public int getItemViewType(int position) {
        if (isV2 == false){
            return COMMENT_FIRST;
        }else {
            return COMMENT_SECOND;
        }
    }

    /**
     * Only the two codes above are ever produced by getItemViewType, so the final null return is
     * reached only for an unknown type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        MyViewHolder viewHolder;
        MyViewHolder1 viewHolder1;

        if(i == COMMENT_FIRST){
            view = View.inflate(viewGroup.getContext(), R.layout.adapter_pin_order, null);
            viewHolder = new MyViewHolder(view);
            return viewHolder;
        }else if (i == COMMENT_SECOND){
            view = View.inflate(viewGroup.getContext(), R.layout.adapter_pinv2_order, null);
            viewHolder1 = new MyViewHolder1(view);
            return viewHolder1;
        }

        return null;
    }

    public void setIsV2(boolean isV2){
        this.isV2 = isV2;
    }

    /**
     * Chooses the branch by holder class, which follows from the view type, so the index i is
     * looked up in the matching list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof MyViewHolder){
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            OrderPin orderPin = orderPinList.get(i);

            ImageUtil.getInstance().showImage(context, orderPin.getProduct().getImage_url(), holder.iv_order_pin_image);

            holder.tv_order_pin_status.setText(orderPin.getGroup_type_display());
            holder.tv_order_pin_title.setText(orderPin.getProduct().getTitle());

            // Values 1 and 3 get the same treatment, showing the remaining count in the
            // color_orange resource. Value 2 hides the two side labels and shows a full-group
            // message in gray_3. Any other value leaves these views as the recycled holder had
            // them.
            int group_type = orderPin.getGroup_type();

            if (1 == group_type) {
                holder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
                holder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
                holder.tv_item_order_pin.setText(orderPin.getLeft_count()+"");
                holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(context,R.color.color_orange));
                holder.rl_order_remark.setVisibility(View.GONE);

            } else if (2 == group_type) {
                holder.tv_item_order_pin_1.setVisibility(View.GONE);
                holder.tv_item_order_pin_3.setVisibility(View.GONE);
                holder.tv_item_order_pin.setText(Html.fromHtml("拼团人数已满"));
                holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(context,R.color.gray_3));

            } else if (3 == group_type) {
                holder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
                holder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
                holder.tv_item_order_pin.setText(orderPin.getLeft_count()+"");
                holder.tv_item_order_pin.setTextColor(ContextCompat.getColor(context,R.color.color_orange));
                holder.rl_order_remark.setVisibility(View.GONE);
            }

            // The +"" turns the id into text whatever its type. For example, an id of 1024 is
            // shown after the "订单号：" prefix as "订单号：1024".
            holder.tv_order_pin_order.setText("订单号："+orderPin.getMaster_info().getOrder().getId()+"");
            holder.tv_order_pin_head.setText(orderPin.getMaster_info().getNick());

            String shop_user = orderPin.getMaster_info().getShop_user();
            String comment = orderPin.getComment();

            // TextUtils.isEmpty is true for both null and "", so a missing sale name shows the "无"
            // placeholder.
            if (TextUtils.isEmpty(shop_user)) {
                holder.tv_item_order_pin_sale.setText("无");
            }else {
                holder.tv_item_order_pin_sale.setText(shop_user);
            }

            // The same placeholder rule applies to the comment.
            if (TextUtils.isEmpty(comment)){
                 comment = "无";
            }

            holder.tv_item_order_pin_info.setText(comment);

            // The listener reads the item at the position captured when the row was bound, so it
            // relies on the list still matching what was bound.
            holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("order_id", orderPinList.get(i).getMaster_info().getOrder().getId());
                    // The name and remark come from the displayed text, so RemarkActivity gets "无"
                    // rather than an empty value when none was set.
                    intent.putExtra("currName", holder.tv_item_order_pin_sale.getText().toString());
                    intent.putExtra("currRemark", holder.tv_item_order_pin_info.getText().toString());
                    intent.putExtra("last", "pin");
                    context.startActivity(intent);
                }
            });

            holder.tv_order_pin_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderEventSignActivity.class);
                    // The extra keys are string resources, so the receiving activity must read
                    // them with the same resource ids.
                    intent.putExtra(context.getString(R.string.intent_chou_pin_id), orderPinList.get(i).getId());
                    intent.putExtra(context.getString(R.string.order_chou_or_pin), "pin");
                    intent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                    context.startActivity(intent);
                }
            });
        }else if (viewHolder instanceof MyViewHolder1){
            final MyViewHolder1 holder = (MyViewHolder1) viewHolder;
            // Each V2 row draws its image, title, price and time from the first entry of
            // order_product, so an empty list throws IndexOutOfBoundsException here.
            final OrderPinV2 orderPinV2 = orderPinV2List.get(i);
            ImageUtil.getInstance().showImage
                    (context, orderPinV2.getOrder_product().get(0).getImage_url(), holder.iv_order_pin_image);
            holder.tv_order_pin_title.setText(orderPinV2.getOrder_product().get(0).getTitle());

            String name = orderPinV2.getName();
            String real_name = orderPinV2.getReal_name();
            // real_name is used when present; otherwise the row falls back to name.
            if (TextUtils.isEmpty(real_name)){
                holder.tv_item_order_customer_name.setText(name);
            }else {
                holder.tv_item_order_customer_name.setText(real_name);
            }
            // 价格以分为单位
            holder.tv_order_pin_head.setText(Integer.parseInt(orderPinV2.getOrder_product().get(0).getPrice())/100.0+"");
            holder.tv_order_pin_head.setTextColor(Color.parseColor("#FF6231"));

            holder.tv_item_order_phone.setText(orderPinV2.getPhone());

            String shop_user = orderPinV2.getSale_man();
            String comment = orderPinV2.getComment();

            if (TextUtils.isEmpty(shop_user)) {
                holder.tv_item_order_pin_sale.setText("无");
            }else {
                holder.tv_item_order_pin_sale.setText(shop_user);
            }

            if (TextUtils.isEmpty(comment)){
                comment = "无";
            }

            holder.tv_item_order_pin_info.setText(comment);

            // An empty refund_id means the row is a normal order. It gets the refund button and
            // the group-join section, and the refund amount is hidden. Otherwise the row shows
            // refund state, refund id and amount instead.
            if (TextUtils.isEmpty(orderPinV2.getRefund_id())){
                holder.tv_item_refund.setVisibility(View.VISIBLE);
                holder.tv_order_pin_refund_reason.setVisibility(View.GONE);
                // Both branches show the creation time of the first product.
                holder.tv_item_create_time.setText("下单时间：" + DateUtil.parseUTCtoString(orderPinV2.getOrder_product().get(0).getCreate_time()));
                holder.tv_order_pin_status.setText(orderPinV2.getState_display());
                holder.tv_order_pin_order.setText("订单号："+orderPinV2.getOrder_product().get(0).getOrder()+"");
                // Both the amount and its label are hidden, so no old refund figure stays visible
                // when a recycled holder is reused.
                holder.tv_item_order_number_.setVisibility(View.GONE);
                holder.tv_item_order_number.setVisibility(View.GONE);
                holder.tv_item_refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirmation text shows the list item's id, while the confirm action
                        // posts using the orderPinV2 captured at bind time. The two name the same
                        // order only while the list is unchanged.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("退款提示框")
                                .setContentText("确定对" + orderPinV2List.get(i).getId() + "订单进行退款操作吗？")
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
                                // The dialog is dismissed before the request starts, so the reply
                                // shows in its own new dialog or toast.
                                sDialog.dismiss();
                                postRefundTuanShop(orderPinV2);
                            }
                        }).show();
                    }
                });

                holder.rl_order_join_info.setVisibility(View.VISIBLE);
                holder.tv_item_order_tuanzhang.setText(orderPinV2.getMaster());
                holder.rl_order_join_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    Intent intent = new Intent(context, OrderTuanInfoActivity.class);
                    // The group id, not the order id, goes under the intent_chou_pin_id key,
                    // unlike the V1 detail button, which passes the OrderPin id.
                    intent.putExtra(context.getString(R.string.intent_chou_pin_id), orderPinV2List.get(i).getGroup());
                    intent.putExtra(context.getString(R.string.order_chou_or_pin), "pin");
                    intent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                    context.startActivity(intent);
                    }
                });
            }else{
                // Refund rows hide the refund button and group-join section, so a refund cannot be
                // started again from this row.
                holder.tv_item_refund.setVisibility(View.GONE);
                holder.rl_order_join_info.setVisibility(View.GONE);
                holder.tv_item_create_time.setText("下单时间：" + DateUtil.parseUTCtoString(orderPinV2.getOrder_product().get(0).getCreate_time()));
                holder.tv_order_pin_status.setText(orderPinV2.getRefund_state_display());
                holder.tv_order_pin_order.setText("订单号："+orderPinV2.getRefund_id()+"");
                // Uses the same cents-to-decimal step as the price. For example, "500" shows as
                // "5.0".
                holder.tv_item_order_number.setText(Integer.parseInt(orderPinV2.getRefund_money())/100.0+"");
                holder.tv_item_order_number.setTextColor(Color.parseColor("#FF6231"));
                // Only refund_state values "7" and "8" reveal the refund reason. A null
                // refund_state throws NullPointerException at equals.
                if (orderPinV2.getRefund_state().equals("7") || orderPinV2.getRefund_state().equals("8")){
                    holder.tv_order_pin_refund_reason.setVisibility(View.VISIBLE);
                    holder.tv_order_pin_refund_reason.setText(orderPinV2.getRefund_refund_reason());
                }else {
                    holder.tv_order_pin_refund_reason.setVisibility(View.GONE);
                }
                // The refund amount and its label are shown again, since a recycled normal-order
                // holder would have hidden them.
                holder.tv_item_order_number.setVisibility(View.VISIBLE);
                holder.tv_item_order_number_.setVisibility(View.VISIBLE);
            }

            // Unlike V1, this passes the model's raw sale_man and comment, so RemarkActivity may
            // get null or empty values rather than the "无" placeholder.
            holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("order_id", orderPinV2List.get(i).getId());
                    intent.putExtra("currName", orderPinV2List.get(i).getSale_man());
                    intent.putExtra("currRemark", orderPinV2List.get(i).getComment());
                    intent.putExtra("last", "pin");
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * 发起订单退款请求
     */
    private void postRefundTuanShop(final OrderPinV2 orderPinV2) {
        // The request sends the first product's id as "id", not the order id shown in the
        // confirmation text.
        HashMap<String,String> param = new HashMap<>();
        param.put("id",orderPinV2.getOrder_product().get(0).getId());
        // The 192 key is passed to XmJsonObjectRequest and XmManager as it stands, to pick the
        // URL.
        XmJsonObjectRequest.request(
                Request.Method.POST, XmManager.getInstance().getRequestUrl(192)
                , param, 192, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt returns 0 when "status" is missing, so a reply without that field
                        // is also taken as success and shows the in-progress notice.
                        if (response.optInt("status") == 0){
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        }else {
                            // optString returns an empty string when "detail" is missing, so the
                            // toast may be blank.
                            ToastUtil.showShortToast(context,response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the user gets no dialog or toast.
                        Log.e("error:",error.toString());
                    }
                });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Holder for the V1 layout; each view is looked up once, when the holder is created, and
     * reused on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_order_pin_image;
        private TextView tv_order_pin_detail;
        private TextView tv_order_pin_status;
        private TextView tv_order_pin_order;
        private TextView tv_order_pin_title;
        private TextView tv_order_pin_head;
        private TextView tv_item_order_pin;
        private TextView tv_item_order_pin_1;
        private TextView tv_item_order_pin_3;
        private TextView tv_item_order_pin_sale;
        private TextView tv_item_order_pin_info_;
        private TextView tv_item_order_pin_info;
        private RelativeLayout rl_order_remark;
        private TextView tv_result_set_sale_man;

        public MyViewHolder(View view) {
            super(view);
            tv_order_pin_detail = (TextView) view.findViewById(R.id.tv_order_pin_detail);
            tv_order_pin_status = (TextView) view.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = (TextView) view.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = (TextView) view.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = (TextView) view.findViewById(R.id.tv_order_pin_head);
            tv_item_order_pin = (TextView) view.findViewById(R.id.tv_item_order_pin);
            tv_item_order_pin_1 = (TextView) view.findViewById(R.id.tv_item_order_pin_1);
            tv_item_order_pin_3 = (TextView) view.findViewById(R.id.tv_item_order_pin_3);
            tv_item_order_pin_sale = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_order_pin_info_ = (TextView) view.findViewById(R.id.tv_item_order_pin_info_);
            tv_item_order_pin_info = (TextView) view.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);

            iv_order_pin_image = (ImageView) view.findViewById(R.id.iv_order_pin_image);
            rl_order_remark = (RelativeLayout) view.findViewById(R.id.rl_order_remark);
        }
    }

    /**
     * Holder for the V2 layout. The ids it looks up must exist in adapter_pinv2_order, since the
     * V2 bind writes to most of these views without a null check.
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView iv_order_pin_image;
        private TextView tv_order_pin_status;
        private TextView tv_order_pin_order;
        private TextView tv_order_pin_title;
        private TextView tv_order_pin_head;
        private TextView tv_item_order_number;
        private TextView tv_item_order_number_;
        private TextView tv_item_refund;
        private TextView tv_item_order_customer_name;
        private TextView tv_item_order_phone;
        private TextView tv_item_create_time;
        private TextView tv_item_order_pin_sale;
        private TextView tv_item_order_pin_info;
        private RelativeLayout rl_order_remark;
        private TextView tv_result_set_sale_man;
        private TextView tv_order_pin_refund_reason;
        private RelativeLayout rl_order_join_info;
        private TextView tv_item_order_tuanzhang;

        public MyViewHolder1(View view) {
            super(view);
            tv_order_pin_status = (TextView) view.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = (TextView) view.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = (TextView) view.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = (TextView) view.findViewById(R.id.tv_order_pin_head);
            tv_item_order_number = (TextView) view.findViewById(R.id.tv_item_order_number);
            tv_item_order_number_ = (TextView) view.findViewById(R.id.tv_item_order_number_);
            tv_item_refund = (TextView) view.findViewById(R.id.tv_item_refund);
            tv_item_order_customer_name = (TextView) view.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_phone = (TextView) view.findViewById(R.id.tv_item_order_phone);
            tv_item_create_time = (TextView) view.findViewById(R.id.tv_item_create_time);

            tv_item_order_pin_sale = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_order_pin_info = (TextView) view.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);
            tv_order_pin_refund_reason = (TextView) view.findViewById(R.id.tv_order_pin_refund_reason);

            iv_order_pin_image = (ImageView) view.findViewById(R.id.iv_order_pin_image);
            rl_order_remark = (RelativeLayout) view.findViewById(R.id.rl_order_remark);
            rl_order_join_info = (RelativeLayout)view.findViewById(R.id.rl_order_join_info);
            tv_item_order_tuanzhang = (TextView)view.findViewById(R.id.tv_item_order_tuanzhang);
        }
    }
}
