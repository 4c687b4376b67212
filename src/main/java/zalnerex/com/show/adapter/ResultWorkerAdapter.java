/*
 * Lists workers by name and reports taps to an optional listener supplied by the caller.
 * onBindViewHolder attaches a click handler only when mOnItemClickListener is set. That handler
 * passes the row view and its layout position.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.worker.Worker;

public class ResultWorkerAdapter extends RecyclerView.Adapter<ResultWorkerAdapter.MyViewHolder> {
    private List<Worker> workers;
    private Context context;


    public ResultWorkerAdapter(List<Worker> workers, Context context) {
        this.workers = workers;
        this.context = context;
    }

    @Override
    public ResultWorkerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_result_worker, parent, false);
        ResultWorkerAdapter.MyViewHolder myViewHolder = new ResultWorkerAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    @Override
    public void onBindViewHolder(final ResultWorkerAdapter.MyViewHolder myViewHolder, int position) {


        myViewHolder.tv_result_worker.setText(workers.get(position).getName());


        // The listener is checked at bind time. setOnItemClickListener must be called before rows
        // bind, or the rows rebound afterwards, for taps to reach it.
        if (mOnItemClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so the reported index follows the
                    // row's current place in the layout.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);

                }
            });
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_result_worker;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_result_worker = itemView.findViewById(R.id.tv_result_worker);


        }
    }

    /**
     * Callback for row taps, with the tapped row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
