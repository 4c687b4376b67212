/*
 * Lists workers as rows of a round avatar and a name, and reports taps to an outside listener
 * instead of starting screens itself. The caller supplies the worker list at construction and may
 * register an OnItemClickListener. Each click passes the row view and its current layout position
 * to that listener.
 */
package zalnerex.com.show.adapter.results;

import android.content.Context;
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

public class ResultsWorkOrderAdapter extends RecyclerView.Adapter<ResultsWorkOrderAdapter.MyViewHolder> {

    private Context context;
    private List<ResultsWorker> resultsWorkerList;

    public ResultsWorkOrderAdapter(Context context, List<ResultsWorker> resultsWorkers) {
        this.context = context;
        this.resultsWorkerList = resultsWorkers;
    }

    @Override
    public int getItemCount() {
        return resultsWorkerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate
                (R.layout.adapter_results_order_worker, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ResultsWorker resultsWorker = resultsWorkerList.get(position);
        ImageUtil.getInstance().showRoundImage(context,resultsWorker.getGet_image_url(),holder.iv_results_order_work_head);
        holder.tv_results_order_work_name.setText(resultsWorker.getName());
        // The listener is checked at bind time, so it must be set before rows are bound. Rows
        // bound while it is null get no click handler until they are bound again.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time rather than using the bind-time
                    // position, so the reported index follows the row's current place in the
                    // layout.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_results_order_work_name;
        private ImageView iv_results_order_work_head;

        public MyViewHolder(View itemView) {

            super(itemView);
            iv_results_order_work_head = (ImageView) itemView.findViewById(R.id.iv_results_order_work_head);
            tv_results_order_work_name = (TextView) itemView.findViewById(R.id.tv_results_order_work_name);

        }
    }

    /**
     * Implemented by the caller to receive the clicked row view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
