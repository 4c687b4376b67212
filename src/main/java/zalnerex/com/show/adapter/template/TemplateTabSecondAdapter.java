/*
 * Binds second-level template tabs into RecyclerView rows, each a quarter-screen-wide label plus a
 * second view. The selected position is drawn as white text on a primaryCoffee background, and
 * other rows as gray text on white. A gone flag can hide the content of every row without changing
 * the item count. Selection, the gone flag and the click listener are all set by the owner and
 * take effect only when rows are bound again.
 */
package zalnerex.com.show.adapter.template;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.template.TemplateSecondTab;

public class TemplateTabSecondAdapter extends RecyclerView.Adapter<TemplateTabSecondAdapter.MyViewHolder> {
    private List<TemplateSecondTab> templateSecondTabs;
    private Context context;

    public TemplateTabSecondAdapter(List<TemplateSecondTab> templateSecondTabs, Context context) {
        this.templateSecondTabs = templateSecondTabs;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    private final DisplayMetrics dm;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_second_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Both visibilities are set explicitly, because recycled holders keep whatever visibility
        // they were last given. When gone, getItemCount still reports the whole list, so the rows
        // exist but their views are GONE.
        if (isGone()){
            holder.itemView.setVisibility(View.GONE);
        }else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams layoutParams = holder.tv_template_second_tab.getLayoutParams();
        // Integer quarter of the screen width: a 720 px wide display gives 180 px per label.
        layoutParams.width = dm.widthPixels / 4;
        holder.tv_template_second_tab.setLayoutParams(layoutParams);
        holder.tv_template_second_tab.setText(templateSecondTabs.get(position).getName());
        // Here the highlight is the label's own background, not the separate view as in the
        // first-level tabs.
        if (getSelectPosition() == position) {
            holder.tv_template_second_tab.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_template_second_tab.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        }else {
            holder.tv_template_second_tab.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            holder.tv_template_second_tab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // The second view gets gray_e on every row, whether or not the row is selected.
        holder.v_template_second_tab.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));


        // Attached only while binding, so the listener must be set before rows are bound to make
        // them clickable.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Current layout position at click time, not the position this row was bound
                    // with.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return templateSecondTabs.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_template_second_tab;
        private TextView tv_template_second_tab;
        private View v_template_second_tab;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_template_second_tab = (TextView) itemView.findViewById(R.id.tv_template_second_tab);
            v_template_second_tab = itemView.findViewById(R.id.v_template_second_tab);
            ll_template_second_tab = (LinearLayout) itemView.findViewById(R.id.ll_template_second_tab);

        }
    }

    /**
     * -1 matches no row, so no tab starts highlighted.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;

    }

    /**
     * Defaults to false, so rows are visible unless the owner calls setGone(true) and rebinds.
     */
    private boolean isGone= false;
    public boolean isGone() {
        return isGone;
    }

    public void setGone(boolean gone) {
        isGone = gone;

    }
}
