/*
 * Binds a list of help-kill orders to RecyclerView rows, showing each order's title, picture,
 * customer, creation time, status and amounts, and lets the user request a refund or open a remark
 * screen. onCreateViewHolder inflates a row and MyViewHolder looks up its views once;
 * onBindViewHolder then fills them from the NewOrderHelpKill at that position. When an order
 * carries refund info, its refund id, refund status and refund amount replace the order's own id,
 * status and paid amount before anything is displayed. A confirmed refund dialog calls
 * postRefundTuanShop, which posts through XmJsonObjectRequest and reports the server's answer in a
 * dialog or toast.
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.NewOrderHelpKill;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class NewOrderPinAdapter extends RecyclerView.Adapter<NewOrderPinAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes show up on the next
     * bind; the caller must notify the adapter after changing it.
     */
    List<NewOrderHelpKill> orderHelpKillList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Code of the calling screen, passed in by the constructor; onBindViewHolder hides the refund
     * button when it equals 3075 or 3076.
     */
    private int fromWhich;

    public NewOrderPinAdapter(List<NewOrderHelpKill> infoList, Context context, int fromWhich) {
        this.orderHelpKillList = infoList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The holder may be recycled from another row, so every view whose visibility or text
        // depends on the order is set again below.
        final NewOrderHelpKill orderHelpKill = orderHelpKillList.get(position);
        // The font is loaded from assets on every bind and applied to the two amount views further
        // down.
        Typeface fontType_amount = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        //活动标题
        String info_title = orderHelpKill.getInfo_title();
        //宣传图
        String info_picture = orderHelpKill.getInfo_picture();
        //关注推荐人
        String recom_people = orderHelpKill.getRecom_people();
        // The raw UTC creation time goes through DateUtil.parseUTCtoString before display; the
        // rest of the fields are shown as the model returns them.
        String create_time = DateUtil.parseUTCtoString(orderHelpKill.getCreate_time());
        //状态
        String status_desc = orderHelpKill.getStatus_desc();
        //订单号
        String order_id = orderHelpKill.getOrder_number();

        //顾客姓名
        String customer_name = orderHelpKill.getCustomer_name();
        //顾客的电话
        String customer_phone = orderHelpKill.getCustomer_phone();

        //进行中时显示的字段
        String stage_status = orderHelpKill.getStage_status();
        // Prices arrive in the smallest currency unit and are divided by 100 for display, e.g.
        // 1990 becomes 19.9 and 2000 becomes 20.0 after String.valueOf.
        double stage_price = orderHelpKill.getStage_price();
        //已经由小于单位变成元
        stage_price = stage_price / 100;
        //从小于单位变成元
        double current_price = orderHelpKill.getCurrent_price();
        current_price = current_price / 100;
        // Casting to double first makes the division below floating-point, so 1999 becomes 19.99
        // rather than being cut down to a whole number.
        double bigPayed = (double) orderHelpKill.getReal_payed();
        //小余单位到元
        bigPayed = bigPayed / 100;
        // With refund info present, the displayed order id, status text and refund amount all come
        // from the refund record instead of the order, so every status check below compares
        // against the refund status.
        NewOrderHelpKill.Refund_Info refund_info = orderHelpKill.getRefund_info();
        // Stays 0 when there is no refund info, so a row that reaches the refund-amount label
        // without refund info shows 0.0.
        double refund_price = 0;
        if (refund_info != null) {
            order_id = refund_info.getId();
            refund_price = (double) refund_info.getFact();
            refund_price = refund_price / 100;
            status_desc = refund_info.getRefund_status();
        }

        // The order id is hidden when it is missing and made VISIBLE again when it is present, so
        // a recycled holder shows the id for later rows that have one.
        if (order_id != null && !"".equals(order_id)) {
            holder.tv_order_pin_order.setVisibility(View.VISIBLE);
            holder.tv_order_pin_order.setText("订单号：" + order_id);
        } else {
            holder.tv_order_pin_order.setVisibility(View.GONE);
        }
        // A failed order with no id gets a fixed explanatory text instead of an order number.
        if ("助力失败".equals(status_desc) && (order_id == null || order_id.equals(""))) {
            holder.tv_order_pin_order.setText("活动期内未支付");
        }
        // Loading the picture is handed to ImageUtil with the row's image view as target.
        ImageUtil.getInstance().showImage(context, info_picture, holder.iv_order_pin_image);
        holder.tv_order_pin_status.setText(status_desc);
        holder.tv_order_pin_title.setText(info_title);
        holder.tv_item_create_time.setText(create_time);
        holder.tv_item_order_customer_name.setText(customer_name);
        holder.tv_item_order_phone.setText(customer_phone);
        holder.tv_item_order_pin_sale.setText(recom_people);
        // An empty recommender is shown as the placeholder text instead of a blank.
        if ("".equals(recom_people)) {
            holder.tv_item_order_pin_sale.setText("无");
        }

        holder.tv_order_tuanshop_surplus_num.setTypeface(fontType_amount);
        holder.tv_item_order_number.setTypeface(fontType_amount);

        // Both branches choose the layout from status_desc alone, which at this point already
        // holds the refund status when refund info exists.
        if (orderHelpKill.getRefund_info() == null) {
            //如果订单中没有退款信息
            if ("助力中".equals(status_desc) || "助力失败".equals(status_desc)) {
                // In-progress or failed orders show the stage panel with stage status and the two
                // yuan prices, and hide the payment panel.
                holder.ll_order_pin_.setVisibility(View.VISIBLE);
                holder.ll_order_pin_pay.setVisibility(View.GONE);
                holder.tv_order_tuanshop_group_number.setText(stage_status);
                holder.tv_order_tuanshop_success_num.setText(String.valueOf(stage_price));
                holder.tv_order_tuanshop_surplus_num.setText(String.valueOf(current_price));
            } else {
                // Any other status shows the payment panel; the refund button is shown first and
                // then hidden again for orders already refunded, so recycled rows start from a
                // known state.
                holder.ll_order_pin_.setVisibility(View.GONE);
                holder.ll_order_pin_pay.setVisibility(View.VISIBLE);
                holder.tv_item_refund.setVisibility(View.VISIBLE);
                if ("已退款".equals(status_desc)) {
                    holder.tv_item_refund.setVisibility(View.GONE);
                }
                // Paid orders show the real payment under a paid label; every other status shows
                // the refund amount, which is 0.0 when no refund info exists.
                if ("已支付".equals(status_desc)) {
                    holder.tv_item_order_number_.setText("实付款");
                    holder.tv_item_order_number.setText(String.valueOf(bigPayed));
                } else {
                    holder.tv_item_order_number_.setText("退款金额");
                    holder.tv_item_order_number.setText(String.valueOf(refund_price));
                }
            }
        } else {
            //如果订单中有退款信息
            if ("助力中".equals(status_desc) || "助力失败".equals(status_desc)) {
                holder.ll_order_pin_.setVisibility(View.VISIBLE);
                holder.ll_order_pin_pay.setVisibility(View.GONE);
                holder.tv_order_tuanshop_group_number.setText(stage_status);
                holder.tv_order_tuanshop_success_num.setText(String.valueOf(stage_price));
                holder.tv_order_tuanshop_surplus_num.setText(String.valueOf(current_price));
            } else {
                holder.ll_order_pin_.setVisibility(View.GONE);
                holder.ll_order_pin_pay.setVisibility(View.VISIBLE);
                holder.tv_item_refund.setVisibility(View.VISIBLE);
                if ("已退款".equals(status_desc)) {
                    holder.tv_item_refund.setVisibility(View.GONE);
                }
                if ("已支付".equals(status_desc)) {
                    holder.tv_item_order_number_.setText("实付款");
                    holder.tv_item_order_number.setText(String.valueOf(bigPayed));
                } else {
                    holder.tv_item_order_number_.setText("退款金额");
                    holder.tv_item_order_number.setText(String.valueOf(refund_price));
                }
            }
        }

        //这两个来源页面不显示退款按钮
        if (3075 == fromWhich || 3076 == fromWhich) {
            holder.tv_item_refund.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one a recycled holder had for its
        // previous row; the refund is only posted after the user confirms in the warning dialog.
        holder.tv_item_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退款
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("退款提示框").setContentText("是否对此订单进行退款？")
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
                                // The dialog is closed before the request starts, so the later
                                // result appears in a new dialog or toast.
                                sDialog.dismiss();
                                // The order bound to this row is refunded, matching what the row
                                // displays.
                                postRefundTuanShop(orderHelpKill);
                            }
                        }).show();
            }
        });

        // The remark screen receives the order number, the current recommender and the fixed
        // marker "pin"; the list is read again by the bound position when the click happens.
        holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RemarkActivity.class);
                intent.putExtra("order_id", orderHelpKillList.get(position).getOrder_number());
                intent.putExtra("currName", orderHelpKillList.get(position).getRecom_people());
                intent.putExtra("last", "pin");
                context.startActivity(intent);
            }
        });
    }

    //订单的退款
    private void postRefundTuanShop(NewOrderHelpKill orderHelpKill) {
        // The request body carries the order's info id under the key "id".
        HashMap<String, String> payload = new HashMap<>();
        payload.put("id", orderHelpKill.getInfo_id());
        // Request code 192 selects the URL from XmManager and is also passed as the request's code
        // argument.
        XmJsonObjectRequest.request(
                Request.Method.POST,
                XmManager.getInstance().getRequestUrl(192),
                payload,
                192,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 means the refund was accepted; the dialog only says it is
                        // in progress, and the list is not refreshed here.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        } else {
                            // Any other status shows the server's detail text in a short toast.
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged; the user sees no message.
                        Log.e("error:", error.toString());
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return orderHelpKillList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_adapter_help_kill_order, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up every row view once when the row is inflated so binding does not search the view
     * tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_order_pin_status;//订单状态
        private TextView tv_order_pin_order;//订单号
        private TextView tv_order_pin_title;//标题
        private TextView tv_order_pin_head;
        private TextView tv_item_order_pin;
        private TextView tv_item_order_pin_sale;//销售模块
        private ImageView iv_order_pin_image;
        private TextView tv_item_order_pin_info_;
        private TextView tv_item_order_pin_info;
        private TextView tv_result_set_sale_man;//编辑
        private TextView tv_item_order_number;
        private TextView tv_item_order_number_;
        private TextView tv_item_refund;
        private TextView tv_item_order_customer_name;
        private TextView tv_item_order_phone;
        private TextView tv_item_create_time;
        private TextView tv_order_pin_refund_reason;//退款原因
        private RelativeLayout rl_order_join_info;//加入信息
        private LinearLayout ll_order_pin_;//助力中的信息
        private LinearLayout ll_order_pin_pay;
        private TextView tv_order_pin_number;
        private TextView tv_order_tuanshop_group_number;
        private TextView tv_order_tuanshop_success_num;
        private TextView tv_order_tuanshop_surplus_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_order_pin_status = itemView.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = itemView.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = itemView.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = itemView.findViewById(R.id.tv_order_pin_head);
            tv_item_order_pin = itemView.findViewById(R.id.tv_item_order_pin);
            tv_item_order_pin_sale = itemView.findViewById(R.id.tv_item_order_pin_sale);
            iv_order_pin_image = itemView.findViewById(R.id.iv_order_pin_image);
            tv_item_order_pin_info_ = itemView.findViewById(R.id.tv_item_order_pin_info_);
            tv_item_order_pin_info = itemView.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = itemView.findViewById(R.id.tv_result_set_sale_man);
            tv_item_order_number = itemView.findViewById(R.id.tv_item_order_number);
            tv_item_order_number_ = itemView.findViewById(R.id.tv_item_order_number_);
            tv_item_refund = itemView.findViewById(R.id.tv_item_refund);
            tv_item_order_customer_name = itemView.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_phone = itemView.findViewById(R.id.tv_item_order_phone);
            tv_item_create_time = itemView.findViewById(R.id.tv_item_create_time);
            tv_order_pin_refund_reason = itemView.findViewById(R.id.tv_order_pin_refund_reason);
            rl_order_join_info = itemView.findViewById(R.id.rl_order_join_info);
            ll_order_pin_ = itemView.findViewById(R.id.ll_order_pin_);
            ll_order_pin_pay = itemView.findViewById(R.id.ll_order_pin_pay);
            tv_order_pin_number = itemView.findViewById(R.id.tv_order_pin_number);
            tv_order_tuanshop_group_number = itemView.findViewById(R.id.tv_order_tuanshop_group_number);
            tv_order_tuanshop_success_num = itemView.findViewById(R.id.tv_order_tuanshop_success_num);
            tv_order_tuanshop_surplus_num = itemView.findViewById(R.id.tv_order_tuanshop_surplus_num);
        }
    }

    /**
     * Stores the listener in mOnItemClickListener, replacing any set before.
     */
    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callback type receiving the clicked view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
