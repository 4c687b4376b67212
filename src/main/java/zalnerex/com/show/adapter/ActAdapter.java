/*
 * Binds a list of activity messages to rows that show an image, a title, a formatted creation time
 * and a coloured type tag. Both the constructor-supplied list and context are shared by binding
 * and by each row's click handler. A tap opens one of two screens, chosen by comparing the row's
 * act_desc against the same two fixed labels used for the tag. Any other act_desc gets no tag
 * styling and no click action.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.step.ActivityStepDetailActivity;
import zalnerex.com.show.activity.tool.ToolSumActivity;
import zalnerex.com.show.modal.ActivityMessageModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class ActAdapter extends RecyclerView.Adapter<ActAdapter.MyViewHolder>{



    /**
     * Read by index in onBindViewHolder, getItemCount and again inside click handlers at tap time,
     * so changes to this list must be reported to the adapter to keep positions consistent.
     */
    List<ActivityMessageModel> activityMessageModelList;
    /**
     * Used to inflate rows, load images and start the detail screens.
     */
    Context context;

    public ActAdapter(List<ActivityMessageModel> activityMessageModelList, Context context) {
        this.activityMessageModelList = activityMessageModelList;
        this.context = context;
    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_news_act, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ActivityMessageModel activityMessageModel = activityMessageModelList.get(position);
        String title =activityMessageModel.getTitle();
        final String act_desc =activityMessageModel.getAct_desc();
        final String create_time =activityMessageModel.getCreate_time();
        // Only the display text is converted; the raw create_time string is what gets passed on to
        // ToolSumActivity.
        String date_create_time = DateUtil.parseUTCtoString(create_time);
        String imageUrl =activityMessageModel.getImage();

        ImageUtil.getInstance().showLoadImage(context,imageUrl,holder.iv_act);
        holder.tv_act_title.setText(title);
        holder.tv_act_create_time.setText(date_create_time);
        {
            // Styling is applied only for the two known labels; for any other value the recycled
            // holder keeps whatever text, colour and background it last had.
            if("活动总结表".equals(act_desc))
            {
                holder.tv_act_type.setText(act_desc);
                holder.tv_act_type.setTextColor(Color.parseColor("#FF6231"));
                holder.tv_act_type.setBackgroundResource(R.drawable.news_act_frame);
            }else if("活动执行流程".equals(act_desc))
            {
                holder.tv_act_type.setText(act_desc);
                holder.tv_act_type.setTextColor(Color.parseColor("#3B85F4"));
                holder.tv_act_type.setBackgroundResource(R.drawable.news_act_blue_frame);
            }


        }

        // The handler captures the bound position and re-reads the model from the list when tapped
        // rather than using the values read above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("活动执行流程".equals(act_desc))
                {
                    Intent intent=new Intent(context, ActivityStepDetailActivity.class);
                    // Passes the flow URL, the check URL and the is_read flag as the "isboss"
                    // extra.
                    intent.putExtra("weburl",activityMessageModelList.get(position).getFlow_url());
                    intent.putExtra("bossurl",activityMessageModelList.get(position).getFlow_check_url());
                    intent.putExtra("isboss",activityMessageModelList.get(position).isIs_read());
                    context.startActivity(intent);
                }else if("活动总结表".equals(act_desc))
                {

                    Intent intent=new Intent(context,ToolSumActivity.class );
                    // Passes the activity type, its has_end flag as "isFinal", its id and the
                    // unconverted create time.
                    intent.putExtra("tool_sum_type", activityMessageModelList.get(position).getActivity_type());
                    intent.putExtra("isFinal", activityMessageModelList.get(position).isHas_end());
                    intent.putExtra("tool_sum_id", activityMessageModelList.get(position).getActivity_id());
                    intent.putExtra("tool_act_time",activityMessageModelList.get(position).getCreate_time());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return activityMessageModelList.size();
    }


    /**
     * Caches the four child views once per inflated row so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

          private ImageView iv_act;
          private TextView tv_act_title,tv_act_type,tv_act_create_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_act=(ImageView) itemView.findViewById(R.id.iv_act);
            tv_act_title=(TextView) itemView.findViewById(R.id.tv_act_title);
            tv_act_type=(TextView) itemView.findViewById(R.id.tv_act_type);
            tv_act_create_time=(TextView) itemView.findViewById(R.id.tv_act_create_time);

        }
    }
}
