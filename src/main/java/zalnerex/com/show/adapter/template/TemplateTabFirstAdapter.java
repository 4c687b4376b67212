/*
 * Binds first-level template tabs into RecyclerView rows, each a text label over an indicator
 * view. Every label is sized to a quarter of the screen width. The row whose position equals the
 * stored selected position gets primaryCoffee text and indicator, and the others get gray text and
 * a white indicator. The owner sets the selection and the click listener, and a click reports the
 * row's current position so the owner can change the selection and rebind.
 */
package zalnerex.com.show.adapter.template;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zalnerex.com.show.R;
import zalnerex.com.show.modal.template.TemplateFirstTab;

public class TemplateTabFirstAdapter extends RecyclerView.Adapter<TemplateTabFirstAdapter.MyViewHolder> {
    private List<TemplateFirstTab> templateFirstTabs;
    private Context context;

    public TemplateTabFirstAdapter(List<TemplateFirstTab> templateFirstTabs, Context context) {
        this.templateFirstTabs = templateFirstTabs;
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Read once from the constructor's context; every bind sizes its label from this width.
     */
    private final DisplayMetrics dm;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_template_first_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.tv_template_first_tab.getLayoutParams();
        // Integer quarter of the screen width, so four labels fill one screen width: on a 1080 px
        // wide display each label is 270 px.
        layoutParams.width = dm.widthPixels / 4;
        holder.tv_template_first_tab.setLayoutParams(layoutParams);
        holder.tv_template_first_tab.setText(templateFirstTabs.get(position).getName());
        // Both branches set both colors, because a recycled holder may still carry the highlight
        // from the row it showed before.
        if (getSelectPosition() == position) {
            holder.tv_template_first_tab.setTextColor(ContextCompat.getColor(context, R.color.primaryCoffee));
            holder.v_template_first_tab.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryCoffee));
        }else {
            holder.tv_template_first_tab.setTextColor(ContextCompat.getColor(context, R.color.gray_3));
            holder.v_template_first_tab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // The handler is attached only during binding, so rows bound before a listener is set get
        // no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at bind time, so the position stays
                    // correct if rows have moved since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return templateFirstTabs.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_template_first_tab;
        private View v_template_first_tab;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_template_first_tab = (TextView) itemView.findViewById(R.id.tv_template_first_tab);
            v_template_first_tab = itemView.findViewById(R.id.v_template_first_tab);
        }
    }

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;

    }

    /**
     * Only stores the value; the highlight moves once the owner makes the rows rebind.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;

    }
}
