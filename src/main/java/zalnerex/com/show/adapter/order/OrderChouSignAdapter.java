/*
 * Shows a list of OrderTuanSign entries as RecyclerView rows, one row per list element.
 * onCreateViewHolder inflates the row layout, and MyViewHolder looks up its views once;
 * onBindViewHolder then fills them from the entry at the given position. Tapping a row's third
 * text view opens a confirmation SweetAlertDialog, and on confirm the entry's phone number is
 * handed to OtherUtils.call.
 */
package zalnerex.com.show.adapter.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.order.chou.OrderTuanSign;
import zalnerex.com.show.util.OtherUtils;

public class OrderChouSignAdapter extends RecyclerView.Adapter<OrderChouSignAdapter.MyViewHolder> {

    private Context context;
    /**
     * Assigned by reference in the constructor, so getItemCount reads the caller's list each time;
     * it must be non-null, and callers that change it must notify the adapter.
     */
    private List<OrderTuanSign> orderTuanSignList;

    public OrderChouSignAdapter(List<OrderTuanSign> orderTuanSignList, Context context) {
        this.orderTuanSignList = orderTuanSignList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orderTuanSignList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params to the row without adding it, since RecyclerView adds rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_chou_sign, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OrderTuanSign orderTuanSign = orderTuanSignList.get(position);
        holder.tv_order_chou_sign_name.setText(orderTuanSign.getRole_display());
        // Only the first row gets the orange name colour; every other row is set back to gray
        // explicitly, because a recycled holder may still carry the orange from an earlier bind at
        // position 0.
        if ( position == 0){
            holder.tv_order_chou_sign_name.setTextColor(ContextCompat.getColor(context,R.color.color_orange));
        }else {
            holder.tv_order_chou_sign_name.setTextColor(ContextCompat.getColor(context,R.color.gray_3));
        }
        // The views are filled in a shifted order: the nickname goes into the view looked up as
        // phone, and the phone number into the view looked up as status, which is also the tap
        // target below.
        holder.tv_order_chou_sign_phone.setText(orderTuanSign.getNick());
        holder.tv_order_chou_sign_status.setText(orderTuanSign.getPhone());
        holder.tv_order_chou_sign_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog text and the call both use the entry captured when this row was
                // bound, so a tap dials the number shown in this row.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示框")
                        .setContentText("需要拨打：" +  orderTuanSign.getPhone())
                        .setCancelText(context.getString(R.string.dialog_cancel))
                        .setConfirmText(context.getString(R.string.dialog_confirm))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The dialog is dismissed first, then the same context and phone
                                // number are passed to OtherUtils.call.
                                OtherUtils.call(context,orderTuanSign.getPhone());
                            }
                        });
                sweetAlertDialog.show();

            }
        });
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById; the casts assume the
     * layout declares these ids with these view types.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_order_chou_sign_name;
        private TextView tv_order_chou_sign_phone;
        private TextView tv_order_chou_sign_status;
        private ImageView iv_order_chou_sign_operate;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_order_chou_sign_name = (TextView) itemView.findViewById(R.id.tv_order_chou_sign_name);
            tv_order_chou_sign_phone = (TextView) itemView.findViewById(R.id.tv_order_chou_sign_phone);
            tv_order_chou_sign_status = (TextView) itemView.findViewById(R.id.tv_order_chou_sign_status);
            iv_order_chou_sign_operate = (ImageView) itemView.findViewById(R.id.iv_order_chou_sign_operate);
        }
    }

}
