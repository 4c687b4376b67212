/*
 * Binds lottery-style group orders (chou) into cards that show the status name, order id, title,
 * image, nickname and sale man. The status code decides whether the card shows the remaining head
 * count or a "full" message. The sale-man link is always hidden. The detail button opens
 * OrderEventSignActivity with the item's id, the literal "chou" and the caller flag, so that one
 * screen can serve several kinds of order.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.order.OrderEventSignActivity;
import zalnerex.com.show.modal.order.OrderStatus;
import zalnerex.com.show.modal.order.chou.OrderChouInfo;
import zalnerex.com.show.modal.order.chou.OrderChouMan;
import zalnerex.com.show.modal.order.chou.OrderChouNew;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class OrderChouAdapter extends RecyclerView.Adapter<OrderChouAdapter.MyViewHolder> {
    /**
     * 从哪里调取本类的标示
     */
    private int fromWhich;
    /**
     * 上下文本
     */
    private Context context;

    private List<OrderChouNew> eventChouList;

    /**
     * resultsEvent is stored as fromWhich and is only passed on to the detail screen.
     */
    public OrderChouAdapter(List<OrderChouNew> eventChouList, Context context,int resultsEvent) {
        this.eventChouList = eventChouList;
        this.context = context;
        this.fromWhich=resultsEvent;
    }

    @Override
    public int getItemCount() {
        return eventChouList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_chou_order,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int  orderChouPosition) {
        // Each item must carry both info and tuan_mem, and tuan_mem must have a status and an
        // order, because the bind chains these getters with no null checks.
        OrderChouNew orderChouNew = eventChouList.get(orderChouPosition);
        OrderChouInfo info = orderChouNew.getInfo();
        OrderChouMan tuan_mem = orderChouNew.getTuan_mem();
        //抽奖状态
        OrderStatus tuanStatus = tuan_mem.getTuan_status();
        //抽奖状态
        holder.tv_order_chou_status.setText(tuanStatus.getName());
        //订单号
        holder.tv_order_chou_order.setText("订单号：" + tuan_mem.getOrder().getId());
        //标题
        holder.tv_order_chou_title.setText(info.getTitle());
        //活动图片
        ImageUtil.getInstance().showImage(context, info.getGet_image_url(), holder.iv_order_chou_image);
        //昵称
        holder.tv_order_chou_head.setText(tuan_mem.getNick());
        //活动剩余的人数
        int code = tuanStatus.getCode();
        // Codes 1 and 3 show the remaining count in orange with its surrounding labels. Code 2
        // hides those labels and shows "拼团人数已满" in gray. Any other code leaves these three views
        // as a previous bind set them.
        if (1 == code) {
            holder.tv_item_order_tuan_1.setVisibility(View.VISIBLE);
            holder.tv_item_order_tuan_3.setVisibility(View.VISIBLE);
            holder.tv_item_order_tuan.setText(String.valueOf(orderChouNew.getLeft_count()));
            holder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
        } else if (2 == code) {
            holder.tv_item_order_tuan_1.setVisibility(View.GONE);
            holder.tv_item_order_tuan_3.setVisibility(View.GONE);
            holder.tv_item_order_tuan.setText(Html.fromHtml("拼团人数已满"));
            holder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        }else if(3==code){
            holder.tv_item_order_tuan_1.setVisibility(View.VISIBLE);
            holder.tv_item_order_tuan_3.setVisibility(View.VISIBLE);
            holder.tv_item_order_tuan.setText(String.valueOf(orderChouNew.getLeft_count()));
            holder.tv_item_order_tuan.setTextColor(ContextCompat.getColor(context, R.color.color_orange));
        }
        //市场人员
        String shop_user = orderChouNew.getShop_user();
        // An empty or null shop user is shown as "无".
        if (TextUtils.isEmpty(shop_user)) {
            holder.tv_item_order_sale_name.setText("无");
        } else {
            holder.tv_item_order_sale_name.setText(shop_user);
        }
        //设置市场人员那一块
        holder.tv_result_set_sale_man.setVisibility(View.GONE);

        //詳細按鈕
        holder.tv_order_tuan_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time through the captured position, and the extra keys
                // come from string resources, so the receiving screen must use the same resources.
                Intent intent = new Intent(context, OrderEventSignActivity.class);
                intent.putExtra(context.getString(R.string.intent_chou_pin_id), eventChouList.get(orderChouPosition).getId());
                intent.putExtra(context.getString(R.string.order_chou_or_pin), "chou");
                intent.putExtra(context.getString(R.string.results_from_which), fromWhich);
                context.startActivity(intent);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_order_chou_image;
        private TextView tv_order_chou_status;
        private TextView tv_order_chou_order;
        private TextView tv_order_chou_title;
        private TextView tv_order_chou_head;
        private TextView tv_item_order_tuan;
        private TextView tv_item_order_tuan_1;
        private TextView tv_item_order_tuan_3;
        private TextView tv_item_order_sale_name;
        private TextView tv_result_set_sale_man;
        private TextView tv_order_tuan_detail;


        /**
         * Several fields are looked up by pin-named ids; for example, the detail button is
         * tv_order_pin_detail and the count is tv_item_order_pin.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_order_tuan_detail = (TextView) itemView.findViewById(R.id.tv_order_pin_detail);
            tv_order_chou_status = (TextView) itemView.findViewById(R.id.tv_order_chou_status);
            tv_order_chou_order = (TextView) itemView.findViewById(R.id.tv_order_chou_order);
            tv_order_chou_title = (TextView) itemView.findViewById(R.id.tv_order_chou_title);
            tv_order_chou_head = (TextView) itemView.findViewById(R.id.tv_order_chou_head);
            tv_item_order_tuan = (TextView) itemView.findViewById(R.id.tv_item_order_pin);
            tv_item_order_tuan_1 = (TextView) itemView.findViewById(R.id.tv_item_order_pin_1);
            tv_item_order_tuan_3 = (TextView) itemView.findViewById(R.id.tv_item_order_pin_3);
            tv_item_order_sale_name = (TextView) itemView.findViewById(R.id.tv_item_order_pin_sale);
            tv_result_set_sale_man = (TextView) itemView.findViewById(R.id.tv_result_set_sale_man);
            iv_order_chou_image = (ImageView) itemView.findViewById(R.id.iv_order_chou_image);

        }
    }
}
