/*
 * Supplies a RecyclerView with one row per CutListModel in the list passed to the constructor,
 * inflating adapter_cut_model for each row. The holder looks up only the row's image view. The
 * adapter itself never reads orderTempPosition: callers store a list index in it through the
 * setter and read it back later.
 */
package zalnerex.com.show.adapter.order;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.Order;
import zalnerex.com.show.modal.tool.CutListModel;

public class CutModelAdapter extends RecyclerView.Adapter<CutModelAdapter.MyViewHolder> {

    private Context context;
    private List<CutListModel> cutListModelList;
    private int fromWhich;
    private AlertDialog alertDialog;
    private final Gson gson;
    private Order order;
    private int orderTempPosition;//临时接收List中的位置

    public CutModelAdapter(List<CutListModel> cutListModelList, Context context, int fromWhich) {
        this.cutListModelList = cutListModelList;
        this.context = context;
        this.fromWhich = fromWhich;
        gson = new Gson();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params come from it.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_cut_model, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        // Only the reference passed to the constructor is stored, so the count follows any later
        // changes the caller makes to that list.
        return cutListModelList.size();
    }

    public int getOrderTempPosition() {
        return orderTempPosition;
    }

    public void setOrderTempPosition(int orderTempPosition) {
        this.orderTempPosition = orderTempPosition;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_order_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The id is looked up inside the inflated adapter_cut_model row, once per holder, so
            // binding does not search the view tree again.
            iv_item_order_img = (ImageView) itemView.findViewById(R.id.iv_order_pin_image);
        }
    }
}
