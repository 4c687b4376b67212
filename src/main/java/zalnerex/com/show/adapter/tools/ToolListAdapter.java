/*
 * Shows one image per entry of an array of drawable resource ids in a RecyclerView, inflating one
 * row per entry, and reports row taps to an optional listener. The listener has to be set before
 * rows are bound, because binding is the only place a click handler is attached.
 */
package zalnerex.com.show.adapter.tools;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zalnerex.com.show.R;

public class ToolListAdapter  extends RecyclerView.Adapter<ToolListAdapter.MyViewHolder>  {
    /**
     * Drawable resource ids. The array length is the item count, and the position indexes it
     * directly.
     */
    private int[] images;
    private Context context;

    public ToolListAdapter(int[] images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tool_list1, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {
        myViewHolder.iv_event_list_icon.setImageResource(images[position]);
        // When no listener is set, no handler is attached here, so a listener registered later
        // only reaches rows bound after that point.
        if (mOnItemClickListener != null) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the tap happens, so the index reflects where the row sits now, not
                    // the position it was bound at.
                    int layoutPosition = myViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(myViewHolder.itemView, layoutPosition);
                }
            });
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_event_list_icon;
        public MyViewHolder(View view) {
            super(view);
            iv_event_list_icon = (ImageView)view.findViewById(R.id.iv_event_list_icon);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
