/*
 * Shows a list of card orders as rows of amount, project title, beautician and creation day,
 * reading each row directly from the OrderCard at that position. Rows have no click handling, and
 * the list is kept by reference.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.OrderCard;
import zalnerex.com.show.util.DateUtil;

public class OrderCardpRightAdapter extends RecyclerView.Adapter<OrderCardpRightAdapter.MyViewHolder> {
    private Context context;

    private List<OrderCard> orderCardList;

    public OrderCardpRightAdapter(List<OrderCard> orderCards, Context context) {
        this.orderCardList = orderCards;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orderCardList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_order_cardp,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrderCard orderCard = orderCardList.get(position);
        // The money is divided by 100 and followed by 元, so 5000 is shown as 50.0元.
        holder.tv_results_order_card_price.setText(String.valueOf((double) orderCard.getMoney() / 100) + "元");
        holder.tv_results_order_card_project.setText("项目:" + orderCard.getTitle());
        String sale_man = orderCard.getSale_man();
        // A null or empty sale man is shown as "无" after the 美容师 label.
        if (TextUtils.isEmpty(sale_man)) {
            holder.tv_results_order_card_sale.setText("美容师:" + "无");
        } else {
            holder.tv_results_order_card_sale.setText("美容师:" + sale_man);
        }
        // Only the day part of the UTC creation time is shown, unlike the full time used on order
        // cards.
        holder.tv_results_order_card_time.setText(DateUtil.parseUTCtoStringDay(orderCard.getCreate_time()));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_results_order_card_price;
        private TextView tv_results_order_card_project;
        private TextView tv_results_order_card_sale;
        private TextView tv_results_order_card_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_results_order_card_price = (TextView) itemView.findViewById(R.id.tv_results_order_card_price);
            tv_results_order_card_project = (TextView) itemView.findViewById(R.id.tv_results_order_card_project);
            tv_results_order_card_sale = (TextView) itemView.findViewById(R.id.tv_results_order_card_sale);
            tv_results_order_card_time = (TextView) itemView.findViewById(R.id.tv_results_order_card_time);

        }
    }

}
