/*
 * Binds a list of orders into cards, and each card shows the buyer, phone, price, first product,
 * creation time and sale man. Which action links a card shows depends on the numeric state, then
 * on the caller flag fromWhich, and last on the state text. Tapping the phone asks for
 * confirmation and then dials. Tapping refund asks for confirmation and then postRefund POSTs the
 * first product's id. The sale-man link opens RemarkActivity. The constructor starts
 * getWorkerData, which fills workerList from the shop's worker endpoint; postWork reads that list
 * by index to assign a worker and then redraws the list.
 */
package zalnerex.com.show.adapter.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.RemarkActivity;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderProduct;
import zalnerex.com.show.modal.worker.Worker;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.OtherUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class OrderCardpAdapter extends RecyclerView.Adapter<OrderCardpAdapter.MyViewHolder> {

    /**
     * 调取本类的类型
     */
    private int fromWhich;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据集合
     */
    private List<Order> orderList;
    /**
     * 最近绑定的位置
     */
    private int orderTempPosition;
    /**
     * 当前订单
     */
    private Order order;
    /**
     * Declared for dialogs; no method here reads or assigns it.
     */
    private AlertDialog alertDialog;


    /**
     * Reused for every worker-list response in getWorkerData.
     */
    private final Gson gson;
    /**
     * Starts empty and is only appended to when the worker request succeeds, so it stays empty
     * until that response arrives or if the request fails.
     */
    private final List<Worker> workerList;
    /**
     * Request body shared by every postWork call; each call overwrites the same two keys rather
     * than building a new map.
     */
    private final HashMap<String, String> hashMap;

    /**
     * 构造
     *
     * @param orderList 订单集合
     * @param context   上下文
     * @param fromWhich 调取本类的类型
     */
    public OrderCardpAdapter(List<Order> orderList, Context context, int fromWhich) {
        // The list is kept by reference, so a caller that changes it must call a notify method
        // before the cards reflect the change.
        super();
        this.orderList = orderList;
        this.context = context;
        this.fromWhich = fromWhich;
        gson = new Gson();
        workerList = new ArrayList<>();
        hashMap = new HashMap<>();
        // The network fetch begins as soon as the adapter is built, so MyApplication must already
        // hold a user with a shop id at that point.
        getWorkerData();
    }

    /**
     * One card per order; an empty list shows no cards.
     */
    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.new_adapter_order_new,
                        parent, false));
    }

    /**
     * Each bind resets the visibility of the sale-man link, the refund link and the remark row,
     * and it replaces every click listener. A recycled holder therefore carries nothing over from
     * the order it showed before.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // States 2, 3 and 4 show all three controls, state 1 shows only the sale-man link, and any
        // other state hides all three; later checks in this method can still override these.
        int state = orderList.get(position).getState();
        if (1 == state) {
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            holder.tv_item_refund.setVisibility(View.GONE);
            holder.rl_order_remark.setVisibility(View.GONE);
        } else if (2 == state) {
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            holder.tv_item_refund.setVisibility(View.VISIBLE);
            holder.rl_order_remark.setVisibility(View.VISIBLE);
        } else if (3 == state) {
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            holder.tv_item_refund.setVisibility(View.VISIBLE);
            holder.rl_order_remark.setVisibility(View.VISIBLE);
        } else if (4 == state) {
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            holder.tv_item_refund.setVisibility(View.VISIBLE);
            holder.rl_order_remark.setVisibility(View.VISIBLE);
        } else {
            holder.tv_result_set_sale_man.setVisibility(View.GONE);
            holder.tv_item_refund.setVisibility(View.GONE);
            holder.rl_order_remark.setVisibility(View.GONE);
        }

        // The shared field is overwritten on every bind, so afterwards it holds whichever order
        // was bound last. The price shows the amount divided by 100, for example 12990 becomes
        // 129.9. The per-unit price divides the amount by the first product's number in integer
        // arithmetic before dividing by 100, for example 1000 over 3 gives 333 and then 3.33.
        order = orderList.get(position);
        //价格的字体
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Alternate Bold.ttf");

        //电话号码部分与拨打按钮
        if (TextUtils.isEmpty(order.getPhone())) {
            // Both phone views are hidden together when the phone is null or empty, so a blank
            // number can't be tapped.
            holder.tv_item_order_phone.setVisibility(View.GONE);
            holder.tv_item_order_phone_.setVisibility(View.GONE);
        } else {
            holder.tv_item_order_phone.setVisibility(View.VISIBLE);
            holder.tv_item_order_phone_.setVisibility(View.VISIBLE);
        }
        //订单状态(已支付)
        holder.tv_item_order_status.setText(order.getState_display());
        //姓名
        String name = order.getName();
        String real_name = order.getReal_name();
        // The real name is preferred, and the plain name is shown only when the real name is null
        // or empty.
        if (TextUtils.isEmpty(real_name)) {
            holder.tv_item_order_name.setText(name);
        } else {
            holder.tv_item_order_name.setText(real_name);
        }
        //设置手机号码
        holder.tv_item_order_phone.setText(order.getPhone());
        //点击拨打电话
        holder.tv_item_order_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is read from orderList at click time using the captured position, not
                // from the shared order field, which a later bind may have replaced.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示框")
                        .setContentText("需要拨打：" + orderList.get(position).getPhone())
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
                                // The dialog is dismissed before dialling so it doesn't stay on
                                // screen behind the call.
                                OtherUtils.call(context, orderList.get(position).getPhone());
                            }
                        })
                        .show();
            }
        });
        //价格
        holder.tv_item_order_price.setText(String.valueOf((double) order.getAmount() / 100));
        //字体的样式
        holder.tv_item_order_price.setTypeface(font);
        //时间
        holder.tv_item_create_time.setText(DateUtil.parseUTCtoString(order.getCreate_time()));
        //订单号部分
        holder.tv_item_order_order.setText("订单号:" + order.getId());
        //市场人员
        String saleMan = order.getSale_man();
        // A null or empty sale man is shown as "无", and the link is made clickable only in that
        // case.
        if (TextUtils.isEmpty(saleMan)) {
            saleMan = "无";
            holder.tv_result_set_sale_man.setClickable(true);
        } else {
            holder.tv_result_set_sale_man.setClickable(false);
        }
        //修改设置市场人员那一块
        holder.tv_result_set_sale_man.setText(Html.fromHtml("<u style='color:#906048;'>修改推荐人</u>"));
        //设置市场人员
        holder.tv_item_order_sale_name.setText(saleMan);
        //订单的第一件商品
        OrderProduct product = order.getOrder_product().get(0);
        //记录当前绑定的位置
        setOrderTempPosition(position);
        //购买的数量部分
        holder.tv_item_order_number.setText(String.valueOf(product.getNumber()));
        //购买项目
        holder.tv_item_order_title.setText(product.getTitle());
        //每件的价格
        holder.tv_item_order_oneprice.setText("￥" + (double) (order.getAmount() / product.getNumber()) / 100);
        //每件商品的图片
        ImageUtil.getInstance().showImage(context, product.getImage_url(), holder.iv_item_order_img);
        //退款按钮
        final Order boundOrder = order;
        // The refund listener captures boundOrder, a final copy of the reference, because the
        // shared order field changes with every later bind.
        holder.tv_item_refund.setOnClickListener(new View.OnClickListener() {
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                postRefund(boundOrder);
                            }
                        })
                        .show();
            }
        });
        //根据标示设置显示与隐藏
        if (fromWhich == 3075
                || 3076 == fromWhich) {
            // The two caller flags 3075 and 3076 hide the sale-man and refund links whatever the
            // state was.
            holder.tv_result_set_sale_man.setVisibility(View.GONE);
            holder.tv_item_refund.setVisibility(View.GONE);
        }
        // This check runs last, so a closed order always shows the sale-man link and the remark
        // row with no refund, even under the caller flags above.
        if (order.getState_display().equals("已关闭")) {
            holder.tv_result_set_sale_man.setVisibility(View.VISIBLE);
            holder.tv_item_refund.setVisibility(View.GONE);
            holder.rl_order_remark.setVisibility(View.VISIBLE);
        }
        //设置市场人员按钮
        holder.tv_result_set_sale_man.setOnClickListener(new View.OnClickListener() {
            // The current sale-man text is passed as currName; when no sale man is set, that text
            // is "无".
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, RemarkActivity.class);
                intent.putExtra("order_id", orderList.get(position).getId());
                intent.putExtra("currName",holder.tv_item_order_sale_name.getText().toString());
                intent.putExtra("last","card");
                context.startActivity(intent);
            }
        });
    }

    //退款
    private void postRefund(final Order boundOrder) {
        // The refund body sends the id of the order's first product, not the order id, so the
        // order must have at least one product.
        HashMap<String, String> map = new HashMap<>();
        //退款使用订单商品的id
        map.put("id", boundOrder.getOrder_product().get(0).getId());

        // 192 selects both the request URL and the request code passed to the helper.
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(192),
                map,
                192,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A status of 0 means the refund was accepted; any other status shows the
                        // server's detail string as a toast.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged, so the user sees no feedback.
                        Log.e("error:", error.toString());
                    }
                });

    }

    //市场人员
    private void postWork(final int workPosition, final int position) {
        // workPosition indexes workerList, so it is only valid after getWorkerData has loaded the
        // workers; position indexes orderList.
        hashMap.put("shop_uid", workerList.get(workPosition).getId());
        hashMap.put("order_id", orderList.get(position).getId());
        XmJsonObjectRequest.request(Request.Method.POST,
                XmManager.getInstance().getRequestUrl(133),
                hashMap,
                133,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success the returned sale_man is written into the order and the whole
                        // list is redrawn, so that card shows the new name.
                        if (response.optInt("status") == 0) {
                            JSONObject detail = response.optJSONObject("detail");
                            String sale_man = detail.optString("sale_man");
                            orderList.get(position).setSale_man(sale_man);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
    }

    //市场人员相关数据获取
    private void getWorkerData() {
        // The URL is endpoint 132 with the current user's shop id appended directly to the end.
        Log.i("ordercardadapter=====>", XmManager.getInstance().getRequestUrl(132) + MyApplication.getInstance().getUser_2().getShop_id());
        XmJsonObjectRequest.request(Request.Method.GET,
                XmManager.getInstance().getRequestUrl(132) + MyApplication.getInstance().getUser_2().getShop_id(),
                null,
                132,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("status") == 0) {
                            JSONArray jsonArray = response.optJSONArray("results");
                            // A TypeToken is needed so Gson builds a List of Worker rather than a
                            // list of untyped maps.
                            List<Worker> workerDetail = gson.fromJson(jsonArray.toString(), new TypeToken<List<Worker>>() {
                            }.getType());
                            // Parsed workers are appended to the existing list, not used to
                            // replace it.
                            for (int i = 0; i < workerDetail.size(); i++) {
                                workerList.add(workerDetail.get(i));
                            }
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error:", error.toString());
                    }
                });
        Log.i("workerList=====>", workerList.toString());
    }

    /**
     * This returns the position most recently bound, which during scrolling may not be the card
     * the user tapped.
     */
    public int getOrderTempPosition() {
        return orderTempPosition;
    }

    public void setOrderTempPosition(int orderTempPosition) {
        this.orderTempPosition = orderTempPosition;
    }

    /**
     * Caches each card's views once per holder. Some fields are looked up by ids with different
     * names; for example, the price comes from tv_order_pin_head and the title from
     * tv_order_pin_title.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_order_phone;
        private TextView tv_item_order_phone_;
        private TextView tv_item_order_name;
        private TextView tv_item_order_price;
        private TextView tv_item_order_number;
        private TextView tv_item_order_title;
        private TextView tv_item_order_oneprice;
        private TextView tv_item_order_order;
        private TextView tv_item_order_status;
        private TextView tv_item_create_time;
        private ImageView iv_item_order_img;
        private TextView tv_result_set_sale_man;
        private TextView tv_item_order_sale_name;
        private TextView tv_item_refund;
        private LinearLayout rl_order_remark;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_order_phone = (TextView) itemView.findViewById(R.id.tv_item_order_phone);
            tv_item_order_name = (TextView) itemView.findViewById(R.id.tv_item_order_customer_name);
            tv_item_order_price = (TextView) itemView.findViewById(R.id.tv_order_pin_head);
            tv_item_order_number = (TextView) itemView.findViewById(R.id.tv_item_order_number);
            tv_item_order_title = (TextView) itemView.findViewById(R.id.tv_order_pin_title);
            tv_item_order_order = (TextView) itemView.findViewById(R.id.tv_order_pin_order);
            tv_item_order_status = (TextView) itemView.findViewById(R.id.tv_order_pin_status);
            iv_item_order_img = (ImageView) itemView.findViewById(R.id.iv_order_pin_image);
            tv_result_set_sale_man = (TextView) itemView.findViewById(R.id.tv_result_set_sale_man);
            tv_item_order_sale_name = (TextView) itemView.findViewById(R.id.tv_item_order_pin_sale);
            tv_item_create_time = (TextView) itemView.findViewById(R.id.tv_item_create_time);
            tv_item_refund = (TextView) itemView.findViewById(R.id.tv_item_refund);
            tv_item_order_phone_ = (TextView) itemView.findViewById(R.id.tv_item_order_phone_);
            rl_order_remark = (LinearLayout) itemView.findViewById(R.id.rl_order_remark);
            tv_item_order_oneprice = (TextView) itemView.findViewById(R.id.tv_item_order_oneprice);
        }
    }

}
