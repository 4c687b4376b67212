/*
 * Binds CardAdd entries into adapter_card_add rows. Each row shows a title and up to three price
 * pairs, each a label view whose ID ends in an underscore plus a value view. A "card" row shows
 * only the single pair, labelled as price, with getPrice_discount. A "project" row shows the
 * single, total and yearly pairs, each hidden when its discount is 0. Any other kind hides all
 * three pairs. Every pair's visibility is set on each bind, so a recycled holder carries no
 * visibility over from its previous row. A click listener registered before binding receives the
 * row view and its current layout position.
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

public class NewAddCardAdapter extends RecyclerView.Adapter<NewAddCardAdapter.MyViewHolder> {

    private List<CardAdd> cardAddList;
    private Context context;


    public NewAddCardAdapter(List<CardAdd> cardAddList, Context context) {
        this.cardAddList = cardAddList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.cardAddList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_card_add, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        CardAdd cardAdd = cardAddList.get(position);

        //显示
        myViewHolder.tv_item_card_title.setText(cardAdd.getTitle());

        // Comparing with "card".equals(...) and "project".equals(...) lets a null kind fall
        // through to the hidden branches instead of throwing.
        String card_or_project = cardAdd.getCard_or_project();
        if ("card".equals(card_or_project)) {
            myViewHolder.tv_card_add_single_.setText(context.getString(R.string.price));
            // The card price is getPrice_discount divided by 100 as a double, e.g. 9900 gives
            // "￥99.0". Unlike the client adapters, no 元 suffix is added.
            myViewHolder.tv_card_add_single.setText("￥" + cardAdd.getPrice_discount() * 1.0 / 100 + "");
            myViewHolder.tv_card_add_single_.setVisibility(View.VISIBLE);
            myViewHolder.tv_card_add_single.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_card_add_single_.setVisibility(View.GONE);
            myViewHolder.tv_card_add_single.setVisibility(View.GONE);
        }

        // For a project, the if/else above has just hidden the single pair. This block shows it
        // again only when the single discount is non-zero, so the later assignment wins.
        if ("project".equals(card_or_project)) {   //项目

            int signal_price_discount = cardAdd.getSignal_price_discount();

            if (0 == signal_price_discount) {
                myViewHolder.tv_card_add_single_.setVisibility(View.GONE);
                myViewHolder.tv_card_add_single.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_card_add_single_.setVisibility(View.VISIBLE);
                myViewHolder.tv_card_add_single.setVisibility(View.VISIBLE);

                myViewHolder.tv_card_add_single_.setText(context.getString(R.string.single_price));
                // Example: a single discount of 2500 gives the label from single_price and the
                // value "￥25.0".
                myViewHolder.tv_card_add_single.setText("￥" + signal_price_discount * 1.0 / 100 + "");
            }

        }


        // The total and yearly views are set for projects and hidden otherwise, so a card row
        // reusing a project holder does not keep them visible.
        if ("project".equals(card_or_project)) {

            // The same getPrice_discount that a card row shows as its price becomes the total for
            // a project row.
            int price_discount = cardAdd.getPrice_discount();
            if (0 == price_discount) {
                myViewHolder.tv_card_add_total_.setVisibility(View.GONE);
                myViewHolder.tv_card_add_total.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_card_add_total_.setVisibility(View.VISIBLE);
                myViewHolder.tv_card_add_total.setVisibility(View.VISIBLE);

                myViewHolder.tv_card_add_total_.setText(context.getString(R.string.total_price));

                // A valid count of 0 shows only the amount; otherwise a per-count suffix is added.
                // For example, 30000 with valid_num 10 gives "￥300.0/10次".
                if (0 == cardAdd.getValid_num()) {
                    myViewHolder.tv_card_add_total.setText("￥" + price_discount * 1.0 / 100 + "");
                } else {
                    myViewHolder.tv_card_add_total.setText("￥" + price_discount * 1.0 / 100 + "/" + cardAdd.getValid_num() + "次");
                }
            }

        } else {
            myViewHolder.tv_card_add_total_.setVisibility(View.GONE);
            myViewHolder.tv_card_add_total.setVisibility(View.GONE);
        }

        if ("project".equals(card_or_project)) {
            // Follows the same rules as the total pair, but uses the yearly discount and the
            // yearly valid count.
            int year_price_discount = cardAdd.getYear_price_discount();

            if (0 == year_price_discount) {
                myViewHolder.tv_card_add_year_.setVisibility(View.GONE);
                myViewHolder.tv_card_add_year.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_card_add_year_.setVisibility(View.VISIBLE);
                myViewHolder.tv_card_add_year.setVisibility(View.VISIBLE);

                myViewHolder.tv_card_add_year_.setText(context.getString(R.string.year_price));
                // Example: a yearly discount of 120000 with a yearly valid count of 0 shows
                // "￥1200.0"; with a count of 52 it shows "￥1200.0/52次".
                if (0 == cardAdd.getYear_valid_num()) {
                    myViewHolder.tv_card_add_year.setText("￥" + year_price_discount * 1.0 / 100 + "");
                } else {
                    myViewHolder.tv_card_add_year.setText("￥" + year_price_discount * 1.0 / 100 + "/" + cardAdd.getYear_valid_num() + "次");
                }
            }

        } else {
            myViewHolder.tv_card_add_year_.setVisibility(View.GONE);
            myViewHolder.tv_card_add_year.setVisibility(View.GONE);
        }

        //设置监听
        if (mOnItemClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // reflects items that moved after binding.
                    int layoutPosition = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, layoutPosition);
                }
            });
        }

    }


    /**
     * Holds the title plus three label/value pairs; the underscore-suffixed fields are the label
     * views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_card_title;
        private TextView tv_card_add_single_;
        private TextView tv_card_add_single;
        private TextView tv_card_add_total_;
        private TextView tv_card_add_total;
        private TextView tv_card_add_year_;
        private TextView tv_card_add_year;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_card_title = itemView.findViewById(R.id.tv_item_card_title);
            tv_card_add_single_ = itemView.findViewById(R.id.tv_card_add_single_);
            tv_card_add_single = itemView.findViewById(R.id.tv_card_add_single);
            tv_card_add_total_ = itemView.findViewById(R.id.tv_card_add_total_);
            tv_card_add_total = itemView.findViewById(R.id.tv_card_add_total);
            tv_card_add_year_ = itemView.findViewById(R.id.tv_card_add_year_);
            tv_card_add_year = itemView.findViewById(R.id.tv_card_add_year);
        }
    }

    //声明一个监听
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and while it is null onBindViewHolder
     * attaches no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}
