/*
 * Binds a list of NewOrderCut records to RecyclerView rows. Each row shows the buyer, product
 * title and image, base price, actual price, status and responsible salesperson. onBindViewHolder
 * uses the numeric status code, and sometimes the status name, to choose which price, refund and
 * order-number views are visible. It also wires three click handlers: the salesperson link opens
 * RemarkActivity, the phone number asks for confirmation before dialing, and the refund button
 * asks for confirmation and then calls postRefund. postRefund sends a POST through
 * XmJsonObjectRequest and reports the result in a dialog or a toast.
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
import zalnerex.com.show.modal.order.cut.NewOrderCut;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.OtherUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class OrderCutAdapter extends RecyclerView.Adapter<OrderCutAdapter.MyViewHolder> {
    /**
     * Used for inflating rows, loading the font asset, building dialogs, starting RemarkActivity
     * and placing calls, so it must stay valid for as long as the adapter is attached.
     */
    private Context context;
    /**
     * Rewritten at the start of every onBindViewHolder call, so after binding it holds whichever
     * row was bound last. Click handlers therefore capture their own final copies instead of
     * reading this field later.
     */
    private NewOrderCut orderCut;
    /**
     * Caller-supplied origin code; onBindViewHolder only compares it with 3075 and 3076 to hide
     * the refund button.
     */
    private int fromWhich;

    /**
     * Keeps the caller's list reference rather than a copy, so getItemCount and the click handlers
     * see later changes to that list. The list must not be null, because getItemCount calls size()
     * on it.
     */
    public OrderCutAdapter(List<NewOrderCut> orderCutList, Context context, int fromWhich) {
        this.orderCutList = orderCutList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    private List<NewOrderCut> orderCutList;

    @Override
    public int getItemCount() {
        return orderCutList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches the view itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.new_adapter_order_cut, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int orderPosition) {
        // Every branch below reads this field directly, so it must be assigned before anything
        // else in the method.
        orderCut = orderCutList.get(orderPosition);
        final NewOrderCut.Info ki = orderCut.getInfo();
        NewOrderCut.Kan_status os = orderCut.getKan_status();

        holder.tv_item_create_time.setText(DateUtil.parseUTCtoString(orderCut.getCreate_time()));//下单时间
        int code = os.getCode();
        // Difference between the actual price and the base price, converted from cents to yuan.
        // For example, real_price 12000 and price_discount 10000 give 2000 / 100 = 20.0. Only the
        // code 2 and code 3 branches display it.
        double discount = (double) (orderCut.getReal_price() - ki.getPrice_discount()) / 100;//与底价的差额（分转元）
        Log.i("real_price============>",orderCut.getReal_price()+"-----------");

        // 混合字体
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        // The font is loaded from assets on every bind and applied only to the discount figure.
        holder.tv_orcer_cut_dis_success.setTypeface(face);
        // Views are recycled, so each status branch explicitly sets the visibility of every view
        // it relies on. A code outside 1 to 5 matches no branch, and those views keep whatever
        // state the recycled holder already had.
        if (1 == code) {//未付定金
            Log.i("orderCut.getReal_price>",String.valueOf(orderCut.getReal_price()));
            holder.tv_order_cut_real_price.setText("￥" + String.valueOf(orderCut.getReal_price() / 100D));
            holder.ll_order_cut_.setVisibility(View.GONE);
            holder.ll_order_cut_pay.setVisibility(View.VISIBLE);
            holder.tv_order_cut_refund_.setVisibility(View.VISIBLE);
            holder.tv_order_cut_refund.setVisibility(View.VISIBLE);
            holder.tv_order_cut_refund_.setText("待付金额");
            holder.tv_order_cut_refund.setText(String.valueOf(orderCut.getReal_price() / 100D));//实付金额
            holder.btn_order_cut_refund.setVisibility(View.GONE);
            // When there is no refund and the status name matches that literal, a fixed message
            // replaces the order number. The string must match the server's status name exactly.
            if (orderCut.getRefund() == null && "减价失败".equals(orderCut.getKan_status().getName())) {
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
                holder.tv_order_cut_order.setText("活动期内未减至底价");
            } else if (orderCut.getOrder() != null) {
                // An order id of "0" is treated like a missing id, so no order number is shown.
                if (orderCut.getOrder().getId() != null && !"0".equals(orderCut.getOrder().getId())) {
                    holder.tv_order_cut_order.setText("订单号：" + orderCut.getOrder().getId());
                    holder.tv_order_cut_order.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_order_cut_order.setVisibility(View.GONE);
                }
            } else {
                holder.tv_order_cut_order.setVisibility(View.GONE);
            }
        } else if (2 == code) {//砍价中
            holder.tv_order_cut_order.setVisibility(View.GONE);
            holder.tv_order_cut_refund.setVisibility(View.GONE);
            holder.tv_order_cut_refund_.setVisibility(View.GONE);
            holder.btn_order_cut_refund.setVisibility(View.GONE);
            holder.tv_order_cut_real_price_.setVisibility(View.VISIBLE);
            holder.tv_order_cut_real_price.setVisibility(View.VISIBLE);
            Log.i("orderCut.getReal_price>",String.valueOf(orderCut.getReal_price()));
            holder.tv_order_cut_real_price.setText("￥" + String.valueOf(orderCut.getReal_price() / 100D));
            holder.ll_order_cut_pay.setVisibility(View.GONE);
            holder.ll_order_cut_.setVisibility(View.VISIBLE);
            // Shows the remaining gap to the base price computed above, for example 20.0.
            holder.tv_orcer_cut_dis_success.setText(String.valueOf(discount));
        } else if (3 == code) {// 待付款
            holder.tv_order_cut_refund.setVisibility(View.GONE);
            holder.tv_order_cut_refund_.setVisibility(View.GONE);
            holder.btn_order_cut_refund.setVisibility(View.GONE);
            holder.ll_order_cut_pay.setVisibility(View.GONE);
            holder.ll_order_cut_.setVisibility(View.VISIBLE);
            holder.tv_orcer_cut_dis_success.setText(String.valueOf(discount));
            if (orderCut.getRefund() == null && "减价失败".equals(orderCut.getKan_status().getName())) {
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
                holder.tv_order_cut_order.setText("活动期内未减至底价");
            } else if (orderCut.getOrder() == null || orderCut.getOrder().getId() == null || orderCut.getOrder().getId().equals("0")) {
                holder.tv_order_cut_order.setVisibility(View.GONE);
            } else {
                holder.tv_order_cut_order.setText("订单号：" + orderCut.getOrder().getId());
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
            }
        } else if (4 == code) {// 退款中
            holder.btn_order_cut_refund.setVisibility(View.GONE);
            holder.tv_order_cut_refund_.setVisibility(View.VISIBLE);
            holder.tv_order_cut_refund.setVisibility(View.VISIBLE);
            if (orderCut.getRefund() == null && "减价失败".equals(orderCut.getKan_status().getName())) {
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
                holder.tv_order_cut_order.setText("活动期内未减至底价");
            } else if (orderCut.getOrder().getId() == null || orderCut.getOrder().getId().equals("0")) {
                holder.tv_order_cut_order.setVisibility(View.GONE);
            } else {
                holder.tv_order_cut_order.setText("订单号：" + orderCut.getOrder().getId());
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
            }
            holder.tv_order_cut_refund.setText(String.valueOf(orderCut.getReal_price() / 100D));
            holder.tv_order_cut_real_price_.setVisibility(View.VISIBLE);
            holder.tv_order_cut_real_price.setVisibility(View.VISIBLE);
            Log.i("orderCut.getReal_price>",String.valueOf(orderCut.getReal_price()));
            holder.tv_order_cut_real_price.setText("￥" + String.valueOf(orderCut.getReal_price() / 100D));
            // Code 4 covers several refund sub-states that are told apart only by the status name.
            // All three show the pay block with the refund-amount label; a name matching none of
            // them leaves ll_order_cut_ and ll_order_cut_pay untouched.
            if ("退款中".equals(os.getName())) {
                holder.ll_order_cut_.setVisibility(View.GONE);
                holder.ll_order_cut_pay.setVisibility(View.VISIBLE);
                holder.tv_order_cut_refund_.setText("退款金额");
                holder.btn_order_cut_refund.setVisibility(View.GONE);
            } else if ("退款失败".equals(os.getName())) {
                holder.ll_order_cut_.setVisibility(View.GONE);
                holder.ll_order_cut_pay.setVisibility(View.VISIBLE);
                holder.tv_order_cut_refund_.setText("退款金额");
            } else if ("已退款".equals(os.getName())) {
                holder.ll_order_cut_.setVisibility(View.GONE);
                holder.ll_order_cut_pay.setVisibility(View.VISIBLE);
                holder.tv_order_cut_refund_.setText("退款金额");
                // The button was already hidden at the start of this branch; this line only
                // changes its clickable flag.
                holder.btn_order_cut_refund.setClickable(false);
            }
        } else if (5 == code) {//已付全款
            holder.tv_order_cut_refund_.setVisibility(View.VISIBLE);
            holder.tv_order_cut_refund.setVisibility(View.VISIBLE);
            // Code 5 is the only status that makes the refund button visible. It is hidden again
            // further down when fromWhich is 3075 or 3076.
            holder.btn_order_cut_refund.setVisibility(View.VISIBLE);
            holder.tv_order_cut_real_price_.setVisibility(View.VISIBLE);
            if (orderCut.getRefund() == null && "减价失败".equals(orderCut.getKan_status().getName())) {
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
                holder.tv_order_cut_order.setText("活动期内未减至底价");
            } else if (orderCut.getOrder().getId() == null || orderCut.getOrder().getId().equals("0")) {
                holder.tv_order_cut_order.setVisibility(View.GONE);
            } else {
                holder.tv_order_cut_order.setText("订单号：" + orderCut.getOrder().getId());
                holder.tv_order_cut_order.setVisibility(View.VISIBLE);
            }
            holder.tv_order_cut_real_price.setVisibility(View.VISIBLE);
            Log.i("orderCut.getReal_price>",String.valueOf(orderCut.getReal_price()));
            holder.tv_order_cut_refund.setText(String.valueOf(orderCut.getReal_price() / 100D));
            holder.tv_order_cut_real_price.setText("￥" + String.valueOf(orderCut.getReal_price() / 100D));
            holder.ll_order_cut_.setVisibility(View.GONE);
            holder.tv_order_cut_refund_.setText("实付款");
            holder.ll_order_cut_pay.setVisibility(View.VISIBLE);
        }
        // Runs after every branch, so each row gets its price text, including rows whose code
        // matched no branch. For example, real_price 12345 becomes "￥123.45".
        holder.tv_order_cut_real_price.setText("￥" + String.valueOf(orderCut.getReal_price() / 100D));
        //负责人
        if (orderCut.getHas_order() == 0) {
            holder.tv_item_order_cut_sale.setText("无");
        } else {
            // When has_order is nonzero, getOrder() must be non-null, because sale_man is read
            // from it without a check. An empty or null name falls back to the same placeholder as
            // has_order 0.
            String sale_man = orderCut.getOrder().getSale_man();
            if (TextUtils.isEmpty(sale_man)) {
                holder.tv_item_order_cut_sale.setText("无");
            } else {
                holder.tv_item_order_cut_sale.setText(sale_man);
            }
        }
        // Final so both the visibility check and the dial listener below use the value read during
        // this bind.
        final String phone = orderCut.getPhone();
        // The phone number view and its label are shown or hidden together, depending on whether a
        // number exists.
        if (TextUtils.isEmpty(phone)) {
            holder.tv_order_cut_phone.setVisibility(View.GONE);
            holder.tv_order_cut_phone_.setVisibility(View.GONE);
        } else {
            holder.tv_order_cut_phone.setVisibility(View.VISIBLE);
            holder.tv_order_cut_phone_.setVisibility(View.VISIBLE);
        }
        // The handler captures orderPosition from this bind and reads the list again on click. If
        // the list changes before a rebind, the click uses whatever item now sits at that index.
        holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RemarkActivity.class);
                // An empty order_id is sent when the row has no order, so RemarkActivity always
                // receives the extra.
                if (orderCutList.get(orderPosition).getOrder() == null) {
                    intent.putExtra("order_id", "");
                } else {
                    intent.putExtra("order_id", orderCutList.get(orderPosition).getOrder().getId());
                }
                // Passes the salesperson text currently displayed, which may be the placeholder
                // rather than a real name.
                intent.putExtra("currName", holder.tv_item_order_cut_sale.getText().toString());
                // 表明从哪来
                intent.putExtra("last", "cut");
                // The activity is started from the adapter's context.
                context.startActivity(intent);
            }
        });
        holder.tv_order_cut_phone.setText(phone);
        // Dialing happens only after the user confirms in the dialog; cancel just dismisses it.
        holder.tv_order_cut_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示框")
                        .setContentText("需要拨打：" + phone)
                        .setCancelText(context.getString(R.string.dialog_cancel))
                        .setConfirmText(context.getString(R.string.dialog_confirm))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Dismisses the dialog first, then hands the number captured at bind time
                        // to OtherUtils.call.
                        OtherUtils.call(context, phone);
                    }
                }).show();
            }
        });
        holder.tv_order_cut_status.setText(os.getName());//状态
        // The image URL comes from the Info object, not from the top-level record.
        ImageUtil.getInstance().showImage(context, ki.getGet_plate0_image(), holder.iv_order_cut_image);//商品图片
        holder.tv_order_cut_title.setText(ki.getTitle());
        String name = orderCut.getName();//买家姓名
        String real_name = orderCut.getReal_name();// 买家真实名
        // Prefers the real name and falls back to the plain name only when the real name is null
        // or empty.
        if (TextUtils.isEmpty(real_name)) {
            holder.tv_order_cut_customer_name.setText(name);
        } else {
            holder.tv_order_cut_customer_name.setText(real_name);
        }
        // Base price, also stored in cents: price_discount 9900 is shown as "￥99.0".
        holder.tv_order_cut_low_price.setText("￥" + String.valueOf(ki.getPrice_discount() / 100D));//底价
        // Runs after the status branches, so for these two origin codes it overrides the code 5
        // branch and the refund button stays hidden.
        if (fromWhich == 3075 || fromWhich == 3076) {
            holder.btn_order_cut_refund.setVisibility(View.GONE);
        }
        //退款事件
        final NewOrderCut boundCut = orderCut;
        holder.btn_order_cut_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refund request is sent only from the confirm button; cancel only dismisses the
                // dialog.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("退款提示框")
                        .setContentText("是否对此订单进行退款？")
                        .setCancelText(context.getString(R.string.dialog_cancel))
                        .setConfirmText(context.getString(R.string.dialog_confirm))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The order bound to this row is refunded, matching what the row
                        // displays.
                        postRefund(boundCut);
                    }
                }).show();
            }
        });
    }

    /**
     * Sends a refund request for the first order_product of this row's order. It
     * requires the order and at least one order_product to exist; otherwise the list access
     * throws.
     */
    private void postRefund(final NewOrderCut boundCut) {
        HashMap<String, String> keyValues = new HashMap<>();
        // The request body has a single "id" field, set to the first order_product's id rather
        // than the order id.
        keyValues.put("id", boundCut.getOrder().getOrder_product().get(0).getId());
        // The same number 192 is passed both to look up the request URL and as the request
        // argument to XmJsonObjectRequest.
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(192),
                keyValues, 192,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 counts as success; any other value, including a missing
                        // status, which optInt reads as 0, is handled by the branches here. On
                        // success the row is not updated; the dialog only asks the user to
                        // refresh.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(
                                    context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款成功，请刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        } else {
                            // For a nonzero status, the server's detail text is shown; optString
                            // yields an empty string if detail is absent.
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure is only logged, and the user sees no message.
                        Log.e("error:", error.toString());
                    }
                });
    }

    /**
     * Looks up every child view once when the row is inflated, so onBindViewHolder can reuse the
     * references each time the row is recycled.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_order_cut_phone;
        private TextView tv_order_cut_customer_name;
        private TextView tv_order_cut_real_price;
        private TextView tv_order_cut_real_price_;
        private TextView tv_order_cut_title;
        private TextView tv_order_cut_order;
        private TextView tv_order_cut_status;
        private ImageView iv_order_cut_image;
        private TextView tv_item_create_time;
        private TextView tv_order_cut_refund;
        private TextView tv_order_cut_low_price;
        private TextView tv_order_cut_low_price_;
        private TextView tv_order_cut_refund_;
        private TextView tv_order_cut_phone_;
        private TextView btn_order_cut_refund;
        private TextView tv_item_order_cut_sale;
        private TextView tv_result_set_sale_man;
        private LinearLayout ll_order_cut_;
        private TextView tv_orcer_cut_dis_;
        private TextView tv_orcer_cut_dis_success;
        private LinearLayout ll_order_cut_pay;

        /**
         * Each lookup casts to the type expected by the layout R.layout.new_adapter_order_cut. If
         * an id in that layout changes type, the cast here fails when the row is created.
         */
        public MyViewHolder(View view) {
            super(view);
            tv_order_cut_phone = (TextView) view.findViewById(R.id.tv_order_cut_phone);
            tv_order_cut_customer_name = (TextView) view.findViewById(R.id.tv_order_cut_customer_name);
            tv_order_cut_real_price = (TextView) view.findViewById(R.id.tv_order_cut_real_price);
            tv_order_cut_real_price_ = (TextView) view.findViewById(R.id.tv_order_cut_real_price_);
            tv_order_cut_title = (TextView) view.findViewById(R.id.tv_order_cut_title);
            tv_order_cut_order = (TextView) view.findViewById(R.id.tv_order_cut_order);
            tv_order_cut_status = (TextView) view.findViewById(R.id.tv_order_cut_status);
            iv_order_cut_image = (ImageView) view.findViewById(R.id.iv_order_cut_image);
            tv_item_create_time = (TextView) view.findViewById(R.id.tv_item_create_time);
            tv_order_cut_refund = (TextView) view.findViewById(R.id.tv_order_cut_refund);
            tv_order_cut_low_price = (TextView) view.findViewById(R.id.tv_order_cut_low_price);
            tv_order_cut_low_price_ = (TextView) view.findViewById(R.id.tv_order_cut_low_price_);
            tv_order_cut_refund = (TextView) view.findViewById(R.id.tv_order_cut_refund);
            tv_order_cut_refund_ = (TextView) view.findViewById(R.id.tv_order_cut_refund_);
            tv_order_cut_phone_ = (TextView) view.findViewById(R.id.tv_order_cut_phone_);
            btn_order_cut_refund = (TextView) view.findViewById(R.id.btn_order_cut_refund);
            tv_item_order_cut_sale = (TextView) view.findViewById(R.id.tv_item_order_cut_sale);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);
            ll_order_cut_ = (LinearLayout) view.findViewById(R.id.ll_order_cut_);
            tv_orcer_cut_dis_ = (TextView) view.findViewById(R.id.tv_orcer_cut_dis_);
            tv_orcer_cut_dis_success = (TextView) view.findViewById(R.id.tv_orcer_cut_dis_success);
            ll_order_cut_pay = (LinearLayout) view.findViewById(R.id.ll_order_cut_pay);
        }
    }
}
