/*
 * Binds each appointment to a row and drives its status from the list. onBindViewHolder fills the
 * row and picks, from the status string, the next status its action button would post. postStatus
 * sends that status after a confirmation dialog and, on a zero status reply, tells the update
 * listener which index to reload. Change-time taps and updates reach the caller only through the
 * two optional listeners, while taps on the row or the phone number are handled here directly.
 */
package zalnerex.com.show.adapter.appoint;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.MyApplication;
import zalnerex.com.show.R;
import zalnerex.com.show.activity.appoint.AppointInnerListActivity;
import zalnerex.com.show.modal.appoint.Appoint;
import zalnerex.com.show.modal.appoint.AppointProduct;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.OtherUtils;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

/**
 * Rows of the appointment list: customer, phone, booked products, time and status. The status
 * button moves an appointment on (待确认 -> 未到店 -> 已到店) and then asks the caller to reload
 * that row; the time button hands the row to the caller to change the time; the row itself opens
 * the appointment's product list.
 */
public class AppointAdapter extends RecyclerView.Adapter<AppointAdapter.MyViewHolder> {

    /**
     * The caller's list, kept by reference, so the item count and each bind read its current
     * contents.
     */
    private List<Appoint> appointList;
    private Context context;
    /**
     * Both listeners are optional; while one is null its events are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemUpdateListener mOnItemUpdateListener;

    public AppointAdapter(List<Appoint> appointList, Context context) {
        this.appointList = appointList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return appointList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, as RecyclerView adds them to the parent
        // itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_appoint, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Appoint appoint = appointList.get(position);
        holder.tv_appoint_name.setText(appoint.getName());
        holder.tv_appoint_phone.setText(appoint.getPhone());
        // Start and end are each formatted by DateUtil and joined as "start 至 end".
        holder.tv_appoint_reserve_time.setText(DateUtil.parseUTCtoString3(appoint.getReserve_time())
                + " 至 " + DateUtil.parseUTCtoString3(appoint.getReserve_expired_time()));

        //预约的商品
        List<AppointProduct> productList = appoint.getProduct_list();
        // A missing product list is treated as empty, so the summary reads "共0件：" and the inner
        // list binds with no items instead of failing.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        StringBuilder titles = new StringBuilder();
        // The "、" goes only between titles: products A and B give "共2件：A、B".
        for (int i = 0; i < productList.size(); i++) {
            if (i > 0) {
                titles.append("、");
            }
            titles.append(productList.get(i).getTitle());
        }
        holder.tv_appoint_product.setText("共" + productList.size() + "件：" + titles);
        // A fresh product adapter is built on every bind for this row's products.
        holder.recycler_appoint_product.setAdapter(new AppointProductAdapter(productList, context));

        //状态与对应的操作按钮
        String status = appoint.getStatus();
        // Every bind sets the button's text and visibility, so a recycled holder keeps nothing.
        final String nextStatus;
        // Maps the server status to a label and to the status the action would post: apply goes to
        // success and success goes to complete. Complete, cancel and any unknown value get no next
        // status, and an unknown value is shown as it came.
        if ("apply".equals(status)) {
            holder.tv_appoint_status.setText("待确认");
            holder.tv_appoint_action.setText("确认预约");
            nextStatus = "success";
        } else if ("success".equals(status)) {
            holder.tv_appoint_status.setText("未到店");
            holder.tv_appoint_action.setText("确认到店");
            nextStatus = "complete";
        } else if ("complete".equals(status)) {
            holder.tv_appoint_status.setText("已到店");
            nextStatus = null;
        } else if ("cancel".equals(status)) {
            holder.tv_appoint_status.setText("已取消");
            nextStatus = null;
        } else {
            holder.tv_appoint_status.setText(status);
            nextStatus = null;
        }
        // Only open appointments can be moved on or get a new time.
        holder.tv_appoint_action.setVisibility(nextStatus == null ? View.GONE : View.VISIBLE);
        holder.tv_appoint_change_time.setVisibility(nextStatus == null ? View.GONE : View.VISIBLE);

        // Listeners are set again on every bind, replacing those left from the holder's previous
        // row.
        holder.tv_appoint_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog wording comes from the button's current text; for example, "确认预约"
                // asks "是否确认预约？".
                final String actionText = holder.tv_appoint_action.getText().toString();
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("提示")
                        .setContentText("是否" + actionText + "？")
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
                                // nextStatus is non-null here because the button is hidden
                                // whenever it is null. The index sent is the position captured at
                                // bind time, not the holder's current one.
                                postStatus(position, appoint.getId(), nextStatus);
                            }
                        })
                        .show();
            }
        });

        holder.tv_appoint_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position in the wrapping list (refresh row first), as the caller expects.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });

        // The row opens the full product list of this appointment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AppointInnerListActivity.class);
                // The inner list screen receives only the id, under the appoint_item_id resource
                // key.
                intent.putExtra(context.getString(R.string.appoint_item_id), appoint.getId());
                context.startActivity(intent);
            }
        });

        holder.tv_appoint_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the number from the bound appointment, not the text shown in the view.
                OtherUtils.call(context, appoint.getPhone());
            }
        });
    }

    /**
     * Posts the new status to the appointment's detail path; on success the caller reloads the
     * row at this list index.
     */
    private void postStatus(final int position, String id, String status) {
        // The body carries only the new status; for example, status=complete marks arrival.
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status);
        // The path is request 103's base plus the appointment id, scoped by the signed-in user's
        // shop id as a query parameter.
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(103) + id
                        + "?shop=" + MyApplication.getInstance().getUser_2().getShop_id(), map, 103,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 means success, but the row is not changed here; the listener
                        // must reload it. Any other status shows the server's detail text.
                        if (response.optInt("status") == 0) {
                            if (mOnItemUpdateListener != null) {
                                mOnItemUpdateListener.onItemUpdateListener(position);
                            }
                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the local appointment unchanged and only
                        // reports the error.
                        Log.e("error:", error.toString());
                        ToastUtil.showShortToast(context, "网络异常：" + error.toString());
                    }
                });
    }

    /**
     * Receives change-time taps along with the holder's layout position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the index to reload after a successful status change.
     */
    public void setOnItemUpdateListener(OnItemUpdateListener onItemUpdateListener) {
        this.mOnItemUpdateListener = onItemUpdateListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemUpdateListener {
        void onItemUpdateListener(int position);
    }

    /**
     * Looks up its views once per inflated row; each bind changes only their contents and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_appoint_name;
        private TextView tv_appoint_status;
        private TextView tv_appoint_phone;
        private TextView tv_appoint_product;
        private RecyclerView recycler_appoint_product;
        private TextView tv_appoint_reserve_time;
        private TextView tv_appoint_change_time;
        private TextView tv_appoint_action;

        public MyViewHolder(View view) {
            super(view);
            tv_appoint_name = (TextView) view.findViewById(R.id.tv_appoint_name);
            tv_appoint_status = (TextView) view.findViewById(R.id.tv_appoint_status);
            tv_appoint_phone = (TextView) view.findViewById(R.id.tv_appoint_phone);
            tv_appoint_product = (TextView) view.findViewById(R.id.tv_appoint_product);
            recycler_appoint_product = (RecyclerView) view.findViewById(R.id.recycler_appoint_product);
            // The product strip scrolls horizontally; its layout manager belongs to the holder, so
            // rebinding does not create a new one.
            recycler_appoint_product.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            tv_appoint_reserve_time = (TextView) view.findViewById(R.id.tv_appoint_reserve_time);
            tv_appoint_change_time = (TextView) view.findViewById(R.id.tv_appoint_change_time);
            tv_appoint_action = (TextView) view.findViewById(R.id.tv_appoint_action);
        }
    }
}
