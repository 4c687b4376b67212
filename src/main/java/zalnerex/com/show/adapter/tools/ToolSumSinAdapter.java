/*
 * Binds a list of ToolSinMulKanModel items to rows that hold an image and a title text, loading
 * the image through the shared ImageUtil instance. The constructor keeps the list reference, so
 * its size drives getItemCount, and changes made to it show only after the adapter is notified.
 * Row taps go to an optional OnItemClickListener, which must be registered before binding because
 * the click handler is attached only while it is non-null.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.tool.ToolSinMulKanModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ToolSumSinAdapter extends RecyclerView.Adapter<ToolSumSinAdapter.MyViewHolder> {
    private List<ToolSinMulKanModel>toolSinMulKanModelList;
    private Context context;

    public ToolSumSinAdapter(List<ToolSinMulKanModel>toolSinMulKanModelList,Context context) {
        this.toolSinMulKanModelList = toolSinMulKanModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tool_sum_sin, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so this lookup
        // matches the size reported to the view.
        ToolSinMulKanModel toolSinMulKanModel = toolSinMulKanModelList.get(position);

        // The image value is passed straight to showLoadImage. Loading it into the row's ImageView
        // is left to that helper.
        ImageUtil.getInstance().showLoadImage(context,toolSinMulKanModel.getImage(),holder.iv_tool_sum_sin);
        holder.tv_tool_sum_sin.setText(toolSinMulKanModel.getTitle());

        // Without a listener no click handler is attached here, so a listener set later only
        // reaches rows bound after it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's current layout position instead of the bound position, so
                    // taps after insertions or removals report where the row is actually shown.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return toolSinMulKanModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_tool_sum_sin;
        private TextView tv_tool_sum_sin;
        public MyViewHolder(View view){
            super(view);
            iv_tool_sum_sin = (ImageView)view.findViewById(R.id.iv_tool_sum_sin);
            tv_tool_sum_sin = (TextView)view.findViewById(R.id.tv_tool_sum_sin);
        }
    }

    /**
     * Set through setOnItemClickListener. While it is null at bind time, row taps are not
     * reported.
     */
    private ToolSumSinAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(ToolSumSinAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
