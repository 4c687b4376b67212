/*
 * Lists template types, showing each type's name and priority number in a row layout that depends
 * on the Android version. Only the row's operate label is clickable, and clicks go to an optional
 * listener with the row's current position.
 */
package zalnerex.com.show.adapter.template;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.template.TemplateType;

public class TemplateTypeListAdapter extends RecyclerView.Adapter<TemplateTypeListAdapter.MyViewHolder> {
    private List<TemplateType> templateTypeList;
    private Context context;

    public TemplateTypeListAdapter(List<TemplateType> templateTypeList, Context context) {
        this.templateTypeList = templateTypeList;
        this.context = context;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // KITKAT_WATCH is API level 20, so devices at API 20 or above inflate the list21 layout
        // and older ones the list19 layout. Both layouts must contain the three ids the holder
        // looks up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_type_list21, parent, false));
        }else {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_type_list19, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_template_type_name.setText(templateTypeList.get(position).getName());
        // String.valueOf is needed because setText with a plain int would look the number up as a
        // string resource id.
        holder.tv_template_type_sort.setText(String.valueOf(templateTypeList.get(position).getPriority()));
        // The listener is wired to the operate label only, and it receives that label as its view
        // rather than the whole row. It must be set before binding.
        if (mOnItemClickListener != null) {
            holder.tv_template_type_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position taken at click time, so it follows rows that moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.tv_template_type_operate, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return templateTypeList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private  TextView tv_template_type_sort;
        private  TextView tv_template_type_name;
        private  TextView tv_template_type_operate;
        public MyViewHolder(View view) {
            super(view);
            tv_template_type_sort = (TextView) view.findViewById(R.id.tv_template_type_sort);
            tv_template_type_name = (TextView) view.findViewById(R.id.tv_template_type_name);
            tv_template_type_operate = (TextView) view.findViewById(R.id.tv_template_type_operate);
        }
    }

}
