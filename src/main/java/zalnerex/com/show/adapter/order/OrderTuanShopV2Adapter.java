/*
 * Binds a list of group-buy orders into RecyclerView rows, each showing the product, the customer
 * and the group's progress, or refund details instead when the order carries refund info.
 * onCreateViewHolder inflates one row layout, and MyViewHolder looks up its views once.
 * onBindViewHolder reads the order at the position, picks the normal or the refund branch and
 * attaches three click handlers. The refund button asks for confirmation in a dialog and then
 * calls postRefundTuanShop, which posts the order's info id and reports the server's status. All
 * binds share the list and context, and the click handlers read the list again by position when
 * clicked.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import zalnerex.com.show.activity.order.OrderEventSignActivity;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.tuanshop.NewOrderTuanShop;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class OrderTuanShopV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caller-supplied code: the values 3075 and 3076 hide the refund button in every row, and the
     * value is also forwarded as an extra to OrderEventSignActivity.
     */
    private int fromWhich;

    /**
     * The list is kept as the same reference the caller passed, so later changes by the caller
     * show up once the RecyclerView is notified.
     */
    public OrderTuanShopV2Adapter(List<NewOrderTuanShop> orderTuanShopList, Context context, int fromWhich) {
        this.orderTuanShopList = orderTuanShopList;
        this.context = context;
        this.fromWhich = fromWhich;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list passed to the constructor would
        // throw a NullPointerException here.
        return orderTuanShopList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_adapter_tuanshop_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int orderPinPosition) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        MyViewHolder holder1 = (MyViewHolder) holder;
        final NewOrderTuanShop orderShop = orderTuanShopList.get(orderPinPosition);
        ImageUtil.getInstance().showImage(context,orderShop.getInfo_picture(),holder1.iv_order_pin_image);
        final String customer_name = orderShop.getName();
        final String customer_phone = orderShop.getPhone();
        final String create_time = DateUtil.parseUTCtoString(orderShop.getCreate_time());
        final String info_title = orderShop.getInfo_title();
        final String info_picture = orderShop.getInfo_picture();
        final int info_number = orderShop.getInfo_number();
        double real_payed = orderShop.getReal_payed();
        // The paid amount is stored in hundredths, so 12345 becomes 123.45, and String.valueOf on
        // the double later shows "123.45", while 5000 shows "50.0".
        final double real_payed1 = real_payed / 100; //实际支付

        final String recom_people;
        // An empty recommender is shown as "无". A null value is not equal to "", so it takes the
        // first branch and is passed through unchanged.
        if (!"".equals(orderShop.getRecom_people())) {
            recom_people = orderShop.getRecom_people();
        } else {
            recom_people = "无";
        }

        final NewOrderTuanShop.Group_Info group_info = orderShop.getGroup_info();
        String group_type = "";
        // A null group type falls back to the empty string, so the status label is blanked rather
        // than given null.
        if (group_info.getGroup_type() != null){
            group_type = group_info.getGroup_type();
        }
        final int group_number = group_info.getGroup_number();
        final int surplus_num = group_info.getSurplus_num();
        final int success_num = group_info.getSuccess_num();
        final String order_number = orderShop.getOrder_number();
        // These defaults stay in place when there is no refund info, and refundFact1 is only
        // displayed in the refund branch below.
        String refundId = "";
        double refundFact1 = 0.00;
        final NewOrderTuanShop.Refund_Info refund_info = orderShop.getRefund_info();
        if (refund_info != null) {
            refundId = refund_info.getId();
            double refundFact = refund_info.getFact();
            // Same hundredths scaling as the paid amount: a fact of 2000 is shown as "20.0".
            refundFact1 = refundFact / 100; //退款结算
            // When a refund exists, its refund status replaces the group type, so the status label
            // and the "团购成功" check below see the refund status instead.
            group_type = refund_info.getRefund_status();
        }

        // The font is loaded from assets on each bind and applied to the amount header and the
        // refund-amount text.
        Typeface mTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/DIN Alternate Bold.ttf");
        holder1.tv_order_pin_head.setTypeface(mTypeFace);

        // This is the same refund-info test as above, so the branch matches how group_type,
        // refundId and refundFact1 were filled.
        if (orderShop.getRefund_info() == null) {
            holder1.ll_order_pin_pay.setVisibility(View.GONE);//无退款结算列表
            holder1.ll_order_pin_.setVisibility(View.VISIBLE);//有投资列表
            holder1.tv_order_pin_status.setText(group_type); //团购状态
            holder1.tv_item_order_tuanzhang.setVisibility(View.VISIBLE);
            holder1.tv_order_pin_order.setText("订单号：" + order_number);//订单号
            holder1.tv_order_pin_title.setText(info_title);//商品名称
            holder1.tv_order_pin_head.setText(String.valueOf(real_payed1));//商品金额
            holder1.tv_order_pin_number.setText(String.valueOf(info_number));
            //退款按钮
            if ("团购成功".equals(group_type)) {
                holder1.tv_item_refund.setVisibility(View.VISIBLE);
            } else {
                holder1.tv_item_refund.setVisibility(View.GONE);
            }
            //客户信息
            holder1.tv_item_order_customer_name.setText(customer_name);//客户姓名
            holder1.tv_item_order_phone.setText(customer_phone);//客户电话
            holder1.tv_item_create_time.setText(create_time);//创建时间
            holder1.tv_item_order_pin_sale.setText(recom_people);
            holder1.tv_order_tuanshop_group_number.setText(String.valueOf(group_number));
            holder1.tv_order_tuanshop_success_num.setText(String.valueOf(success_num));
            holder1.tv_order_tuanshop_surplus_num.setText(String.valueOf(surplus_num));
        } else {
            holder1.ll_order_pin_pay.setVisibility(View.VISIBLE);//显示退款结算列表
            holder1.ll_order_pin_.setVisibility(View.GONE);//不显示投资列表
            holder1.tv_item_refund.setVisibility(View.GONE);//不显示退款按钮
            //退款订单
            holder1.tv_order_pin_status.setText(group_type); //退款状态
            holder1.tv_order_pin_order.setText("订单号：" + refundId);//退款单号
            holder1.tv_order_pin_title.setText(info_title);//商品名称
            holder1.tv_order_pin_head.setText(String.valueOf(real_payed1));//商品金额
            holder1.tv_order_pin_number.setText(String.valueOf(info_number));
            //客户信息
            holder1.tv_item_order_customer_name.setText(customer_name);//客户姓名
            holder1.tv_item_order_phone.setText(customer_phone);//客户电话
            holder1.tv_item_create_time.setText(create_time);//创建时间
            holder1.tv_item_order_pin_sale.setText(recom_people);//推荐人
            //显示退款金额
            holder1.tv_item_order_number.setText(String.valueOf(refundFact1));
            holder1.tv_item_order_tuanzhang.setVisibility(View.GONE);//不显示团长按钮状态
        }

        // This runs after both branches, so for these two codes it overrides whatever visibility
        // the branches gave the refund button.
        if(3075 ==fromWhich || 3076 ==fromWhich) {
            holder1.tv_item_refund.setVisibility(View.GONE);
        }

        holder1.tv_item_order_number.setTypeface(mTypeFace);

        //点击退款按钮
        holder1.tv_item_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button triggers the request. Cancel just dismisses the dialog.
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
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The order captured at bind time is refunded, regardless of any
                                // later changes to the list.
                                postRefundTuanShop(orderShop);
                            }
                        })
                        .show();
            }
        });

        //通知团长事件跳转
        holder1.tv_item_order_tuanzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extras read the list by orderPinPosition when the click happens, not the
                // orderShop captured at bind time, so they use whatever order sits at that index
                // then. The price is passed as the raw getReal_payed value, without the division
                // by 100.
                Intent intentEvent = new Intent(context, OrderEventSignActivity.class);
                intentEvent.putExtra(context.getString(R.string.intent_chou_pin_id), orderTuanShopList.get(orderPinPosition).getGroup_info().getId());
                intentEvent.putExtra(context.getString(R.string.order_chou_or_pin),"tuanshopping");
                intentEvent.putExtra("pin_price", orderTuanShopList.get(orderPinPosition).getReal_payed());
                intentEvent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                context.startActivity(intentEvent);
            }
        });

        //设置推荐人
        holder1.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RemarkActivity receives the order number and the current recommender (possibly
                // the empty string, not the "无" shown in the row), plus the fixed "last" marker
                // "pin".
                Intent intent = new Intent(context, RemarkActivity.class);
                intent.putExtra("order_id", orderTuanShopList.get(orderPinPosition).getOrder_number());
                intent.putExtra("currName", orderTuanShopList.get(orderPinPosition).getRecom_people());
                intent.putExtra("last", "pin");
                context.startActivity(intent);
            }
        });
    }


    /**
     * Holds the row's views, each looked up once per inflated row, so binds can set text and
     * visibility without searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_order_pin_status;//拼团状态
        private TextView tv_order_pin_order;//订单编号
        private TextView tv_order_pin_title;//宝贝名称
        private TextView tv_order_pin_head;//宝贝单价
        private TextView tv_item_order_pin;
        private TextView tv_item_order_pin_sale;
        private ImageView iv_order_pin_image;//宝贝图片

        private TextView tv_item_order_pin_info_;//投资人信息
        private TextView tv_item_order_pin_info;//投资人信息
        private TextView tv_result_set_sale_man;//设置推销人
        private TextView tv_item_order_number;//退款金额
        private TextView tv_item_order_number_;
        private TextView tv_item_refund;//退款按钮
        private TextView tv_item_order_customer_name;//客户姓名
        private TextView tv_item_order_phone;//客户电话
        private TextView tv_item_create_time;//创建时间

        private TextView tv_order_pin_refund_reason;//退款原因
        private RelativeLayout rl_order_join_info;
        private TextView tv_item_order_tuanzhang;//通知团长
        private LinearLayout ll_order_pin_;//投资详细信息
        private LinearLayout ll_order_pin_pay;//退款详细信息
        private TextView tv_order_pin_number;//拼团商品数量
        private TextView tv_order_tuanshop_group_number;//已拼团份数
        private TextView tv_order_tuanshop_success_num;//成功拼团份数
        private TextView tv_order_tuanshop_surplus_num;//拼团剩余数量

        /**
         * Each id must exist in R.layout.new_adapter_tuanshop_order; a missing id leaves the field
         * null and the first bind that touches it throws.
         */
        public MyViewHolder(View view){
            super(view);

            tv_order_pin_status = (TextView)view.findViewById(R.id.tv_order_pin_status);
            tv_order_pin_order = (TextView)view.findViewById(R.id.tv_order_pin_order);
            tv_order_pin_title = (TextView)view.findViewById(R.id.tv_order_pin_title);
            tv_order_pin_head = (TextView)view.findViewById(R.id.tv_order_pin_head);
            tv_item_order_pin = (TextView)view.findViewById(R.id.tv_item_order_pin);
            tv_item_order_pin_sale = (TextView)view.findViewById(R.id.tv_item_order_pin_sale);
            iv_order_pin_image = (ImageView)view.findViewById(R.id.iv_order_pin_image);

            tv_item_order_pin_info_ = (TextView)view.findViewById(R.id.tv_item_order_pin_info_);
            tv_item_order_pin_info = (TextView)view.findViewById(R.id.tv_item_order_pin_info);
            tv_result_set_sale_man = (TextView)view.findViewById(R.id.tv_result_set_sale_man);
            tv_item_order_number = (TextView)view.findViewById(R.id.tv_item_order_number);
            tv_item_order_number_ = (TextView)view.findViewById(R.id.tv_item_order_number_);
            tv_item_refund = (TextView)view.findViewById(R.id.tv_item_refund);
            tv_item_order_customer_name = (TextView)view.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_phone = (TextView)view.findViewById(R.id.tv_item_order_phone);
            tv_item_create_time = (TextView)view.findViewById(R.id.tv_item_create_time);
            tv_order_pin_refund_reason = (TextView)view.findViewById(R.id.tv_order_pin_refund_reason);

            rl_order_join_info = (RelativeLayout)view.findViewById(R.id.rl_order_join_info);
            tv_item_order_tuanzhang = (TextView)view.findViewById(R.id.tv_item_order_tuanzhang);
            ll_order_pin_ = (LinearLayout) view.findViewById(R.id.ll_order_pin_);
            ll_order_pin_pay = (LinearLayout) view.findViewById(R.id.ll_order_pin_pay);

            tv_order_pin_number = (TextView)view.findViewById(R.id.tv_order_pin_number);
            tv_order_tuanshop_group_number = (TextView)view.findViewById(R.id.tv_order_tuanshop_group_number);
            tv_order_tuanshop_success_num = (TextView)view.findViewById(R.id.tv_order_tuanshop_success_num);
            tv_order_tuanshop_surplus_num = (TextView)view.findViewById(R.id.tv_order_tuanshop_surplus_num);
        }
    }


    /**
     * Set only through setOnItemClickListener.
     */
    private OnItemClickListener mOnItemClickListener;
    //团购订单集合
    private List<NewOrderTuanShop> orderTuanShopList;
    //上下文
    private Context context;

    /**
     * Sends only the order's info id, under the key "id", to the URL XmManager returns for request
     * code 192, and the same code is passed to the request helper.
     */
    private void postRefundTuanShop(NewOrderTuanShop orderTuanShop) {
        HashMap<String, String> tuanshopmap = new HashMap<String, String>();
        tuanshopmap.put("id", orderTuanShop.getInfo_id());

        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(192), tuanshopmap,
                192, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        // optInt returns 0 when "status" is absent, so a reply without a status is
                        // treated the same as success.
                        int status = json.optInt("status");
                        String detail = json.optString("detail");
                        // Status 0 only means the refund was accepted; the dialog tells the user
                        // to refresh later rather than updating the row here.
                        if (status == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("退款提示框")
                                    .setContentText("退款进行中，请稍后刷新查看!")
                                    .showCancelButton(true)
                                    .show();
                        } else {
                            // Any nonzero status shows the server's detail text, which optString
                            // turns into an empty string when the key is missing.
                            ToastUtil.showShortToast(context, detail);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or parse failures are only logged, and the user gets no message.
                        Log.e("error:", error.toString());
                    }
                });
    }

    /**
     * The listener replaces any earlier one; passing null clears it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }


    /**
     * Callback that receives the clicked view and its adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }


}
