/*
 * Binds each OrderSecond to a row from new_adapter_order_second. The kill_status code decides the
 * price label and whether the refund button shows. The row is then filled with product, prices,
 * buyer, pay time and salesperson from the nested order and its first product. The fromWhich value
 * given to the constructor can override the refund button after the status logic has run. Taps on
 * a row either confirm and dial the buyer, open RemarkActivity, or confirm and call postRefund,
 * which posts the first product's id and reports the server's status through a dialog or a toast.
 * The listener setters and the temporary position field only store values for callers to set and
 * read.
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
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderProduct;
import zalnerex.com.show.modal.order.second.OrderSecond;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.OtherUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * 订单列表
 */
public class OrderSecondAdapter extends RecyclerView.Adapter<OrderSecondAdapter.MyViewHolder>  {
    private List<OrderSecond> orderSecondList;
    private Context context;
    private String shopName;
    private int fromWhich;//区分是哪个页面的适配器
    /**
     * Stays null until setOnOrderSaleClickListener is called.
     */
    private OrderSecondUpdateListener mOrderSaleListener;

    /**
     * from is stored as fromWhich and is compared in onBindViewHolder only against 3075 and 3076.
     */
    public OrderSecondAdapter(List<OrderSecond> orderSecondList, Context context,int from) {
        this.orderSecondList = orderSecondList;
        this.context = context;
        this.fromWhich = from;
    }

    @Override
    public int getItemCount() {
        return orderSecondList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_adapter_order_second, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int orderPosition) {
        final OrderSecond orderSecond = orderSecondList.get(orderPosition);

        int code = orderSecond.getKill_status().getCode();
        //设置价格字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");
        // Code 1 and any unlisted code show 单价 with no refund button, 2 shows 单价 with the button,
        // 7 shows 尾款 with the button, and 8 shows 定金 without it. Code 4 hides the button but
        // leaves the price label as the layout or an earlier bind of this holder set it.
        if (4==code){
            holder.tv_item_order_refund.setVisibility(View.GONE);
        }else if(1==code){
            holder.tv_order_second_price.setText("单价");
            holder.tv_item_order_refund.setVisibility(View.GONE);
        }else if(2==code){
            holder.tv_order_second_price.setText("单价");
            holder.tv_item_order_refund.setVisibility(View.VISIBLE);
        }else if(7==code){
            holder.tv_order_second_price.setText("尾款");
            holder.tv_item_order_refund.setVisibility(View.VISIBLE);
        }else if(8==code){
            holder.tv_order_second_price.setText("定金");
            holder.tv_item_order_refund.setVisibility(View.GONE);
        }else{
            holder.tv_order_second_price.setText("单价");
            holder.tv_item_order_refund.setVisibility(View.GONE);
        }

        //订单信息
        Order order = orderSecond.getOrder();
        // Only the order's first product is shown, so the product list must not be empty.
        OrderProduct orderProduct = order.getOrder_product().get(0);
        holder.tv_item_order_status.setText(orderSecond.getKill_status().getName());
        // The header switches to 退款金额 only when the status name is 退款中; any other status leaves
        // the header as it was.
        if("退款中".equals(orderSecond.getKill_status().getName())){
            holder.tv_order_pin_head_.setText("退款金额");
        }
        // The product's order number is hidden when it is empty and otherwise shown with an 订单号
        // prefix; isEmpty needs the value to be non-null.
        if(orderProduct.getOrder().isEmpty()){
            holder.tv_item_order_order.setVisibility(View.GONE);
        }else {
            holder.tv_item_order_order.setVisibility(View.VISIBLE);
            holder.tv_item_order_order.setText("订单号："+orderProduct.getOrder());
        }

        holder.tv_item_order_price.setTypeface(typeface);
        holder.tv_item_order_title.setText(orderProduct.getTitle());
        ImageUtil.getInstance().showImage(context, orderProduct.getImage_url(), holder.iv_item_order_img);
        // Amounts are in fen, so a fact of 2990 shows as 29.9, because String.valueOf of a double
        // drops the trailing zero.
        holder.tv_item_order_price.setText(String.valueOf(order.getFact() / 100.0));//price=fact
        // The unit price is also in fen and gets a ￥ prefix, so 1500 shows as ￥15.0.
        holder.tv_order_second_dis_price.setText("￥"+String.valueOf(orderProduct.getPrice() / 100.0));
        // Concatenating with "" turns the number into text; an int passed straight to setText
        // would be read as a resource id.
        holder.tv_order_second_number.setText(orderProduct.getNumber()+"");

        //取出收货人信息
        final String real_name = order.getReal_name();
        String name1 = order.getName();
        // null and "" both fall back to the order's name field.
        if (!TextUtils.isEmpty(real_name)) {
            holder.tv_item_order_customer_name.setText(real_name);
        } else {
            holder.tv_item_order_customer_name.setText(name1);
        }
        // Kept final so both the listener and the dialog text use this row's number as it was at
        // bind time.
        final String phone = order.getPhone();
        holder.tv_item_order_phone.setText(phone);
        //设置拨号
        holder.tv_item_order_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示框")
                        .setContentText("需要拨打："+phone)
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
                                // The call starts only on confirm; cancel just dismisses the
                                // dialog.
                                OtherUtils.call(context,phone);
                            }
                        })
                        .show();
            }
        });
        //创建时间（用户下单支付时间）
        holder.tv_item_create_time.setText(DateUtil.parseUTCtoString(order.getPayed_time()));

        //设置销售信息
        if (TextUtils.isEmpty(order.getSale_man())) {
            // An empty salesperson shows 无, and the remark click later sends that text as
            // currName.
            holder.tv_item_order_sale_name.setText("无");
        } else {
            holder.tv_item_order_sale_name.setText(order.getSale_man());
        }
        // This check comes after the status logic, so these two fromWhich values hide the refund
        // button no matter what the status code chose.
        if(3075 == fromWhich || 3076 == fromWhich){
            holder.tv_item_order_refund.setVisibility(View.GONE);
        }
        holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RemarkActivity.class);
                // The list is read again at click time with the position captured at bind, so the
                // id comes from whatever is at that index when tapped.
                intent.putExtra("order_id",orderSecondList.get(orderPosition).getOrder().getId());
                intent.putExtra("currName",holder.tv_item_order_sale_name.getText().toString());
                intent.putExtra("last","second");//用于标记上一个页面
                context.startActivity(intent);
            }
        });
        //执行退款操作
        holder.tv_item_order_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Uses the orderSecond captured at bind time, unlike the remark
                                // listener, which reads the list again.
                                postRefund(orderSecond);
                            }
                        })
                        .show();
            }
        });

    }

    //发起退款
    private void postRefund(final OrderSecond orderSecond) {
        HashMap<String, String> map = new HashMap<>();
        // The request carries one field, the first product's id under the key id.
        map.put("id",orderSecond.getOrder().getOrder_product().get(0).getId());
        // 192 is passed both to XmManager.getRequestUrl and to the request helper. The outcome
        // arrives later in one of the two listeners below, not as a return value.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(192), map, 192,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // optInt returns 0 when status is missing, so a reply without a status field is
                // treated the same as success.
                if (jsonObject.optInt("status") == 0){
                    // The adapter does not change orderSecondList or notify itself, so the row
                    // keeps its old status until the list is reloaded elsewhere, as the message
                    // tells the user.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("退款提示框")
                            .setContentText("退款成功，请刷新查看!")
                            .showCancelButton(true)
                            .show();
                }else {
                    // Any non-zero status shows the server's detail text as a short toast.
                    ToastUtil.showShortToast(context,jsonObject.optString("detail"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors are only logged; the user sees no message.
                Log.e("error:", volleyError.toString());
            }
        });
    }

    /**
     * 点击回调之具体行为
     */
    public void setOnOrderSaleClickListener(OrderSecondUpdateListener onOrderSaleClickListener){
        // Replaces any listener set earlier.
        mOrderSaleListener = onOrderSaleClickListener;
    }

    /*
     * 销售数据局部更新的数据接口
     */
    public interface OrderSecondUpdateListener {
        void onSecondUndateListener(int position, String currItemName);
    }

    /**
     * Caches each row's child views once at inflation so that binds reuse the same references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_order_phone;//手机号码
        private TextView tv_item_order_customer_name;//客户姓名
        private TextView tv_item_order_price;//付款金额
        private TextView tv_item_order_number;//商品数量
        private TextView tv_item_order_title;//商品标题
        private TextView tv_item_order_order;//订单
        private TextView tv_item_order_status;//订单状态
        private ImageView iv_item_order_img;//订单图片
        private TextView tv_item_order_sale_name;//销售姓名
        private TextView tv_item_create_time;//创建时间
        private TextView tv_item_order_refund;//退款
        private LinearLayout ll_order_second_item;
        private TextView tv_order_second_dis_price;//团购价
        private TextView tv_order_second_number;//订单数量
        private TextView tv_result_set_sale_man;//设置备注
        private TextView tv_order_pin_head_,//退款
                tv_order_second_price;



        public MyViewHolder(View view) {
            super(view);
            tv_item_order_phone = (TextView) view.findViewById(R.id.tv_item_order_phone);
            tv_item_order_customer_name = (TextView) view.findViewById(R.id.tv_item_order_customer_name);
            // tv_item_order_price is bound to tv_order_pin_head, while tv_order_pin_head_
            // (trailing underscore) is the separate header that can switch to 退款金额; the two ids
            // differ only by that underscore.
            tv_item_order_price = (TextView) view.findViewById(R.id.tv_order_pin_head);
            tv_item_order_number = (TextView) view.findViewById(R.id.tv_item_order_number);
            tv_item_order_title = (TextView) view.findViewById(R.id.tv_order_pin_title);
            tv_item_order_order = (TextView) view.findViewById(R.id.tv_order_pin_order);
            tv_item_order_status = (TextView) view.findViewById(R.id.tv_order_pin_status);
            iv_item_order_img = (ImageView) view.findViewById(R.id.iv_order_pin_image);
            tv_result_set_sale_man = (TextView) view.findViewById(R.id.tv_result_set_sale_man);
            tv_item_order_sale_name = (TextView) view.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_create_time = (TextView) view.findViewById(R.id.tv_item_create_time);
            tv_item_order_refund = (TextView) view.findViewById(R.id.tv_item_order_refund);
            ll_order_second_item = (LinearLayout) view.findViewById(R.id.ll_order_second_item);
            tv_order_second_dis_price = (TextView) view.findViewById(R.id.tv_order_second_dis_price);
            tv_order_second_number = (TextView) view.findViewById(R.id.tv_order_second_number);
            tv_order_pin_head_ = (TextView) view.findViewById(R.id.tv_order_pin_head_);
            tv_order_second_price = (TextView) view.findViewById(R.id.tv_order_second_price);
        }
    }
    /*
     * recycleview item点击回调，用于实现点击事件回调
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;//定义接口

    /***
     * 提供要set的方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {//在set方法中对成员变量赋值
        // Replaces any listener set earlier.
        this.mOnItemClickListener = onItemClickListener;
    }

    //用于记录点击哪一个
    private int orderTempPosition;
    /**
     * This is plain state for callers; it starts at 0, and within this class only the setter
     * changes it.
     */
    public int getOrderTempPosition() {
        return orderTempPosition;
    }
    public void setOrderTempPosition(int orderTempPosition) {
        this.orderTempPosition = orderTempPosition;
    }
}
