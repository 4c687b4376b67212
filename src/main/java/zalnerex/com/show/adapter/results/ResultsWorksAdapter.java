/*
 * Lists workers with their name, three money totals and a round avatar, and opens
 * ResultsWorkerToolsActivity for the tapped worker. The totals are stored in hundredths and shown
 * by plain double-to-string concatenation. The isMain value and shop id given to the constructor
 * are not used for display. They are only forwarded, together with the worker id, when a row is
 * tapped.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.results.ResultsWorkerToolsActivity;
import zalnerex.com.show.modal.results.ResultsWorker;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ResultsWorksAdapter extends RecyclerView.Adapter<ResultsWorksAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsWorker> resultsWorkerList;
    /**
     * Passed on under results_shop_which without being checked here.
     */
    private int isMain;
    private String results_shop_id;

    public ResultsWorksAdapter(Context context, List<ResultsWorker> resultsWorkerList, int isMain, String results_shop_id) {

        this.context = context;
        this.resultsWorkerList = resultsWorkerList;
        this.isMain=isMain;
        this.results_shop_id=results_shop_id;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_results_work_name;
        private TextView tv_item_results_work_total;
        private TextView tv_item_results_work_month;
        private TextView tv_item_results_work_today;
        private ImageView iv_item_results_work_head;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv_item_results_work_name = (TextView) itemView.findViewById(R.id.tv_item_results_work_name);
            tv_item_results_work_total = (TextView) itemView.findViewById(R.id.tv_item_results_work_total);
            tv_item_results_work_month = (TextView) itemView.findViewById(R.id.tv_item_results_work_month);
            tv_item_results_work_today = (TextView) itemView.findViewById(R.id.tv_item_results_work_today);
            iv_item_results_work_head = (ImageView) itemView.findViewById(R.id.iv_item_results_work_head);
        }
    }

    @Override
    public int getItemCount() {
        return resultsWorkerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_results_works, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ResultsWorker resultsWorker = resultsWorkerList.get(position);
        // The name is shown with a fixed suffix appended directly, with no separator.
        holder.tv_item_results_work_name.setText(resultsWorker.getName() + "的业绩");
        // Each amount is divided by 100.00, so 25000 shows "250.0" and 1999 shows "19.99". The
        // total, month and today amounts all follow the same rule.
        holder.tv_item_results_work_total.setText(resultsWorker.getMoney_record() / 100.00 + "");
        holder.tv_item_results_work_month.setText(resultsWorker.getMonth_money_record() / 100.00 + "");
        holder.tv_item_results_work_today.setText(resultsWorker.getToday_money_record() / 100.00 + "");
        ImageUtil.getInstance().showRoundImage(context, resultsWorker.getGet_image_url(), holder.iv_item_results_work_head);
        // Only the row bound at position 0 gets the white avatar background; no other position
        // sets a background here.
        if (position == 0){

            holder.iv_item_results_work_head.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The worker captured at bind time supplies the id, so the tap uses the row's item
                // as it was when the row was last bound.
                Intent intent = new Intent(context, ResultsWorkerToolsActivity.class);
                // The worker id goes under results_worker_id. The results_shop_id and
                // results_shop_which keys are the same ones the other result adapters send.
                intent.putExtra(context.getString(R.string.results_worker_id), resultsWorker.getId());
                intent.putExtra(context.getString(R.string.results_shop_id), results_shop_id);
                intent.putExtra(context.getString(R.string.results_shop_which), isMain);
                context.startActivity(intent);
            }
        });
    }
}
