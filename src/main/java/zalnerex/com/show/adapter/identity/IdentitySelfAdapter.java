/*
 * A read-only list that shows each IdentityPermission's name and description in
 * adapter_identity_self rows, with no click handling and no checkbox. The adapter keeps the list
 * it was given by reference. Changes to that list appear only after the owner calls one of the
 * adapter's notify methods.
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

public class IdentitySelfAdapter extends RecyclerView.Adapter<IdentitySelfAdapter.MyViewHolder> {

    private List<IdentityPermission> identityPermissionList;
    private Context context;


    public IdentitySelfAdapter(List<IdentityPermission> identityPermissionList, Context context) {
        this.identityPermissionList = identityPermissionList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, so an empty list shows
        // no rows.
        return this.identityPermissionList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_identity_self, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // RecyclerView only binds positions below getItemCount, so this lookup stays within the
        // list as long as the list has not shrunk without a notify call.
        IdentityPermission identityPermission = identityPermissionList.get(position);

        holder.tv_identity_item_name.setText(identityPermission.getName());
        holder.tv_identity_item_desc.setText(identityPermission.getDesc());

    }

    /**
     * Holds the name and description views that onBindViewHolder fills on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_identity_item_name;
        private TextView tv_identity_item_desc;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_identity_item_name = itemView.findViewById(R.id.tv_identity_item_name);
            tv_identity_item_desc = itemView.findViewById(R.id.tv_identity_item_desc);
        }
    }
}
