/*
 * Lists IdentityPermission entries with a name, a description and a checkbox whose state is taken
 * from isIdentityChecked on every bind. The adapter never writes the checkbox state back to the
 * model. A box the user toggles keeps its new state only until the row is rebound, when it is
 * reset from the model unless the listener has updated that entry. Clicks and long clicks on the
 * checkbox go to one listener, which receives the checkbox and the holder's layout position at
 * event time.
 */
package zalnerex.com.show.adapter.identity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.identity.IdentityPermission;

public class IdentityPermissionAdapter extends RecyclerView.Adapter<IdentityPermissionAdapter.MyViewHolder> {

    private List<IdentityPermission> identityPermissionList;
    private Context context;

    public IdentityPermissionAdapter(List<IdentityPermission> identityPermissionList, Context context) {
        this.identityPermissionList = identityPermissionList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.identityPermissionList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_identity_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        IdentityPermission identityPermission = identityPermissionList.get(position);

        holder.tv_identity_permission_name.setText(identityPermission.getName());
        holder.tv_identity_permission_desc.setText(identityPermission.getDesc());

        // Both branches set the state explicitly, so a recycled holder never shows the previous
        // row's tick.
        if (identityPermission.isIdentityChecked()) {
            holder.cb_identity_permission.setChecked(true);
        } else {
            holder.cb_identity_permission.setChecked(false);
        }


        if (mOnItemClickListener != null) {
            // The handlers go on the checkbox, not on itemView, so taps on the name or description
            // are not reported.
            holder.cb_identity_permission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.cb_identity_permission, layoutPosition);
                }
            });

            holder.cb_identity_permission.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.cb_identity_permission, layoutPosition);
                    // Returning false tells Android the long click was not consumed, so the view's
                    // own long-click handling, such as showing a context menu, may still run.
                    return false;
                }
            });

        }
    }

    /**
     * Holds the name and description views and the checkbox that both handlers are attached to.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_identity_permission_name;
        private TextView tv_identity_permission_desc;
        private CheckBox cb_identity_permission;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_identity_permission_name = itemView.findViewById(R.id.tv_identity_permission_name);
            tv_identity_permission_desc = itemView.findViewById(R.id.tv_identity_permission_desc);
            cb_identity_permission = itemView.findViewById(R.id.cb_identity_permission);
        }
    }


    //声明一个监听
    public interface OnItemClickListener {
        /**
         * Called for a plain click on the checkbox, after Android has already toggled its checked
         * state.
         */
        void onItemClick(View v, int position);

        /**
         * Called for a long press on the checkbox; any listener must implement this as well as
         * onItemClick.
         */
        void onItemLongClick(View v, int position);
    }

    /**
     * Null until setOnItemClickListener is called. While it is null, binding attaches neither
     * handler to the checkbox.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
