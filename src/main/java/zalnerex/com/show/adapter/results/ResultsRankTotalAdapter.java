/*
 * Shows a ranking of workers. Each row gets a 1-based rank from its position, the worker's name
 * and shop name, the monthly money record divided by 100, and a round head image loaded through
 * ImageUtil. The adapter does not sort, so the caller's list order is the rank order. The first
 * row's rank is drawn in the coffee color and all others in gray. Rows have no click handling.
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

public class ResultsRankTotalAdapter extends RecyclerView.Adapter<ResultsRankTotalAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsWorker> resultsWorkerList;

    public ResultsRankTotalAdapter(List<ResultsWorker> resultsWorkerList, Context context) {
        this.resultsWorkerList = resultsWorkerList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return resultsWorkerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_results_rank_total, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ResultsWorker resultsWorker = resultsWorkerList.get(position);

        holder.tv_item_results_total_position.setText(String.valueOf(position + 1));
        holder.tv_item_results_total_name.setText(resultsWorker.getName());
        holder.tv_item_results_total_shop.setText(resultsWorker.getShop_name());
        // String.valueOf on the double keeps a trailing .0, so 12300 shows 123.0 and 12345 shows
        // 123.45, unlike the NumberFormat output in the shop adapters.
        holder.tv_item_results_total_money.setText(String.valueOf((resultsWorker.getMonth_money_record()) / 100.0));

        //获取圆形图片并显示
        ImageUtil.getInstance().showRoundImage(context, resultsWorker.getGet_image_url(), holder.iv_item_results_total_head);
        // The color is set in both branches because holders are recycled; without the else, a
        // holder reused from the first row would keep the highlight color. Rows other than the
        // first also get a white background behind the head image.
        if (position == 0) {
            holder.tv_item_results_total_position.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        } else {
            holder.tv_item_results_total_position.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            holder.iv_item_results_total_head.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * Looks up the five views of one ranking row once, when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_results_total_position;
        private ImageView iv_item_results_total_head;
        private TextView tv_item_results_total_name;
        private TextView tv_item_results_total_shop;
        private TextView tv_item_results_total_money;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_results_total_position = (TextView) itemView.findViewById(R.id.tv_item_results_total_position);
            tv_item_results_total_name = (TextView) itemView.findViewById(R.id.tv_item_results_total_name);
            tv_item_results_total_shop = (TextView) itemView.findViewById(R.id.tv_item_results_total_shop);
            tv_item_results_total_money = (TextView) itemView.findViewById(R.id.tv_item_results_total_money);
            iv_item_results_total_head = (ImageView) itemView.findViewById(R.id.iv_item_results_total_head);
        }
    }
}
