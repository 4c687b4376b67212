/*
 * Binds HomeIdentity entries to adapter_home_identity rows showing the name, the account and a
 * fixed masked password. Each row also holds a nested four-column grid RecyclerView that lists the
 * identity's permissions through HomeIdentityInnerAdapter. Every bind creates a new
 * GridLayoutManager and inner adapter for that grid, so a recycled holder is refilled with the
 * current identity's permissions. Only the operate button takes clicks, and it forwards the button
 * and the holder's layout position at click time to the listener.
 */
package zalnerex.com.show.adapter.identity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.identity.HomeIdentity;

public class HomeIdentityAdapter extends RecyclerView.Adapter<HomeIdentityAdapter.MyViewHolder> {

    private List<HomeIdentity> homeIdentityList;
    private Context context;

    public HomeIdentityAdapter(List<HomeIdentity> homeIdentityList, Context context) {
        this.homeIdentityList = homeIdentityList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.homeIdentityList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_home_identity, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HomeIdentity homeIdentity = homeIdentityList.get(position);

        //显示内容
        holder.tv_identity_item_title.setText(homeIdentity.getName());
        holder.tv_identity_item_account.setText("账号：" + homeIdentity.getUsername());
        // The password text is a constant; this adapter never reads the identity's password, so
        // the row never shows the real value.
        holder.tv_identity_item_password.setText("密码：******");

        //内部的recyclerview 显示权限
        RecyclerView recycler_home_identity_inner = holder.recycler_home_identity_inner;

        // Each row's grid has four columns, so an identity with 6 permissions lays out as one row
        // of 4 and one of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);  //每一行四列
        recycler_home_identity_inner.setLayoutManager(gridLayoutManager);

        // The permission list from getPerm is handed to the inner adapter as is. No click listener
        // is set on the inner adapter, so its cells bind without click handlers.
        HomeIdentityInnerAdapter homeIdentityInnerAdapter =
                new HomeIdentityInnerAdapter(homeIdentity.getPerm(), context);

        recycler_home_identity_inner.setAdapter(homeIdentityInnerAdapter);
        homeIdentityInnerAdapter.notifyDataSetChanged();

        //点击监听
        if (mOnItemClickListener != null) {
            // The handler goes on the operate button, not on itemView. Taps elsewhere in the row
            // are not reported, and the view passed to the listener is the button.
            holder.btn_identity_item_operate
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int layoutPosition = holder.getLayoutPosition();
                            mOnItemClickListener.onItemClick(holder.btn_identity_item_operate, layoutPosition);
                        }
                    });
        }
    }


    //声明一个监听
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and rows bound while it is null get no button
     * handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * Besides the text views and the button, the holder keeps the nested RecyclerView, which
     * onBindViewHolder gives a new layout manager and adapter on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_identity_item_title;
        private TextView tv_identity_item_account;
        private TextView tv_identity_item_password;
        private Button btn_identity_item_operate;
        private RecyclerView recycler_home_identity_inner;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_identity_item_title = itemView.findViewById(R.id.tv_identity_item_title);
            tv_identity_item_account = itemView.findViewById(R.id.tv_identity_item_account);
            tv_identity_item_password = itemView.findViewById(R.id.tv_identity_item_password);
            btn_identity_item_operate = itemView.findViewById(R.id.btn_identity_item_operate);
            recycler_home_identity_inner = itemView.findViewById(R.id.recycler_home_identity_inner);

        }
    }
}
