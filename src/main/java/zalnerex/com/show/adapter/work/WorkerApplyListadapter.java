/*
 * Lists worker applications and lets the user accept or refuse pending ones. Binding shows the
 * applicant's image, name and position, and uses apply_status to choose between the accept/refuse
 * buttons and a result label. A tap on either button POSTs the item's id with a control value of
 * pass or refuse to a control URL, and the reply updates the same holder. Status 0 hides the
 * buttons and shows the result. Any other status, or a network error, puts the buttons back.
 */
package zalnerex.com.show.adapter.work;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.worker.RequestWorker;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class WorkerApplyListadapter extends RecyclerView.Adapter<WorkerApplyListadapter.MyViewHolder>{
    private List<RequestWorker>requestWorkerList;
    private Context context;
    /**
     * Rebuilt on every bind and read by both click handlers when they fire, so each request goes
     * to the URL built by the most recent bind.
     */
    private String work_apply_url;

    public WorkerApplyListadapter(List<RequestWorker> requestWorkerList, Context context) {
        this.requestWorkerList = requestWorkerList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_work_apply_manager, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Final so the click handlers post this row's id, captured at bind time rather than looked
        // up again when tapped.
        final RequestWorker requestWorker = requestWorkerList.get(position);
        String user_image = requestWorker.getUser_image();
        String name = requestWorker.getName();
        String workerPosition = requestWorker.getPosition();
        // 1: accepted, 2: refused, 0: pending
        int apply_status = requestWorker.getApply_status();
        ImageUtil.getInstance().showRoundImage(context,user_image,holder.iv_worker_get_image_url);
        holder.tv_worker_name.setText(name);
        holder.tv_worker_position.setText(workerPosition);
        // Each branch sets all three views because holders are reused. A status other than 0, 1 or
        // 2 matches no branch and leaves the views as the previous bind left them.
        if(1 == apply_status){
            holder.tv_worker_apply.setVisibility(View.GONE);
            holder.tv_worker_refuse.setVisibility(View.GONE);
            holder.tv_worker_applyed.setVisibility(View.VISIBLE);
            holder.tv_worker_applyed.setText("已同意");
        }else if(2 == apply_status){
            holder.tv_worker_apply.setVisibility(View.GONE);
            holder.tv_worker_refuse.setVisibility(View.GONE);
            holder.tv_worker_applyed.setVisibility(View.VISIBLE);
            holder.tv_worker_applyed.setText("已拒绝");
        }else if(0 == apply_status){
            holder.tv_worker_apply.setVisibility(View.VISIBLE);
            holder.tv_worker_refuse.setVisibility(View.VISIBLE);
            holder.tv_worker_applyed.setVisibility(View.GONE);
        }

        // The same 3090 value is passed to getRequestUrl here and again to
        // XmJsonObjectRequest.request below, with /control appended to the returned base.
        work_apply_url = XmManager.getInstance().getRequestUrl(3090)+"/control";

        holder.tv_worker_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String>map = new HashMap<>();
                // The id is converted to a string because the form map holds only strings.
                map.put("id",String.valueOf(requestWorker.getId()));
                // The control value is the only field that differs from the refuse request below;
                // id and URL are the same.
                map.put("control","pass");
                XmJsonObjectRequest.request(
                        Request.Method.POST,
                        work_apply_url,
                        map,
                        3090,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // optInt returns 0 when status is missing or not a number, so such
                                // a reply takes the success branch.
                                int status = jsonObject.optInt("status");
                                // Status 0 switches the row to the same state apply_status 1
                                // produces when binding: buttons hidden, accepted label shown.
                                if(0 == status){
                                    holder.tv_worker_apply.setVisibility(View.GONE);
                                    holder.tv_worker_refuse.setVisibility(View.GONE);
                                    holder.tv_worker_applyed.setVisibility(View.VISIBLE);
                                    holder.tv_worker_applyed.setText("已同意");
                                }else{
                                    holder.tv_worker_apply.setVisibility(View.VISIBLE);
                                    holder.tv_worker_refuse.setVisibility(View.VISIBLE);
                                    holder.tv_worker_applyed.setVisibility(View.GONE);
                                }
                            }
                        },new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network or server errors also restore the buttons. Nothing else
                                // is shown to the user.
                                holder.tv_worker_apply.setVisibility(View.VISIBLE);
                                holder.tv_worker_refuse.setVisibility(View.VISIBLE);
                                holder.tv_worker_applyed.setVisibility(View.GONE);
                            }
                        }
                        );
            }
        });

        // Mirrors the accept handler, differing only in the control value sent and the label shown
        // on success.
        holder.tv_worker_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String>map = new HashMap<>();
                map.put("id",String.valueOf(requestWorker.getId()));
                map.put("control","refuse");
                XmJsonObjectRequest.request(
                        Request.Method.POST,
                        work_apply_url,
                        map,
                        3090,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                int status = jsonObject.optInt("status");
                                // Status 0 switches to the refused state, the same one
                                // apply_status 2 produces when binding.
                                if(0 == status){
                                    holder.tv_worker_apply.setVisibility(View.GONE);
                                    holder.tv_worker_refuse.setVisibility(View.GONE);
                                    holder.tv_worker_applyed.setVisibility(View.VISIBLE);
                                    holder.tv_worker_applyed.setText("已拒绝");
                                }else{
                                    holder.tv_worker_apply.setVisibility(View.VISIBLE);
                                    holder.tv_worker_refuse.setVisibility(View.VISIBLE);
                                    holder.tv_worker_applyed.setVisibility(View.GONE);
                                }
                            }
                        },new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On error the refuse path restores the pending layout exactly as
                                // the accept path does.
                                holder.tv_worker_apply.setVisibility(View.VISIBLE);
                                holder.tv_worker_refuse.setVisibility(View.VISIBLE);
                                holder.tv_worker_applyed.setVisibility(View.GONE);
                            }
                        }
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return requestWorkerList.size();
    }
    /**
     * Caches the six child views, found once per inflated row, so binding and the request
     * callbacks reuse them without further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_worker_get_image_url;
        private TextView tv_worker_name;
        private TextView tv_worker_position;
            private TextView tv_worker_apply;
            private TextView tv_worker_refuse;
            private TextView tv_worker_applyed;

        public MyViewHolder(View view) {
            super(view);
            iv_worker_get_image_url = (ImageView)view.findViewById(R.id.iv_worker_get_image_url);
            tv_worker_name = (TextView)view.findViewById(R.id.tv_worker_name);
            tv_worker_position = (TextView)view.findViewById(R.id.tv_worker_position);
            tv_worker_apply = (TextView)view.findViewById(R.id.tv_worker_apply);
            tv_worker_refuse = (TextView)view.findViewById(R.id.tv_worker_refuse);
            tv_worker_applyed = (TextView)view.findViewById(R.id.tv_worker_applyed);

        }
    }
}
