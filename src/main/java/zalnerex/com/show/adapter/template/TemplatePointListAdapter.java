/*
 * Lists point templates with an image and a title sized from the screen width, and adds one on the
 * server after the user confirms. Tapping add opens a warning alert. Only its confirm button calls
 * addTemplate, which posts the template id and shows a success alert or the server's detail
 * message. Taps on a whole row go to an optional item-click listener set before binding.
 */
package zalnerex.com.show.adapter.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.template.TemplatePoint;
import zalnerex.com.show.util.DpPxUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class TemplatePointListAdapter extends RecyclerView.Adapter<TemplatePointListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in, so the count and every bind read the caller's current list.
     */
    private List<TemplatePoint> templatePointList;
    private final DisplayMetrics dm;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Reused by every post; only "p_id" is ever stored, and it is overwritten each time.
     */
    private HashMap<String, String> hashMap;


    public TemplatePointListAdapter(List<TemplatePoint> templateModelList, Context context) {
        this.templatePointList = templateModelList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
        hashMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return templatePointList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_point_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.iv_template_list_image.getLayoutParams();
        // (screen width - 18dp) / 2; a 1080px-wide screen at density 3 gives 513px, with an image
        // height of 513 * 103 / 172 = 307px.
        params.width = (dm.widthPixels - DpPxUtil.dp2px(18, context)) / 2;
        params.height = params.width * 103 / 172;
        holder.iv_template_list_image.setLayoutParams(params);
        ImageUtil.getInstance().showImage(context, templatePointList.get(position).getImage_url(), holder.iv_template_list_image);

        ViewGroup.LayoutParams params1 = holder.tv_template_list_title.getLayoutParams();
        params1.width = (dm.widthPixels - DpPxUtil.dp2px(18, context)) / 2;
        // Title height uses a 172:61 ratio with integer division; 513px wide gives 181px.
        params1.height = params1.width * 61 / 172;
        holder.tv_template_list_title.setLayoutParams(params1);
        holder.tv_template_list_title.setText(templatePointList.get(position).getTitle());
        holder.btn_template_list_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The post happens only on confirm; cancel just closes the alert, and the id is
                // read from the position captured at bind time.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("添加提示框")
                        .setContentText("确定要添加当前积分模版吗？")
                        .setCancelText("下次再说")
                        .setConfirmText("立即添加")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                addTemplate(templatePointList.get(position).getId());
                                sDialog.cancel();
                            }
                        })
                        .show();
            }
        });

        //添加点击事件
        if (mOnItemClickListener != null) {
            // Attached only if a listener was set before this row was bound, and it reports the
            // holder's current layout position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }

    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //绑定接口方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_list_title;

        private Button btn_template_list_add;

        private ImageView iv_template_list_image;

        public MyViewHolder(View view) {
            super(view);
            tv_template_list_title = (TextView) view.findViewById(R.id.tv_template_list_title);
            btn_template_list_add = (Button) view.findViewById(R.id.btn_template_list_add);
            iv_template_list_image = (ImageView) view.findViewById(R.id.iv_template_list_image);
        }

    }

    /**
     * Posts the template id to the URL from XmManager.
     */
    private void addTemplate(String p_id) {
        hashMap.put("p_id", p_id);

        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(170), hashMap,
                170, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Status 0 means success and shows a success alert; any other status
                        // toasts the server's "detail" text.
                        if (response.optInt("status") == 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("添加提示框")
                                    .setContentText("添加成功!")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    }).show();

                        } else {
                            ToastUtil.showShortToast(context, response.optString("detail"));
                        }

                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged, with no message to the user.
                        Log.e("error:", error.toString());
                    }
                });

    }


}
