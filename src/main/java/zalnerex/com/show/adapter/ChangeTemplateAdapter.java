/*
 * Shows each template as a full-width image with a button that marks it as the current background
 * or offers to select it. Screen metrics are read once in the constructor and drive every image's
 * size. Tapping the button posts the template id to the server. On status 0 the hosting
 * ChangeTemplateActivity reloads its data; on any other status the server's detail text is shown
 * as a toast.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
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

import org.json.JSONObject;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.ChangeTemplateActivity;
import zalnerex.com.show.modal.ChangeTemplate;
import zalnerex.com.show.util.ImageUtil.ImageUtil;
import zalnerex.com.show.util.ToastUtil;
import zalnerex.com.show.util.XmManager;
import zalnerex.com.show.util.netUtils.XmJsonObjectRequest;

public class ChangeTemplateAdapter extends RecyclerView.Adapter< ChangeTemplateAdapter.MyViewHolder> {

    private List<ChangeTemplate> changeTemplateList;
    private Context context;
    /**
     * Captured at construction, so image width follows the screen width at that moment.
     */
    private DisplayMetrics dm;

    public ChangeTemplateAdapter(List<ChangeTemplate> changeTemplateList, Context context) {
        this.changeTemplateList = changeTemplateList;
        this.context = context;

        dm=context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return changeTemplateList.size();
    }

    /**
     * Returns the default, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_change,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int changePosition) {
        /**
         * 得到屏幕的宽度
         */

        ViewGroup.LayoutParams para;
        // Image height keeps a 436:750 ratio to the screen width; with integer math, a 1080-pixel
        // screen gives 1080*436/750 = 627 pixels. Multiplying before dividing avoids truncating
        // the ratio to zero.
        para=holder.iv_item_change_template.getLayoutParams();
        para.width=dm.widthPixels;
        para.height=para.width*436/750;
        holder.iv_item_change_template.setLayoutParams(para);
        ImageUtil.getInstance().showImage(context,changeTemplateList.get(changePosition).getImage_url(),holder.iv_item_change_template);
        // An is_background of exactly 1 marks the current template; any other value shows the
        // selectable button.
        if(1==changeTemplateList.get(changePosition).getIs_background())
        {
            holder.tv_item_change_template.setText(context.getString(R.string.selected));
            holder.tv_item_change_template.setBackgroundResource(R.drawable.btn_bg_gray9_shape);
            holder.tv_item_change_template.setClickable(false);
        }else
        {
            holder.tv_item_change_template.setText(context.getString(R.string.select_one));
            holder.tv_item_change_template.setBackgroundResource(R.drawable.btn_bg_orange_shape);
            holder.tv_item_change_template.setClickable(true);
        }
        // A fresh listener is set on every bind, so the captured position is the one from the
        // latest binding of this holder.
        holder.tv_item_change_template.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectTemplate(changePosition);
            }
        });
    }

    /**
     * Sends the chosen template's id as "bt_id" in a POST built by XmJsonObjectRequest; the two
     * numbers passed are used as given.
     */
    private void  selectTemplate(int pos){
        HashMap<String, String> params = new HashMap<>();
        params.put("bt_id",String.valueOf(changeTemplateList.get(pos).getId()));
        XmJsonObjectRequest.request(Request.Method.POST, XmManager.getInstance().getRequestUrl(199), params, 168,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The context must be a ChangeTemplateActivity, otherwise the cast on
                        // success throws ClassCastException.
                        if(0==response.optInt("status")) {
                            ((ChangeTemplateActivity)context).updateData();
                        }else{
                            ToastUtil.showShortToast(context,response.optString("detail"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures are only logged, so the user sees no message and the
                        // list is unchanged.
                        Log.e("error:", error.toString());
                    }
                });
    }

    /**
     * Holds the template image and its select button, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{


        private ImageView iv_item_change_template;
        private TextView tv_item_change_template;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_change_template = (ImageView) itemView.findViewById(R.id.iv_item_change_template);
            tv_item_change_template=(TextView) itemView.findViewById(R.id.tv_item_change_template);
        }
    }
}
