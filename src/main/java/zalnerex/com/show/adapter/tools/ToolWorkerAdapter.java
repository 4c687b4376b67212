/*
 * Fills worker rows with a round avatar, a name, a position label, a share count and a money
 * total. Each bind reads one ToolWorkerModel from the supplied list and formats its numbers as
 * text. No click handling is attached, so the rows only display data.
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
import zalnerex.com.show.modal.tool.ToolWorkerModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ToolWorkerAdapter  extends RecyclerView.Adapter<ToolWorkerAdapter.MyViewHolder>{
    private Context context;
    /**
     * Held by reference. Its size is the item count, so it must not shrink without the adapter
     * being notified.
     */
    private List<ToolWorkerModel>toolWorkerModelList;

    public ToolWorkerAdapter(Context context, List<ToolWorkerModel> toolWorkerModelList) {
        this.context = context;
        this.toolWorkerModelList = toolWorkerModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tool_worker, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ToolWorkerModel toolWorkerModel = toolWorkerModelList.get(position);
        String user_avatar = toolWorkerModel.getUser_avatar();
        // The avatar is handed to ImageUtil's shared instance via showRoundImage, the same helper
        // the other adapters use for their images.
        ImageUtil.getInstance().showRoundImage(context,user_avatar,holder.iv_tool_worker_user_avatar);
        String name = toolWorkerModel.getName();
        String user_position = toolWorkerModel.getUser_position();
        int share_number = toolWorkerModel.getShare_number();
        int total_money = toolWorkerModel.getTotal_money();
        holder.tv_tool_worker_name.setText(name);
        // The position text is shown after a fixed label prefix.
        holder.tv_tool_worker_user_position.setText("职位："+user_position);
        // String.valueOf is needed because TextView.setText(int) treats an int as a string
        // resource id rather than as text to show.
        holder.tv_tool_worker_share_number.setText(String.valueOf(share_number));
        // Casting to double before dividing by 100 keeps the fraction: 12345 shows as 123.45 and
        // 500 as 5.0, where integer division would give 123 and 5.
        holder.tv_tool_worker_total_money.setText(String.valueOf((double) total_money/100));
    }

    @Override
    public int getItemCount() {
        return toolWorkerModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_tool_worker_user_avatar;
        private TextView tv_tool_worker_name;
        private TextView tv_tool_worker_user_position;
        private TextView tv_tool_worker_share_number;
        private TextView tv_tool_worker_total_money;
        public MyViewHolder(View view){
            super(view);
            iv_tool_worker_user_avatar = (ImageView)view.findViewById(R.id.iv_tool_worker_user_avatar);
            tv_tool_worker_name = (TextView)view.findViewById(R.id.tv_tool_worker_name);
            tv_tool_worker_user_position = (TextView)view.findViewById(R.id.tv_tool_worker_user_position);
            tv_tool_worker_share_number = (TextView)view.findViewById(R.id.tv_tool_worker_share_number);
            tv_tool_worker_total_money = (TextView)view.findViewById(R.id.tv_tool_worker_total_money);
        }
    }

}
