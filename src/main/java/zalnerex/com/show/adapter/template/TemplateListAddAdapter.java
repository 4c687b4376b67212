/*
 * Lists TemplateType names as single text rows and reports taps and long presses, by position, to
 * an OnItemClickListener. The list is held by reference, so the owner can change its contents and
 * then call notifyDataSetChanged to refresh the rows.
 */
package zalnerex.com.show.adapter.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.template.TemplateType;

public class TemplateListAddAdapter extends RecyclerView.Adapter<TemplateListAddAdapter.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;//声明自定义的接口
    /**
     * Not copied; the caller's changes to this list appear after it notifies the adapter.
     */
    private List<TemplateType> templateTypeList;
    private Context context;


    public TemplateListAddAdapter(List<TemplateType> templateTypeList, Context context) {
        this.templateTypeList = templateTypeList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return templateTypeList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_list_add, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_template_list_select.setText(templateTypeList.get(position).getName());
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it stays correct after the
                    // rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so Android also runs the
                    // click handler when the finger is lifted, and onItemClick fires after
                    // onItemLongClick.
                    return false;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_list_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tv_template_list_select = (TextView) itemView.findViewById(R.id.tv_template_list_select);
        }
    }

    /**
     * Both methods must be implemented; a caller that does not need long presses leaves
     * onItemLongClick empty.
     */
    public interface OnItemClickListener {  //创建点击事件的回调
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
