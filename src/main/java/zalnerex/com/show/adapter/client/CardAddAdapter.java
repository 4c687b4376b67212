/*
 * Binds cards and projects offered for purchase, choosing for each row which of three label/value
 * pairs to show from card_or_project and the nonzero prices. Cards show only the price pair.
 * Projects show the single, total and year pairs, each only when its price is nonzero, and any
 * other kind hides all three. Clicks are forwarded to an optional listener with the row's layout
 * position.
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
import zalnerex.com.show.modal.card.CardAdd;

/**
 * 充值卡Adapter
 */

public class CardAddAdapter extends RecyclerView.Adapter<CardAddAdapter.Holder> {

    private List<CardAdd> cardAddList;
    private Context context;
    /**
     * Set through setOnItemClickListener. Bind attaches a click handler only when this is
     * non-null, so it must be set before rows are bound.
     */
    private zalnerex.com.show.adapter.client.CardAddAdapter.OnItemClickListener mOnItemClickListener;

    public CardAddAdapter(List<CardAdd> cardAddList,Context context) {
        this.cardAddList = cardAddList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cardAddList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.adapter_card_add,parent,false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        CardAdd cardAdd = cardAddList.get(position);
        holder.tv_item_card_title.setText(cardAdd.getTitle());

        String card_or_project = cardAdd.getCard_or_project();

        // Every branch sets visibility explicitly because holders are recycled, and a row must not
        // keep the previous row's state.
        if ("card".equals(card_or_project)) {
            //价格
            holder.tv_card_add_single_.setText(context.getString(R.string.price));
            // Prices are in hundredths, so 19900 shows as "￥199.0".
            holder.tv_card_add_single.setText("￥" + cardAdd.getPrice_discount() / 100.0);
            holder.tv_card_add_single_.setVisibility(View.VISIBLE);
            holder.tv_card_add_single.setVisibility(View.VISIBLE);
        } else {
            //价格
            holder.tv_card_add_single_.setVisibility(View.GONE);
            holder.tv_card_add_single.setVisibility(View.GONE);
        }

        // The single-price pair reuses the price views, overriding the hidden state set just above
        // for projects.
        if ("project".equals(card_or_project)) {
            //单次价格
            int signal_price_discount = cardAdd.getSignal_price_discount();
            if (signal_price_discount != 0) {
                holder.tv_card_add_single_.setVisibility(View.VISIBLE);
                holder.tv_card_add_single.setVisibility(View.VISIBLE);

                holder.tv_card_add_single_.setText(context.getString(R.string.single_price));
                holder.tv_card_add_single.setText("￥" + signal_price_discount / 100.0);
            } else {
                holder.tv_card_add_single_.setVisibility(View.GONE);
                holder.tv_card_add_single.setVisibility(View.GONE);
            }
        }

        // Total and year rows are only shown for project items. For other kinds they are
        // hidden.
        if ("project".equals(card_or_project)) {
            int price_discount = cardAdd.getPrice_discount();
            if (price_discount != 0) {
                holder.tv_card_add_total_.setVisibility(View.VISIBLE);
                holder.tv_card_add_total.setVisibility(View.VISIBLE);

                holder.tv_card_add_total_.setText(context.getString(R.string.total_price));

                // A nonzero visit count is appended, so price 19900 with 10 visits shows
                // "￥199.0/10次". A count of 0 shows the price alone.
                if (cardAdd.getValid_num() == 0) {
                    holder.tv_card_add_total.setText("￥" + price_discount / 100.0);
                } else {
                    holder.tv_card_add_total.setText("￥" + price_discount / 100.0 + "/" + String.valueOf(cardAdd.getValid_num()) + "次");
                }
            } else {
                holder.tv_card_add_total_.setVisibility(View.GONE);
                holder.tv_card_add_total.setVisibility(View.GONE);
            }
        } else {
            holder.tv_card_add_total_.setVisibility(View.GONE);
            holder.tv_card_add_total.setVisibility(View.GONE);
        }


        if ("project".equals(card_or_project)) {
            int year_price_discount = cardAddList.get(position).getYear_price_discount();
            if (year_price_discount != 0) {
                holder.tv_card_add_year_.setVisibility(View.VISIBLE);
                holder.tv_card_add_year.setVisibility(View.VISIBLE);

                holder.tv_card_add_year_.setText(context.getString(R.string.year_price));

                // The year price follows the same rule, using year_valid_num as the count.
                if (cardAdd.getYear_valid_num() == 0) {
                    holder.tv_card_add_year.setText("￥" + year_price_discount / 100.0);
                } else {
                    holder.tv_card_add_year.setText("￥" + year_price_discount / 100.0 + "/" + String.valueOf(cardAdd.getYear_valid_num()) + "次");
                }
            } else {
                holder.tv_card_add_year_.setVisibility(View.GONE);
                holder.tv_card_add_year.setVisibility(View.GONE);
            }
        } else {
            holder.tv_card_add_year_.setVisibility(View.GONE);
            holder.tv_card_add_year.setVisibility(View.GONE);
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    class Holder extends RecyclerView.ViewHolder {

        private TextView tv_item_card_title;
        private TextView tv_card_add_single_;
        private TextView tv_card_add_single;
        private TextView tv_card_add_total_;
        private TextView tv_card_add_total;
        private TextView tv_card_add_year_;
        private TextView tv_card_add_year;

        public Holder(View view) {
            super(view);
            tv_item_card_title = (TextView) view.findViewById(R.id.tv_item_card_title);
            // 价格或单次价格
            tv_card_add_single_ = (TextView) view.findViewById(R.id.tv_card_add_single_);
            tv_card_add_single = (TextView) view.findViewById(R.id.tv_card_add_single);
            // 项目总价格
            tv_card_add_total_ = (TextView) view.findViewById(R.id.tv_card_add_total_);
            tv_card_add_total = (TextView) view.findViewById(R.id.tv_card_add_total);
            // 年卡价格
            tv_card_add_year_ = (TextView) view.findViewById(R.id.tv_card_add_year_);
            tv_card_add_year = (TextView) view.findViewById(R.id.tv_card_add_year);
        }
    }
}
