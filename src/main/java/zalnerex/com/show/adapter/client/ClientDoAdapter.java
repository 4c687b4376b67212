/*
 * Binds a list of orders to rows inflated from adapter_client_do. Each row shows the first product
 * of its order: its creation time formatted by DateUtil, its title, and its price divided by 100
 * in yuan. The type label is written only when the adapter was built with detail type 92. Each
 * holder looks up its four views once, when the row is inflated, and every later bind reuses them.
 */
package zalnerex.com.show.adapter.client;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.order.OrderProduct;
import zalnerex.com.show.util.DateUtil;

public class ClientDoAdapter extends RecyclerView.Adapter<ClientDoAdapter.MyViewHolder> {

    private List<Order> orderList;
    private Context context;
    /**
     * Fixed when the adapter is built and applied to every row; onBindViewHolder compares it with
     * 92 to decide whether to write the card-purchase label.
     */
    private int CLIENT_DETAIL_TYPE;

    public ClientDoAdapter(List<Order> orderList, Context context, int detailType) {
        this.orderList = orderList;
        this.context = context;
        this.CLIENT_DETAIL_TYPE = detailType;
    }

    @Override
    public int getItemCount() {
        return this.orderList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with ClientRechargeAdapter, so both holders look up the same four
        // view IDs.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_client_do, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Order order = orderList.get(position);

        // Only the first OrderProduct of each order is displayed. An order whose product list is
        // empty makes get(0) throw IndexOutOfBoundsException.
        OrderProduct orderProduct = order.getOrder_product().get(0);

        //显示
        holder.tv_client_item_time.setText(DateUtil.parseUTCtoString2(orderProduct.getCreate_time()));
        holder.tv_client_item_name.setText(orderProduct.getTitle());
        // Multiplying by 1.0 forces floating-point division. A price of 1250 shows as "￥12.5元" and
        // 1200 as "￥12.0元", rather than an integer quotient of 12.
        holder.tv_client_item_price.setText("￥" + orderProduct.getPrice() * 1.0 / 100 + "元");

        if (92 == CLIENT_DETAIL_TYPE) {   //购买卡
            holder.tv_client_item_type.setText(context.getString(R.string.card_buy));
        }

    }

    /**
     * Caches the row's type, price, name and time views so that binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_client_item_type;
        private TextView tv_client_item_price;
        private TextView tv_client_item_name;
        private TextView tv_client_item_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_client_item_type = itemView.findViewById(R.id.tv_client_item_type);
            tv_client_item_price = itemView.findViewById(R.id.tv_client_item_price);
            tv_client_item_name = itemView.findViewById(R.id.tv_client_item_name);
            tv_client_item_time = itemView.findViewById(R.id.tv_client_item_time);
        }
    }

}
