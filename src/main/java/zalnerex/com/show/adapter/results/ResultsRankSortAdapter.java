/*
 * Fills a ranked list of shops, with one row per ResultsShop. Each row shows the title, the amount
 * divided by 100 in a labelled text ending in a yuan unit, and a 1-based rank taken from the row
 * position. The adapter does no sorting, so rank order is exactly the order of the caller's list.
 * Tapping a row opens ResultsRankWorkerActivity with only that shop's id.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.results.ResultsRankWorkerActivity;
import zalnerex.com.show.modal.results.ResultsShop;

public class ResultsRankSortAdapter extends RecyclerView.Adapter<ResultsRankSortAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsShop> resultsShopList;

    public ResultsRankSortAdapter(List<ResultsShop> resultsShopList, Context context) {

        this.resultsShopList = resultsShopList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return resultsShopList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_results_rank_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Declared final so the click listener below captures this exact shop for the row.
        final ResultsShop resultsShop = resultsShopList.get(position);

        holder.tv_results_rank_sort_name.setText(resultsShop.getTitle());

        // Without grouping, 1234500 renders as 12345 and 12350 as 123.5, so the row reads the
        // label, the number and then the unit.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        holder.tv_results_rank_sort_detail.setText("业绩：" + nf.format(resultsShop.getMoney() / 100.0) + "元");

        // The rank is the position plus one: row 0 shows 1 and row 4 shows 5.
        holder.tv_results_rank_sort_position.setText(String.valueOf(position + 1));

        // The listener is replaced on each bind, so a recycled row always opens the shop it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultsRankWorkerActivity.class);
                intent.putExtra(context.getString(R.string.results_shop_id), resultsShop.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the rank, detail and name TextViews of one inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_results_rank_sort_position;
        private TextView tv_results_rank_sort_detail;
        private TextView tv_results_rank_sort_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_results_rank_sort_position = (TextView) itemView.findViewById(R.id.tv_results_rank_sort_position);
            tv_results_rank_sort_detail = (TextView) itemView.findViewById(R.id.tv_results_rank_sort_detail);
            tv_results_rank_sort_name = (TextView) itemView.findViewById(R.id.tv_results_rank_sort_name);
        }
    }


}
