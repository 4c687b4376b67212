/*
 * Binds a list of MessageModel entries to message rows, showing each entry's icon, title, text and
 * an unread marker. Tapping a row opens a screen chosen by the entry's type string. The adapter
 * reads messageModelList directly, so that list's size and order decide the rows.
 */
package zalnerex.com.show.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.ActActivity;
import zalnerex.com.show.activity.NotifiActivity;
import zalnerex.com.show.modal.MessageModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.MyViewHolder> {
    
    Context context;
    List<MessageModel> messageModelList;

    public HomeMessageAdapter(Context context, List<MessageModel> messageModelList) {
        this.context = context;
        this.messageModelList = messageModelList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates adapter_home_message without attaching it, leaving the attach step to
        // RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_home_message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Image loading is handed to the ImageUtil singleton, which receives the entry's icon
        // value and the row's ImageView.
        ImageUtil.getInstance().showImage(context, messageModelList.get(position).getIcon(), holder.iv_icon_message);
        holder.tv_message_title.setText(messageModelList.get(position).getTitle());
        holder.tv_message_msg.setText(messageModelList.get(position).getMessage());
        // Logs each bound entry's read flag.
        Log.i("123123123123123", String.valueOf(messageModelList.get(position).isIs_read()));
        // Visibility is set in both branches, so a recycled row never keeps the marker from an
        // earlier entry.
        if (messageModelList.get(position).isIs_read()) {
            holder.iv_is_read.setVisibility(View.GONE);
            //已读
        } else {
            holder.iv_is_read.setVisibility(View.VISIBLE);
            //未读
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured at bind time. Types other than
                // "notification" and "activity_msg" do nothing on tap.
                if ("notification".equals(messageModelList.get(position).getTypes())) {
                    Intent intent = new Intent(context, NotifiActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("activity_msg".equals(messageModelList.get(position).getTypes())) {
                    Intent intent = new Intent(context, ActActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the live list size, so an empty list shows no rows.
        return messageModelList.size();
    }

    /**
     * Looks up the four row views once per inflated item so they can be reused on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        
        private ImageView iv_icon_message;
        private TextView tv_message_title;
        private TextView tv_message_msg;
        private ImageView iv_is_read;
        
        public MyViewHolder(View view) {
            super(view);
            iv_icon_message = view.findViewById(R.id.iv_icon_message);
            tv_message_title = view.findViewById(R.id.tv_message_title);
            tv_message_msg = view.findViewById(R.id.tv_message_msg);
            iv_is_read = view.findViewById(R.id.iv_is_read);
        }
    }
}
