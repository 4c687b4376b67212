/*
 * Shows a list of group-buy orders in a RecyclerView with two row layouts, chosen per row by the
 * item's group type, and can send a refund request from a row. Because getItemViewType returns the
 * position itself, onCreateViewHolder receives the position as viewType and reads that item's
 * group type: "2" gets the adapter_pinv2_order layout with MyViewHolder1, and anything else gets
 * adapter_pin_order with MyViewHolder. onBindViewHolder then fills whichever holder it is given.
 * MyViewHolder rows open OrderEventSignActivity. MyViewHolder1 rows open RemarkActivity or, after
 * a confirmation dialog, call postRefundTuanShop, which posts the order id and reports the result
 * in a dialog or toast. The list and context are shared by all of these, and click handlers read
 * the list again when tapped.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.pin.OrderPinV3;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class OrderPinTuanChouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list used for the count, view creation, binding and clicks; the adapter keeps the
     * caller's reference rather than a copy, so later changes to that list are seen here.
     */
    private List<OrderPinV3> orderPinV3List;
    /**
     * Context used for image loading, colours, string resources, dialogs and starting activities
     * from row clicks.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed through unchanged as the results_from_which extra when a MyViewHolder row opens
     * OrderEventSignActivity.
     */
    private int fromWhich;
    private boolean isV2 = false;

    public OrderPinTuanChouAdapter(List<OrderPinV3> orderPinV3List, Context context, int fromWhich) {
        this.orderPinV3List = orderPinV3List;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check, so it must be non-null from construction on.
        return orderPinV3List.size();
    }

    private int COMMENT_FIRST = 1;
    private int COMMENT_SECOND = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("0000", String.valueOf(viewType));
              /*判断是否是 子拼团*/
        if (orderPinV3List.get(viewType).getGroup_type().equals("2")) {
                // Inflated with a null parent, so the layout-parameter attributes on the root
                // element of the XML are not applied, and RecyclerView supplies default layout
                // parameters.
                View view = View.inflate(parent.getContext(), R.layout.adapter_pinv2_order, null);
                RecyclerView.ViewHolder viewHolder = new MyViewHolder1(view);
                return viewHolder;
        } else {
            View view = View.inflate(parent.getContext(), R.layout.adapter_pin_order, null);
            RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class was fixed in onCreateViewHolder from the group type, and that class
        // alone picks the branch that fills it.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            final OrderPinV3 orderPinV3 = orderPinV3List.get(position);
            ImageUtil.getInstance().showImage(context, orderPinV3.getImage_url(), viewHolder.iv_order_pin_image);
            viewHolder.tv_order_pin_status.setText(orderPinV3.getGroup_type_display());
            viewHolder.tv_order_pin_title.setText(orderPinV3.getTitle());
            // The group type is parsed as an int here, so a non-numeric value throws
            // NumberFormatException. Types 1 and 3 show the count views, put the remaining count
            // in orange and hide the remark area. Any other type leaves those views as they were
            // inflated.
            int grouptype = Integer.parseInt(orderPinV3.getGroup_type());
            if (1 == grouptype) {
                viewHolder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
                viewHolder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
                viewHolder.tv_item_order_pin.setText(String.valueOf(orderPinV3.getLeft_count()));
                viewHolder.tv_item_order_pin.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                viewHolder.rl_order_remark.setVisibility(View.GONE);
            } else if (3 == grouptype) {
                viewHolder.tv_item_order_pin_1.setVisibility(View.VISIBLE);
                viewHolder.tv_item_order_pin_3.setVisibility(View.VISIBLE);
                viewHolder.tv_item_order_pin.setText(String.valueOf(orderPinV3.getLeft_count()));
                viewHolder.tv_item_order_pin.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
                viewHolder.rl_order_remark.setVisibility(View.GONE);
            }

            // In this layout the head text shows the nickname; in MyViewHolder1 the same view id
            // shows the price.
            viewHolder.tv_order_pin_order.setText("订单号：" + orderPinV3.getOrder_id());
            viewHolder.tv_order_pin_head.setText(orderPinV3.getNick());
            // The handler reads the list at the captured position when it is tapped, so it sends
            // the id of whatever item sits at that index at click time.
            viewHolder.tv_order_pin_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderEventSignActivity.class);
                    intent.putExtra(context.getString(R.string.intent_chou_pin_id), orderPinV3List.get(position).getId());
                    intent.putExtra(context.getString(R.string.order_chou_or_pin), "pin");
                    intent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MyViewHolder1) {
            MyViewHolder1 viewHolder1 = (MyViewHolder1) holder;
            final OrderPinV3 orderPinV3 = orderPinV3List.get(position);
            ImageUtil.getInstance().showImage(context, orderPinV3.getImage_url(), viewHolder1.iv_order_pin_image);
            viewHolder1.tv_order_pin_title.setText(orderPinV3.getTitle());

            /*没有真实姓名时使用下单名称*/
            String name = orderPinV3.getName();
            String real_name = orderPinV3.getReal_name();
            // The real name is shown whenever it is non-empty; if it is null or "", the order name
            // is shown instead, even when that is empty too.
            if (TextUtils.isEmpty(real_name)) {
                viewHolder1.tv_item_order_customer_name.setText(name);
            } else {
                viewHolder1.tv_item_order_customer_name.setText(real_name);
            }
            // The price string is parsed as an int and divided by 100 as a double. For example,
            // "1990" shows as 19.9 and "2000" shows as 20.0. A non-integer string throws
            // NumberFormatException.
            viewHolder1.tv_order_pin_head.setText(String.valueOf((double) Integer.parseInt(orderPinV3.getPrice()) / 100));
            viewHolder1.tv_order_pin_head.setTextColor(Color.parseColor("#FF6231"));
            viewHolder1.tv_item_order_phone.setText(orderPinV3.getPhone());

            String sale_name = orderPinV3.getSale_man();
            String sale_remark = orderPinV3.getComment();
            // A null or empty salesman or remark is replaced by the placeholder "无" before it is
            // displayed.
            if (TextUtils.isEmpty(sale_name)) {
                sale_name = "无";
            }
            viewHolder1.tv_item_order_pin_sale.setText(sale_name);
            if (TextUtils.isEmpty(sale_remark)) {
                sale_remark = "无";
            }
            // Every bind of this layout makes the refund button visible and hides both
            // order-number views.
            viewHolder1.tv_item_refund.setVisibility(View.VISIBLE);
            viewHolder1.tv_item_order_pin_info.setText(sale_remark);
            // The creation time goes through DateUtil.parseUTCtoString before the label is
            // prefixed.
            viewHolder1.tv_item_create_time.setText("下单时间：" + DateUtil.parseUTCtoString(orderPinV3.getCreate_time()));
            viewHolder1.tv_order_pin_status.setText(orderPinV3.getGroup_type_display());
            viewHolder1.tv_order_pin_order.setText("订单号：" + orderPinV3.getOrder_id());
            viewHolder1.tv_item_order_number_.setVisibility(View.GONE);
            viewHolder1.tv_item_order_number.setVisibility(View.GONE);
            // Refunding needs confirmation: cancel only dismisses the dialog, and confirm sends
            // the request. The dialog text names the order by getId() read from the list at click
            // time, while postRefundTuanShop sends getOrder_id() of the item captured at bind
            // time.
            viewHolder1.tv_item_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("确定对" + orderPinV3List.get(position).getId() + "订单进行退款操作吗？")
                            .setCancelText(context.getString(R.string.dialog_cancel))
                            .setConfirmText(context.getString(R.string.dialog_confirm))
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // The dialog is dismissed before the request starts, and the order bound
                        // to this row is refunded.
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            /*退款模块*/
                            postRefundTuanShop(orderPinV3);

                        }
                    }).show();
                }
            });
            // Opens RemarkActivity with the order id, salesman and remark read from the list at
            // click time, and sets the "last" extra to "pin". Empty values are passed as they are,
            // not as the "无" shown in the row.
            viewHolder1.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent remarkIntent = new Intent(context, RemarkActivity.class);
                    remarkIntent.putExtra("order_id", orderPinV3List.get(position).getOrder_id());
                    remarkIntent.putExtra("currName", orderPinV3List.get(position).getSale_man());
                    remarkIntent.putExtra("currRemark", orderPinV3List.get(position).getComment());
                    remarkIntent.putExtra("last", "pin");

                    context.startActivity(remarkIntent);
                }
            });
        }
    }

    /**
     * Posts the order's order_id under the key "id" to the URL that XmManager gives for code 192;
     * the same code is also passed to XmJsonObjectRequest. The result arrives through the Volley
     * listener callbacks below.
     */
    private void postRefundTuanShop(OrderPinV3 orderPinV3) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderPinV3.getOrder_id());


        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), map, 192, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 shows an in-progress dialog; optInt also returns 0 when
                        // the key is missing. Any other status shows the server's detail string as
                        // a toast, and optString makes that empty when detail is absent.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures are only logged, with no message shown to the
                        // user.
                        Log.e("error:", error.toString());
                    }
                }
        );
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which lets onCreateViewHolder index the list by
        // viewType. Because RecyclerView pools holders by view type, a holder is only ever rebound
        // to the same position.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback for row clicks, given the clicked view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for adapter_pin_order rows; views are looked up once at creation so that binding does
     * not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_order_pin_image;
        private TextView tv_order_pin_detail;   //跟团详情
        private TextView tv_order_pin_status;
        private TextView tv_order_pin_order;
        private TextView tv_order_pin_title;
        private TextView tv_order_pin_head;
        private TextView tv_item_order_pin_sale;
        private TextView tv_item_order_pin_info;
        private TextView tv_item_order_pin_info_;
        private TextView tv_item_order_pin_1;   //几人参团标题
        private TextView tv_item_order_pin_3;   //个别字  例如  1人成团
        private TextView tv_item_order_pin;     //跟团信息
        private TextView tv_result_set_sale_man;
        private RelativeLayout rl_order_remark;

        public MyViewHolder(View inflate) {
            super(inflate);
            tv_order_pin_detail = (TextView) inflate.findViewById(R.id.tv_order_pin_detail);
            tv_order_pin_status = (TextView) inflate.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = (TextView) inflate.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = (TextView) inflate.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = (TextView) inflate.findViewById(R.id.tv_order_pin_head);
            tv_item_order_pin = (TextView) inflate.findViewById(R.id.tv_item_order_pin);
            tv_item_order_pin_1 = (TextView) inflate.findViewById(R.id.tv_item_order_pin_1);
            tv_item_order_pin_3 = (TextView) inflate.findViewById(R.id.tv_item_order_pin_3);
            tv_item_order_pin_sale = (TextView) inflate.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_order_pin_info_ = (TextView) inflate.findViewById(R.id.tv_item_order_pin_info_);
            tv_item_order_pin_info = (TextView) inflate.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView) inflate.findViewById(R.id.tv_result_set_sale_man);
            iv_order_pin_image = (ImageView) inflate.findViewById(R.id.iv_order_pin_image);
            rl_order_remark = (RelativeLayout) inflate.findViewById(R.id.rl_order_remark);
        }
    }

    /**
     * Holder for adapter_pinv2_order rows, which are created for items whose group type is "2".
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ImageView iv_order_pin_image;
        private TextView tv_order_pin_status;
        private TextView tv_order_pin_order;
        private TextView tv_order_pin_title;
        private TextView tv_order_pin_head;
        private TextView tv_item_order_customer_name;
        private TextView tv_item_order_phone;
        private TextView tv_item_create_time;
        private TextView tv_item_order_pin_sale;
        private TextView tv_item_order_pin_info;
        private TextView tv_item_order_number;
        private TextView tv_item_order_number_;
        private TextView tv_order_pin_refund_reason;
        private TextView tv_item_refund;
        private TextView tv_result_set_sale_man;
        private RelativeLayout rl_order_remark;


        public MyViewHolder1(View inflate) {
            super(inflate);
            tv_order_pin_status = (TextView) inflate.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = (TextView) inflate.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = (TextView) inflate.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = (TextView) inflate.findViewById(R.id.tv_order_pin_head);
            tv_item_order_number = (TextView) inflate.findViewById(R.id.tv_item_order_number);
            tv_item_order_number_ = (TextView) inflate.findViewById(R.id.tv_item_order_number_);
            tv_item_refund = (TextView) inflate.findViewById(R.id.tv_item_refund);
            tv_item_order_customer_name = (TextView) inflate.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_phone = (TextView) inflate.findViewById(R.id.tv_item_order_phone);
            tv_item_create_time = (TextView) inflate.findViewById(R.id.tv_item_create_time);
            tv_item_order_pin_sale = (TextView) inflate.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_order_pin_info = (TextView) inflate.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView) inflate.findViewById(R.id.tv_result_set_sale_man);
            tv_order_pin_refund_reason = (TextView) inflate.findViewById(R.id.tv_order_pin_refund_reason);
            iv_order_pin_image = (ImageView) inflate.findViewById(R.id.iv_order_pin_image);
            rl_order_remark = (RelativeLayout) inflate.findViewById(R.id.rl_order_remark);
        }
    }
}
