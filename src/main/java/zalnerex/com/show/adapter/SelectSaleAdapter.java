/*
 * Lists salespeople by name from Worker items and forwards row taps to an optional listener, the
 * same way ResultWorkerAdapter does. It also stores a selected index for the caller, starting at
 * -1.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.worker.Worker;

public class SelectSaleAdapter extends RecyclerView.Adapter<SelectSaleAdapter.MyViewHolder> {
    private List<Worker> workers;
    private Context context;
    private final DisplayMetrics dm;
    /**
     * -1 means nothing has been selected yet. The value is set through setSelectPosition and read
     * back through getSelectPosition.
     */
    private int selectPosition = -1;

    public SelectSaleAdapter(List<Worker> workers, Context context) {
        this.workers = workers;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    @Override
    public SelectSaleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_saleman, parent, false);
        SelectSaleAdapter.MyViewHolder myViewHolder = new SelectSaleAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final SelectSaleAdapter.MyViewHolder holder, int position) {

        holder.tv_select_sale_man.setText(workers.get(position).getName());

        // The handler is attached only if a listener is already set when the row binds. Setting
        // one later needs a rebind before taps reach it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's layout position is taken when the tap happens, not the position
                    // from bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);

                }
            });
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_select_sale_man;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_select_sale_man = itemView.findViewById(R.id.tv_select_sale_man);
        }
    }

    /**
     * Tap callback that receives the row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


}
