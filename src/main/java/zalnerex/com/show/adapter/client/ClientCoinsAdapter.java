/*
 * Lists points or coin transactions for a client. Each row shows the time, the remark or title,
 * the in-type text, and the absolute amount with a gained/used label chosen by its sign. The type
 * passed to the constructor picks between the points labels and the coin labels.
 */
package zalnerex.com.show.adapter.client;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.client.ClientCoinsDetail;
import zalnerex.com.show.util.DateUtil;

/**
 * 代币Adapter
 */

public class ClientCoinsAdapter extends RecyclerView.Adapter<ClientCoinsAdapter.MyViewHolder> {

    private List<ClientCoinsDetail> coinsDetailList;
    private Context context;
    /**
     * List kind code fixed at construction; only 3013 and 3014 change the label shown before the
     * amount.
     */
    private int type;

    public ClientCoinsAdapter(List<ClientCoinsDetail> list,Context context,int type) {
        coinsDetailList = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return coinsDetailList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_client_do, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ClientCoinsDetail clientCoinsDetail = coinsDetailList.get(position);
        holder.tv_client_item_time.setText(DateUtil.parseUTCtoString2(clientCoinsDetail.getCreate_time()));

        String misc_desc = clientCoinsDetail.getMisc_desc();
        // A non-empty remark replaces the title and is prefixed with "备注:". A null or empty remark
        // falls back to the title.
        if(TextUtils.isEmpty(misc_desc)) {
            holder.tv_client_item_name.setText(clientCoinsDetail.getTitle());
        } else {
            holder.tv_client_item_name.setText("备注:" + misc_desc);
        }

        holder.tv_client_item_type.setText(clientCoinsDetail.getIn_type());


        int amount = clientCoinsDetail.getAmount();

        // 3013: 积分列表, 3014: 代币列表
        if(type == 3013){
            holder.tv_client_item_price_before.setVisibility(View.VISIBLE);
            if(amount >= 0) {
                holder.tv_client_item_price_before.setText(context.getString(R.string.points_get));
            } else {
                holder.tv_client_item_price_before.setText(context.getString(R.string.points_used));
            }
        } else if (type == 3014) {
            holder.tv_client_item_price_before.setVisibility(View.VISIBLE);
            if(amount >= 0) {
                holder.tv_client_item_price_before.setText(context.getString(R.string.coins_get));
            } else {
                holder.tv_client_item_price_before.setText(context.getString(R.string.coins_used));
            }
        }

        // Only the magnitude is shown, since the label carries the sign: -50 shows "50" with the
        // used label.
        holder.tv_client_item_price.setText(String.valueOf(Math.abs(amount)));


    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_client_item_type;
        private TextView tv_client_item_price;
        private TextView tv_client_item_name;
        private TextView tv_client_item_time;
        private TextView tv_client_item_price_before;
        public MyViewHolder(View view) {
            super(view);
            tv_client_item_type = (TextView) view.findViewById(R.id.tv_client_item_type);// 充值消费类型
            tv_client_item_price = (TextView) view.findViewById(R.id.tv_client_item_price);
            tv_client_item_name = (TextView) view.findViewById(R.id.tv_client_item_name);
            tv_client_item_time = (TextView) view.findViewById(R.id.tv_client_item_time);
            tv_client_item_price_before = (TextView) view.findViewById(R.id.tv_client_item_price_before);
        }
    }
}
