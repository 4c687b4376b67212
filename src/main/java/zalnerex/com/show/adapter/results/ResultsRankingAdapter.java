/*
 * Binds ResultsRanking entries to rows that show a 1-based rank, a name and the money amount
 * divided by 100, with no click handling. The rank is the row position plus one, so the caller's
 * list order decides the ranking.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.results.ResultsRanking;

public class ResultsRankingAdapter extends RecyclerView.Adapter<ResultsRankingAdapter.MyViewHolder> {
    private Context context;
    private List<ResultsRanking> resultsRankingList;

    public ResultsRankingAdapter(Context context, List<ResultsRanking> resultsRankingList) {
        this.context = context;
        this.resultsRankingList = resultsRankingList;
    }


    @Override
    public int getItemCount() {
        return resultsRankingList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_results_ranking, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The entry is read from the list separately for the name and for the money.
        holder.item_name.setText(resultsRankingList.get(position).getName());
        holder.item_rank.setText(String.valueOf(position + 1));
        // 12345 displays as 123.45, and 12300 displays as 123.0 because String.valueOf keeps the
        // trailing zero.
        holder.item_yeji.setText(String.valueOf(resultsRankingList.get(position).getMoney() / 100.0));
    }

    /**
     * Caches the rank, name and amount TextViews of one inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView item_rank;
        private TextView item_name;
        private TextView item_yeji;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_rank = (TextView) itemView.findViewById(R.id.item_rank);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_yeji = (TextView) itemView.findViewById(R.id.item_yeji);
        }
    }
}
