/*
 * Binds ToolModel items into rows of the adapter_tool_list layout, each showing the item's name
 * and its image loaded through ImageUtil's showBgImage. Clicking a row reports its current layout
 * position to an optional listener set by the owner.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.ToolModel;
import zalnerex.com.show.util.ImageUtil.ImageUtil;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MyViewHolder> {
    private List<ToolModel> toolModelList;
    private Context context;
    public MusicListAdapter(List<ToolModel> toolModelList, Context context) {
        this.toolModelList = toolModelList;
        this.context = context;
    }


    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }



    @Override
    public int getItemCount() {
        return toolModelList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tool_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {

        myViewHolder.tv_event_list_title.setText(toolModelList.get(position).getName());
        // The image is loaded from the item's image_url into the icon view.
        ImageUtil.getInstance().showBgImage(context, toolModelList.get(position).getImage_url(), myViewHolder.iv_event_list_icon);



        // The click handler is attached only during binding, so a listener set after rows are
        // bound reaches them only once they are rebound.
        if (mOnItemClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position read when the click happens, so it is still right if the list
                    // shifted since binding.
                    int pos = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, pos);
                }
            });
        }

    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Looks up the title and icon views once per holder, so binding only fills them in.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_event_list_icon;
        private TextView tv_event_list_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_event_list_title = (TextView) itemView.findViewById(R.id.tv_event_list_title);
            iv_event_list_icon = (ImageView) itemView.findViewById(R.id.iv_event_list_icon);
        }
    }

}
