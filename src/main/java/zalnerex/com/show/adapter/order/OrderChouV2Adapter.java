/*
 * Lists orders in one of two modes chosen by isV2: OrderChouNew entries in the adapter_chou_order
 * layout, or OrderPinV2 entries in the adapter_pinv2_order layout. getItemCount and
 * getItemViewType both read isV2, so the mode decides which list is counted and which holder
 * onCreateViewHolder builds, and onBindViewHolder then branches on the holder class. Row taps open
 * OrderEventSignActivity, OrderTuanInfoActivity or RemarkActivity with extras, or confirm a refund
 * that postRefundTuanShop sends as a POST and reports back by dialog or toast.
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
import zalnerex.com.show.modal.order.OrderStatus;
import zalnerex.com.show.modal.order.chou.OrderChouInfo;
import zalnerex.com.show.modal.order.chou.OrderChouMan;
import zalnerex.com.show.modal.order.chou.OrderChouNew;
import zalnerex.com.show.modal.order.pin.OrderPinV2;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class OrderChouV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists are held by reference; only the list matching the current isV2 mode is read, and
     * that one must be non-null.
     */
    private List<OrderChouNew> eventChouList;
    private List<OrderPinV2> orderPinV2List;
    /**
     * Passed on unchanged as the results_from_which extra to the activities opened from chou rows
     * and from the join-info row.
     */
    private int fromWhich;
    private Context context;

    /**
     * Defaults to false, so a new adapter shows the chou list until setIsV2(true) is called.
     */
    private boolean isV2 = false;//判断是pinv2还是ChouV2

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; all rows
     * share one code because the mode applies to the whole adapter.
     */
    private int COMMENT_FIRST = 1;//抽
    private int COMMENT_SECOND = 2;//拼v2


    public OrderChouV2Adapter(List<OrderChouNew> eventChouList, List<OrderPinV2> orderPinV2List, Context context, int fromWhich) {
        this.eventChouList = eventChouList;
        this.orderPinV2List = orderPinV2List;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // Counts whichever list the mode selects, so after setIsV2 the adapter must be refreshed
        // for the count and the view types to match.
        if(!isV2){//抽
            return eventChouList.size();

        }else{//拼v2
            return orderPinV2List.size();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == COMMENT_FIRST){//抽
            // The row is inflated without a parent, so the layout params on its root in the XML
            // are not applied.
            View view = View.inflate(parent.getContext(), R.layout.adapter_chou_order, null);
            return new MyViewHolder(view);
        }else if(viewType == COMMENT_SECOND){//拼v2
            View view = View.inflate(parent.getContext(), R.layout.adapter_pinv2_order, null);
            return new MyViewHolder1(view);
        }

        // Reached only for a type other than the two codes, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int orderChouPosition) {
        if(holder instanceof MyViewHolder) {
            MyViewHolder chouHolder = (MyViewHolder) holder;

            // Each chou row reads info for the title and image, and tuan_mem for the status, order
            // id and nickname; neither may be null.
            final OrderChouNew ocn = eventChouList.get(orderChouPosition);

            OrderChouInfo info = ocn.getInfo();
            OrderChouMan tuan_mem = ocn.getTuan_mem();

            OrderStatus tuan_status = tuan_mem.getTuan_status();
            chouHolder.tv_order_chou_status.setText(tuan_status.getName());
            chouHolder.tv_order_chou_order.setText("订单号：" + tuan_mem.getOrder().getId());
            chouHolder.tv_order_chou_title.setText(info.getTitle());
            ImageUtil.getInstance().showImage(context, info.getGet_image_url(), chouHolder.iv_order_chou_image);

            chouHolder.tv_order_chou_head.setText(tuan_mem.getNick());

            // The status code picks the count line: codes 1, 3 and 4 show the left count in orange
            // between the two label views and hide the remark row. Code 2 hides the labels, shows
            // a gray full message and leaves the remark row as it was. Any other code leaves all
            // these views as the recycled holder last had them.
            int code = tuan_status.getCode();
            if (1 == code) {
                chouHolder.tv_item_order_tuan_1.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan_3.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan.setText(String.valueOf(ocn.getLeft_count()));
                chouHolder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                chouHolder.rl_order_remark.setVisibility(View.GONE);

            } else if (2 == code) {//满员
                chouHolder.tv_item_order_tuan_1.setVisibility(View.GONE);
                chouHolder.tv_item_order_tuan_3.setVisibility(View.GONE);
                chouHolder.tv_item_order_tuan.setText(Html.fromHtml("拼团人数已满"));
                chouHolder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.gray_3));

            } else if (3 == code) {
                chouHolder.tv_item_order_tuan_1.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan_3.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan.setText(String.valueOf(ocn.getLeft_count()));
                chouHolder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                chouHolder.rl_order_remark.setVisibility(View.GONE);

            } else if(4 == code) {
                chouHolder.tv_item_order_tuan_1.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan_3.setVisibility(View.VISIBLE);
                chouHolder.tv_item_order_tuan.setText(String.valueOf(ocn.getLeft_count()));
                chouHolder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                chouHolder.rl_order_remark.setVisibility(View.GONE);

            }

            String shop_user = ocn.getShop_user();
            // TextUtils.isEmpty treats null and an empty string alike, so either one shows the
            // placeholder text.
            if (TextUtils.isEmpty(shop_user)) {
                chouHolder.tv_item_order_sale_name.setText("无");
            } else {
                chouHolder.tv_item_order_sale_name.setText(shop_user);
            }
            // The set-sale-man view is always hidden in chou rows; only pin rows attach a click
            // listener to it.
            chouHolder.tv_result_set_sale_man.setVisibility(View.GONE);

            chouHolder.tv_order_tuan_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OrderEventSignActivity.class);
                    // The id is read from the list at click time, using the position captured when
                    // the row was bound.
                    intent.putExtra(context.getString(R.string.intent_chou_pin_id), eventChouList.get(orderChouPosition).getId());
                    intent.putExtra(context.getString(R.string.order_chou_or_pin), "chou");
                    intent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                    context.startActivity(intent);
                }
            });
        }else if(holder instanceof MyViewHolder1){

            MyViewHolder1 pinHolder = (MyViewHolder1)holder;

            final OrderPinV2 pinOrder = orderPinV2List.get(orderChouPosition);

            // Every pin row reads the first element of getOrder_product for its image, title,
            // price and time, so that list must hold at least one item.
            ImageUtil.getInstance().showImage(context,pinOrder.getOrder_product().get(0).getImage_url(),pinHolder.iv_order_pin_image);

            pinHolder.tv_order_pin_title.setText(pinOrder.getOrder_product().get(0).getTitle());

            String name = pinOrder.getName();
            String real_name = pinOrder.getReal_name();
            // real_name is shown when present; name is the fallback when real_name is null or
            // empty.
            if(TextUtils.isEmpty(real_name)){
                pinHolder.tv_item_order_customer_name.setText(name);
            }else{
                pinHolder.tv_item_order_customer_name.setText(real_name);
            }
            // The price arrives as a string of integer cents: "1999" parses to 1999, and dividing
            // by 100 gives 19.99. "2000" shows as 20.0, because the double is printed without
            // formatting. A non-numeric string makes Integer.parseInt throw NumberFormatException.
            pinHolder.tv_order_pin_head.setText((String.valueOf((double)(Integer.parseInt(pinOrder.getOrder_product().get(0).getPrice()))/100)));
            pinHolder.tv_order_pin_head.setTextColor(Color.parseColor("#FF6231"));

            pinHolder.tv_item_order_phone.setText(pinOrder.getPhone());

            String sale_man = pinOrder.getSale_man();
            String comment = pinOrder.getComment();

            if (TextUtils.isEmpty(sale_man)){
                pinHolder.tv_item_order_pin_sale.setText("无");
            }else{
                pinHolder.tv_item_order_pin_sale.setText(sale_man);
            }

            // A null or empty comment is replaced by the placeholder before display.
            if(TextUtils.isEmpty(comment)){
                comment = "无";
            }

            pinHolder.tv_item_order_pin_info.setText(comment);
            // A non-empty refund id marks the order as refunded. That row shows the refund id as
            // the order number, shows the refunded amount and hides the refund button. Otherwise
            // the row shows the product's order number, hides the amount views and wires up the
            // refund button.
            if(!TextUtils.isEmpty(pinOrder.getRefund_id())){//已退款
                String time = pinOrder.getOrder_product().get(0).getCreate_time().replace("T", " ").replace("Z", " ");
                // The shown time is produced by DateUtil.parseUTCtoString from the raw create_time
                // string.
                pinHolder.tv_item_create_time.setText("下单时间：" + DateUtil.parseUTCtoString(pinOrder.getOrder_product().get(0).getCreate_time()));
                pinHolder.tv_order_pin_status.setText("已退款");
                pinHolder.tv_order_pin_order.setText("订单号：" + pinOrder.getRefund_id());
                // refund_money uses the same cents convention as the price, e.g. "500" becomes
                // 5.0.
                pinHolder.tv_item_order_number.setText(String.valueOf((double)(Integer.parseInt(pinOrder.getRefund_money()))/100));
                pinHolder.tv_item_order_number.setTextColor(Color.parseColor("#FF6231"));

                // Refund states "7" and "8" reveal the refund reason; equals is called on
                // getRefund_state, so it must be non-null whenever a refund id is present.
                if (pinOrder.getRefund_state().equals("7") || pinOrder.getRefund_state().equals("8")) {
                    pinHolder.tv_order_pin_refund_reason.setVisibility(View.VISIBLE);
                    pinHolder.tv_order_pin_refund_reason.setText(pinOrder.getRefund_refund_reason());
                }

                // The label and amount pair is shown only here; the unrefunded branch hides both,
                // so a recycled holder is always set one way or the other.
                pinHolder.tv_item_order_number_.setVisibility(View.VISIBLE);
                pinHolder.tv_item_order_number.setVisibility(View.VISIBLE);
                pinHolder.tv_item_refund.setVisibility(View.GONE);

            }else{//未退款


                // tv_item_refund is made visible here and hidden in the refunded branch.
                pinHolder.tv_item_refund.setVisibility(View.VISIBLE);

                String time = pinOrder.getOrder_product().get(0).getCreate_time().replace("T", " ").replace("Z", " ");
                pinHolder.tv_order_pin_status.setText("众筹成功");
                pinHolder.tv_item_create_time.setText("下单时间：" + DateUtil.parseUTCtoString(pinOrder.getOrder_product().get(0).getCreate_time()));
                pinHolder.tv_order_pin_order.setText("订单号：" +  pinOrder.getOrder_product().get(0).getOrder());
                pinHolder.tv_item_order_number_.setVisibility(View.GONE);
                pinHolder.tv_item_order_number.setVisibility(View.GONE);
                // The listener captures pinOrder from this bind, so the request goes out for that
                // order, while the dialog text reads the id from the list by position at click
                // time.
                pinHolder.tv_item_refund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("退款提示框")
                                .setContentText("确定对"+ orderPinV2List.get(orderChouPosition).getId() + "订单进行退款操作吗？")
                                .setCancelText(context.getString(R.string.dialog_cancel))
                                .setConfirmText(context.getString(R.string.dialog_confirm))
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // The refund is posted only from the confirm button;
                                        // cancel just dismisses the dialog.
                                        postRefundTuanShop(pinOrder);
                                    }
                                });
                        sweetAlertDialog.show();
                    }
                });

                // Only unrefunded rows make the join-info row visible; the refunded branch leaves
                // its visibility unchanged.
                pinHolder.rl_order_join_info.setVisibility(View.VISIBLE);
                pinHolder.tv_item_order_tuanzhang.setText(pinOrder.getMaster());

                pinHolder.rl_order_join_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OrderTuanInfoActivity.class);
                        // Passes the order's group, not its id, under the intent_chou_pin_id key,
                        // along with the mode string chou.
                        intent.putExtra(context.getString(R.string.intent_chou_pin_id), orderPinV2List.get(orderChouPosition).getGroup());
                        intent.putExtra(context.getString(R.string.order_chou_or_pin), "chou");
                        intent.putExtra(context.getString(R.string.results_from_which),fromWhich);
                        context.startActivity(intent);
                    }
                });

            }

            // Attached for every pin row regardless of refund state; RemarkActivity receives the
            // order id, the current sale man and the comment, with last set to pin.
            pinHolder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RemarkActivity.class);
                    intent.putExtra("order_id", orderPinV2List.get(orderChouPosition).getId());
                    intent.putExtra("currName", orderPinV2List.get(orderChouPosition).getSale_man());
                    intent.putExtra("currRemark", orderPinV2List.get(orderChouPosition).getComment());
                    intent.putExtra("last","pin");
                    context.startActivity(intent);
                }
            });


        }
    }


    /**
     * Holds the views of adapter_pinv2_order; the number pair and the refund view switch
     * visibility between refunded and unrefunded rows.
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder{

        private TextView tv_order_pin_status;//状态
        private TextView tv_order_pin_order;//订单号
        private TextView tv_order_pin_title;//title
        private TextView tv_order_pin_head;//￥
        private TextView tv_item_order_number;//金额
        private TextView tv_item_order_number_;
        private TextView tv_item_refund;
        private TextView tv_item_order_customer_name;
        private TextView tv_item_order_phone;
        private TextView tv_item_create_time;
        private TextView tv_item_order_pin_sale;
        private TextView tv_item_order_pin_info;
        private TextView tv_result_set_sale_man;

        private TextView tv_order_pin_refund_reason;
        private ImageView iv_order_pin_image;
        private RelativeLayout rl_order_remark;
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
            rl_order_remark = (RelativeLayout)view.findViewById(R.id.rl_order_remark);
            rl_order_join_info = (RelativeLayout)view.findViewById(R.id.rl_order_join_info);
            tv_item_order_tuanzhang = (TextView)view.findViewById(R.id.tv_item_order_tuanzhang);

        }
    }


    /**
     * Holds the views of adapter_chou_order; several fields are bound to ids with pin in their
     * name, e.g. tv_order_tuan_detail to tv_order_pin_detail, so a field name and its layout id
     * can differ.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_order_tuan_detail;
        private TextView tv_order_chou_status;
        private TextView tv_order_chou_order;
        private TextView tv_order_chou_title;
        private TextView tv_order_chou_head;
        private TextView tv_item_order_tuan;
        private TextView tv_item_order_tuan_1;
        private TextView tv_item_order_tuan_3;
        private TextView tv_item_order_sale_name;
        private TextView tv_result_set_sale_man;
        private ImageView iv_order_chou_image;
        private TextView tv_item_order_pin_info_;
        private TextView tv_item_order_pin_info;
        private ImageView iv_order_pin_image;
        private RelativeLayout rl_order_remark;

        public MyViewHolder(View view) {
            super(view);

            tv_order_tuan_detail = (TextView) view.findViewById(R.id.tv_order_pin_detail);

            tv_order_chou_status = (TextView) view.findViewById(R.id.tv_order_chou_status);
            tv_order_chou_order = (TextView) view.findViewById(R.id.tv_order_chou_order);
            tv_order_chou_title = (TextView) view.findViewById(R.id.tv_order_chou_title);
            tv_order_chou_head = (TextView) view.findViewById(R.id.tv_order_chou_head);
            tv_item_order_tuan = (TextView) view.findViewById(R.id.tv_item_order_pin);
            tv_item_order_tuan_1 = (TextView) view.findViewById(R.id.tv_item_order_pin_1);
            tv_item_order_tuan_3 = (TextView) view.findViewById(R.id.tv_item_order_pin_3);
            tv_item_order_sale_name = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);

            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);

            iv_order_chou_image = (ImageView) view.findViewById(R.id.iv_order_chou_image);

            tv_item_order_pin_info_ = (TextView) view.findViewById(R.id.tv_item_order_pin_info_);
            tv_item_order_pin_info = (TextView) view.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);
            iv_order_pin_image = (ImageView) view.findViewById(R.id.iv_order_pin_image);
            rl_order_remark = (RelativeLayout) view.findViewById(R.id.rl_order_remark);

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!isV2 ) {
            return COMMENT_FIRST;
        }else{
            return COMMENT_SECOND;
        }
    }

    /**
     * Changes the mode for the whole adapter without notifying RecyclerView; the caller has to
     * trigger a refresh for the count and view types to follow.
     */
    public void setIsV2(boolean isV2) {
        this.isV2 = isV2;
    }

    /**
     * Sends a POST with the first order product's id under the key id to the URL that XmManager
     * returns for request code 192, and passes 192 along with the request.
     */
    private void postRefundTuanShop(OrderPinV2 pinOrder) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", pinOrder.getOrder_product().get(0).getId());
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), map,
                192, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optInt yields 0 for a missing status key, so a response without a status
                        // is treated as success too and shows the in-progress dialog; any other
                        // status shows the detail field in a short toast.
                        if (jsonObject.optInt("status") == 0) {//成功
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true);
                            sweetAlertDialog.show();
                        } else {
                            ToastUtil.showShortToast(context, jsonObject.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or server errors are only logged, and nothing is shown to the
                        // user.
                        Log.e("error:", volleyError.toString());
                    }
                });
    }
}
