/*
 * Shows system messages from SystemMessageModel items, one card per message. Each card has the
 * message title, a formatted creation time, an activity image, and the activity's title and
 * description. Tapping a card opens NotifiStepActivity with the message URL under "weburl".
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.NotifiStepActivity;
import zalnerex.com.show.modal.SystemMessageModel;
import zalnerex.com.show.util.DateUtil;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class NotifiAdapter extends RecyclerView.Adapter<NotifiAdapter.MyViewHolder> {
    /**
     * Both fields are package-private and are assigned only in the constructor.
     */
    Context context;
    List<SystemMessageModel> systemMessageModelList;

    public NotifiAdapter(Context context,  List<SystemMessageModel> systemMessageModelList) {
        this.context = context;
        this.systemMessageModelList = systemMessageModelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_news_notifi, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        SystemMessageModel messageModel = systemMessageModelList.get(i);
        myViewHolder.tv_notifi_title.setText(messageModel.getTitle());
        // The raw create_time goes through DateUtil.parseUTCtoString before display, so it must be
        // in a form that method accepts.
        myViewHolder.tv_notifi_create_time.setText(DateUtil.parseUTCtoString(messageModel.getCreate_time()));
        // Loads the activity image into iv_notifi_act through showLoadImage on the ImageUtil
        // singleton.
        ImageUtil.getInstance().showLoadImage(context, messageModel.getImage_url(), myViewHolder.iv_notifi_act);
        myViewHolder.tv_notifi_act_title.setText(messageModel.getActivity_title());
        myViewHolder.tv_notifi_act_type.setText(messageModel.getActivity_desc());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No FLAG_ACTIVITY_NEW_TASK is added here. Android requires that flag when the
                // context is not an Activity, so this context is expected to be an Activity.
                Intent intent = new Intent( context, NotifiStepActivity.class);
                // The URL is read when the tap happens, using the position captured at bind.
                intent.putExtra("weburl",systemMessageModelList.get(i).getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return systemMessageModelList.size();
    }

    /**
     * Holds the four text views and the activity image from adapter_news_notifi.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_notifi_title, tv_notifi_create_time, tv_notifi_act_title, tv_notifi_act_type;
        private ImageView iv_notifi_act;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_notifi_title = itemView.findViewById(R.id.tv_notifi_title);
            tv_notifi_create_time = itemView.findViewById(R.id.tv_notifi_create_time);
            iv_notifi_act = itemView.findViewById(R.id.iv_notifi_act);
            tv_notifi_act_title = itemView.findViewById(R.id.tv_notifi_act_title);
            tv_notifi_act_type = itemView.findViewById(R.id.tv_notifi_act_type);
        }
    }

}
