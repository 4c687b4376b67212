/*
 * Shows managed workers, each row with a round image, a name, an account name, a password marker
 * and a position text. Taps on the row's settings view are forwarded to an optional listener.
 * Every text field is set on each bind, blank values included, because recycled holders would
 * otherwise keep the previous worker's text. The listener must be registered before binding, since
 * the settings click handler is attached only while it is non-null.
 */
package zalnerex.com.show.adapter.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.ManagerWorker;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class WorkManagerListAdapter extends RecyclerView.Adapter<WorkManagerListAdapter.MyViewHolder> {
    private List<ManagerWorker>workerList;
    private Context context;

    public WorkManagerListAdapter(List<ManagerWorker> workerList, Context context) {
        this.workerList = workerList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return workerList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_work_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Each field below fetches the item from the list by position again; all of them read the
        // same ManagerWorker.
        holder.tv_work_manager_name_item.setText(workerList.get(position).getName());

        String username = workerList.get(position).getUsername();
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows a
        // blank account.
        if(TextUtils.isEmpty(username)){
            holder.tv_work_manager_account_item.setText("");
        }else{
            holder.tv_work_manager_account_item.setText(username);
        }

        int has_password = workerList.get(position).getHas_password();
        // A has_password value of 1 shows a fixed six-star mask. The model offers only this flag,
        // never the password itself. Any other value, 0 included, shows nothing.
        if(1 == has_password){
            holder.tv_work_manager_password_item.setText("******");
        }else{
            holder.tv_work_manager_password_item.setText("");
        }
        ImageUtil.getInstance().showRoundImage(context,workerList.get(position).getGet_image_url(),holder.iv_work_manager_image_item);

        // The view named for an invite number receives the worker's getPosition value.
        holder.tv_work_invite_number.setText(workerList.get(position).getPosition());

        if (mOnItemClickListener != null) {
            // Only the settings view is made clickable. The callback receives that view rather
            // than the whole row, together with the row's current layout position.
            holder.tv_work_manager_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.tv_work_manager_setting, layoutPosition);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_work_manager_name_item;
        private TextView tv_work_manager_account_item;
        private TextView tv_work_manager_password_item;
        private TextView tv_work_manager_setting;
        private ImageView iv_work_manager_image_item;
        private TextView tv_work_invite_number;

        public MyViewHolder(View view) {
            super(view);
            tv_work_manager_name_item = (TextView)view.findViewById(R.id.tv_work_manager_name_item);
            tv_work_manager_account_item = (TextView)view.findViewById(R.id.tv_work_manager_account_item);
            tv_work_manager_password_item = (TextView)view.findViewById(R.id.tv_work_manager_password_item);
            tv_work_manager_setting = (TextView)view.findViewById(R.id.tv_work_manager_setting);
            iv_work_manager_image_item = (ImageView)view.findViewById(R.id.iv_work_manager_image_item);
            tv_work_invite_number = (TextView)view.findViewById(R.id.tv_work_invite_number);
        }
    }

    /**
     * Null until setOnItemClickListener is called. While it is null at bind time, no settings
     * handler is attached.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
