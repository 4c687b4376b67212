/*
 * Lists help videos with a thumbnail, a title and a type label, sizing each thumbnail from the
 * screen width. A tap builds an Intent from the item's video_type. Type 1 opens the item's file
 * path in WebviewActivity with the title as the bar text. Type 2 hands the whole HelpVideo to
 * NewVideoPlayActivity. Other types start nothing. Extra keys come from string resources, so the
 * receiving activities must read them under the same resource strings.
 */
package zalnerex.com.show.adapter.use_flow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.activity.play.NewVideoPlayActivity;
import zalnerex.com.show.activity.web.WebviewActivity;
import zalnerex.com.show.modal.HelpVideo;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class HelpVideoAdapter extends RecyclerView.Adapter<HelpVideoAdapter.MyViewHolder> {
    private List<HelpVideo>helpVideoList;
    private Context context;
    /**
     * Screen metrics are read once in the constructor. Only widthPixels is used, to size the
     * thumbnails.
     */
    private DisplayMetrics dm;

    public HelpVideoAdapter(List<HelpVideo> helpVideoList, Context context) {
        this.helpVideoList = helpVideoList;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return helpVideoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so all rows share one view type and the single layout inflated
        // below.
        return super.getItemViewType(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_help_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // 设置列表项的高和宽
        ViewGroup.LayoutParams ivimageparams = holder.iv_item_help_video.getLayoutParams();
        // The thumbnail width is 160/355 of the screen width, multiplying before dividing so
        // integer division loses little. On a 1080-pixel screen, 160*1080/355 gives 486.
        ivimageparams.width = 160 * dm.widthPixels / 355;
        // The height keeps an 82:160 ratio to the width. For example, 82*486/160 gives 249.
        ivimageparams.height = 82 * ivimageparams.width / 160;
        // Setting the params back on the view is what makes the changed size take effect on
        // layout.
        holder.iv_item_help_video.setLayoutParams(ivimageparams);

        final HelpVideo helpVideo = helpVideoList.get(position);
        // 设置其他控件
        String img_url = helpVideo.getImg_url();
        ImageUtil.getInstance().showImage(context, img_url, holder.iv_item_help_video);
        holder.tv_item_help_video_name.setText(helpVideo.getTitle());
        holder.tv_item_help_video_type.setText(helpVideo.getVideo_type_display());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Looks the item up again using the position captured at bind time, not the
                // holder's current layout position.
                HelpVideo video = helpVideoList.get(position);
                int video_type = video.getVideo_type();
                if(1 == video_type){
                    intent.setClass(context, WebviewActivity.class);
                    intent.putExtra(context.getString(R.string.web_load_action_bar),video.getTitle());
                    intent.putExtra(context.getString(R.string.web_load_url),video.getFile_path());
                }else if(2 == video_type){
                    intent.setClass(context, NewVideoPlayActivity.class);
                    intent.putExtra(context.getString(R.string.video_load_model),video);
                }else{
                    // For any other type no target class is set, so nothing is started.
                    return;
                }
                context.startActivity(intent);
            }
        });
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_item_help_video;
        private TextView tv_item_help_video_name;
        private TextView tv_item_help_video_type;

        public MyViewHolder(View view) {
            super(view);
            iv_item_help_video = (ImageView)view.findViewById(R.id.iv_item_help_video);
            tv_item_help_video_name = (TextView)view.findViewById(R.id.tv_item_help_video_name);
            tv_item_help_video_type = (TextView)view.findViewById(R.id.tv_item_help_video_type);
        }
    }
}
