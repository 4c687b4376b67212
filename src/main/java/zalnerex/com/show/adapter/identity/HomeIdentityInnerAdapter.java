/*
 * Shows each IdentityPermission's name in an adapter_home_identity_inner cell; HomeIdentityAdapter
 * uses it for the permission grid inside each identity row. An optional click listener receives
 * the cell view and its layout position at click time.
 */
package zalnerex.com.show.adapter.identity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.identity.IdentityPermission;

public class HomeIdentityInnerAdapter extends RecyclerView.Adapter<HomeIdentityInnerAdapter.MyViewHolder> {

    private List<IdentityPermission> identityPermissionList;
    private Context context;

    public HomeIdentityInnerAdapter(List<IdentityPermission> identityPermissionList, Context context) {
        this.identityPermissionList = identityPermissionList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in. HomeIdentityAdapter passes the identity's getPerm
        // result, so the grid has one cell per permission.
        return this.identityPermissionList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_home_identity_inner, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is shown in the cell; the permission's description is not used by this
        // adapter.
        holder.tv_identity_item_which.setText(identityPermissionList.get(position).getName());

        //设置监听
        if (mOnItemClickListener != null) {
            // Attached only when a listener was set before binding, so rows bound earlier stay
            // without a handler until they are rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the reported position matches the cell's current
                    // place in the grid.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }

    }

    //声明一个监听
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and cells bound while it is null get no click
     * handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the single text view that shows the permission name.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_identity_item_which;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_identity_item_which = itemView.findViewById(R.id.tv_identity_item_which);
        }
    }
}
