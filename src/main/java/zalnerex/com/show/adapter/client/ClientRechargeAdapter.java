/*
 * Binds ClientRecharge records into the same adapter_client_do row layout used for orders, showing
 * each record's creation time and title. A type code fixed at construction decides the rest of the
 * row. Code 3015 writes the amount and the card-recharge label, and 3017 writes the amount and the
 * card-consumption label. For any other code, the price and type views are not written during
 * bind.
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
import zalnerex.com.show.modal.client.ClientRecharge;
import zalnerex.com.show.util.DateUtil;

public class ClientRechargeAdapter extends RecyclerView.Adapter<ClientRechargeAdapter.MyViewHolder> {

    private List<ClientRecharge> clientRechargeList;
    private Context context;
    /**
     * One value for the whole adapter, so every row gets the same label; only 3015 and 3017 are
     * handled in onBindViewHolder.
     */
    private int type;  //卡充值，卡消费

    public ClientRechargeAdapter(List<ClientRecharge> clientRechargeList, Context context, int type) {
        this.clientRechargeList = clientRechargeList;
        this.context = context;
        this.type = type;
    }

    @Override

    public int getItemCount() {
        return this.clientRechargeList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the order row layout, so the holder expects the same tv_client_item_* IDs as
        // ClientDoAdapter.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_client_do, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ClientRecharge clientRecharge = clientRechargeList.get(position);

        //显示
        holder.tv_client_item_time.setText(DateUtil.parseUTCtoString2(clientRecharge.getCreate_time()));
        holder.tv_client_item_name.setText(clientRecharge.getTitle());

        // Money is divided by 100 with double arithmetic, so a recharge of 500 shows as "￥5.0元".
        // Both branches format the amount identically and differ only in the label string.
        if (3015 == type) {
            holder.tv_client_item_price.setText("￥" + clientRecharge.getMoney() * 1.0 / 100 + "元");
            holder.tv_client_item_type.setText(context.getString(R.string.card_recharge));	//卡充值
        } else if (3017 == type) {
            holder.tv_client_item_price.setText("￥" + clientRecharge.getMoney() * 1.0 / 100 + "元");
            holder.tv_client_item_type.setText(context.getString(R.string.card_consume)); //卡消费
        }

    }

    /**
     * Holds the four text views found once in the inflated row, which onBindViewHolder then fills.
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
