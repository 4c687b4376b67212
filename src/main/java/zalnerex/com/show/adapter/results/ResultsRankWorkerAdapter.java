/*
 * Lists workers in rank order using the adapter_results_rank_worker row layout. Each row shows a
 * 1-based rank from its position, the name, the monthly money record divided by 100, and a round
 * head image. The adapter does not sort, so list order is rank order. Only the first row's rank is
 * coffee-colored and the rest are gray. No click handling is attached.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ResultsRankWorkerAdapter extends RecyclerView.Adapter<ResultsRankWorkerAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsWorker> resultsWorkerList;

    public ResultsRankWorkerAdapter(List<ResultsWorker> resultsWorkerList, Context context) {

        this.resultsWorkerList = resultsWorkerList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return resultsWorkerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_results_rank_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResultsWorker resultsWorker = resultsWorkerList.get(position);

        // Rank is the position plus one, so the caller must supply the list already ordered.
        holder.tv_item_results_total_position.setText(String.valueOf(position + 1));
        holder.tv_item_results_total_name.setText(resultsWorker.getName());
        // Plain double formatting applies, so 12300 shows 123.0 and 12345 shows 123.45.
        holder.tv_item_results_total_money.setText(String.valueOf((resultsWorker.getMonth_money_record()) / 100.0));

        //获取圆形图片并显示
        ImageUtil.getInstance().showRoundImage(context, resultsWorker.getGet_image_url(), holder.iv_item_results_total_head);

        // The color is set on every bind so that a recycled first-row holder loses its highlight
        // at later positions.
        if (position == 0) {
            holder.tv_item_results_total_position.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        } else {
            holder.tv_item_results_total_position.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
        }
    }

    /**
     * Holds the rank, head image, name and money views of one row, found once when the row is
     * inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_results_total_position;
        private ImageView iv_item_results_total_head;
        private TextView tv_item_results_total_name;
        private TextView tv_item_results_total_money;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_results_total_position = (TextView) itemView.findViewById(R.id.tv_item_results_total_position);
            tv_item_results_total_name = (TextView) itemView.findViewById(R.id.tv_item_results_total_name);

            tv_item_results_total_money = (TextView) itemView.findViewById(R.id.tv_item_results_total_money);
            iv_item_results_total_head = (ImageView) itemView.findViewById(R.id.iv_item_results_total_head);
        }
    }
}
