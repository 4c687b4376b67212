/*
 * Shows a list of OrderHome entries as image-only rows inflated from adapter_order_home1, loading
 * each entry's image through ImageUtil. Clicks go to the listener passed to
 * setOnItemClickListener, which must be set before rows bind, and it receives the row's layout
 * position at click time.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.OrderHome;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class OrderHomeAdapter extends RecyclerView.Adapter<OrderHomeAdapter.MyViewHolder>{
    private List<OrderHome> orderHomeList;
    private Context context;

    public OrderHomeAdapter(List<OrderHome> orderHomeList, Context context) {
        this.orderHomeList = orderHomeList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the caller must supply at least an empty list.
        return orderHomeList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_order_home1,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        OrderHome orderHome = orderHomeList.get(position);
        ImageUtil.getInstance().showBgImage(context,orderHome.getImage(),holder.iv_order_manage_image);
        // Without a listener at bind time, no click handler is set on this row during the bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the layout position at click time avoids reporting a position that
                    // went stale after items moved.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }

    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Holds only the row's image view, found once when the row is inflated and reused on each
     * rebind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_order_manage_image;
        public MyViewHolder(View view) {
            super(view);
            iv_order_manage_image = (ImageView) view.findViewById(R.id.iv_order_manage_image);
        }
    }

}
